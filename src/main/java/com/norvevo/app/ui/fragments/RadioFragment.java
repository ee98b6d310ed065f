/*
 * Shows a grid of radio stations loaded from the server and controls playback by sending
 * MusicService intents with action strings. onCreateView binds the views, builds the adapter over
 * the radios list and starts the load. A tap on a station sets the song on MusicService and either
 * starts the service or switches its stream. State shared with the service lives in its static
 * members: IS_SERVICE_RUNNING picks the action and decides whether the playing panel shows, and
 * the callbacks set here bring prepared, started, paused and error events back, until onStop
 * removes them.
 */
package com.norvevo.app.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.Group;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvevo.app.R;
import com.norvevo.app.adapters.RadioAdapter;
import com.norvevo.app.communication.NorvevoApi;
import com.norvevo.app.communication.data.Radio;
import com.norvevo.app.interfaces.RadioSelectedListener;
import com.norvevo.app.radio_service.MusicService;
import com.norvevo.app.radio_service.ServiceCallbacs;
import com.norvevo.app.ui.activities.TripActivity;
import com.norvevo.app.utils.DeviceUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class RadioFragment extends BaseFragment implements RadioSelectedListener, ServiceCallbacs {

    @BindView(R.id.rvRadios) RecyclerView rvRadios;
    @BindView(R.id.btnOn) ImageButton btnOn;
    @BindView(R.id.btnOff) ImageButton btnOff;
    @BindView(R.id.tvPlaying) TextView tvPlaying;
    @BindView(R.id.groupPlaying) Group groupPlaying;

    private RadioAdapter radioAdapter;
    /**
     * This same list instance is handed to RadioAdapter, so it is changed in place and never
     * replaced. The adapter sees the changes only after notifyDataSetChanged.
     */
    private List<Radio> radios = new ArrayList<>();
    /**
     * Assigned only in loadRadios, which runs from onCreateView and from onStart after a cancelled
     * load; onStop disposes it, so onStop before any view creation would hit null.
     */
    Disposable disposable;

    /**
     * Bundle key under which newInstance stores the ssid argument.
     */
    public static final String KEY_SSID = "ssid";

    public static RadioFragment newInstance(String ssid) {
        RadioFragment fragment = new RadioFragment();
        Bundle args = new Bundle();
        args.putString(KEY_SSID, ssid);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View fragmentView = inflater.inflate(R.layout.fragment_radio, container, false);
        ButterKnife.bind(this, fragmentView);
        buildUi();

        // The adapter must exist before loadRadios runs, because the success callback calls
        // radioAdapter.notifyDataSetChanged. Binding comes first because all of these steps use
        // bound views.
        initAdapter();
        setupToolbar();
        loadRadios();
        return fragmentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads a station list that onStop cancelled before it arrived.
        if (disposable != null && disposable.isDisposed() && radios.isEmpty()) loadRadios();
        if(MusicService.IS_SERVICE_RUNNING) {
            MusicService.setCallbacks(this);
        }
        // The panel follows the static running flag. Coming back to the screen while the service
        // plays shows the current title and the play/pause icon; otherwise the panel is hidden.
        if(MusicService.IS_SERVICE_RUNNING) {
            initPanelPlaying();
        } else {
            hidePanelPlaying();
        }
    }

    private void hidePanelPlaying() {
        groupPlaying.setVisibility(View.GONE);
    }

    /**
     * Called from onStart and onMediaPlayerStarted. The title and the icon are read from
     * MusicService at the moment of the call.
     */
    private void initPanelPlaying() {
        //Показать панель
        groupPlaying.setVisibility(View.VISIBLE);
        //Установить название
        tvPlaying.setText("Сейчас играет " + MusicService.getSongTitle());
        //установить иконку плей/пауза
        updateBtnPauseOn();
    }

    private void loadRadios() {
        // Starts the loading state, which each of the two callbacks below ends with
        // onFinishRequest.
        onStartRequest();
        disposable = NorvevoApi.getInstance()
                .getRadios()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(loadedRadios -> {
                    onFinishRequest();
                    // Replaces the shared list: each view recreation reloads it.
                    radios.clear();
                    radios.addAll(loadedRadios);
                    radioAdapter.notifyDataSetChanged();
                }, throwable -> {
                    onFinishRequest();
                    showError(getString(R.string.error_get_radios));
                });
    }

    private void setupToolbar() {
        getActivity().setTitle("AVT Радио");
        ((TripActivity) getActivity()).showBackButton(true);
        ((TripActivity) getActivity()).showActionButton(false);
    }

    private void initAdapter() {
        radioAdapter = new RadioAdapter(radios, this);
        rvRadios.setAdapter(radioAdapter);
        // Uses 5 columns on a tablet and 4 otherwise.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(),
                DeviceUtils.isTablet(getActivity()) ?
                        5 : 4);
        rvRadios.setLayoutManager(layoutManager);
    }

    @Override
    public void onClick(int position) {
        // The position indexes radios directly. This works because the adapter was built over this
        // same list, so adapter positions follow list order.
        Radio radio = radios.get(position);
        MusicService.setSong(radio.getUrl(), radio.getName());
        final Intent intentMusicService = new Intent(getActivity(), MusicService.class);
        // This loading state is not ended here. It is ended later by onMediaPlayerPrepared or
        // onError, when the service reports back.
        onStartRequest();
        // On first play, the running flag is set and this fragment is registered as callback
        // before the service starts, so its first events can end the loading state. If the service
        // already runs, the change action is sent instead.
        if(!MusicService.IS_SERVICE_RUNNING) {
            intentMusicService.setAction("com.marothiatechs.foregroundservice.action.startforeground");
            MusicService.IS_SERVICE_RUNNING = true;
            MusicService.setCallbacks(this);
        } else {
            intentMusicService.setAction("com.marothiatechs.foregroundservice.action.change");
        }
        getActivity().startService(intentMusicService);
    }

    /**
     * Sends the play action and then refreshes the icon from isPlaying right away.
     * onMediaPlayerPaused refreshes the icon again when the service reports back.
     */
    @OnClick(R.id.btnOn)
    public void setOnPause() {
        //Поставить на паузу
        final Intent intentMusicService = new Intent(getActivity(), MusicService.class);
        intentMusicService.setAction("com.marothiatechs.foregroundservice.action.play");
        getActivity().startService(intentMusicService);
        updateBtnPauseOn();
    }


    @OnClick(R.id.btnOff)
    public void setOff() {
        //Остановить
        final Intent intentMusicService = new Intent(getActivity(), MusicService.class);
        intentMusicService.setAction("com.marothiatechs.foregroundservice.action.stopforeground");
        // The flag and callbacks are cleared before the stop intent is sent, so the next tap on a
        // station sends the start action again.
        MusicService.IS_SERVICE_RUNNING = false;
        MusicService.setCallbacks(null);
        hidePanelPlaying();
        getActivity().startService(intentMusicService);
    }

    private void updateBtnPauseOn() {
        if(MusicService.getInstance().isPlaying()) {
            btnOn.setImageDrawable(getResources().getDrawable(R.drawable.pause));
        } else {
            btnOn.setImageDrawable(getResources().getDrawable(R.drawable.play));
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // With the callbacks removed, service events that arrive while the fragment is stopped do
        // not touch its views.
        MusicService.setCallbacks(null);
        // A list request still running is cancelled, so its loading state ends here; onStart
        // loads the list again.
        if (!disposable.isDisposed()) onFinishRequest();
        disposable.dispose();
    }

    @Override
    public void onMediaPlayerPrepared() {
        // Ends the loading state that onClick began.
        onFinishRequest();
    }

    @Override
    public void onMediaPlayerStarted() {
        initPanelPlaying();
    }

    @Override
    public void onError() {
        // Ends the loading state that onClick began, then tells the user that playback could not
        // start.
        onFinishRequest();
        showError("Не удалось запустить плеер для проигрывания радио");
    }

    @Override
    public void onMediaPlayerPaused() {
        updateBtnPauseOn();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
