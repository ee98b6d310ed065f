/*
 * Player events MusicService reports: prepared then started when ready while playing, paused when
 * ready otherwise, and error on failure.
 */
package com.norvevo.app.radio_service;

public interface ServiceCallbacs {
    void onMediaPlayerPrepared();
    void onMediaPlayerStarted();
    void onMediaPlayerPaused();
    void onError();
}
