/*
 * Central room controller that holds every room component and is driven by a GameState that
 * selects what is drawn, what receives touches and what gets updated. The constructor enters
 * STATE_LOADING, which starts LogicInitTask to fill the package-private component fields; until
 * logicReady is set, the loading state keeps draw, onTouch and onStateExit off the unbuilt
 * components. setState runs the entry step for a state before storing it. draw paints a
 * state-specific layer, then shared overlays, and onTouch offers the touch to overlays before
 * state-specific and base components.
 */
package com.evteza.GoldenFlower.room;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.evteza.GoldenFlower.wrc.net.NetworkManager;

public final class WrcController {
	WrcActivity activity;
	SeatLayer seatLayer;
	PlayerPanel playerPanel;
	ResultBoardView resultBoard;
	ResultPanel resultPanel;
	BetPanel betPanel;
	InviteHandler inviteHandler;
	RoomInfo roomInfo;
	PlayerState playerState;
	NetworkManager netSession;
	WrcResultPanel tipBox;
	WrcInfoPanel chairLogic;
	MenuPanel menuPanel;
	ScoreBoard scoreBoard;
	ChipPile chipPile;
	ChipBox chipBox;
	BackdropView backdrop;
	ChipStackView chipStack;
	CardTableView cardTable;
	BoardCardsView boardCards;
	LobbyView lobbyView;
	DealerLabel dealerLabel;
	MessageBox messageBox;
	CountdownView countdown;
	HandCardsView handCards;
	Animator animator;
	TableManager seatManager;
	HandView handView;
	ActionBar actionBar;
	ScoreCalculator scoreCalculator;
	PotView potView;
	RaiseBar raiseBar;
	WrcImageLoader imageLoader;
	WrcNumberDrawer numberDrawer;
	/**
	 * Created with the controller itself, unlike the components the init task assigns, so
	 * getNameFilter never returns null.
	 */
	final NameFilter nameFilter = new NameFilter();
	volatile Heartbeat heartbeat;
	/** 逻辑初始化是否完毕 */
	boolean logicReady = false;
	/** 当前状态 */
	private GameState state;

	public WrcController(WrcActivity activity) {
		this.activity = activity;
		// Shows loading and launches the init thread; the other states' entry steps use components
		// and need that init to have finished.
		setState(GameState.STATE_LOADING);
	}

	public SeatLayer getSeatLayer() {
		return seatLayer;
	}

	public PlayerPanel getRankPanel() {
		return playerPanel;
	}

	public ResultBoardView getResultBoard() {
		return resultBoard;
	}

	public ResultPanel getResultPanel() {
		return resultPanel;
	}

	public BetPanel getBetPanel() {
		return betPanel;
	}

	public InviteHandler getInviteHandler() {
		return inviteHandler;
	}

	public RoomInfo getRoomInfo() {
		return roomInfo;
	}

	public PlayerState getPlayerState() {
		return playerState;
	}

	public WrcResultPanel getTipBox() {
		return tipBox;
	}

	/**
	 * Closes or hides the six overlay panels without changing state.
	 */
	public void resetViews() {
		resultPanel.close();
		tipBox.hide();
		playerPanel.hide();
		resultBoard.hide();
		chipPile.close();
		scoreBoard.close();
	}

	public void resetPanels() {
		boardCards.reset();
		backdrop.reset();
		chipStack.reset();
		cardTable.reset();
		dealerLabel.reset();
		messageBox.reset();
		countdown.reset();
		handCards.reset();
		seatLayer.reset();
	}

	/**
	 * Each recycled component is nulled, so a second call skips it; the shared EmojiParser
	 * instance is cleared on every call.
	 */
	public void release() {
		if (seatManager != null) {
			seatManager.recycleTable();
			seatManager = null;
		}
		if (potView != null) {
			potView.recycle();
			potView = null;
		}
		if (betPanel != null) {
			betPanel.recycle();
			betPanel = null;
		}
		EmojiParser.getInstance().clear();
	}

	public void draw(Canvas canvas, Paint paint) {
		// Components drawn later appear on top, so each state's layer goes first and the shared
		// overlays come after it.
		switch (state) {
		case STATE_LOADING:
			// Draws nothing until the init thread sets logicReady, then only chairLogic and
			// seatManager.
			if (logicReady) {
				chairLogic.draw(canvas, paint);
				seatManager.draw(canvas, paint);
			}
			break;
		case STATE_WAITING:
			chairLogic.draw(canvas, paint);
			dealerLabel.draw(canvas, paint);
			animator.draw(canvas, paint);
			seatManager.draw(canvas, paint);
			break;
		case STATE_ZHJA_SIT:
			chairLogic.draw(canvas, paint);
			seatManager.draw(canvas, paint);
			cardTable.draw(canvas, paint);
			break;
		case STATE_DEAL:
			chairLogic.draw(canvas, paint);
			seatManager.draw(canvas, paint);
			handView.draw(canvas, paint);
			chipStack.draw(canvas, paint);
			break;
		case STATE_ADD:
			chairLogic.draw(canvas, paint);
			animator.draw(canvas, paint);
			seatManager.draw(canvas, paint);
			potView.draw(canvas, paint);
			handView.draw(canvas, paint);
			// The action and raise bars are hidden once playerState.isOver() is true; onTouch
			// applies the same test.
			if (!playerState.isOver()) {
				actionBar.draw(canvas, paint);
				raiseBar.draw(canvas, paint);
			}
			break;
		case STATE_OPEN:
			chairLogic.draw(canvas, paint);
			animator.draw(canvas, paint);
			seatManager.draw(canvas, paint);
			potView.draw(canvas, paint);
			handView.draw(canvas, paint);
			handCards.draw(canvas, paint);
			break;
		case STATE_END:
			chairLogic.draw(canvas, paint);
			animator.draw(canvas, paint);
			seatManager.draw(canvas, paint);
			potView.draw(canvas, paint);
			handView.draw(canvas, paint);
			resultPanel.draw(canvas, paint);
			break;
		default:
			break;
		}
		// Overlays shared by every non-loading state, drawn last so they cover the state layer,
		// with tipBox ending on top.
		if (state != GameState.STATE_LOADING) {
			countdown.draw(canvas, paint);
			messageBox.draw(canvas, paint);
			boardCards.draw(canvas, paint);
			backdrop.draw(canvas, paint);
			scoreBoard.draw(canvas, paint);
			chipPile.draw(canvas, paint);
			seatLayer.draw(canvas, paint);
			resultBoard.draw(canvas, paint);
			playerPanel.draw(canvas, paint);
			tipBox.draw(canvas, paint);
		}
	}

	public void setState(GameState state) {
		// Entry steps run before the field changes, so inside them getState() still returns the
		// previous state.
		switch (state) {
		case STATE_LOADING:
			activity.showLoading();
			new Thread(new LogicInitTask(this), "WanRenC logic int Thread!!").start();
			break;
		case STATE_WAITING:
			resultPanel.close();
			handCards.reset();
			potView.setStage(0);
			handView.setStage(0);
			dealerLabel.show();
			break;
		case STATE_ZHJA_SIT:
			scoreBoard.close();
			chipPile.close();
			cardTable.show();
			break;
		case STATE_DEAL:
			// STATE_DEAL ends through AddStateCallback: when the chip stack signals ready, it
			// plays the add animation and calls setState(STATE_ADD).
			chipStack.start(new AddStateCallback(this));
			break;
		case STATE_ADD:
			raiseBar.show();
			handView.setStage(1);
			potView.setStage(1);
			break;
		case STATE_OPEN:
			potView.setStage(2);
			handView.showCards();
			break;
		case STATE_END:
			potView.setStage(3);
			resultPanel.settle();
			handView.setStage(4);
			break;
		default:
			break;
		}
		this.state = state;
	}

	public boolean onTouch(int x, int y, boolean touchDown) {
		// Nothing is touchable during loading, which also keeps touches off components the init
		// thread has not built yet.
		if (state == GameState.STATE_LOADING) {
			return false;
		} else if (tipBox.onTouch(x, y, touchDown)) {
			return true;
		} else if (playerPanel.onTouch(x, y, touchDown)) {
			return true;
		} else if (resultBoard.onTouch(x, y, touchDown)) {
			return true;
		} else if (chipPile.onTouch(x, y, touchDown)) {
			return true;
		} else if (scoreBoard.onTouch(x, y, touchDown)) {
			return true;
		}
		switch (state) {
		case STATE_ADD:
			if (!playerState.isOver()) {
				if (potView.onTouch(x, y, touchDown)) {
					return true;
				} else if (actionBar.onTouch(x, y, touchDown)) {
					return true;
				}
			}
			break;
		case STATE_END:
			if (resultPanel.onTouch(x, y, touchDown)) {
				return true;
			}
			break;
		default:
			break;
		}
		// Base components get the touch last, only when no overlay or state component took it.
		if (seatManager.onTouch(x, y, touchDown)) {
			return true;
		} else if (chairLogic.onTouch(x, y, touchDown)) {
			return true;
		}
		return false;
	}

	public GameState getState() {
		return state;
	}

	public void onStateExit() {
		// Per-state updates run first, then updates shared by all non-loading states; loading
		// updates nothing because its components may not exist yet.
		switch (state) {
		case STATE_LOADING:
			break;
		case STATE_WAITING:
			dealerLabel.update();
			break;
		case STATE_ZHJA_SIT:
			cardTable.update();
			break;
		case STATE_DEAL:
			chipStack.update();
			break;
		case STATE_ADD:
			actionBar.update();
			potView.update();
			raiseBar.update();
			break;
		case STATE_OPEN:
			potView.update();
			handView.update();
			handCards.update();
			break;
		case STATE_END:
			potView.update();
			break;
		default:
			break;
		}
		if (state != GameState.STATE_LOADING) {
			chairLogic.resetRoom();
			seatManager.clearInfoPanel();
			backdrop.update();
			boardCards.update();
			messageBox.update();
			countdown.update();
			seatLayer.update();
		}
	}

	public NetworkManager getNetSession() {
		return netSession;
	}

	public boolean isLogicReady() {
		return logicReady;
	}

	/**
	 * Returns handView, not the cardTable field; getSitPanel returns cardTable.
	 */
	public HandView getCardTable() {
		return handView;
	}

	public ActionBar getActionBar() {
		return actionBar;
	}

	public ScoreCalculator getScoreCalculator() {
		return scoreCalculator;
	}

	public PotView getPotView() {
		return potView;
	}

	public RaiseBar getRaiseBar() {
		return raiseBar;
	}

	public TableManager getTableManager() {
		return seatManager;
	}

	public WrcImageLoader getImageLoader() {
		return imageLoader;
	}

	public Animator getAnimator() {
		return animator;
	}

	public WrcNumberDrawer getNumberDrawer() {
		return numberDrawer;
	}

	public WrcInfoPanel getChairLogic() {
		return chairLogic;
	}

	public LobbyView getLobbyPanel() {
		return lobbyView;
	}

	public MenuPanel getMenuPanel() {
		return menuPanel;
	}

	public ScoreBoard getScoreBoard() {
		return scoreBoard;
	}

	public ChipPile getChipPile() {
		return chipPile;
	}

	public ChipBox getChipBox() {
		return chipBox;
	}

	public BackdropView getLuckyView() {
		return backdrop;
	}

	public CardTableView getSitPanel() {
		return cardTable;
	}

	public BoardCardsView getBoardCards() {
		return boardCards;
	}

	public MessageBox getMessageBox() {
		return messageBox;
	}

	public CountdownView getTimer() {
		return countdown;
	}

	public HandCardsView getHandCards() {
		return handCards;
	}

	public NameFilter getNameFilter() {
		return nameFilter;
	}

	public Heartbeat getHeartbeat() {
		return heartbeat;
	}
}
