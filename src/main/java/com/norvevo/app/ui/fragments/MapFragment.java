package com.norvevo.app.ui.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.norvevo.app.R;
import com.norvevo.app.communication.NorvevoApi;
import com.norvevo.app.communication.data.Station;
import com.norvevo.app.ui.activities.TripActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Map of the stations, one marker each. The support library cannot host the maps library's own
 * fragment, so a MapView is used and the fragment's lifecycle is forwarded to it. Without Play
 * services the MapView shows the library's message and the map never becomes ready.
 */
public class MapFragment extends BaseFragment implements OnMapReadyCallback {

    /**
     * Key of the MapView's own state bundle; save and restore must use the same key.
     */
    private static final String KEY_MAP_VIEW = "mapViewState";

    @BindView(R.id.mapView)
    MapView mapView;

    private GoogleMap map;

    private List<Station> stations;

    public static MapFragment newInstance() {
        return new MapFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_map, container, false);
        ButterKnife.bind(this, view);
        setupToolbar();
        // The MapView keeps its state in a bundle of its own inside the fragment's state.
        Bundle mapViewState = savedInstanceState != null ? savedInstanceState.getBundle(KEY_MAP_VIEW) : null;
        // The maps library needs onCreate before any other MapView call, getMapAsync included.
        mapView.onCreate(mapViewState);
        // The map may be ready before or after the stations arrive; showStations waits until it
        // has both.
        mapView.getMapAsync(this);
        loadStations();
        return view;
    }

    private void setupToolbar() {
        getActivity().setTitle("Вокзалы");
        ((TripActivity) getActivity()).showBackButton(true);
        ((TripActivity) getActivity()).showActionButton(false);
    }

    private void loadStations() {
        onStartRequest();
        request = NorvevoApi.getInstance()
                .getStations()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    onFinishRequest();
                    // The list is kept on the fragment, not the view.
                    stations = list;
                    showStations();
                }, throwable -> {
                    onFinishRequest();
                    // A failed load leaves stations null, so no markers are placed on the map.
                    showError("Не удалось загрузить список вокзалов");
                });
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The map is valid only as long as this MapView; onDestroyView drops it.
        map = googleMap;
        showStations();
    }

    /**
     * Runs when the stations arrive and when the map is ready; markers are placed by whichever
     * comes last.
     */
    private void showStations() {
        // Whichever input is still missing will call this method again when it arrives.
        if (map == null || stations == null) {
            return;
        }
        for (Station station : stations) {
            map.addMarker(new MarkerOptions()
                    .position(new LatLng(station.getLat(), station.getLng()))
                    .title(station.getName())
                    .snippet(station.getAddress()));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // On the way up, the fragment's callback runs first and the MapView is told after it.
        mapView.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        // On the way down, the MapView is told first, mirroring onStart and onResume.
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onStop() {
        mapView.onStop();
        super.onStop();
    }

    /**
     * The MapView belongs to the fragment's view, so it is destroyed with it; a fragment on the
     * back stack gets a new one when its view is created again.
     */
    @Override
    public void onDestroyView() {
        // onDestroy must reach the MapView while it is still bound; the map goes with it.
        mapView.onDestroy();
        mapView = null;
        map = null;
        super.onDestroyView();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // onLowMemory can arrive while the fragment has no view, and then mapView is null.
        if (mapView != null) {
            mapView.onLowMemory();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Without a view, as on the back stack, no map state is written, and the next onCreate
        // passes null to the MapView.
        if (mapView != null) {
            Bundle mapViewState = new Bundle();
            mapView.onSaveInstanceState(mapViewState);
            outState.putBundle(KEY_MAP_VIEW, mapViewState);
        }
    }
}
