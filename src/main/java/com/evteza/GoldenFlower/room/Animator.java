/*
 * Counts drawn frames in current and moves each flying chip from (60, 400) toward its bet area
 * over ten frames; fly and draw are synchronized because both change the flight list.
 */
package com.evteza.GoldenFlower.room;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Frame counter of the state animations and the chips flying from the own seat to a bet area.
 */
public final class Animator {
    private static final int FLIGHT_FRAMES = 10;
    private final WrcActivity activity;
    private final Bitmap[] chips;
    /** area, chip, frame of each flying chip */
    private final List<int[]> flights = new ArrayList<int[]>();
    private int current;

    public Animator(WrcActivity activity) {
        this.activity = activity;
        this.chips = ActionBar.chipImages(activity);
    }

    public void play(GameState phase, int frame) {
        // Only the frame counter is set; phase is not read.
        this.current = frame;
    }

    public int getCurrent() {
        return this.current;
    }

    public synchronized void fly(byte area, byte chip) {
        // Area or chip bytes out of 0 to 3 are dropped, which keeps the later lookups in bounds.
        if (area >= 0 && area < 4 && chip >= 0 && chip < 4) {
            this.flights.add(new int[] { area, chip, 0 });
        }
    }

    public synchronized void draw(Canvas canvas, Paint paint) {
        this.current++;
        for (Iterator<int[]> it = this.flights.iterator(); it.hasNext();) {
            int[] flight = it.next();
            // The frame is counted before drawing, so t runs from 0.1 to 1.0; at frame 5 a chip is
            // halfway, at x 60 + (left(area) + 48 - 60) * 0.5.
            float t = ++flight[2] / (float) FLIGHT_FRAMES;
            float x = 60 + (PotView.left(flight[0]) + 48 - 60) * t;
            float y = 400 + (PotView.TOP + 60 - 400) * t;
            this.activity.getPainter().drawBitmap(this.chips[flight[1]], x, y, canvas, paint);
            // A flight ends after its tenth drawn frame, when it has reached the area.
            if (flight[2] >= FLIGHT_FRAMES) {
                it.remove();
            }
        }
    }
}
