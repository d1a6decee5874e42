/*
 * Keeps an uptime deadline for one phase; update checks it each frame and, once it passes, moves
 * STATE_OPEN to STATE_END with a 5-second countdown, and STATE_END to STATE_WAITING.
 */
package com.evteza.GoldenFlower.room;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;

/**
 * Seconds left in the server's phase. When the opening time runs out the settlement is shown for
 * the last 5 seconds, then the room waits for the next round.
 */
public final class CountdownView {
    private static final int END_SECONDS = 5;
    private final WrcActivity activity;
    private GameState phase;
    private long deadline;

    public CountdownView(WrcActivity activity) {
        this.activity = activity;
    }

    public void start(GameState phase, int seconds) {
        this.phase = phase;
        // Negative seconds count as zero, so the phase ends on the next update.
        this.deadline = SystemClock.uptimeMillis() + Math.max(0, seconds) * 1000L;
    }

    public void reset() {
        this.phase = null;
    }

    private int secondsLeft() {
        // Rounds up: 4001 ms left shows 5, and any remainder under a second shows 1.
        return (int) Math.max(0, (this.deadline - SystemClock.uptimeMillis() + 999) / 1000);
    }

    public void update() {
        GameState done = this.phase;
        if (done == null || secondsLeft() > 0) {
            return;
        }
        // Cleared first so each expiry is handled once; the start below may set a new phase.
        this.phase = null;
        WrcController game = this.activity.getGame();
        if (done == GameState.STATE_OPEN) {
            if (game.getState() == GameState.STATE_OPEN) {
                game.setState(GameState.STATE_END);
            }
            // Checked again, so a game already in STATE_END still gets the settlement countdown.
            if (game.getState() == GameState.STATE_END) {
                this.start(GameState.STATE_END, END_SECONDS);
            }
        } else if (done == GameState.STATE_END && game.getState() == GameState.STATE_END) {
            game.setState(GameState.STATE_WAITING);
        }
    }

    public void draw(Canvas canvas, Paint paint) {
        if (this.phase != null) {
            this.activity.getGame().getNumberDrawer().drawTimeNumber(secondsLeft(), canvas, paint);
        }
    }
}
