package com.evteza.GoldenFlower.data.room;

/**
 * The table's room: base score, and the number of rounds of a match (0 for a normal table).
 */
public final class RoomInfo {
	private final int baseScore;
	private final int roundCount;

	public RoomInfo(int baseScore, int roundCount) {
		this.baseScore = baseScore;
		this.roundCount = roundCount;
	}

	public int getBaseScore() {
		return this.baseScore;
	}

	public int getRoundCount() {
		return this.roundCount;
	}
}
