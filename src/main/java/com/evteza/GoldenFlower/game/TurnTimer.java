/*
 * Counts ticks for a turn. Once started, tick sends a heartbeat every 16 calls. After 60 counted
 * ticks without a reset, it reports timeout 4 on every further call.
 */
package com.evteza.GoldenFlower.game;

public final class TurnTimer {
	private GameActivity activity;

	private boolean running;

	private int secondsLeft;

	private int tickCount;

	public TurnTimer(GameActivity activity) {
		// For a null or destroyed activity the fields keep their defaults and activity stays null.
		if (activity != null && !activity.destroyed) {
			this.activity = activity;
			this.running = false;
		}
	}

	public final void start() {
		// Calls made while already running change nothing.
		if (!this.running) {
			this.running = true;
			this.activity.getGameController().getConnection().sendHeartbeat();
			this.secondsLeft = 15;
			this.tickCount = 0;
		}
	}

	public final void tick() {
		if (this.running) {
			if (this.secondsLeft > 0)
				this.secondsLeft--;
			else {
				if (this.activity.getGameController().getConnection() != null)
					this.activity.getGameController().getConnection().sendHeartbeat();
				this.secondsLeft = 15;
			}
			if (this.tickCount < 60) {
				this.tickCount = 1 + this.tickCount;
				return;
			}
			this.activity.onTimeout(4);
		}
	}

	public final void reset() {
		this.tickCount = 0;
	}
}
