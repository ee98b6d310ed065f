/*
 * Shows the host activity's sold tickets as pages in a ViewPager and lets the user share the page
 * on screen as an image. buildUi reads the list from the activity, keeps only sold tickets and
 * sorts them newest first. The same sorted list is captured by the page listener, which keeps the
 * counter, date and seek bar in step with the current page; the seek bar moves the pager in the
 * other direction. Sharing renders the adapter's current page to a bitmap, writes it as a PNG
 * under the cache folder and sends its FileProvider URI in a send intent. ButterKnife.bind must
 * run before buildUi because buildUi writes to the bound views.
 */
package com.norvevo.app.ui.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.Group;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatSeekBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvevo.app.GenericFileProvider;
import com.norvevo.app.R;
import com.norvevo.app.adapters.TicketAdapter;
import com.norvevo.app.communication.data.Ticket;
import com.norvevo.app.ui.activities.MainActivity;
import com.norvevo.app.ui.activities.TripActivity;
import com.norvevo.app.utils.SimpleSeekBarListener;
import com.norvevo.app.utils.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import org.joda.time.DateTime;

public class TicketsFragment extends BaseFragment {
    public static final String KEY_TICKET_LIST = "ticket_list";
    public static final int REQUEST_CODE = 9000;
    /**
     * Static counter that is incremented after each pager is set up, so each pager built in the
     * process gets a different view id (155, then 156, and so on).
     */
    static int PAGER_ID = 155;
    /**
     * Replaced by the activity's full list in buildUi; only the filtered copy is shown.
     */
    List<Ticket> tickets = new ArrayList<>();

    /**
     * Stays null when there are no sold tickets; createBitmap reads the current page view from it.
     */
    TicketAdapter adapter;
    @BindView(R.id.tvNoTickets) TextView tvNoTickets;
    @BindView(R.id.viewPager) ViewPager viewPager;
    @BindView(R.id.seekBar) AppCompatSeekBar seekBar;
    @BindView(R.id.ibShare) ImageButton ibShare;
    @BindView(R.id.tvDate) TextView tvDate;
    @BindView(R.id.tvCurrentItem) TextView tvCurrentItem;
    @BindView(R.id.tvCount) TextView tvCount;
    @BindView(R.id.ticket_group) Group ticketGroup;


    public TicketsFragment() {
    }

    public static TicketsFragment newInstance() {
        TicketsFragment fragment = new TicketsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tickets, container, false);
        ButterKnife.bind(this, view);
        setupToolbar();
        buildUi();
        return view;
    }

    private void setupToolbar() {
        // Casts the host to TripActivity, while buildUi casts the same host to MainActivity, so
        // the host activity must be both.
        getActivity().setTitle(R.string.my_tickets);
        ((TripActivity) getActivity()).showBackButton(true);
        ((TripActivity) getActivity()).showActionButton(false);
    }


    private void setDate(DateTime date) {
        // Formats as the day-name abbreviation followed by day.month.year, and capitalises the
        // first letter, because the day-name abbreviation can come back in lower case for some
        // locales.
        String formattedDate = TextUtils.capitalizeFirstLetter(date.toString("E dd.MM.yyyy"));
        tvDate.setText(formattedDate);
    }

    @Override
    protected void buildUi() {
        // filterSold iterates this list, so the activity must not return null here.
        tickets = ((MainActivity) getActivity()).getTicketList();
        final List<Ticket> soldTickets = filterSold(tickets);
        if (soldTickets != null && !soldTickets.isEmpty()) {
            // Sorting puts the latest sale on page 0, which is why the initial date and colour
            // below are taken from index 0.
            sortTicketsArrayList(soldTickets);

            adapter = new TicketAdapter(getActivity().getSupportFragmentManager(), getActivity(), soldTickets);
            viewPager.setAdapter(adapter);
            viewPager.setPageMargin((int) getResources().getDimension(R.dimen.view_pager_page_margin));
            // Together with tvCurrentItem this reads, for example, "1" and "/5" when the first of
            // five tickets is shown.
            tvCount.setText("/" + soldTickets.size());
            setDate(soldTickets.get(0).getSaleDate());
            // Accent colour marks a ticket that is sold and still in the future; every other
            // ticket gets white.
            if (soldTickets.get(0).isSold() && soldTickets.get(0).isFuture()) {
                tvCurrentItem.setTextColor(getResources().getColor(R.color.color_accent));
            } else {
                tvCurrentItem.setTextColor(getResources().getColor(R.color.color_white));
            }
            tvCurrentItem.setText(String.valueOf(viewPager.getCurrentItem() + 1));

            viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageScrolled(final int position, float positionOffset, int positionOffsetPixels) {
                    Ticket ticket = soldTickets.get(viewPager.getCurrentItem());
                    if (ticket.isSold() && ticket.isFuture()) {
                        tvCurrentItem.setTextColor(getResources().getColor(R.color.color_accent));
                    } else {
                        tvCurrentItem.setTextColor(getResources().getColor(R.color.color_white));
                    }
                    tvCurrentItem.setText(String.valueOf(viewPager.getCurrentItem() + 1));
                    setDate(ticket.getSaleDate());
                    // A progress change made from code reports fromUser as false, so the seek bar
                    // listener does not move the pager back and no loop starts.
                    seekBar.setProgress(viewPager.getCurrentItem());
             }
            });
            setSeekBar(soldTickets.size());
            viewPager.setId(PAGER_ID);
            PAGER_ID += 1;
        } else {
            tvNoTickets.setVisibility(View.VISIBLE);
            ticketGroup.setVisibility(View.GONE);
        }
    }

    private void setSeekBar(int ticketsSize) {
        // Progress 0 to size-1 maps directly to page indexes; with one ticket the max is 0 and the
        // bar cannot move.
        seekBar.setMax(ticketsSize - 1);
        seekBar.setOnSeekBarChangeListener(new SimpleSeekBarListener(){
            @Override
            public void onProgressChanged(SeekBar seekBar, final int progress, boolean fromUser) {
                // Only user drags move the pager; the change is posted so the page switch runs
                // after the current seek bar event finishes.
                if (fromUser) {
                    viewPager.post(new Runnable() {
                        @Override
                        public void run() {
                            viewPager.setCurrentItem(progress);
                        }
                    });
                }
            }
        });
    }

    /**
     * Builds a new list in the original order, so the later in-place sort never reorders the
     * activity's list.
     */
    private ArrayList<Ticket> filterSold(List<Ticket> tickets) {
        ArrayList<Ticket> sold = new ArrayList<>();
        for (Ticket ticket : tickets) {
            if (ticket.isSold()) {
                sold.add(ticket);
            }
        }
        return sold;
    }

    public void sortTicketsArrayList(List<Ticket> ticketsArrayList) {
        Collections.sort(ticketsArrayList, createDescendingComparator());
    }


    @NonNull
    private Comparator<Ticket> createDescendingComparator() {
        return new Comparator<Ticket>() {
            @Override
            public int compare(Ticket lhs, Ticket rhs) {
                if (lhs.getSaleDateMillis() < rhs.getSaleDateMillis()) {
                    return 1;
                } else if (lhs.getSaleDateMillis() > rhs.getSaleDateMillis()) {
                    return -1;
                } else {
                    if (!lhs.isLuggage() && rhs.isLuggage()) return 1;
                    if (lhs.isLuggage() && rhs.isLuggage()) return 0;
                    if (lhs.isLuggage() && !rhs.isLuggage()) return -1;
                    return 0;
                }
            }
        };
    }

    private Bitmap createBitmap() {
        // Measures with UNSPECIFIED so the page takes its full natural size, which may be larger
        // than the pager, then lays it out at that size before capturing it.
        final View view = getCurrentViewFromViewPager();
        view.setDrawingCacheEnabled(true);
        view.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache(true);
        // The cache is copied into a new bitmap because disabling the cache on the next line
        // clears it.
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false); // clear drawing cache

        // Posted so that the pager lays the page out again under pager layout params after the
        // manual measure and layout above.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                viewPager.updateViewLayout(view, new ViewPager.LayoutParams());
            }
        });
        return bitmap;
    }


    private View getCurrentViewFromViewPager() {
        return adapter.getCurrentView();
    }

    private Uri saveImageExternal(Bitmap bitmap) {
        Uri uri = null;
        try {
            File file = new File("/storage/emulated/0/Documents/", "to-share.png");
            FileOutputStream stream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, stream);
            stream.close();
            uri = GenericFileProvider.getUriForFile(getActivity(), "com.norvevo.app.fileprovider", file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return uri;
    }

    private Uri saveImage(Bitmap bitmap) {
        // Files go under the app cache "images" folder, which the FileProvider authority below
        // must expose for the URI to be created.
        File imagesFolder = new File(getActivity().getCacheDir(), "images");
        Uri uri = null;
        try {
            imagesFolder.mkdirs();

            // Must come after mkdirs, since listFiles on a folder that does not exist returns
            // null.
            clearFolderIfBig(imagesFolder);

            // A random name gives each share its own file; the old files are removed only by
            // clearFolderIfBig.
            File file = new File(imagesFolder, UUID.randomUUID().toString() + ".png");
            if (file.exists()) {
                file.delete();
            }
            FileOutputStream stream = new FileOutputStream(file);
            // PNG is lossless, so the quality value of 50 does not reduce the image.
            bitmap.compress(Bitmap.CompressFormat.PNG, 50, stream);
            stream.flush();
            stream.close();
            uri = GenericFileProvider.getUriForFile(getActivity(), "com.norvevo.app.fileprovider", file);

        } catch (IOException e) {
        }
        // Stays null if writing fails, and that null is then passed on to the share intent.
        return uri;
    }

    private void clearFolderIfBig(File imagesFolder) {
        File[] images = imagesFolder.listFiles();
        // Deletes every file once there are more than 10, so 10 files are kept and an eleventh
        // triggers a full clear.
        if (images.length > 10) {
            for (int i = 0; i < images.length; i++) {
                images[i].delete();
            }
        }
    }

    private void shareImageUri(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // The read grant lets the receiving app open the content URI without its own access to the
        // cache folder.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setType("image/png");
        startActivity(Intent.createChooser(intent, "Выберите приложение"));
    }


    @OnClick(R.id.ibShare)
    public void share() {
        // Runs the whole chain on the main thread: render the current page, write the PNG, then
        // open the chooser.
        shareImageUri(saveImage(createBitmap()));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
