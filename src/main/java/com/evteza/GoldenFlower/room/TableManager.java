/*
 * Owns the two seats, their touch areas, the info panel, the countdown overlay and the shared
 * default avatars and badge bitmaps that SeatView borrows. The table background holds either one
 * of three default bitmaps or a bitmap handed over by the banker seat, and setTableBackground
 * recycles only a handed-over one when replacing it. Enabling the table resets the banker's last
 * user id and starts the overlay, and SeatView hides the banker seat while enabled.
 */
package com.evteza.GoldenFlower.room;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.fhzjh.cmge.R;
import com.evteza.GoldenFlower.game.TouchArea;

/**
 * 牌桌管理器，管理两个座位（自己=0，庄家=1）的统一绘制与触摸派发。
 */
public final class TableManager {
    /** 0 = 自己, 1 = 庄家 */
    public static final int[] seatX = { 20, 140 };
    /** 0 = 自己, 1 = 庄家 */
    public static final int[] seatY = { 399, 58 };

    WrcActivity activity;
    SeatView[] seats;

    private Bitmap tableBackground;

    private Bitmap[] playerAvatars;

    private Bitmap[] badgeBitmaps;

    private boolean enabled;
    private CountdownOverlay overlay;
    private String previousName;
    private String previousScoreText;
    private TouchArea[] hitAreas;
    private InfoPanel infoPanel;

    public TableManager(WrcActivity host) {
        this.activity = host;
        this.playerAvatars = new Bitmap[3];
        this.playerAvatars[0] = this.activity.loadBitmap(R.drawable.game_pphoto1);
        this.playerAvatars[1] = this.activity.loadBitmap(R.drawable.game_pphoto2);
        this.playerAvatars[2] = this.activity.loadBitmap(R.drawable.wrc_heguan);
        // The background starts as a default bitmap, which setTableBackground never recycles.
        this.tableBackground = this.playerAvatars[2];
        this.badgeBitmaps = new Bitmap[4];
        // Four badge bitmaps, one per badge level 1 to 4.
        for (int idx = 0; idx < 4; idx++) {
            // Adds idx to game_rank1's resource id, so the four badges must sit at consecutive
            // ids.
            this.badgeBitmaps[idx] = this.activity.loadBitmap(R.drawable.game_rank1 + idx);
        }
        this.seats = new SeatView[2];
        int[] xCoords = seatX;
        int[] yCoords = seatY;
        this.seats[0] = new SeatView(this.activity, xCoords[0], yCoords[0], 0);
        this.seats[1] = new SeatView(this.activity, xCoords[1], yCoords[1], 1);
        this.infoPanel = new InfoPanel(this.activity);
        this.overlay = new CountdownOverlay(host);
        this.hitAreas = new TouchArea[2];
        this.hitAreas[0] = new TouchArea(
            0,
            383,
            225,
            480,
            new FirstSeatTapListener(this));
        this.hitAreas[1] = new TouchArea(
            112,
            50,
            338,
            130,
            new SecondSeatTapListener(this));
    }

    public final SeatView getSeat(int idx) {
        return this.seats[idx];
    }

    public final void refreshInfoPanel() {
        this.infoPanel.refresh();
    }

    public final void setTableBackground(Bitmap bg) {
        // Compared by identity: only a background that is none of the three defaults is recycled
        // before being replaced, which keeps the shared defaults usable by SeatView.
        boolean isDefault = false;
        for (int idx = 0; idx < 3; idx++) {
            if (this.tableBackground == this.playerAvatars[idx]) {
                isDefault = true;
                break;
            }
        }
        if (!isDefault) {
            Bitmap old = this.tableBackground;
            WrcActivity.recycleBitmap(old);
            this.tableBackground = null;
        }
        this.tableBackground = bg;
    }

    public final void draw(Canvas canvas, Paint paint) {
        for (int idx = 0; idx < 2; idx++) {
            this.seats[idx].draw(canvas, paint);
        }
        // Order sets layering: the overlay and info panel are painted over both seats.
        this.overlay.draw(canvas, paint);
        this.infoPanel.draw(canvas, paint);
    }

    public final void setPreviousBanker(String name, String scoreText) {
        this.previousName = name;
        this.previousScoreText = scoreText;
    }

    public final void setEnabled(boolean flag) {
        this.enabled = flag;
        if (this.enabled) {
            // Setting the banker's last id to 0 makes the next bind with a nonzero id count as a
            // change.
            this.seats[1].resetLastUserId();
            this.overlay.start();
        } else {
            this.overlay.stop();
        }
    }

    public final boolean onTouch(int x, int y, boolean isDown) {
        for (int idx = 0; idx < 2; idx++) {
            // The first area that claims the touch stops the loop, so seat 0's area is asked
            // first.
            if (this.hitAreas[idx].onTouch(x, y, isDown)) {
                return true;
            }
        }
        return false;
    }

    public final Bitmap getPlayerAvatar(int idx) {
        return this.playerAvatars[idx];
    }

    public final InfoPanel getInfoPanel() {
        return this.infoPanel;
    }

    public final Bitmap getBadgeBitmap(int idx) {
        return this.badgeBitmaps[idx];
    }

    public final boolean getEnabled() {
        return this.enabled;
    }

    public final Bitmap getTableBackground() {
        return this.tableBackground;
    }

    public final boolean isRelevantUser(int userId) {
        // True when the active banker's id matches, or when the id was the last one bound to the
        // banker seat, active or not.
        return this.seats[1].getActive() && this.seats[1].getUserId() == userId
            || this.seats[1].getLastUserId() == userId;
    }

    public final String getPreviousName() {
        return this.previousName;
    }

    public final String getPreviousScoreText() {
        return this.previousScoreText;
    }

    public final void clearTable() {
        // Passing null recycles a handed-over background first, then the banker seat is cleared.
        this.setTableBackground(null);
        this.seats[1].reset();
    }

    public final void recycleTable() {
        // Unlike setTableBackground, this recycles whatever background is held, then resets both
        // seats.
        Bitmap old = this.tableBackground;
        WrcActivity.recycleBitmap(old);
        tableBackground = null;
        for (int idx = 0; idx < 2; idx++) {
            this.seats[idx].reset();
        }
    }

    public final void clearInfoPanel() {
        this.infoPanel.clear();
    }
}
