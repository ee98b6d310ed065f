package com.norvevo.app;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.MarkerOptions;
import com.norvevo.app.ui.activities.MainActivity;
import com.norvevo.app.ui.activities.UnauthorizedActivity;
import com.norvevo.app.ui.fragments.MapFragment;
import com.norvevo.app.ui.fragments.NewMenuFragment;
import com.norvevo.stub.TicketService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The stations map, from the main menu (after the Play Services check) and the guest menu.
 * The test plays the host: Play Services (a shadow answering SUCCESS) and the map renderer (a
 * GoogleMap over a delegate that records the markers, handed to the map-ready callback).
 */
@RunWith(RobolectricTestRunner.class)
public class MapFragmentTest {

    @Implements(GoogleApiAvailability.class)
    public static class ShadowPlayServicesAvailable {
        @Implementation
        protected int isGooglePlayServicesAvailable(Context context) {
            return ConnectionResult.SUCCESS;
        }
    }

    private static final String NO_PLAY_SERVICES =
            "Автобилеты won't run without Google Play services, which are not supported by your device.";

    private TicketService service;

    private final List<MarkerOptions> markers = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        service = Host.service();
    }

    /** With Play services: the menu opens the map, the stations arrive first, then the map. */
    @Test
    @Config(shadows = ShadowPlayServicesAvailable.class)
    public void menuStationsShowsOneMarkerPerStation() {
        MainActivity activity = MainScreenTest.signedIn("user@example.com");
        MainScreenTest.menuItem(activity, "Вокзалы").performClick();
        MapFragment map = Trips.opened(activity, MapFragment.class);

        assertEquals("Вокзалы", Trips.text(activity, R.id.tvToolbarTitle));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ibBack).getVisibility());
        Host.idleUntil("stations", () -> !progressShowing());
        map.onMapReady(googleMap());

        assertEquals(6, markers.size());
        MarkerOptions first = markers.get(0);
        assertEquals("Центральный автовокзал", first.getTitle());
        assertEquals("Щёлковское шоссе, 75", first.getSnippet());
        assertEquals(55.8107, first.getPosition().latitude, 1e-9);
        assertEquals(37.7986, first.getPosition().longitude, 1e-9);
        assertEquals("Автовокзал Ярославль", markers.get(5).getTitle());

        activity.findViewById(R.id.ibBack).performClick();
        Trips.opened(activity, NewMenuFragment.class);
    }

    /** Plain Robolectric has no Play Services: the menu shows the library's dialog, no map. */
    @Test
    public void menuStationsWithoutPlayServicesShowsLibraryDialog() {
        MainActivity activity = MainScreenTest.signedIn("user@example.com");
        MainScreenTest.menuItem(activity, "Вокзалы").performClick();
        Host.idleUntil("dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing());

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof android.app.AlertDialog);
        assertEquals(NO_PLAY_SERVICES, shadowOf((android.app.AlertDialog) dialog).getMessage().toString());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                instanceof NewMenuFragment);
    }

    /** The guest menu opens the map with no check; the map may be ready before the stations. */
    @Test
    public void guestStationsMapReadyBeforeStations() {
        UnauthorizedActivity activity = Trips.guestMenu();
        FragmentManager fm = activity.getSupportFragmentManager();
        fm.registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle b) {
                // The renderer answers at once, before the stations can arrive on the looper.
                ((MapFragment) f).onMapReady(googleMap());
            }
        }, false);
        activity.findViewById(R.id.btnStations).performClick();
        MapFragment map = Trips.opened(activity, MapFragment.class);

        Host.idleUntil("markers", () -> markers.size() == 6);
        // Without Play services the MapView shows the library's message in place of the map.
        ViewGroup status = (ViewGroup) ((ViewGroup) map.getView().findViewById(R.id.mapView)).getChildAt(0);
        assertEquals(NO_PLAY_SERVICES, ((TextView) status.getChildAt(0)).getText().toString());
        assertEquals("Автовокзал Тверь", markers.get(1).getTitle());
        assertEquals("ул. Коминтерна, 26", markers.get(1).getSnippet());
        assertEquals("Вокзалы", Trips.text(activity, R.id.tvToolbarTitle));
    }

    /** The service cannot give the station list (it is down): the error message. */
    @Test
    public void stationListFailureShowsError() {
        UnauthorizedActivity activity = Trips.guestMenu();
        service.stop();
        activity.findViewById(R.id.btnStations).performClick();
        Trips.opened(activity, MapFragment.class);

        Host.idleUntil("error", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertEquals("Не удалось загрузить список вокзалов",
                ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
    }

    private static boolean progressShowing() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof ProgressDialog && dialog.isShowing();
    }

    /** A map whose renderer only records the markers it is asked for. */
    private GoogleMap googleMap() {
        IGoogleMapDelegate delegate = (IGoogleMapDelegate) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{IGoogleMapDelegate.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("addMarker")) {
                        markers.add((MarkerOptions) args[0]);
                    }
                    return null;
                });
        return new GoogleMap(delegate);
    }
}
