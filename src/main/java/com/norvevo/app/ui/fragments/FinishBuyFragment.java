/*
 * Final screen of a purchase. newInstance stores whether the user is authorized. onCreateView
 * binds the menu button, reads that flag and shows the button only to an authorized user. Tapping
 * the button starts MainActivity and finishes the current activity.
 */
package com.norvevo.app.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvevo.app.R;
import com.norvevo.app.ui.activities.MainActivity;

public class FinishBuyFragment extends BaseFragment {

    @BindView(R.id.ibToMenu)
    ImageButton ibToMenu;


    /**
     * The flag travels under the literal key "isAuthorized", the same string that onCreateView
     * reads back.
     */
    public static FinishBuyFragment newInstance(boolean isAuthorized) {
        FinishBuyFragment fragment = new FinishBuyFragment();
        Bundle args = new Bundle();
        args.putBoolean("isAuthorized", isAuthorized);
        fragment.setArguments(args);
        return fragment;
    }

    public static final String TAG = "FinishBuyFragment";

    /**
     * Refilled from the arguments on each onCreateView, so a value assigned directly is
     * overwritten there.
     */
    public boolean isAuthorized;

    /**
     * Public no-argument constructor the framework needs to recreate the fragment; the arguments
     * survive that recreation, which is why the flag is stored there.
     */
    public FinishBuyFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_buy_finish, container, false);
        ButterKnife.bind(this, view);
        isAuthorized = getArguments().getBoolean("isAuthorized");
        // Must run after ButterKnife.bind, because buildUi touches ibToMenu.
        buildUi();
        setupToolbar();
        return view;
    }

    private void setupToolbar() {
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void buildUi() {
        if (isAuthorized) {
            ibToMenu.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE also removes the button's space from the layout.
            ibToMenu.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.ibToMenu)
    public void onClick() {
        // Finishing right after startActivity removes this activity, so pressing back from
        // MainActivity does not return to this screen.
        Intent intent = new Intent(getActivity(), MainActivity.class);
        getActivity().startActivity(intent);
        getActivity().finish();
    }
}
