/*
 * Draws the name plate at the top with the room name, or a loading caption while no name is set.
 * setRoom() stores the name and, on a switch, starts a 60-frame countdown. reset() lowers the
 * countdown by one per call and isActive() reports it; draw() itself ignores the countdown.
 */
package com.evteza.GoldenFlower.room;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.fhzjh.cmge.R;
import com.evteza.GoldenFlower.game.ScreenUtil;

/**
 * Room banner on the name plate: shown while loading and for 3 seconds after a room switch.
 */
public final class RoomInfoPanel {
    private final WrcActivity activity;
    private final Bitmap plate;
    private String name;
    private int frames;

    public RoomInfoPanel(WrcActivity activity) {
        this.activity = activity;
        this.plate = activity.loadBitmap(R.drawable.wrc_guapai1);
    }

    public void setRoom(String name, boolean switched) {
        this.name = name;
        if (switched) {
            // 60 frames are the three seconds of the class comment at 50 ms per frame; setRoom()
            // without a switch leaves a running countdown untouched.
            this.frames = 60;
        }
    }

    public boolean isActive() {
        return this.frames > 0;
    }

    public void reset() {
        if (this.frames > 0) {
            this.frames--;
        }
    }

    public void draw(Canvas canvas, Paint paint) {
        this.activity.getPainter().drawBitmap(this.plate, 502f, 0f, canvas, paint);
        paint.setTextSize(ScreenUtil.scaleTextSize(18));
        paint.setColor(0xffffffff);
        this.activity.getPainter().drawText(this.name == null ? "进入房间..." : "欢迎来到" + this.name, 508f, 35f, canvas, paint);
    }
}
