/*
 * Draws a player's profile card over the table while visible. It finds the player's seat in
 * TableManager to get the avatar, name and coins, then adds up to three photos set from outside.
 * onTouch() makes the panel modal: it swallows touches while shown and closes on the first
 * release.
 */
package com.evteza.GoldenFlower.room;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.fhzjh.cmge.R;
import com.evteza.GoldenFlower.game.ScreenUtil;

/**
 * Profile panel of a seated player: avatar, name, coins and three photos. While open it takes
 * every touch and a release closes it.
 */
public final class PlayerPanel {
    private final WrcActivity activity;
    private final Bitmap background;
    /**
     * Each slot owns its bitmap, so setPhoto() recycles the one it replaces.
     */
    private final Bitmap[] photos = new Bitmap[3];
    private int userId;
    private boolean visible;

    public PlayerPanel(WrcActivity activity) {
        this.activity = activity;
        this.background = activity.loadBitmap(R.drawable.wrc_list_bg);
    }

    public void show(int userId) {
        this.userId = userId;
        this.visible = true;
    }

    public void hide() {
        this.visible = false;
    }

    public boolean isShowing() {
        return this.visible;
    }

    public void setPhoto(int idx, Bitmap photo) {
        // idx must be 0 to 2; the previous bitmap is recycled before the new one is stored.
        WrcActivity.recycleBitmap(this.photos[idx]);
        this.photos[idx] = photo;
    }

    public void draw(Canvas canvas, Paint paint) {
        if (!this.visible) {
            return;
        }
        this.activity.getPainter().drawBitmap(this.background, 250f, 90f, canvas, paint);
        TableManager table = this.activity.getGame().getTableManager();
        // Only seats 0 and 1 are searched, and the first match wins. With no match, only the
        // background and the photos are drawn.
        for (int i = 0; i < 2; i++) {
            SeatView seat = table.getSeat(i);
            if (seat.getLastUserId() == this.userId) {
                this.activity.getPainter().drawBitmap(seat.getDisplayAvatar(), 270f, 110f, canvas, paint);
                paint.setTextSize(ScreenUtil.scaleTextSize(20));
                paint.setColor(0xffffffff);
                this.activity.getPainter().drawText(seat.getName(), 350f, 130f, canvas, paint);
                this.activity.getPainter().drawText("ID：" + this.userId, 350f, 156f, canvas, paint);
                paint.setColor(0xffffec00);
                this.activity.getPainter().drawText("金币：" + seat.getDisplayScoreText(), 350f, 182f, canvas, paint);
                break;
            }
        }
        for (int i = 0; i < 3; i++) {
            // Empty or already recycled slots are skipped, leaving a gap in their place.
            if (this.photos[i] != null && !this.photos[i].isRecycled()) {
                this.activity.getPainter().drawBitmap(this.photos[i], 270f + i * 72, 220f, canvas, paint);
            }
        }
    }

    public boolean onTouch(int x, int y, boolean touchDown) {
        // The release that closes the panel is consumed too, so it does not reach the views below.
        // When the panel is hidden, false lets the touch through.
        if (this.visible && !touchDown) {
            this.visible = false;
            return true;
        }
        return this.visible;
    }
}
