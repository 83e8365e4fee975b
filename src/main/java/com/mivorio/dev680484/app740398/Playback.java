/*
 * Lists the states a playback session can be in.
 */
package com.mivorio.dev680484.app740398;

public final class Playback {

    enum PlaybackState {
        Stopped, Preparing, Playing, Paused
    }
}
