/*
 * A started Android service plays one audio stream from a URL with ExoPlayer while running in the
 * foreground with a notification. Callers first store the URL and title with the static setSong,
 * then send intents whose action selects start, change, play toggle or stop, and onStartCommand
 * dispatches them. Player events flow from eventListener to the static ServiceCallbacs registered
 * with setCallbacks. mUrl, mSongTitle, serviceCallbacks and mInstance are static, so they are
 * shared with callers that hold no reference to the service.
 */
package com.norvevo.app.radio_service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.norvevo.app.R;
import com.norvevo.app.ui.activities.MainActivity;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

public class MusicService extends Service {

    public static boolean IS_SERVICE_RUNNING = false;
    private static final String TAG = "ForegroundService";
    /**
     * Static so a UI can register before the service exists; every use in eventListener checks it
     * for null first.
     */
    private static ServiceCallbacs serviceCallbacks;
    private static final String CHANNEL_ID = "CHANNNED";


    NotificationManager mNotificationManager;
    /**
     * Passed to startForeground, which does not accept an id of 0.
     */
    final int NOTIFICATION_ID = 1;

    /**
     * Read by prepareExoPlayerFromURL, so setSong must have stored a URL before a start or change
     * intent arrives.
     */
    private static String mUrl;
    private static MusicService mInstance = null;
    private static String mSongTitle;
    private SimpleExoPlayer exoPlayer;

    //is MediaPlayer Playing
    private boolean isPlaying = false;

    /**
     * Added to each player created in initPlayer and turns ExoPlayer state changes into
     * ServiceCallbacs calls.
     */
    private Player.EventListener eventListener = new Player.EventListener() {
        @Override
        public void onTracksChanged(TrackGroupArray trackGroupArray, TrackSelectionArray trackSelectionArray) {
            Log.i(TAG, "onTracksChanged");
        }

        @Override
        public void onLoadingChanged(boolean isLoading) {
            Log.i(TAG, "onLoadingChanged");
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            Log.i(TAG, "onPlayerStateChanged: playWhenReady = " + playWhenReady
                    + " playbackState = " + playbackState);
            switch (playbackState) {
                case ExoPlayer.STATE_ENDED:
                    Log.i(TAG, "Playback ended!");
                    // Clears both the flag and playWhenReady so a later play toggle starts from a
                    // consistent paused state.
                    setPlayPause(false);
                    break;
                case ExoPlayer.STATE_READY:
                {
                    // ExoPlayer also reports a change of playWhenReady through
                    // onPlayerStateChanged: after prepare with play true, READY arrives with
                    // isPlaying true, so the UI gets prepared then started. After a toggle to
                    // pause, READY arrives with isPlaying false, so it gets paused.
                    if (isPlaying) {
                        if (serviceCallbacks != null) {
                            serviceCallbacks.onMediaPlayerPrepared();
                            serviceCallbacks.onMediaPlayerStarted();
                        }
                    }
                    else {
                        if (serviceCallbacks != null)
                            serviceCallbacks.onMediaPlayerPaused();
                    }
                    Log.i(TAG, "ExoPlayer ready! pos: ");
                    break;
                }
                case ExoPlayer.STATE_BUFFERING:
                    Log.i(TAG, "Playback buffering!");
                    break;
                case ExoPlayer.STATE_IDLE:
                    Log.i(TAG, "ExoPlayer idle!");
                    break;
            }
        }

        @Override
        public void onPlayerError(ExoPlaybackException e) {
            Log.i(TAG, "onPlaybackError: " + e.getMessage());
            if (serviceCallbacks != null)
                serviceCallbacks.onError();
        }
    };

    /**
     * Keeps the flag and the player's playWhenReady in step; does nothing before a player exists.
     */
    private void setPlayPause(boolean play) {
        if (exoPlayer == null) return;
        isPlaying = play;
        exoPlayer.setPlayWhenReady(play);
    }

    private void prepareExoPlayerFromURL() {
        // Requires an existing player from initPlayer; the stream is built fresh from the current
        // mUrl on each call.
        Uri uri = Uri.parse(mUrl);

        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "exoplayer2example"), null);
        ExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        // No event handler is passed here, so load errors reach the UI only through
        // eventListener.onPlayerError.
        MediaSource mediaSource = new ExtractorMediaSource(uri, dataSourceFactory, extractorsFactory, null, null);
        exoPlayer.prepare(mediaSource);
        // Playback is requested immediately, so the following READY state triggers the prepared
        // and started callbacks.
        setPlayPause(true);
    }

    /**
     * Creates a new player each call, releasing an earlier one.
     */
    private void initPlayer() {
        if (exoPlayer != null) exoPlayer.release();
        exoPlayer = ExoPlayerFactory.newSimpleInstance(this, new DefaultTrackSelector(), new DefaultLoadControl());
        exoPlayer.addListener(eventListener);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; other code reaches the service through intents and the static
        // getInstance.
        return null;
    }

    @Override
    public void onCreate() {
        mInstance = this;
        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // a sticky restart delivers a null intent
        if (intent == null || intent.getAction() == null) {
            return START_STICKY;
        }
        // Order matters: the player must exist before preparing, and on Android 8 and later the
        // channel must exist before the notification that uses it is posted.
        if (intent.getAction().equals("com.marothiatechs.foregroundservice.action.startforeground")) {
            initPlayer();
            prepareExoPlayerFromURL();
            createNotificationChannel();
            setUpAsForeground(mSongTitle);
        } else if (intent.getAction().equals("com.marothiatechs.foregroundservice.action.change")) {
            changeMusic();
        } else if (intent.getAction().equals("com.marothiatechs.foregroundservice.action.play")) {
            // Toggles the flag; if no player exists yet, setPlayPause returns without change.
            if (isPlaying()) {
                setPlayPause(false);
            } else {
                setPlayPause(true);
            }
        } else if (intent.getAction().equals("com.marothiatechs.foregroundservice.action.stopforeground")) {
            // stopSelf leads to onDestroy, which stops and releases the player.
            stopMusicComplete();
        }
        // START_STICKY asks the system to restart the service after it is killed, and that restart
        // arrives with the null intent handled above.
        return START_STICKY;
    }

    /**
     * Stops the current stream and prepares the URL now in mUrl, creating the player if start was
     * never received.
     */
    private void changeMusic() {
        if (exoPlayer == null) initPlayer();
            Log.i(TAG,"stop");
            // Stopping drops the old stream before the new one is prepared on the same player.
            exoPlayer.stop();
            Log.i(TAG,"reset");
        prepareExoPlayerFromURL();
    }


    private void stopMusicComplete() {
        Log.i(TAG, "Received Stop Foreground Intent");
        // Passing true also removes the notification.
        stopForeground(true);
        stopSelf();
    }

    @Override
    public void onDestroy() {
        // The player may never have been created, e.g. when only a null-intent restart happened.
        if (exoPlayer == null) return;
        exoPlayer.stop();
        // Released after stopping; the player object can't be reused afterwards.
        exoPlayer.release();
    }

    /**
     * Replaces any earlier registration; passing null detaches the UI.
     */
    public static void setCallbacks(ServiceCallbacs callbacks) {
        serviceCallbacks = callbacks;
    }


    /**
     * Reflects the last setPlayPause call, not a query of the player itself.
     */
    public boolean isPlaying() {
        return isPlaying;
    }

    /**
     * Null until the first onCreate.
     */
    public static MusicService getInstance()
    {
        return mInstance;
    }

    public static String getSongTitle(){
        return mSongTitle;
    }

    /**
     * Only stores the values; they take effect on the next start or change intent, e.g.
     * setSong(url, "News") followed by a change intent plays url, and the new title appears only
     * after a later start intent.
     */
    public static void setSong(String url,String title){
        mUrl=url;
        mSongTitle=title;
    }

    private void createNotificationChannel() {
        // Notification channels exist only from API 26; on older versions NotificationCompat
        // ignores the channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "AVT Радио";
            String description = "AVT Радио";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;

            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
            channel.setDescription(description);

            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            // Creating a channel that already exists with this id leaves it in place, so repeated
            // start intents are harmless here.
            notificationManager.createNotificationChannel(channel);
        }
    }

    void setUpAsForeground(String text) {
        Intent notificationIntent = new Intent(getApplicationContext(), MainActivity.class);
        // Tapping the notification opens MainActivity; FLAG_UPDATE_CURRENT reuses an existing
        // PendingIntent with request code 0 and updates its extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(),
                0, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle("Радио")
                .setContentText(text)
                .setSmallIcon(R.drawable.ic_radio)
                .setContentIntent(pendingIntent)
                .setTicker(text)
                .build();
        // Promotes the service to the foreground with this notification, which shows the song
        // title.
        startForeground(NOTIFICATION_ID, notification);
    }
}
