package com.evteza.GoldenFlower.game;

/**
 * Reports a finished round task (0 win round, 1 bet total) to the table server, which answers
 * with the reward.
 */
final class TaskTracker {
	private final GameController desk;

	TaskTracker(GameController desk) {
		this.desk = desk;
	}

	void complete(int task) {
		if (this.desk.getConnection() != null)
			this.desk.getConnection().sendTaskDone(task);
	}
}
