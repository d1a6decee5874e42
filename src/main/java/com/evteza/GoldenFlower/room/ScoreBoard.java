/*
 * Modal list of queued bankers: update() stores the server's array, show() opens the list, and
 * draw() lists the bankers over a list background. onTouch() swallows touches while the list is
 * open and closes it on the first release, which it also consumes.
 */
package com.evteza.GoldenFlower.room;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.fhzjh.cmge.R;
import com.evteza.GoldenFlower.game.ScreenUtil;
import com.evteza.GoldenFlower.wrc.net.PlayerInfo;

/**
 * Banker queue popup; while open it takes every touch and a release closes it.
 */
public final class ScoreBoard {
    private final WrcActivity activity;
    private final Bitmap background;
    /**
     * Starts empty, so the title reads 0 until the first list arrives.
     */
    private PlayerInfo[] dealers = new PlayerInfo[0];
    private boolean visible;

    public ScoreBoard(WrcActivity activity) {
        this.activity = activity;
        this.background = activity.loadBitmap(R.drawable.wrc_list_bg);
    }

    public void update(PlayerInfo[] dealers) {
        this.dealers = dealers;
    }

    public void show() {
        this.visible = true;
    }

    public void close() {
        this.visible = false;
    }

    public void draw(Canvas canvas, Paint paint) {
        if (!this.visible) {
            return;
        }
        this.activity.getPainter().drawBitmap(this.background, 250f, 90f, canvas, paint);
        paint.setTextSize(ScreenUtil.scaleTextSize(20));
        paint.setColor(0xffffff00);
        this.activity.getPainter().drawText("上庄列表（" + this.dealers.length + "人）", 270f, 120f, canvas, paint);
        paint.setColor(0xffffffff);
        // At most eight rows are drawn, 28 units apart, while the title counts every banker: with
        // ten queued, the title says 10 and rows 1 to 8 show.
        for (int i = 0; i < this.dealers.length && i < 8; i++) {
            PlayerInfo dealer = this.dealers[i];
            this.activity.getPainter().drawText((i + 1) + ". " + dealer.getNickname() + "  " + dealer.getCoins(),
                    270f, 150f + i * 28, canvas, paint);
        }
    }

    public boolean onTouch(int x, int y, boolean touchDown) {
        if (this.visible && !touchDown) {
            this.visible = false;
            return true;
        }
        return this.visible;
    }
}
