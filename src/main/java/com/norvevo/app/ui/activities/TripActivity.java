/*
 * Base for screens that search trips. It keeps the chosen departure and destination across
 * recreation, runs the search request and pushes a trip list fragment, and drives the shared
 * toolbar's title, back button and action button. Subclasses supply the fragment container and
 * handle trip and history selection. The activity_main layout is set and bound here, so a subclass
 * that sets another layout must bind again afterwards.
 */
package com.norvevo.app.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvevo.app.DocumentInfoManager;
import com.norvevo.app.R;
import com.norvevo.app.communication.NorvevoApi;
import com.norvevo.app.communication.data.Item;
import com.norvevo.app.communication.data.TripRequestData;
import com.norvevo.app.interfaces.MenuActionListener;
import com.norvevo.app.interfaces.TripsListener;
import com.norvevo.app.ui.fragments.TripListFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import org.parceler.Parcels;

public abstract class TripActivity extends BaseHttpActivity implements TripsListener {

    private Item departure;

    private Item destination;

    private MenuActionListener menuActionListener;

    @BindView(R.id.ibBack)
    ImageButton ibBack;

    @BindView(R.id.ibAction)
    ImageButton ibAction;

    @BindView(R.id.tvToolbarTitle)
    TextView tvToolbarTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Only stations that were set when state was saved are in the bundle.
            departure = Parcels.unwrap(savedInstanceState.getParcelable("departure"));
            destination = Parcels.unwrap(savedInstanceState.getParcelable("destination"));
        }
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
    }

    @Override
    public void searchTrip(TripRequestData data) {
        // Stations are recorded before the request, so subclass trip selection can read their
        // names later even if the search fails.
        departure = data.getDeparture();
        destination = data.getDestination();
        onStartRequest();
        // Document info is loaded first. Trips are then requested with both station ids and the
        // date formatted as dd.MM.yyyy, that is two-digit day and month and a four-digit year.
        request = DocumentInfoManager.getInstance().loadAll()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(result -> NorvevoApi.getInstance()
                        .getTrips(
                                data.getDeparture().getId(),
                                data.getDestination().getId(),
                                data.getDate().toString("dd.MM.yyyy")))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(trips -> {
                    onFinishRequest();
                    // A null or empty list and any error both end in the same not-found alert.
                    // Only a non-empty result opens the list, copied into an ArrayList for the
                    // fragment.
                    if (trips == null || trips.isEmpty()) {
                        showAlert(getString(R.string.trips_not_found));
                    } else {
                        addFragment(TripListFragment.newInstance(new ArrayList<>(trips)), null, true);
                    }
                }, throwable -> {
                    onFinishRequest();
                    showAlert(getString(R.string.trips_not_found));
                });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (departure != null) {
            outState.putParcelable("departure", Parcels.wrap(departure));
        }
        if (destination != null) {
            outState.putParcelable("destination", Parcels.wrap(destination));
        }
    }

    public Item getDeparture() {
        return departure;
    }

    public Item getDestination() {
        return destination;
    }

    public void showBackButton(boolean isVisible) {
        if (isVisible) {
            ibBack.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE, so the button keeps its layout space.
            ibBack.setVisibility(View.INVISIBLE);
        }
    }

    public void showActionButton(boolean isVisible) {
        if (isVisible) {
            ibAction.setVisibility(View.VISIBLE);
            ibAction.setEnabled(true);
        } else {
            // The button is disabled as well as hidden, and enabled again when it is shown.
            ibAction.setEnabled(false);
            ibAction.setVisibility(View.INVISIBLE);
        }
    }

    public void setActionButtonImage(int resId) {
        ibAction.setImageResource(resId);
    }

    public void setMenuActionListener(MenuActionListener menuActionListener) {
        this.menuActionListener = menuActionListener;
    }

    @OnClick(R.id.ibBack)
    public void onBackClick() {
        onBackPressed();
    }

    @OnClick(R.id.ibAction)
    public void onActionClick() {
        // Clicks are ignored until a listener is set through setMenuActionListener.
        if (menuActionListener != null) {
            menuActionListener.onAction();
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        // The title goes into the toolbar text view instead of the window title.
        tvToolbarTitle.setText(title);
    }
}
