/*
 * Builds the main menu as a RecyclerView of six entries and lets the host toolbar's action button
 * switch it between a three-column grid and a one-column list. onCreateView binds the views and
 * sets up the toolbar, registering switchMenu as the action callback. onViewCreated then builds
 * the items from the host activity's profile, its tickets and the radio service flag, and installs
 * the adapter and decoration. The isLinear flag is the shared state: switchMenu flips it, and
 * updateLogo and updateLayoutManager push it to the logo, layout manager, decoration and adapter.
 * onClick receives an item id and opens the matching screen.
 */
package com.norvevo.app.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvevo.app.GenericFileProvider;
import com.norvevo.app.R;
import com.norvevo.app.adapters.menu.MenuAdapter;
import com.norvevo.app.adapters.menu.MenuItemId;
import com.norvevo.app.communication.data.MenuItemData;
import com.norvevo.app.communication.data.Profile;
import com.norvevo.app.communication.data.Ticket;
import com.norvevo.app.interfaces.MenuActionListener;
import com.norvevo.app.interfaces.MenuItemClickListener;
import com.norvevo.app.radio_service.MusicService;
import com.norvevo.app.ui.activities.MainActivity;
import com.norvevo.app.ui.activities.TripActivity;
import com.norvevo.app.utils.ErrorAlert;
import com.norvevo.app.utils.decorarion.MenuItemDecoration;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public class NewMenuFragment extends BaseFragment implements MenuItemClickListener {

    /**
     * Request code handed to the Play Services error dialog, so a result coming back from that
     * dialog can be told apart.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    /**
     * False means grid mode with the logo shown, true means list mode with the logo hidden; it
     * starts in grid mode.
     */
    private Boolean isLinear = false;

    @BindView(R.id.rvMenu)
    RecyclerView rvMenu;
    @BindView(R.id.logo)
    View logo;

    private MenuAdapter menuAdapter;
    private MenuItemDecoration decor;


    public static NewMenuFragment newInstance() {
        return new NewMenuFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_new_menu, container, false);
        ButterKnife.bind(this, view);

        initToolbar();

        return view;
    }


    /**
     * The host is cast to TripActivity here and to MainActivity elsewhere, so the fragment needs a
     * host that is both. The button icon chosen here matches the current mode, which keeps it
     * right when the view is recreated after a switch.
     */
    private void initToolbar() {
        TripActivity tripActivity = (TripActivity) getActivity();
        tripActivity.showBackButton(false);
        tripActivity.showActionButton(true);
        tripActivity.setTitle(R.string.title_main);
        if (!isLinear){
            tripActivity.setActionButtonImage(R.drawable.ic_sandwich);

        } else {
            tripActivity.setActionButtonImage(R.drawable.ic_dots);
        }
        updateLogo();
        // The callback can fire only once onViewCreated has run, because switchMenu reaches
        // updateLayoutManager, which uses decor and menuAdapter.
        tripActivity.setMenuActionListener(new MenuActionListener() {
            @Override
            public void onAction() {
                switchMenu();
            }
        });
    }

    private void updateLogo() {
        if (!isLinear){
            logo.setVisibility(View.VISIBLE);
        } else {
            logo.setVisibility(View.GONE);
        }
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        List<MenuItemData> items = new LinkedList<>();
        MainActivity activity = (MainActivity) getActivity();
        // The profile decides whether the first entry shows its alarm badge, which appears while
        // the profile is not filled.
        Profile profile = activity.getProfile();

        // The first argument is the id passed back to onClick.
        items.add(new MenuItemData(MenuItemId.MENU_ID_IAM, R.drawable.ic_profile, "Я", R.drawable.ic_alarm, !profile.isFilled()));
        items.add(new MenuItemData(MenuItemId.MENU_ID_SEARCH, R.drawable.ic_search, "Поиск рейсов"));
        // The badge text is the sold-tickets summary from createStringFromTickets, for example
        // "5/2", or empty when nothing is sold.
        items.add(new MenuItemData(MenuItemId.MENU_ID_TICKETS, R.drawable.ic_tickets, "Мои билеты", createStringFromTickets(activity.getTicketList())));
        items.add(new MenuItemData(MenuItemId.MENU_ID_STATIONS, R.drawable.ic_stations, "Вокзалы"));
        // The speaker badge reflects the radio service flag as it is at build time. It is not
        // refreshed later.
        items.add(new MenuItemData(MenuItemId.MENU_ID_RADIO, R.drawable.ic_radio, "AVT Радио", R.drawable.ic_speaker, isRadioStarted()));
        items.add(new MenuItemData(MenuItemId.MENU_ID_SETTINGS, R.drawable.ic_settings, "Настройки"));

        // Created before updateLayoutManager runs, because that method sets its mode.
        decor = new MenuItemDecoration(getContext());

        menuAdapter = new MenuAdapter(items, this, activity);
        rvMenu.setAdapter(menuAdapter);
        // The decoration is added only once. Later mode changes just toggle it, so decorations do
        // not pile up on every switch.
        rvMenu.addItemDecoration(decor);

        updateLayoutManager();

    }

    private boolean isRadioStarted() {
        return MusicService.IS_SERVICE_RUNNING;
    }

    /**
     * Counts only sold tickets: all of them, and those of them that are in the future. Unsold
     * tickets are skipped entirely. With 5 sold and 2 of those in the future, the text is "5/2".
     * The span runs from 3 - 1 = 2 to 3, so only the trailing "2" gets the accent colour.
     */
    private SpannableString createStringFromTickets(List<Ticket> ticketList) {

        int futureCounter = 0;
        int sumCounter = 0;

        for(Ticket ticket : ticketList){
            if (ticket.isSold()){
                if (ticket.isFuture()){
                    futureCounter += 1;
                }
                sumCounter += 1;
            }
        }

        SpannableString res = new SpannableString("");

        // With no sold tickets it returns an empty string, so no count is shown.
        if (sumCounter != 0){
            String futureString = String.valueOf(futureCounter);
            String textCountString = sumCounter + "/" + futureString;
            res = new SpannableString(textCountString);
            res.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_accent)), textCountString.length() - futureString.length(), textCountString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            return res;
        }

        return res;

    }

    public void switchMenu() {

        // The flag is flipped first, so the icon, logo and layout below all read the new mode.
        isLinear = !isLinear;

        TripActivity tripActivity = (TripActivity) getActivity();
        if (isLinear){
            tripActivity.setActionButtonImage(R.drawable.ic_dots);
        } else {
            tripActivity.setActionButtonImage(R.drawable.ic_sandwich);
        }

        updateLogo();
        updateLayoutManager();



    }

    /**
     * A new layout manager is built on every call, because RecyclerView takes a fresh manager when
     * the layout changes.
     */
    private void updateLayoutManager() {
        RecyclerView.LayoutManager layoutManager;
        Context context = getContext();
        if (isLinear) {
            layoutManager = new LinearLayoutManager(context);
        }  else {
            layoutManager = new GridLayoutManager(context, 3);
        }
        rvMenu.setLayoutManager(layoutManager);

        decor.setLinear(isLinear);
        // The adapter and decoration get the same flag as the layout manager. notifyDataSetChanged
        // rebinds every item so each one is redrawn in the new style.
        menuAdapter.setLinear(isLinear);
        menuAdapter.notifyDataSetChanged();
    }

    private void showMap() {

        // The map screen opens only when Google Play Services is available. Otherwise
        // checkPlayServices has already shown a dialog or an alert.
        if(checkPlayServices()){
            showFragment(MapFragment.newInstance());
        }
    }

    private void shareImageUri(Uri uri){
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the receiving app read the content URI without holding storage permission itself.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setType("image/png");
        startActivity(Intent.createChooser(intent, "Share Image"));
    }


    /**
     * Returns true only on SUCCESS. An error the user can fix gets Google's resolution dialog; any
     * other error gets the library's error text in an alert. Both failure paths return false.
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(getActivity());
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode))
                apiAvailability.getErrorDialog(getActivity(), resultCode, PLAY_SERVICES_RESOLUTION_REQUEST).show();
            else {
                String error = GoogleApiAvailability.getInstance().getErrorString(resultCode);
                ErrorAlert.showAlert(getActivity(), error);
            }
            return false;
        }
        return true;
    }

    private Uri getUri() {
        String PATH = "/storage/emulated/0/Documents/";
        String fileName = "to-share.png";
        File file = new File(PATH, fileName);

        // The authority string has to match the file provider declared for the app, or
        // getUriForFile throws.
        return GenericFileProvider.getUriForFile(getActivity(), "com.norvevo.app.fileprovider", file);
    }

    @Override
    public void onClick(int menuItemId) {

        // The session id is read once and passed to the screens that need it.
        String ssid = ((MainActivity) getActivity()).getSsid();

        switch (menuItemId) {
            case MenuItemId.MENU_ID_IAM:
                showFragment(ProfileFragment.newInstance(((MainActivity) getActivity()).getProfile(), ssid));
                break;
            case MenuItemId.MENU_ID_SEARCH:
                showFragment(TripSearchFragment.newInstance(ssid));
                break;
            case MenuItemId.MENU_ID_TICKETS:
                showFragment(TicketsFragment.newInstance());
                break;
            case MenuItemId.MENU_ID_TRIP:
                showFragment(HistoryFragment.newInstance(ssid));
                break;
            case MenuItemId.MENU_ID_EXTERNA:
                Uri uri = getUri();
                shareImageUri(uri);
                Toast.makeText(getContext(), "В разработке", Toast.LENGTH_SHORT).show();
                break;
            case MenuItemId.MENU_ID_STATIONS:
                showMap();
                break;
            case MenuItemId.MENU_ID_RADIO:
                showFragment(RadioFragment.newInstance(ssid));
                break;
            case MenuItemId.MENU_ID_SETTINGS:
                showFragment(SettingsFragment.newInstance());
                break;
            // Ids with no case here are ignored.
            default:
                break;

        }
    }
}
