package com.evteza.GoldenFlower.room;

import android.media.MediaPlayer;

import com.evteza.GoldenFlower.util.AppLog;

/**
 * Plays a voice message that another player sent to the room.
 */
public final class VoiceChat {
    private final WrcActivity activity;

    public VoiceChat(WrcActivity activity) {
        this.activity = activity;
    }

    /** Called on the socket thread; playback starts on the main thread. */
    public void receive(final int senderId, final String url) {
        this.activity.getHandler().post(new Runnable() {
            @Override
            public void run() {
                play(senderId, url);
            }
        });
    }

    private void play(int senderId, String url) {
        if (this.activity.released || url == null) {
            return;
        }
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(url);
            player.setOnPreparedListener(MediaPlayer::start);
            player.setOnCompletionListener(MediaPlayer::release);
            player.prepareAsync();
        } catch (Exception e) {
            player.release();
            AppLog.error("wrc", "voice of " + senderId + " not played", e);
        }
    }
}
