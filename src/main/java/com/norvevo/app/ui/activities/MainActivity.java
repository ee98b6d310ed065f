/*
 * Main screen for a signed-in user. On creation it takes a session value from the intent or from
 * stored preferences, then loads departure stations, document info, tickets and the user profile
 * in one chain before it shows the menu fragment. Loading and error overlays follow the chain's
 * progress, and the reload button runs the chain again. The tickets, profile and session value are
 * kept in fields that fragments read through getters. Trip and history selections from
 * TripActivity's listener drive fragment navigation.
 */
package com.norvevo.app.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.norvevo.app.DocumentInfoManager;
import com.norvevo.app.LoginActivity;
import com.norvevo.app.PreferencesApi;
import com.norvevo.app.R;
import com.norvevo.app.StationManager;
import com.norvevo.app.communication.NorvevoApi;
import com.norvevo.app.communication.LogUtils;
import com.norvevo.app.communication.data.HistoryTrip;
import com.norvevo.app.communication.data.Item;
import com.norvevo.app.communication.data.Profile;
import com.norvevo.app.communication.data.Ticket;
import com.norvevo.app.communication.data.TicketsResult;
import com.norvevo.app.communication.data.Trip;
import com.norvevo.app.interfaces.ProfileActionListener;
import com.norvevo.app.ui.fragments.FinishBuyFragment;
import com.norvevo.app.ui.fragments.NewMenuFragment;
import com.norvevo.app.ui.fragments.PassengersInfoNewFragment;
import com.norvevo.app.ui.fragments.RadioFragment;
import com.norvevo.app.ui.fragments.TripSearchFragment;
import com.norvevo.app.utils.DeviceUtils;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import retrofit2.HttpException;

public class MainActivity extends TripActivity implements ProfileActionListener {

    @BindView(R.id.rlLoading)
    RelativeLayout rlLoading;

    @BindView(R.id.rlError)
    RelativeLayout rlError;

    private boolean shouldShowRadio;

    private boolean addFragmentToBackStack = false;

    private String ssid;

    private List<Ticket> ticketList;

    private Profile profile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Saved fragment state is stripped before the superclass can restore it, so no old
        // fragments come back and loadAllData rebuilds the screen.
        super.onCreate(createBundleNoFragmentRestore(savedInstanceState));
        addFragmentToBackStack = !DeviceUtils.isTablet(this);
        buildUI();
        Intent intent = getIntent();
        // When extras are present, the session comes from the "ssid" extra and the radio flag from
        // the "email" extra. Without extras the stored token is used and the flag stays false.
        if (intent.getExtras() != null) {
            ssid = intent.getStringExtra("ssid");
            shouldShowRadio = intent.getBooleanExtra("email", false);
        } else {
            ssid = PreferencesApi.getInstance().getToken();
        }
        loadAllData();
        if (shouldShowRadio) {
            // The radio fragment is added at once and put on the back stack while the data is
            // still loading.
            addFragment(RadioFragment.newInstance(ssid), null, true);
        }
    }

    protected void setUpMenu() {
        addFragment(NewMenuFragment.newInstance(), NewMenuFragment.class.getSimpleName(), false);
    }

    private void loadAllData() {
        showLoading();
        hideError();
        // Each step starts only after the previous one succeeds: stations and documents, then
        // tickets, then profile. The first failure skips the remaining steps and goes to the error
        // handler. The subscription is kept in the inherited request field.
        request = loadStationsAndDocuments()
                .flatMap(items -> loadTickets())
                .flatMap(ticketsResult -> {
                    ticketList = ticketsResult.getItems();
                    return loadProfile();
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(profile -> {
                    hideLoading();
                    initProfile(profile);
                    // The menu is added only after the profile is set, so fragments that call
                    // getProfile see the loaded data.
                    setUpMenu();
                }, throwable -> {
                    hideLoading();
                    showError();
                    // Only an HTTP 401 clears the token and leaves for login. Every other failure,
                    // network errors included, is only logged and leaves the error overlay with
                    // its reload button.
                    if (throwable instanceof HttpException && ((HttpException) throwable).code() == 401) {
                        PreferencesApi.getInstance().clearToken();
                        startActivity(new Intent(this, LoginActivity.class));
                        finish();
                    } else {
                        LogUtils.logError(this, throwable.getMessage());
                    }
                });
    }

    private void showLoading() {
        rlLoading.setVisibility(View.VISIBLE);
    }

    private void showError() {
        rlError.setVisibility(View.VISIBLE);
    }

    private void hideError() {
        rlError.setVisibility(View.GONE);
    }

    private void hideLoading() {
        rlLoading.setVisibility(View.GONE);
    }

    protected Single<List<Item>> loadStationsAndDocuments() {
        return StationManager.getInstance().loadDepartureStations()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(items -> {
                    // Departure stations are stored in StationManager on the main thread before
                    // document info starts loading.
                    StationManager.getInstance().setDepartureStations(items);
                    return DocumentInfoManager.getInstance().loadAll();
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private void initProfile(Profile profile) {
        // -1 marks a missing id. Any other id is resolved to a readable name from the document
        // info, which is why this runs only after loadStationsAndDocuments has succeeded.
        if (profile.getDocTypeId() != -1) {
            profile.setDocument(DocumentInfoManager.getInstance().getDocumentTypeById(profile.getDocTypeId()).getName());
        }
        if (profile.getCitizenshipId() != -1) {
            profile.setCitizenship(DocumentInfoManager.getInstance().getCitizenshipById(profile.getCitizenshipId()).getName());
        }
        this.profile = profile;
    }

    @Override
    protected void setUpFragmentContainerId() {
        fragmentContainerId = R.id.fragment_container;
    }

    private Single<Profile> loadProfile() {
        return NorvevoApi.getInstance().getUser(ssid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public void onProfileChanged(Profile profile) {
        this.profile = profile;
    }

    private Single<TicketsResult> loadTickets() {
        return NorvevoApi.getInstance().getTickets(ssid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private static Bundle createBundleNoFragmentRestore(Bundle originalBundle) {
        if (originalBundle != null) {
            // The support library keeps saved fragments under this key, and removing it makes the
            // framework restore none. The same bundle is returned, or null when none was passed.
            originalBundle.remove("android:support:fragments");
        }
        return originalBundle;
    }

    @OnClick(R.id.btnReload)
    public void reload() {
        loadAllData();
    }

    @Override
    public void onTripSelected(Trip trip) {
        // Needs departure and destination to have been set by searchTrip. The current profile and
        // session value go to the passenger fragment.
        addFragment(
                PassengersInfoNewFragment.newInstance(trip, getDeparture().getName(), getDestination().getName(), profile, ssid),
                null,
                true);
    }

    @Override
    public void onHistoryItemSelected(HistoryTrip trip) {
        // The search fragment is looked up using its simple class name as the tag. If it exists it
        // takes the history trip's stations, and in every case the top back stack entry is popped.
        TripSearchFragment f = (TripSearchFragment) getSupportFragmentManager().findFragmentByTag(TripSearchFragment.class.getSimpleName());
        if (f != null) {
            f.setStationsFromHistory(trip);
        }
        goBack();
    }

    @Override
    public void onBackPressed() {
        FinishBuyFragment finishBuyFragment = (FinishBuyFragment) getAddedFragment(FinishBuyFragment.TAG);
        // Once the purchase is finished, back starts this activity fresh instead of popping, which
        // drops the purchase screens and reloads all data.
        if (finishBuyFragment != null) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else {
            super.onBackPressed();
        }
    }

    private void setUpToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
    }

    public List<Ticket> getTicketList() {
        return ticketList;
    }

    public Profile getProfile() {
        return profile;
    }

    public String getSsid() {
        return ssid;
    }
}
