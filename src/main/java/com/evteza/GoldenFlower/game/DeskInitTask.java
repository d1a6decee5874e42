package com.evteza.GoldenFlower.game;

import com.evteza.GoldenFlower.util.ConfigReader;

/**
 * Desk init, on its own thread: opens the connection to the table server of the config. The
 * server's seat list then ends loading.
 */
final class DeskInitTask implements Runnable {
	private final GameController desk;

	DeskInitTask(GameController desk) {
		this.desk = desk;
	}

	@Override
	public void run() {
		TableConnection connection = new TableConnection(this.desk);
		this.desk.connection = connection;
		connection.open(ConfigReader.get("network.table.host"),
				Integer.parseInt(ConfigReader.get("network.table.port")));
	}
}
