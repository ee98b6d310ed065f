package com.norvevo.app;

import android.app.Notification;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioTrack;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvevo.app.radio_service.MusicService;
import com.norvevo.app.ui.activities.MainActivity;
import com.norvevo.stub.TicketService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAudioTrack;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The radio, from the main menu through RadioFragment to MusicService and the real player
 * (ExoPlayer), which loads the station's stream from the service and writes its sound to the
 * host's audio output.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RadioTest.Speaker.class)
public class RadioTest {

    /**
     * The host's audio output: plays what the player writes at its sample rate while playing, and
     * takes no more than its buffer holds. Robolectric's own AudioTrack takes every byte and counts
     * it as played at once, so the player drains its buffer at once and keeps rebuffering.
     */
    @Implements(AudioTrack.class)
    public static class Speaker extends ShadowAudioTrack {
        /** Every track that started playing, an earlier player's included. */
        static final List<AudioTrack> started = new CopyOnWriteArrayList<>();
        /**
         * The AudioTrack this shadow stands for, needed for its state, rate and buffer size.
         */
        @RealObject private AudioTrack track;
        private double played;
        private long lastNanos;

        @Override
        @Implementation
        protected void play() {
            super.play();
            // Time before play is not counted as played.
            lastNanos = System.nanoTime();
            started.add(track);
        }

        @Override
        @Implementation
        protected int getPlaybackHeadPosition() {
            long now = System.nanoTime();
            // Only playing time moves the head; paused time is dropped because lastNanos is reset
            // below either way.
            if (track.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
                // Played frames grow by elapsed time times the sample rate, capped at what was
                // written: 200 ms at 22050 Hz adds 4410 frames.
                played = Math.min(super.getPlaybackHeadPosition(),
                        played + (now - lastNanos) * track.getSampleRate() / 1e9);
            }
            lastNanos = now;
            return (int) played;
        }

        @Override
        @Implementation
        protected int native_write_native_bytes(ByteBuffer data, int position, int size, int format,
                                                boolean blocking) {
            // The frames still queued are written minus played (super counts every written frame
            // as played). With 8820 frames of buffer, 10000 written and 5000 played, 3820 frames
            // are free.
            int free = track.getBufferSizeInFrames() - super.getPlaybackHeadPosition()
                    + getPlaybackHeadPosition();
            // Accepts only what fits in the free space, 3820 frames being 7640 bytes in 16-bit
            // mono; the player then writes the rest later, as on a device.
            return super.native_write_native_bytes(data, position,
                    Math.min(size, free * track.getFormat().getFrameSizeInBytes()), format, blocking);
        }
    }

    private TicketService service;
    private MainActivity activity;
    private ServiceController<MusicService> music;
    /** What the player wrote to the speaker. */
    private final ByteArrayOutputStream sound = new ByteArrayOutputStream();
    /**
     * The player writes from its own thread while the test reads the size, so every use of the
     * stream locks it.
     */
    private final ShadowAudioTrack.OnAudioDataWrittenListener recorder = (track, data, format) -> {
        synchronized (sound) {
            sound.write(data, 0, data.length);
        }
    };

    @Before
    public void setUp() throws Exception {
        // A new process: the service's static state starts unset.
        MusicService.IS_SERVICE_RUNNING = false;
        // The list is static and would otherwise carry the tracks of earlier tests.
        Speaker.started.clear();
        // Robolectric keeps these listeners statically, so tearDown must remove this one.
        ShadowAudioTrack.addAudioDataListener(recorder);
        service = Host.service();
        activity = MainScreenTest.signedIn("user@example.com");
        MainScreenTest.menuItem(activity, "AVT Радио");
    }

    @After
    public void tearDown() {
        ShadowAudioTrack.removeAudioDataListener(recorder);
        if (music != null) {
            // Destroying the service lets it release its player before the next test.
            music.destroy();
        }
        MusicService.IS_SERVICE_RUNNING = false;
    }

    @Test
    public void playsPausesResumesAndStopsStation() {
        openRadio();
        RecyclerView stations = activity.findViewById(R.id.rvRadios);
        for (int i = 0; i < 4; i++) {
            ImageView icon = stations.getChildAt(i).findViewById(R.id.ivImage);
            assertEquals(96, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());
        }

        tapStation(0);
        Intent start = shadowOf(activity.getApplication()).getNextStartedService();
        assertEquals("com.marothiatechs.foregroundservice.action.startforeground", start.getAction());
        music = Robolectric.buildService(MusicService.class, start).create().startCommand(0, 1);
        Notification notification = shadowOf(music.get()).getLastForegroundNotification();
        assertEquals("AVT Поп", notification.extras.getString(Notification.EXTRA_TEXT));
        waitForPanel("Сейчас играет AVT Поп");
        // The stream's tone is checked to within 10 Hz.
        assertEquals(440, heardHertz(), 10);
        assertTrue(createdFrom(R.drawable.pause));

        tapPanel(R.id.btnOn);
        playUntil("the pause", () -> !MusicService.getInstance().isPlaying()
                && createdFrom(R.drawable.play) && !sounding());

        tapPanel(R.id.btnOn);
        // Bytes heard so far, so the resume must add new sound beyond this count.
        int paused = heard();
        playUntil("the resume", () -> MusicService.getInstance().isPlaying()
                && createdFrom(R.drawable.pause) && sounding() && heard() > paused);

        tapPanel(R.id.btnOff);
        assertEquals(View.GONE, activity.findViewById(R.id.vPlayingPanel).getVisibility());
        assertTrue(shadowOf(music.get()).isForegroundStopped());
        assertEnded();
    }

    @Test
    public void anotherStationChangesTheStream() {
        openRadio();
        startStation(0);

        tapStation(1);
        Intent change = shadowOf(activity.getApplication()).getNextStartedService();
        assertEquals("com.marothiatechs.foregroundservice.action.change", change.getAction());
        // The change goes to the running service rather than a new one.
        music.withIntent(change).startCommand(0, 2);
        waitForPanel("Сейчас играет AVT Джаз");
        assertEquals(523, heardHertz(), 10);
    }

    @Test
    public void menuTagShowsWhilePlayingAndTappingItStops() {
        openRadio();
        startStation(0);
        activity.findViewById(R.id.ibBack).performClick();
        MainScreenTest.menuItem(activity, "AVT Радио");

        View tag = MainScreenTest.menuItem(activity, "AVT Радио").findViewById(R.id.ivTag);
        assertEquals(View.VISIBLE, tag.getVisibility());
        tag.performClick();
        deliver();
        assertEquals(View.GONE, tag.getVisibility());
        assertEnded();
    }

    /** Off and another station at once: no player is left playing; the tag then stops cleanly. */
    @Test
    public void offAndAnotherStationAtOnceLeaveNothingPlaying() {
        openRadio();
        startStation(0);
        offThenStation(1);
        // The first station's player went when the second started, the second's with the service.
        playUntil("silence", () -> !sounding());
        // The menu still shows the radio as playing; its tag's stop reaches a new service, which
        // never had a player.
        activity.onBackPressed();
        MainScreenTest.menuItem(activity, "AVT Радио").findViewById(R.id.ivTag).performClick();
        deliver();
        assertEnded();
    }

    /** Pause and a station reach a service that has no player: the station plays. */
    @Test
    public void panelOfAServiceAlreadyGoneStartsANewOne() {
        openRadio();
        startStation(0);
        offThenStation(1);
        // The radio screen opened again shows the panel; its pause reaches a new service, which
        // has no player yet, and so does the next station, which it then plays.
        activity.onBackPressed();
        openRadio();
        waitForPanel("Сейчас играет AVT Джаз");
        tapPanel(R.id.btnOn);
        tapStation(2);
        deliver();
        waitForPanel("Сейчас играет AVT Классика");
        assertEquals(659, heardHertz(), 10);
        tapPanel(R.id.btnOff);
        assertEnded();
    }

    /** The app leaves while the stations load; back again, they show. */
    @Test
    public void stationsStillLoadingWhenTheAppLeavesLoadWhenItReturns() {
        // The same main screen, under a controller that can stop it.
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class, activity.getIntent());
        activity = Trips.menu(app);
        Host.answersWait();
        MainScreenTest.menuItem(activity, "AVT Радио").performClick();
        // The radio fragment is attached before the app is paused.
        activity.getSupportFragmentManager().executePendingTransactions();
        // The app goes to the background before the answer arrives, and comes back.
        app.pause().stop();
        // The station list's answer arrives while the app is stopped.
        shadowOf(Looper.getMainLooper()).idle();
        app.restart().resume();
        waitForStations();
    }

    @Test
    public void stationsTheServiceCannotGiveShowTheError() {
        service.stop();
        MainScreenTest.menuItem(activity, "AVT Радио").performClick();
        Host.idleUntil("the error", () -> Trips.alert() != null);
        assertEquals("Не удалось загрузить список радиостанций", Trips.alert());
    }

    @Test
    public void streamThePlayerCannotOpenShowsThePlayerError() {
        openRadio();
        // The stations are already loaded; only the stream request fails.
        service.stop();
        tapStation(2);
        music = Robolectric.buildService(MusicService.class,
                shadowOf(activity.getApplication()).getNextStartedService()).create().startCommand(0, 1);
        playUntil("the player error", () -> "Не удалось запустить плеер для проигрывания радио".equals(Trips.alert()));
    }

    private void openRadio() {
        MainScreenTest.menuItem(activity, "AVT Радио").performClick();
        waitForStations();
    }

    /** Waits until the grid shows the service's four stations. */
    private void waitForStations() {
        Host.idleUntil("the stations", () -> {
            RecyclerView stations = activity.findViewById(R.id.rvRadios);
            return stations != null && stations.getChildCount() == 4;
        });
    }

    private void tapStation(int position) {
        RecyclerView stations = activity.findViewById(R.id.rvRadios);
        stations.getChildAt(position).performClick();
    }

    private void startStation(int position) {
        tapStation(position);
        music = Robolectric.buildService(MusicService.class,
                shadowOf(activity.getApplication()).getNextStartedService()).create().startCommand(0, 1);
        waitForPanel("Сейчас играет AVT Поп");
    }

    /** Taps a button of the playing panel and delivers what it asks of the service. */
    private void tapPanel(int button) {
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(button).performClick();
        deliver();
    }

    /** Delivers the app's next intent to the service, which the system creates if none runs. */
    private void deliver() {
        Intent next = shadowOf(activity.getApplication()).getNextStartedService();
        if (music == null) {
            music = Robolectric.buildService(MusicService.class, next).create();
        }
        // startId 3 sets this delivery apart from the first start, which used 1.
        music.withIntent(next).startCommand(0, 3);
    }

    /**
     * Taps Off and then another station before the service has handled the stop: the service takes
     * both, then the system destroys it for the stop, while the app still takes it as running.
     */
    private void offThenStation(int position) {
        activity.findViewById(R.id.btnOff).performClick();
        tapStation(position);
        deliver();
        deliver();
        // The system destroys the stopped service; clearing music makes the next delivery create a
        // new one.
        music.destroy();
        music = null;
    }

    /** The service stopped itself; the system then destroys it, and the sound ends. */
    private void assertEnded() {
        assertTrue(shadowOf(music.get()).isStoppedBySelf());
        assertFalse(MusicService.IS_SERVICE_RUNNING);
        music.destroy();
        music = null;
        // Sound must end even after the service is gone.
        playUntil("silence", () -> !sounding());
    }

    private void waitForPanel(String text) {
        TextView playing = activity.findViewById(R.id.tvPlaying);
        playUntil(text, () -> text.equals(playing.getText().toString())
                && activity.findViewById(R.id.vPlayingPanel).getVisibility() == View.VISIBLE);
    }

    /**
     * Lets time pass: the player's thread schedules its work by Android's clock, which Robolectric
     * moves only when the main looper is idled for a while.
     */
    private static void playUntil(String what, BooleanSupplier condition) {
        Host.idleUntil(what, () -> {
            // Each round moves Android's clock by 200 ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return condition.getAsBoolean();
        });
    }

    /** Whether any track plays, so an earlier player that was never released is heard too. */
    private static boolean sounding() {
        // Looks at every started track, not only the latest one.
        return Speaker.started.stream().anyMatch(track -> track.getPlayState() == AudioTrack.PLAYSTATE_PLAYING);
    }

    private int heard() {
        synchronized (sound) {
            return sound.size();
        }
    }

    /** The pitch of the next second of sound (22050 Hz, 16-bit mono), from its zero crossings. */
    private double heardHertz() {
        int from = heard();
        // 44100 bytes are one second: 22050 samples of 2 bytes.
        playUntil("a second of sound", () -> heard() >= from + 44100);
        byte[] pcm;
        synchronized (sound) {
            pcm = sound.toByteArray();
        }
        int crossings = 0;
        // Starts one sample in, so every sample has one before it, and stops where the second
        // ends.
        for (int i = from + 2; i + 1 < from + 44100; i += 2) {
            // Samples are little-endian: the low byte unsigned, the high byte keeping the sign.
            short before = (short) ((pcm[i - 2] & 0xff) | pcm[i - 1] << 8);
            short now = (short) ((pcm[i] & 0xff) | pcm[i + 1] << 8);
            // A wave crosses from negative to non-negative once a cycle, so a second's count is
            // its frequency: 440 crossings for 440 Hz.
            if (before < 0 && now >= 0) crossings++;
        }
        return crossings;
    }

    private boolean createdFrom(int drawable) {
        ImageView button = activity.findViewById(R.id.btnOn);
        // Compares the resource the button's icon was loaded from, which shows play or pause.
        return shadowOf(button.getDrawable()).getCreatedFromResId() == drawable;
    }
}
