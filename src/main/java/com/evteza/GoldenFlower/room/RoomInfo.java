package com.evteza.GoldenFlower.room;

/**
 * Room flags: while locked, applying for the banker seat is not offered.
 */
public final class RoomInfo {
    private boolean locked;

    public boolean isLocked() {
        return this.locked;
    }

    public void onResultClosed() {
        this.locked = false;
    }
}
