/*
 * Trip search screen for users who are not signed in. It uses the login layout, starts from a
 * short menu, and opens passenger entry without a profile or session value. After a finished
 * purchase, back rebuilds the menu and search screens instead of popping. It redeclares the
 * toolbar views so that they are bound again against its own layout.
 */
package com.norvevo.app.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvevo.app.R;
import com.norvevo.app.communication.data.HistoryTrip;
import com.norvevo.app.communication.data.Trip;
import com.norvevo.app.ui.fragments.FinishBuyFragment;
import com.norvevo.app.ui.fragments.PassengersInfoNewFragment;
import com.norvevo.app.ui.fragments.ShortMenuFragment;
import com.norvevo.app.ui.fragments.TripSearchFragment;

public class UnauthorizedActivity extends TripActivity {

    @BindView(R.id.tvToolbarTitle)
    TextView tvToolbarTitle;

    @BindView(R.id.ibBack)
    ImageButton ibBack;

    @BindView(R.id.ibAction)
    ImageButton ibAction;

    public static void start(Context context) {
        context.startActivity(new Intent(context, UnauthorizedActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The superclass sets activity_main and binds it. The content view is then replaced with
        // activity_login and bound again, so the toolbar fields point at the new layout's views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // buildUI sets the container id before the first addFragment below.
        buildUI();
        ButterKnife.bind(this);
        setUpToolbar();
        // On recreation the fragment manager restores the existing fragments, so the menu is added
        // only on a fresh start.
        if (savedInstanceState == null) {
            addFragment(ShortMenuFragment.newInstance(), null, false);
        }
    }

    @Override
    protected void setUpFragmentContainerId() {
        fragmentContainerId = R.id.fragment_container;
    }

    @Override
    public void onTripSelected(Trip trip) {
        // Departure and destination must have been set by searchTrip. The profile and session
        // value are passed as null.
        addFragment(
                PassengersInfoNewFragment.newInstance(
                        trip,
                        getDeparture().getName(),
                        getDestination().getName(),
                        null,
                        null),
                null, true);
    }

    @Override
    public void onHistoryItemSelected(HistoryTrip trip) {

    }

    @Override
    public void onBackPressed() {
        FinishBuyFragment finishBuyFragment = (FinishBuyFragment) getAddedFragment(FinishBuyFragment.TAG);
        if (finishBuyFragment != null) {
            // The stack is cleared, the menu is added outside it and the search screen on it, so
            // back from search returns to the menu.
            clearBackStack();
            addFragment(ShortMenuFragment.newInstance(), null, false);
            addFragment(TripSearchFragment.newInstance(null), null, true);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void setTitle(int titleId) {
        // Writes to this class's own toolbar title field.
        tvToolbarTitle.setText(titleId);
    }

    @Override
    @OnClick(R.id.ibBack)
    public void onBackClick() {
        onBackPressed();
    }

    private void setUpToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
    }
}
