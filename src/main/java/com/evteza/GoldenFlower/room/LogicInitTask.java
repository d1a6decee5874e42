/*
 * Builds every room component on the background thread that WrcController starts on entering
 * STATE_LOADING, writing each into the controller's package-private fields with the activity as
 * its argument. logicReady turns true just before the network session is built; until then, the
 * controller's loading-state draw skips the components. Any exception is logged and reported
 * through handleNetError(3). Components built before the failure stay assigned, and later ones
 * stay null.
 */
package com.evteza.GoldenFlower.room;

import com.evteza.GoldenFlower.util.AppLog;
import com.evteza.GoldenFlower.wrc.net.NetworkManager;

final class LogicInitTask implements Runnable {
	final WrcController owner;
	LogicInitTask(WrcController controller) {
		this.owner = controller;
	}

	@Override
	public void run() {
		try {
			AppLog.debug("WanRenC", "-----------wrc logic init start");
			this.owner.roomInfo = new RoomInfo();
			this.owner.handView = new HandView(this.owner.activity);
			this.owner.actionBar = new ActionBar(this.owner.activity);
			this.owner.scoreCalculator = new ScoreCalculator(this.owner.activity);
			this.owner.potView = new PotView(this.owner.activity);
			this.owner.raiseBar = new RaiseBar(this.owner.activity);
			this.owner.seatManager = new TableManager(this.owner.activity);
			this.owner.imageLoader = new WrcImageLoader(this.owner.activity);
			this.owner.backdrop = new BackdropView(this.owner.activity);
			this.owner.chipStack = new ChipStackView(this.owner.activity);
			this.owner.cardTable = new CardTableView(this.owner.activity);
			this.owner.boardCards = new BoardCardsView(this.owner.activity);
			this.owner.dealerLabel = new DealerLabel(this.owner.activity);
			this.owner.messageBox = new MessageBox(this.owner.activity);
			this.owner.countdown = new CountdownView(this.owner.activity);
			this.owner.handCards = new HandCardsView(this.owner.activity);
			this.owner.seatLayer = new SeatLayer(this.owner.activity);
			this.owner.numberDrawer = new WrcNumberDrawer(this.owner.activity);
			this.owner.chairLogic = new WrcInfoPanel(this.owner.activity);
			this.owner.animator = new Animator(this.owner.activity);
			this.owner.tipBox = new WrcResultPanel(this.owner.activity);
			this.owner.lobbyView = new LobbyView(this.owner.activity);
			this.owner.menuPanel = new MenuPanel(this.owner.activity);
			this.owner.scoreBoard = new ScoreBoard(this.owner.activity);
			this.owner.chipPile = new ChipPile(this.owner.activity);
			this.owner.chipBox = new ChipBox(this.owner.activity);
			this.owner.playerPanel = new PlayerPanel(this.owner.activity);
			this.owner.resultBoard = new ResultBoardView(this.owner.activity);
			this.owner.resultPanel = new ResultPanel(this.owner.activity);
			this.owner.betPanel = new BetPanel(this.owner.activity);
			this.owner.inviteHandler = new InviteHandler(this.owner.activity);
			this.owner.playerState = new PlayerState(this.owner.activity);
			// Set before netSession is assigned, so a caller that sees isLogicReady() true may
			// briefly still get null from getNetSession().
			this.owner.logicReady = true;
			this.owner.netSession = new NetworkManager(this.owner.activity);
			AppLog.debug("WanRenC", "-------------wrc logic init finish");
		} catch (Exception e) {
			AppLog.debug("WanRenC", "wrc init error");
			this.owner.activity.handleNetError(3);
		}
	}
}
