package com.evteza.GoldenFlower.room;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Download reply for an avatar (1 saved, 2 already there, 3 none, 4 failed): reloads the pictures
 * and starts the next queued download.
 */
final class AvatarCallback extends Handler {
    private final WrcImageLoader loader;

    AvatarCallback(WrcImageLoader loader) {
        super(Looper.getMainLooper());
        this.loader = loader;
    }

    @Override
    public void handleMessage(Message msg) {
        if (this.loader.activity == null || this.loader.activity.released) {
            return;
        }
        if (msg.what == 1 || msg.what == 2) {
            this.loader.reloadAll();
        }
        this.loader.downloadPending();
    }
}
