/*
 * Shows the banker seat's avatar and name for 60 frames after show; when update brings the count
 * to zero, it moves the game from STATE_ZHJA_SIT to STATE_DEAL.
 */
package com.evteza.GoldenFlower.room;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.evteza.GoldenFlower.game.ScreenUtil;

/**
 * Sit panel: the new banker (and partner) shown for 3 seconds, then the cards are dealt.
 */
public final class CardTableView {
    private final WrcActivity activity;
    private int frames;

    public CardTableView(WrcActivity activity) {
        this.activity = activity;
    }

    public void show() {
        this.frames = 60;
    }

    public boolean isShowing() {
        return this.frames > 0;
    }

    public void reset() {
        this.frames = 0;
    }

    public void update() {
        // The state moves only on the frame the count reaches zero and only if the game is still
        // in the sit state; reset ends the panel without moving it.
        if (this.frames > 0 && --this.frames == 0
                && this.activity.getGame().getState() == GameState.STATE_ZHJA_SIT) {
            this.activity.getGame().setState(GameState.STATE_DEAL);
        }
    }

    public void draw(Canvas canvas, Paint paint) {
        if (this.frames == 0) {
            return;
        }
        // Seat 1 is the banker's seat.
        SeatView banker = this.activity.getGame().getTableManager().getSeat(1);
        this.activity.getPainter().drawBitmap(banker.getDisplayAvatar(), 369f, 150f, canvas, paint);
        paint.setTextSize(ScreenUtil.scaleTextSize(22));
        paint.setColor(0xffffff00);
        this.activity.getPainter().drawText("新庄家上庄：" + banker.getName(), 300f, 240f, canvas, paint);
    }
}
