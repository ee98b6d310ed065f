/*
 * Displays one ticket, read from the fragment's arguments, as a card of text fields. newInstance
 * stores the Ticket as a Parcelable together with a boolean flag. onCreateView binds the views,
 * and buildUi fills every field from the ticket, switching the ticket number and seat text between
 * luggage and boarding tickets. On non-tablet devices, onViewCreated then sets the card's minimum
 * width to the screen width minus 36 dp.
 */
package com.norvevo.app.ui.fragments;

import android.content.res.Resources;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvevo.app.R;
import com.norvevo.app.communication.data.Ticket;
import com.norvevo.app.utils.DateUtils;
import com.norvevo.app.utils.DeviceUtils;
import com.norvevo.app.utils.TextUtils;

public class SingleTicketFragment extends Fragment {
    public static final String KEY_TICKET = "ticket";
    /**
     * The value under this key is a boolean. It is read only for luggage tickets and passed to
     * getLuggageNumber.
     */
    public static final String KEY_LUGGAGE_NUM = "luggage";

    @BindView(R.id.tvTripName)
    TextView tvTripName;
    @BindView(R.id.tvTripNumber)
    TextView tvTripNumber;
    @BindView(R.id.tvTicketNumber)
    TextView tvTicketNumber;
    @BindView(R.id.clmain)
    ConstraintLayout clmain;
    @BindView(R.id.tvDeparuteDate)
    TextView tvDeparuteDate;
    @BindView(R.id.tvDepartureTime)
    TextView tvDepartureTime;
    @BindView(R.id.tvArrivalDate)
    TextView tvArrivalDate;
    @BindView(R.id.tvArrivalTime)
    TextView tvArrivalTime;
    @BindView(R.id.tvPassengerFullName)
    TextView tvPassengerFullName;
    @BindView(R.id.tvBirthDate)
    TextView tvBirthDate;
    @BindView(R.id.tvDocumentData)
    TextView tvDocumentData;
    @BindView(R.id.tvSeatNumber)
    TextView tvSeatNumber;
    @BindView(R.id.tvFullCost)
    TextView tvFullCost;
    @BindView(R.id.tvSaleTime)
    TextView tvSaleTime;
    @BindView(R.id.tvSaleDate)
    TextView tvSaleDate;

    public SingleTicketFragment() {

    }

    public static SingleTicketFragment newInstance(Ticket ticket, boolean luggageTicket) {
        SingleTicketFragment fragment = new SingleTicketFragment();
        Bundle args = new Bundle();
        args.putParcelable(KEY_TICKET, ticket);
        args.putBoolean(KEY_LUGGAGE_NUM, luggageTicket);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ticket_info, container, false);
        ButterKnife.bind(this, view);
        buildUi();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (!DeviceUtils.isTablet(getActivity())) {
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int width = size.x;

            // Example: a display 1080 px wide at densityDpi 480 turns 36 dp into 108 px, so the
            // card is at least 972 px wide.
            clmain.setMinWidth(width - convertDpToPixel(36));
        }
    }

    public static int convertDpToPixel(float dp) {
        // Scales by densityDpi over the 160 dpi baseline and rounds, using system resources rather
        // than the activity's. For example, 36 dp at 320 dpi gives 36 × 2 = 72 px.
        return Math.round(dp * (Resources.getSystem().getDisplayMetrics().densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT));
    }

    protected void buildUi() {
        // The ticket must have been supplied through newInstance. Otherwise getArguments or the
        // ticket is null, and the first field access throws.
        Ticket ticket = (Ticket) getArguments().get(KEY_TICKET);
        tvTripName.setText(ticket.getTripName());
        // Appending an empty string turns the number into text, so setText shows it rather than
        // treating an int as a string resource id.
        tvTripNumber.setText(ticket.getTripId() + "");
        tvDeparuteDate.setText(DateUtils.formatDocumentDate(ticket.getDepartureDate()));
        tvDepartureTime.setText(DateUtils.formatOnlyTime(ticket.getDepartureDate()));
        tvArrivalDate.setText(DateUtils.formatDocumentDate(ticket.getArrivalDate()));
        tvArrivalTime.setText(DateUtils.formatOnlyTime(ticket.getArrivalDate()));
        tvPassengerFullName.setText(ticket.getFullName());
        tvBirthDate.setText(DateUtils.formatDocumentDate(ticket.getBirthDate()));
        // Joins seven parts with single spaces: document type, the lowercased series label,
        // series, number label, number, issued label and issue date. Any null part prints as the
        // word null.
        String document = ticket.getDocTypeName()
                + " " + getString(R.string.series).toLowerCase()
                + " " + ticket.getSeries()
                + " " + getString(R.string.num)
                + " " + ticket.getDocumentNumber()
                + " " + getString(R.string.issued)
                + " " + DateUtils.formatDocumentDate(ticket.getIssueDate());
        tvDocumentData.setText(document);
        tvSeatNumber.setText(ticket.getSeat() + "");
        tvSaleDate.setText(ticket.getFormattedSaleDate());
        tvSaleTime.setText(ticket.getSaleTime());

        // For luggage, the seat text set above is overwritten with the luggage label, and the
        // ticket number comes from getLuggageNumber. This must run after the seat line, or the
        // seat number would show instead of the label.
        if (ticket.isLuggage()) {
            updateForLuggage();
            tvTicketNumber.setText(ticket.getLuggageNumber(getArguments().getBoolean(KEY_LUGGAGE_NUM)));
        } else {
            updateForBoarding(ticket);
        }

        setPriceToTextView(ticket.getFullCost(), tvFullCost);
        if (!DeviceUtils.isTablet(getActivity())) {
            updateForPhone(ticket);
        }
    }

    private void updateForPhone(Ticket ticket) {
    }

    private void updateForLuggage() {
        tvSeatNumber.setText(getString(R.string.luggage_seat));
    }

    private void updateForBoarding(Ticket ticket) {
        tvTicketNumber.setText(ticket.getTicketNumber() + "");
    }

    private void setPriceToTextView(long price, TextView textView) {
        // Every @PRICE placeholder in the template string is replaced with the formatted price.
        String priceString = getString(R.string.price_temp).replace("@PRICE", TextUtils.getFormattedPrice(price));
        textView.setText(priceString);
    }
}
