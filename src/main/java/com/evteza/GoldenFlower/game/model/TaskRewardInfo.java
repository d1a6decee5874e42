package com.evteza.GoldenFlower.game.model;

import com.evteza.socket.SocketMessage;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * The table server's reward for a finished round task (3031): task name, then the number of
 * vouchers.
 */
public final class TaskRewardInfo extends SocketMessage {
	private String taskName;
	private int rewardCount;

	@Override
	protected void readBody(DataInputStream in) throws IOException {
		this.taskName = readString(in);
		this.rewardCount = in.readInt();
	}

	public String getTaskName() {
		return this.taskName;
	}

	public int getRewardCount() {
		return this.rewardCount;
	}
}
