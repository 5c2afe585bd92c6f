package com.hyphenate.helpdesk.easeui.recorder;

import android.media.MediaPlayer;

/**
 * Stand-in for the helpdesk UI kit's voice player (com.hyphenate.helpdesk.easeui.recorder.MediaManager):
 * plays one voice file at a time.
 */
public class MediaManager {
    private static MediaPlayer player;
    private static String playingPath;

    public static synchronized void play(String path) throws java.io.IOException {
        release();
        player = new MediaPlayer();
        player.setDataSource(path);
        player.prepare();
        player.start();
        playingPath = path;
    }

    public static synchronized void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        playingPath = null;
    }

    /** Stops the player if it is playing this file. */
    public static synchronized void release(String path) {
        if (path != null && path.equals(playingPath)) release();
    }
}
