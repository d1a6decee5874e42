package com.evteza.GoldenFlower.game;

/**
 * The table: its state, seats, user info panel, task tracker, heartbeat timer and the connection
 * to the table server (set by desk init). The table has no speaker button: speakerButton stays null.
 */
public final class GameController {
	// Created first: GameBitmaps measures text in its constructor.
	final TextMeasurer textMeasurer = new TextMeasurer();
	StateButton speakerButton;
	final GameActivity activity;
	PlayerSeatManager seatManager;
	TurnTimer turnTimer;
	volatile TableConnection connection;
	private final UserInfoPanel userInfoPanel;
	private final TaskTracker taskTracker;
	private volatile GameState state = GameState.STATE_LOADING;

	GameController(GameActivity activity) {
		this.activity = activity;
		this.userInfoPanel = new UserInfoPanel(activity);
		this.taskTracker = new TaskTracker(this);
	}

	PlayerSeatManager getSeatManager() {
		return this.seatManager;
	}

	UserInfoPanel getUserInfoPanel() {
		return this.userInfoPanel;
	}

	TaskTracker getTaskTracker() {
		return this.taskTracker;
	}

	GameState getState() {
		return this.state;
	}

	void setState(GameState state) {
		this.state = state;
	}

	/** The local player sits at seat 0. */
	boolean isSeated() {
		return this.seatManager.getSeat(0).isOccupied();
	}

	TurnTimer getTurnTimer() {
		return this.turnTimer;
	}

	TableConnection getConnection() {
		return this.connection;
	}
}
