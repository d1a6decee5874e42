package com.evteza.GoldenFlower.game;

import com.evteza.GoldenFlower.game.model.PlayerInfoProvider.Player;
import com.evteza.socket.SocketMessage;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Seat list of the table server (3001): table state int (1 joined, 2 game running), seat count
 * int (at most 5), then per seat userId int, nickname String, sex byte.
 */
public final class TableSeatsMsg extends SocketMessage {
	private int state;
	private final Player[] players = new Player[5];

	@Override
	protected void readBody(DataInputStream in) throws IOException {
		this.state = in.readInt();
		int n = in.readInt();
		if ((n < 0) || (n > 5))
			throw new IOException("bad seat count " + n);
		for (int i = 0; i < n; i++)
			this.players[i] = new Player(in.readInt(), readString(in), in.readByte());
	}

	int getState() {
		return this.state;
	}

	/** null for a seat the list leaves out. */
	Player getPlayer(int seat) {
		return this.players[seat];
	}
}
