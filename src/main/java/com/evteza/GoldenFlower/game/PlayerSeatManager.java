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

    /**
     * Screen-space hit rectangles, one per seat, in the same order as seats.
     */
    private Rect[] seatRects = new Rect[5];

    private GameActivity activity;

    private GameBitmaps images = null;

    private EffectsLayer effects;

    public PlayerSeatManager(GameActivity paramGameActivity) {
        if ((paramGameActivity != null) && (!paramGameActivity.destroyed)) {
            this.activity = paramGameActivity;

            // One GameBitmaps instance is shared by all five seats.
            this.images = new GameBitmaps(paramGameActivity);

            this.seats = new PlayerSeat[5];
            for (int i = 0; i < 5; i++) {
                this.seats[i] = new PlayerSeat(paramGameActivity,
                        this.images, i + 0);
                // Rectangles are converted from design coordinates, with slotWidth and slotHeight
                // added before conversion. Seat 0 covers (304, 340)-(401, 470) in design space.
                this.seatRects[i] = new Rect(
                        ScreenUtil.toScreenX((float) GameBitmaps.seatXs[i]),
                        ScreenUtil.toScreenY(GameBitmaps.seatYs[i]),
                        ScreenUtil.toScreenX((float) (GameBitmaps.seatXs[i]
                                + this.images.slotWidth)),
                        ScreenUtil.toScreenY(GameBitmaps.seatYs[i]
                                + this.images.slotHeight));
            }
            // effects exists only in match mode. Every use in this class checks it for null.
            if (paramGameActivity.isMatchMode())
                this.effects = new EffectsLayer(paramGameActivity);
        }
    }

    /**
     * Returns the next occupied seat after paramInt, wrapping from 4 to 0 and checking at most the
     * four other seats. For example, from 3 with seat 4 empty and seat 0 occupied it returns 0. If
     * none of the others is occupied, it returns paramInt itself.
     */
    public final int findNextSeat(int paramInt) {
        int i = paramInt;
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

    /**
     * Unlike updateSeats, this also sets every seat's status to 0.
     */
    public final void resetSeats() {
        for (int i = 0; i < 5; i++) {
            PlayerSeat localPlayerSeat = this.seats[i];

            localPlayerSeat.reset();
            localPlayerSeat.setStatus(0);
        }
    }

    public final void tickSeats() {
        for (int i = 0; i < 5; i++)
            this.seats[i].tick();
        if (this.effects != null)
            this.effects.tick();
    }

    public final void draw(Canvas paramCanvas, Paint paramPaint) {
        for (int i = 0; i < 5; i++)
            this.seats[i].draw(paramCanvas, paramPaint);
        // Overlays are drawn after all seat bodies, from seat 4 down to 0, so seat 0's overlay
        // ends on top. They are skipped at game end. Effects are drawn last, above everything.
        if (this.activity.getGameController().getState() != GameState.STATE_GAMEEND) {
            for(int i = 4; i >= 0; i--)
                this.seats[i].overlay.draw(paramCanvas, paramPaint);
        }

        if (this.effects != null) {
            this.effects.draw(paramCanvas, paramPaint);
        }
    }

    public final EffectsLayer getEffects() {
        return this.effects;
    }

    public final PlayerSeat getSeat(int paramInt) {
        // Index 5 or more gives null. A negative index is not guarded.
        if (paramInt < 5) {
            return this.seats[paramInt];
        }
        return null;
    }

    public final void updateSeats() {
        for (int i = 0; i < 5; i++)
            this.seats[i].reset();
    }

    /**
     * Clicks are checked only when paramBoolean is true. Seat 0 is skipped, so the local player's
     * own seat never opens the user info panel. The first matching seat wins, and true means the
     * click was used.
     */
    public final boolean handleClick(int paramInt1, int paramInt2,
            boolean paramBoolean) {
        boolean bool = false;

        if (paramBoolean) {
            for (int i = 1; i < 5; i++) {
                if ((this.seatRects[i].contains(paramInt1, paramInt2))
                        && (this.seats[i].isClickable())) {
                    this.activity.getGameController().getUserInfoPanel().show(i);
                    this.activity.trackEvent("GamePressUserHead");
                    bool = true;
                    break;
                }

            }
        }

        return bool;
    }

    /**
     * Seats release their own resources. The shared images object is kept.
     */
    public final void release() {
        if (this.seats != null) {
            for (int i = 0; i < 5; i++) {
                this.seats[i].release();
            }
        }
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
