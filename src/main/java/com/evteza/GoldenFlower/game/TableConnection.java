package com.evteza.GoldenFlower.game;

import com.evteza.GoldenFlower.game.model.PlayerInfoProvider;
import com.evteza.GoldenFlower.game.model.TaskRewardInfo;
import com.evteza.socket.Connection;
import com.evteza.socket.SocketEvent;
import com.evteza.socket.SocketListener;
import com.evteza.socket.SocketManager;
import com.evteza.socket.SocketMessage;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The table's connection to the table server. The seat list ends loading and fills the seats,
 * each heartbeat reply resets the turn timer, a task reward shows on the info strip. All of it
 * runs on the main thread.
 */
final class TableConnection implements SocketListener {
	private static final int SEAT_LIST = 3001;
	private static final int HEARTBEAT = 3020;
	private static final int TASK_DONE = 3030;
	private static final int TASK_REWARD = 3031;

	private final GameController desk;
	private int socketId;
	// Null until this table's socket exists, and again once another socket replaces it.
	private volatile Connection connection;

	TableConnection(GameController desk) {
		this.desk = desk;
	}

	synchronized void open(String host, int port) {
		SocketManager manager = SocketManager.getInstance();
		manager.registerMessage(Integer.valueOf(SEAT_LIST), TableSeatsMsg.class);
		manager.registerMessage(Integer.valueOf(HEARTBEAT), SocketMessage.class);
		manager.registerMessage(Integer.valueOf(TASK_REWARD), TaskRewardInfo.class);
		manager.addListener(this);
		this.socketId = manager.connect(host, port);
	}

	void sendHeartbeat() {
		SocketMessage heartbeat = new SocketMessage();
		heartbeat.setMsgId(HEARTBEAT);
		heartbeat.setConnection(this.connection);
		heartbeat.send();
	}

	void sendTaskDone(int task) {
		TaskDone done = new TaskDone(task);
		done.setMsgId(TASK_DONE);
		done.setConnection(this.connection);
		done.send();
	}

	@Override
	public synchronized void onConnectionCreated(int id, Connection c) {
		this.connection = (id == this.socketId) ? c : null;
	}

	@Override
	public void onSocketEvent(SocketEvent event, final SocketMessage message) {
		final GameActivity activity = this.desk.activity;
		if ((event != SocketEvent.SOCK_DATA) || (this.connection == null))
			return;
		activity.getHandler().post(new Runnable() {
			@Override
			public void run() {
				if (activity.destroyed)
					return;
				switch (message.getMsgId()) {
				case SEAT_LIST:
					onSeats((TableSeatsMsg) message);
					break;
				case HEARTBEAT:
					TableConnection.this.desk.getTurnTimer().reset();
					break;
				case TASK_REWARD:
					activity.infoPanel.showTaskReward((TaskRewardInfo) message);
					break;
				}
			}
		});
	}

	private void onSeats(TableSeatsMsg seats) {
		for (int i = 0; i < 5; i++)
			PlayerInfoProvider.setPlayer(i, seats.getPlayer(i));
		if (this.desk.getState() == GameState.STATE_LOADING)
			this.desk.activity.loadingScreen.transitionTo(seats.getState() == 2 ? 2 : 1);
		requestAvatars(0);
	}

	// One seat a second: the avatar loader downloads its newest queued seat but shows its oldest,
	// so a seat's download should be over before the next seat is queued.
	private void requestAvatars(int from) {
		for (int i = from; i < 5; i++) {
			if (PlayerInfoProvider.getPlayer(i).getUserId() != 0) {
				this.desk.activity.avatarLoader.requestAvatar(i);
				final int next = i + 1;
				this.desk.activity.getHandler().postDelayed(new Runnable() {
					@Override
					public void run() {
						requestAvatars(next);
					}
				}, 1000);
				return;
			}
		}
	}

	/** Client report of a finished round task (3030): task int. */
	private static final class TaskDone extends SocketMessage {
		private final int task;

		TaskDone(int task) {
			this.task = task;
		}

		@Override
		protected void writeBody(DataOutputStream out) throws IOException {
			out.writeInt(this.task);
		}
	}
}
