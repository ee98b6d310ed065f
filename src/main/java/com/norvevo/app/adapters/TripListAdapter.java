/*
 * Fills a list of trips, one row per trip showing times, trip number, name, free seats and minimum
 * price. Rows are recycled through a ViewHolder kept in the view's tag. Each bind sets the text,
 * the enabled state and the text color from whether the trip can be bought, so rows that can't are
 * disabled and shown in the grey header color.
 */
package com.norvevo.app.adapters;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvevo.app.R;
import com.norvevo.app.communication.data.Trip;

import java.util.List;

import org.joda.time.DateTime;

public class TripListAdapter extends ArrayAdapter<Trip> {

    private static final int UNAVAILABLE_HOURS = 3;

    private List<Trip> data;
    /**
     * Field initializers run after the super constructor, so getContext() already returns the
     * context given to it.
     */
    private LayoutInflater inflater = (LayoutInflater) getContext()
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    private DateTime availabilityCutoff;


    public TripListAdapter(Context context, int resource, List<Trip> objects) {
        super(context, resource, objects);
        this.data = objects;
        availabilityCutoff = new DateTime().plusHours(UNAVAILABLE_HOURS);
    }

    @Override
    public int getCount() {
        // A null list gives an empty adapter rather than a crash; getItem likewise returns null.
        if (data == null) {
            return 0;
        }
        return data.size();
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Tells the list not to assume every row is enabled, since getView disables rows for trips
        // that can't be bought.
        return false;
    }

    @Override
    public Trip getItem(int position) {
        if (data == null) {
            return null;
        }
        return data.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView != null) {
            // A recycled row already carries its holder from the tag set below, so the view
            // lookups run only once per row.
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.trip_list_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        Trip trip = getItem(position);
        holder.tvArrival.setText(trip.getFormattedArrivalDate());
        holder.tvDeparture.setText(trip.getFormattedDepartureDate());
        // Numbers are joined with an empty string to pass text rather than an int, which setText
        // would treat as a resource id.
        holder.tvTripNum.setText(trip.getId()+"");
        holder.tvFreeSeats.setText(trip.getFreeSeats()+"");
        // The price_temp string's @PRICE marker is replaced by the formatted minimum price.
        holder.tvPrice.setText(getContext().getString(R.string.price_temp).replace("@PRICE", trip.getFormattedMinPrice()));
        holder.tvDirection.setText(trip.getName());
        // Both the row and each text view get the enabled state, and the color is set in both
        // branches, so a recycled row never keeps the previous trip's look.
        convertView.setEnabled(trip.isAvaibleForBuy());
        holder.setEnabled(trip.isAvaibleForBuy());
        if (trip.isAvaibleForBuy()) {
            setTextColors(holder, getContext().getResources().getColor(R.color.color_white));
        } else {
            setTextColors(holder, getContext().getResources().getColor(R.color.color_grey_ticket_header));
        }
        return convertView;

    }

    private void setTextColors(ViewHolder viewHolder, int color) {
        viewHolder.tvArrival.setTextColor(color);
        viewHolder.tvDeparture.setTextColor(color);
        viewHolder.tvTripNum.setTextColor(color);
        viewHolder.tvFreeSeats.setTextColor(color);
        viewHolder.tvDirection.setTextColor(color);
        viewHolder.tvPrice.setTextColor(color);
        // These two views are optional in the layout and may be null.
        if (viewHolder.tvFreeSeatsDesc != null) {
            viewHolder.tvFreeSeatsDesc.setTextColor(color);
        }
        if (viewHolder.separator != null) {
            viewHolder.separator.setTextColor(color);
        }
    }

    static class ViewHolder {
        @BindView(R.id.tvArrival)
        TextView tvArrival;
        @BindView(R.id.tvDeparture)
        TextView tvDeparture;
        @BindView(R.id.tvTripNum)
        TextView tvTripNum;
        @BindView(R.id.tvDirection)
        TextView tvDirection;
        @BindView(R.id.tvPrice)
        TextView tvPrice;
        @BindView(R.id.tvFreeSeats)
        TextView tvFreeSeats;
        @Nullable
        @BindView(R.id.tvFreeSeatsDesc)
        TextView tvFreeSeatsDesc;
        @Nullable
        @BindView(R.id.time_separator)
        TextView separator;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        public void setEnabled(boolean enabled) {
            tvArrival.setEnabled(enabled);
            tvDeparture.setEnabled(enabled);
            tvTripNum.setEnabled(enabled);
            tvDirection.setEnabled(enabled);
            tvPrice.setEnabled(enabled);
            tvFreeSeats.setEnabled(enabled);
            if (tvFreeSeatsDesc != null) {
                tvFreeSeatsDesc.setEnabled(enabled);
            }
            if (separator != null) {
                separator.setEnabled(enabled);
            }
        }
    }
}
