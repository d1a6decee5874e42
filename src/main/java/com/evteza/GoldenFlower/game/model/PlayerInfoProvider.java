package com.evteza.GoldenFlower.game.model;

/**
 * The players at the five seats, as the table server's seat list gives them; user id 0 is an
 * empty seat.
 */
public final class PlayerInfoProvider {
	private static final Player EMPTY = new Player(0, "", 0);
	private static final Player[] players = { EMPTY, EMPTY, EMPTY, EMPTY, EMPTY };

	public static Player getPlayer(int seat) {
		return players[seat];
	}

	/** A null player empties the seat. */
	public static void setPlayer(int seat, Player player) {
		players[seat] = (player == null) ? EMPTY : player;
	}

	/** One player at a seat. */
	public static final class Player {
		private final int userId;
		private final String nickname;
		private final int sex;

		public Player(int userId, String nickname, int sex) {
			this.userId = userId;
			this.nickname = nickname;
			this.sex = sex;
		}

		public int getUserId() {
			return this.userId;
		}

		public String getNickname() {
			return this.nickname;
		}

		public int getSex() {
			return this.sex;
		}
	}
}
