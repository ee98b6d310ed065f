/*
 * Shows a settings menu as a vertical RecyclerView list and acts on the item the user taps.
 * onCreateView binds the views and sets up the host toolbar. onViewCreated builds two menu items
 * and an adapter, which reports taps back through onClick with the item's id. The password item
 * opens ChangePasswordFragment with the host's session id. The exit item sends a logout request
 * and, on success, clears the stored token and moves to LoginActivity.
 */
package com.norvevo.app.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvevo.app.LoginActivity;
import com.norvevo.app.PreferencesApi;
import com.norvevo.app.R;
import com.norvevo.app.adapters.settings.MenuSettingId;
import com.norvevo.app.adapters.settings.SettingItem;
import com.norvevo.app.adapters.settings.SettingsAdapter;
import com.norvevo.app.communication.NorvevoApi;
import com.norvevo.app.interfaces.MenuSettingsClickListener;
import com.norvevo.app.ui.activities.MainActivity;
import com.norvevo.app.ui.activities.TripActivity;
import com.norvevo.app.utils.decorarion.MenuItemDecoration;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.LinkedList;
import java.util.List;

public class SettingsFragment extends BaseFragment implements MenuSettingsClickListener{
    @BindView(R.id.rvSettings)
    RecyclerView rvSettings;

    private SettingsAdapter settingsAdapter;
    private MenuItemDecoration decor;


    /**
     * The argument Bundle is empty, but setting it means getArguments returns a Bundle rather than
     * null.
     */
    public static SettingsFragment newInstance(){
        SettingsFragment fragment = new SettingsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        ButterKnife.bind(this, view);
        buildUi();
        setupToolbar();
        return view;
    }

    @Override
    protected void buildUi() {

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Ids passed to SettingItem are the ids onClick switches on.
        List<SettingItem> items = new LinkedList<>();
        items.add(new SettingItem(MenuSettingId.MENU_ID_PASSWORD, "Изменение пароля", R.drawable.ic_change_password));
        items.add(new SettingItem(MenuSettingId.MENU_ID_EXIT, "Выход", R.drawable.ic_exit));
        // The decoration is created here, before updateLayoutManager runs. That method calls
        // setLinear on it and would throw on a null field if called first.
        decor = new MenuItemDecoration(getContext());
        settingsAdapter = new SettingsAdapter(items, this);
        rvSettings.setAdapter(settingsAdapter);
        rvSettings.addItemDecoration(decor);
        updateLayoutManager();
    }

    private void updateLayoutManager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        rvSettings.setLayoutManager(layoutManager);
        decor.setLinear(true);
    }



    private void setupToolbar(){
        // The host is cast to TripActivity, so a host of any other type throws ClassCastException
        // here.
        getActivity().setTitle(R.string.settings);
        ((TripActivity) getActivity()).showBackButton(true);
        ((TripActivity) getActivity()).showActionButton(false);
    }

    @Override
    public void onClick(int settingId) {
        // The session id is read from a host cast to MainActivity before the switch, even for ids
        // that match no case. Unknown ids fall to default and do nothing.
        String ssid = ((MainActivity) getActivity()).getSsid();

        switch (settingId) {
            case MenuSettingId.MENU_ID_PASSWORD:
                showFragment(ChangePasswordFragment.newInstance(ssid));
                break;

            case MenuSettingId.MENU_ID_EXIT:
                logOut();
                break;
            default:
                break;
        }
    }

    private void logOut() {
        MainActivity activity = (MainActivity) getActivity();
        // The subscription is kept in the inherited request field. The call runs on the io
        // scheduler, and both callbacks run on the main thread, where they may touch views.
        onStartRequest();
        request = NorvevoApi.getInstance()
                .exit(activity.getSsid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    onFinishRequest();
                    // On success the stored token is cleared and the login screen is started. The
                    // host activity is then finished, which removes it from the back stack.
                    PreferencesApi.getInstance().clearToken();
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    getActivity().finish();

                }, e -> {
                    // On failure the token is kept and the user stays on this screen with an error
                    // message.
                    onFinishRequest();
                    showError(getString(R.string.error_exit));
                });
    }


}
