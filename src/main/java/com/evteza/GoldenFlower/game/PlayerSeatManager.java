/*
 * Builds the five PlayerSeat objects, all sharing one GameBitmaps, plus a screen-space click area
 * for each, and forwards tick, draw, reset and release to every seat. In match mode it also owns
 * an EffectsLayer that is ticked and drawn after the seats. draw paints seats 0 to 4, then, unless
 * the state is STATE_GAMEEND, each seat's overlay from 4 down to 0, then the effects.
 */
package com.evteza.GoldenFlower.game;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * 座位管理类
 */
public final class PlayerSeatManager {
    /**
     * 代表玩家的一个座位
     */
    private PlayerSeat[] seats;

    private Rect[] seatRects = new Rect[5];

    private GameActivity activity;

    private GameBitmaps images = null;

    private EffectsLayer effects;

    public PlayerSeatManager(GameActivity activity) {
        if ((activity != null) && (!activity.destroyed)) {
            this.activity = activity;

            this.images = new GameBitmaps(activity);

            this.seats = new PlayerSeat[5];
            for (int i = 0; i < 5; i++) {
                this.seats[i] = new PlayerSeat(activity,
                        this.images, i);
                // The seat area runs from the unscaled corner to the corner plus the slot size,
                // converted by ScreenUtil; seat 0 spans 304 to 401 across and 340 to 470 down
                // before conversion.
                this.seatRects[i] = new Rect(
                        ScreenUtil.toScreenX(GameBitmaps.seatXs[i]),
                        ScreenUtil.toScreenY(GameBitmaps.seatYs[i]),
                        ScreenUtil.toScreenX(GameBitmaps.seatXs[i]
                                + this.images.slotWidth),
                        ScreenUtil.toScreenY(GameBitmaps.seatYs[i]
                                + this.images.slotHeight));
            }
            if (activity.isMatchMode())
                this.effects = new EffectsLayer(activity);
        }
    }

    /**
     * Returns the next occupied seat after seat, wrapping from 4 to 0 and checking at most the
     * four other seats. For example, from 3 with seat 4 empty and seat 0 occupied it returns 0. If
     * none of the others is occupied, it returns seat itself.
     */
    public final int findNextSeat(int seat) {
        int i = seat;
        int j = 0;
        do {
            if (i < 4) {
                i++;
            } else {
                i = 0;
            }
        } while ((++j < 5) && (!this.seats[i].isOccupied()));

        return i;
    }

    public final void resetSeats() {
        for (int i = 0; i < 5; i++) {
            PlayerSeat seat = this.seats[i];

            // Unlike updateSeats, this also sets each seat's status to 0.
            seat.reset();
            seat.setStatus(0);
        }
    }

    public final void tickSeats() {
        for (int i = 0; i < 5; i++)
            this.seats[i].tick();
        if (this.effects != null)
            this.effects.tick();
    }

    public final void draw(Canvas canvas, Paint paint) {
        for (int i = 0; i < 5; i++)
            this.seats[i].draw(canvas, paint);
        if (this.activity.getGameController().getState() != GameState.STATE_GAMEEND) {
            // Reverse order draws seat 0's overlay last, so where overlays overlap, seat 0's lies
            // on top.
            for(int i = 4; i >= 0; i--)
                this.seats[i].overlay.draw(canvas, paint);
        }

        if (this.effects != null) {
            this.effects.draw(canvas, paint);
        }
    }

    public final EffectsLayer getEffects() {
        return this.effects;
    }

    public final PlayerSeat getSeat(int index) {
        // Ids of 5 or more give null.
        if (index < 5) {
            return this.seats[index];
        }
        return null;
    }

    public final void updateSeats() {
        for (int i = 0; i < 5; i++)
            this.seats[i].reset();
    }

    /**
     * Clicks are checked only when down is true. Seat 0 is skipped, so the local player's
     * own seat never opens the user info panel. The first matching seat wins, and true means the
     * click was used.
     */
    public final boolean handleClick(int x, int y,
            boolean down) {
        boolean handled = false;

        if (down) {
            for (int i = 1; i < 5; i++) {
                if ((this.seatRects[i].contains(x, y))
                        && (this.seats[i].isClickable())) {
                    this.activity.getGameController().getUserInfoPanel().show(i);
                    this.activity.trackEvent("GamePressUserHead");
                    handled = true;
                    break;
                }

            }
        }

        return handled;
    }

    public final void release() {
        if (this.seats != null) {
            for (int i = 0; i < 5; i++) {
                this.seats[i].release();
            }
        }
        // The seats are released and the effects layer is dropped, so getEffects then returns
        // null.
        if (this.effects != null)
            this.effects = null;
    }

    public final int countOccupied() {
        int i = 0;
        for (int j = 0; j < 5; j++) {
            if (this.seats[j].isOccupied()) {
                i++;
            }
        }
        return i;
    }

    public final GameBitmaps getImages() {
        return this.images;
    }
}
