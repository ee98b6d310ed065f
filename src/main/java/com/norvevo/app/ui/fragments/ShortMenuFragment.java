/*
 * Shows a short menu with two buttons, each of which replaces the current screen through
 * showFragment. One opens TripSearchFragment with a null argument and the other opens MapFragment.
 * The toolbar gets an empty title, with the back button shown and the action button hidden.
 */
package com.norvevo.app.ui.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvevo.app.R;
import com.norvevo.app.ui.activities.TripActivity;

public class ShortMenuFragment extends BaseFragment {

    public static ShortMenuFragment newInstance(){
        return new ShortMenuFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_short_menu, container, false);
        ButterKnife.bind(this, view);
        setupToolbar();
        return view;
    }

    private void setupToolbar() {
        // The empty title replaces whatever title the host showed before. The host must be a
        // TripActivity or the casts below throw.
        getActivity().setTitle("");
        ((TripActivity) getActivity()).showBackButton(true);
        ((TripActivity) getActivity()).showActionButton(false);
    }

    @OnClick(R.id.btnTripSearch)
    public void onTripSearchClick(){
        showFragment(TripSearchFragment.newInstance(null));
    }

    @OnClick(R.id.btnStations)
    public void onStationsClick(){
        showFragment(MapFragment.newInstance());
    }
}
