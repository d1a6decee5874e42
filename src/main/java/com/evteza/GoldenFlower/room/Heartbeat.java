package com.evteza.GoldenFlower.room;

/**
 * Room heartbeat, ticked once a second: sends one every 15 seconds and ends the room after 60
 * seconds without the server's.
 */
public final class Heartbeat {
    private static final int INTERVAL = 15;
    private static final int TIMEOUT = 60;
    private final WrcActivity activity;
    private int ticks;
    private volatile int silent;

    public Heartbeat(WrcActivity activity) {
        this.activity = activity;
    }

    public void tick() {
        if (++this.ticks % INTERVAL == 0) {
            this.activity.getGame().getNetSession().sendHeartbeat();
        }
        if (++this.silent >= TIMEOUT) {
            this.activity.handleNetError(4);
        }
    }

    public void onHeartbeat() {
        this.silent = 0;
    }
}
