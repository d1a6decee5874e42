/*
 * Opens one socket per game screen and turns its traffic into calls on the game objects and the
 * activity. The constructor picks a table or lobby server, connects, and pairs each incoming
 * message id with its reply class. onConnectionCreated keeps the Connection whose id matches
 * connect's result. The connect event sends a login, and each data event is dispatched by id to
 * the game's views, to activity.handleNetError, or to numbered handler messages. Shared state
 * links the send and receive sides: roomId from the login replies goes into every request,
 * switchingRoom is set by sendChangeRoom and cleared by the switch replies, and the text fields
 * are filled before their handler message is posted so getters can return them.
 */
package com.evteza.GoldenFlower.wrc.net;

import com.evteza.GoldenFlower.GameApplication;
import com.evteza.GoldenFlower.util.AppLog;
import com.evteza.GoldenFlower.room.GameState;
import com.evteza.GoldenFlower.room.WrcActivity;
import com.evteza.socket.Connection;
import com.evteza.socket.SocketEvent;
import com.evteza.socket.SocketListener;
import com.evteza.socket.SocketManager;
import com.evteza.socket.SocketMessage;
import com.evteza.util.notice.Notifier;

public final class NetworkManager
  implements SocketListener
{
  /**
   * Kept for handleRoundStart, which asks the table manager whether this user is involved in the
   * current dealer round.
   */
  private int localUserId;
  private WrcActivity activity;
  /**
   * Stays null until onConnectionCreated matches the socket id, and every send method returns
   * without sending while it is null.
   */
  private Connection connection = null;

  /**
   * Id returned by SocketManager.connect, compared in onConnectionCreated to find this instance's
   * connection among those the shared manager reports.
   */
  private int socketId;
  /**
   * Table server's table id, or -1 when connecting to the lobby server; it is sent only in the
   * login request.
   */
  private int tableId;
  
  /**
   * Set by the 3012 and 3551 login replies and sent as the table id of every later request, so
   * requests made before a login reply carry 0.
   */
  private int roomId;
  private String roomName;
  /**
   * Null until a 3012 or 3551 reply stores the name.
   */
  public String getRoomName() {
	return roomName;
}
/**
 * Text for handler message 8, built in handleRoundStart before that message is posted.
 */
private String roundNotice;

private RechargeMsg rechargeResult; 		 // 充值结果
  private String broadcastMessage; 	       // 广播消息
  private String banMessage;				   // 禁言消息
  private String roomSwitchMessage; 		   // 换房间消息
  /**
   * True from sendChangeRoom until a 3552 or 3553 reply arrives; it blocks further switch requests
   * and changes how round starts and a self-offline state are handled.
   */
  private boolean switchingRoom;			   // 是否正在换房间
  
  
  
  /**
   * Everything the connection needs is read from the activity, so the activity must already hold
   * its server info when this runs.
   */
  public NetworkManager(WrcActivity activity)
  {
    this.activity = activity;
        
    localUserId = GameApplication.getInstance().getUserId();
    // Registered before connect is called, so events raised for the new socket can reach this
    // listener.
    SocketManager.getInstance().addListener(this);
    
    String ip = null;
    int port = 0;
    // A table server wins when present, and the lobby server is the fallback.
    if(this.activity.hasTableServer())
    {
      ip = this.activity.getTableServer().getIp();
      port = this.activity.getTableServer().getPort();
      tableId = this.activity.getTableServer().getTableId();
    }
    else
    {
      ip = this.activity.getLobbyServer().getIp();
      port = this.activity.getLobbyServer().getPort();
      // -1 goes to the server in the login request as the table id when connecting through the
      // lobby.
      tableId = -1;
    }

    AppLog.log("WrcNet", "initNet ip = " + ip + ", port = " + port);
    // Without an address or with port 0 no connect is made, connection stays null, and activity
    // error 2 is raised.
    if((ip != null) && (port != 0))
    {
      // onConnectionCreated waits for the id
      synchronized (this)
      {
        // onConnectionCreated is synchronized on this same object, so a call from another thread
        // cannot compare ids while this assignment is still in progress.
        socketId = SocketManager.getInstance().connect(ip, port);
      }
    }
    else
    {
      this.activity.handleNetError(2);
    }
    
    // Each id is paired with the class that onSocketEvent casts its message to; ids paired with
    // plain SocketMessage are acted on by id alone, with no fields read.
    SocketManager.getInstance().registerMessage(Integer.valueOf(3012), LoginResponse.class);
    SocketManager.getInstance().registerMessage(Integer.valueOf(3013), LoginFailure.class);
    SocketManager.getInstance().registerMessage(Integer.valueOf(3014), CardTypeResult.class);
    SocketManager.getInstance().registerMessage(Integer.valueOf(3015), SocketMessage.class);			 // 登录完成
    SocketManager.getInstance().registerMessage(Integer.valueOf(3020), SocketMessage.class);			 // 心跳消息 
    SocketManager.getInstance().registerMessage(Integer.valueOf(3100), RoundStartMsg.class); // 开始下注消息
    SocketManager.getInstance().registerMessage(Integer.valueOf(3101), SocketMessage.class);
    SocketManager.getInstance().registerMessage(Integer.valueOf(3200), RoundStartMsg.class); // 开始开奖
    SocketManager.getInstance().registerMessage(Integer.valueOf(3201), SettlementMsg.class); // 结算
    SocketManager.getInstance().registerMessage(Integer.valueOf(3300), PushMsg.class); 	// 推送消息 
    SocketManager.getInstance().registerMessage(Integer.valueOf(3501), SeatListMsg.class);
    SocketManager.getInstance().registerMessage(Integer.valueOf(3503), DealerListMsg.class);
    SocketManager.getInstance().registerMessage(Integer.valueOf(3505), PathListMsg.class);
    SocketManager.getInstance().registerMessage(Integer.valueOf(3508), BetResultMsg.class);
    SocketManager.getInstance().registerMessage(Integer.valueOf(3509), SeatStateMsg.class);
    SocketManager.getInstance().registerMessage(Integer.valueOf(3510), ChangeSeatMsg.class);
    SocketManager.getInstance().registerMessage(Integer.valueOf(3551), LoginResponse.class);
    SocketManager.getInstance().registerMessage(Integer.valueOf(3552), SocketMessage.class);
    SocketManager.getInstance().registerMessage(Integer.valueOf(3553), RoomJoinResult.class);
    SocketManager.getInstance().registerMessage(Integer.valueOf(3601), BetNotifyMsg.class);
    SocketManager.getInstance().registerMessage(Integer.valueOf(3621), InviteNotifyMsg.class);
    SocketManager.getInstance().registerMessage(Integer.valueOf(3701), SocketMessage.class);			// 玩家离开结果
    SocketManager.getInstance().registerMessage(Integer.valueOf(3702), UserStateMsg.class);
    SocketManager.getInstance().registerMessage(Integer.valueOf(3703), UserCoinMsg.class);		// 用户金币变动
    SocketManager.getInstance().registerMessage(Integer.valueOf(3720), SocketMessage.class);
    SocketManager.getInstance().registerMessage(Integer.valueOf(3721), OnlineListMsg.class);
    SocketManager.getInstance().registerMessage(Integer.valueOf(3722), SocketMessage.class);
    SocketManager.getInstance().registerMessage(Integer.valueOf(3723), SendUpperMsg.class);
    SocketManager.getInstance().registerMessage(Integer.valueOf(3724), SendSingleMsg.class);
    SocketManager.getInstance().registerMessage(Integer.valueOf(3751), RechargeMsg.class);		// 充值成功
    SocketManager.getInstance().registerMessage(Integer.valueOf(3752), RechargeFailMsg.class);	// 充值失败
    SocketManager.getInstance().registerMessage(Integer.valueOf(3761), GiftMsg.class);			// 赠送礼物
    SocketManager.getInstance().registerMessage(Integer.valueOf(3764), FansAddResultMsg.class);  //添加粉丝为好友
    SocketManager.getInstance().registerMessage(Integer.valueOf(3765), SeatBalanceMsg.class);
    SocketManager.getInstance().registerMessage(Integer.valueOf(3780), VoiceChatMsg.class);
    SocketManager.getInstance().registerMessage(Integer.valueOf(3801), ChatGiftMsg.class);		//聊天
    SocketManager.getInstance().registerMessage(Integer.valueOf(3802), MuteMsg.class);			//禁言
    SocketManager.getInstance().registerMessage(Integer.valueOf(3804), BroadcastMsg.class);		//系统广播
    
  }
  
	@Override
	public synchronized void onConnectionCreated(int i, Connection c) {

		  if (socketId == i)
		  {
			    connection = c;
		  }

	}
  
	@Override
	public void onSocketEvent(SocketEvent socketEvent, SocketMessage message) {
		
	 // 界面已销毁时不再处理网络事件
	 if ((this.activity == null) || (this.activity.getGame() == null) || (this.activity.released)) {
		 return;
	 }
	 
	 // CONNECT sends the login, DATA dispatches by message id, and CLOSE raises activity error 4;
	 // any other event falls through the switch unhandled.
	 switch (socketEvent) 
	 {
	    case SOCK_CONNECT:
	      AppLog.log("WrcNet", "---SOCKET已连接， 发送登陆消息");
	      // The login is sent only if onConnectionCreated has already stored the connection; if it
	      // has not, nothing is sent for this connect event.
	      if (connection != null) {
					LoginRequest loginRequest = new LoginRequest();
					// 3011 asks for login; the server replies with 3012 on success or 3013 on
					// failure.
					loginRequest.setMsgId(3011);
					loginRequest.setUserId(GameApplication.getInstance().getUserId());
					loginRequest.setTableId(tableId);
					loginRequest.setSessionId(GameApplication.getInstance().getSid());
					loginRequest.setVersion("2.0");
					loginRequest.setOnlineQueryId(GameApplication.getInstance().getOnlineQueryId());
					loginRequest.setConnection(connection);
					loginRequest.send();
					// The session id is replaced by stars in this log line, while the user and
					// query ids are printed.
					AppLog.log("WrcNet","--- 登陆  [userID = "+GameApplication.getInstance().getUserId()+"], [sessionID = ***], [OnlineQueryID = "+GameApplication.getInstance().getOnlineQueryId()+"]----");
					}
	 break;
	 case SOCK_DATA:
	      if (message != null) 
	      {
					// The first switch only chooses a log label; ids with no label, such as 3101
					// or 3508, log the text "null" because StringBuilder appends a null String
					// that way.
					int msgID = message.getMsgId();
					StringBuilder info = new StringBuilder("--- sock_data 消息ID: [").append(msgID).append("] ");
					String msgName = null;
					
					//打印消息名
					switch (msgID)
					{
						case 3012:	msgName = "--登录成功";			break;
						case 3013:	msgName = "--登录失败";			break;
						case 3014:	msgName = "--牌型翻倍消息";		break;
						case 3015:	msgName = "--登录完成"; 		break;
						case 3020:	msgName = "--心跳消息"; 		break;
						case 3100:	msgName = "--开始下注消息"; 		break;
						case 3200:	msgName = "--开始开奖消息"; 		break;
						case 3201:	msgName = "--结算消息";			break;
						case 3300:	msgName = "--推送消息";			break;
						case 3501:	msgName = "--返回本人上庄信息";	break;
						case 3503:	msgName = "--返回上庄列表信息";	break;
						case 3505:	msgName = "--返回路子列表信息";	break;
						case 3601:	msgName = "--玩家下注结果";		break;
						case 3701:	msgName = "--玩家离开结果";		break;
						case 3702:	msgName = "--用户状态变动";		break;
						case 3703:	msgName = "--用户金币变动";		break;
						case 3720:	msgName = "--开始发送玩家在线列表";	break;
						case 3721:	msgName = "--发送玩家在线列表";		break;
						case 3722:	msgName = "--结束发送玩家在线列表";	break;
						case 3723:	msgName = "--发送玩家上庄列表";	break;
						case 3724:	msgName = "--发送单个玩家上下庄";break;
						case 3751:	msgName = "--充值成功";			break;
						case 3752:	msgName = "--充值失败";			break;
						case 3761:	msgName = "--赠送礼物信息";		break;
						case 3764:	msgName = "--添加粉丝为好友";		break;
						case 3780:	msgName = "--房间语音聊天信息";	break;
					}
					AppLog.log("WrcNet", info.append(msgName).toString());

					// The second switch does the work; registered ids without a case here, such as
					// 3015 and 3701, are logged and otherwise ignored.
					switch (msgID)
					{
						// 登录成功
						case 3012:{
							LoginResponse res = (LoginResponse) message;
							PlayerInfo playerInfo = res.getPlayerInfo();
							
							// These two fields feed every later request's table id and
							// getRoomName.
							roomId = res.getRoomId();
							roomName = res.getRoomName();
							
							// The second argument is false on first login and true on a room
							// switch at 3551.
							activity.getGame().getChairLogic().setName(roomName,false);
							
							//将自己放在索引位置0
							activity.getGame().getTableManager().getSeat(0).bindPlayer(playerInfo);
	    					
	    					// The app-wide coin, recharge-coin and rank values come from the same
	    					// player info bound to seat 0.
	    					GameApplication.getInstance().setCoins(playerInfo.getCoins());
	    					GameApplication.getInstance().setRechargeCoins(playerInfo.getRechargeCoins());
	    					GameApplication.getInstance().setRank(playerInfo.getRank());
						}
						break;
						
						//登录失败
						case 3013:
						{
							if(message != null)
							{
								LoginFailure fail = (LoginFailure) message;
								// Error code 100 maps to activity error 7, 103 maps to 8, and any
								// other code maps to 3.
								int errorcode = fail.getErrorCode();
								AppLog.log("WrcNet", "--- 登陆失败，错误码 errorCode = [" + errorcode + "]");
								switch (errorcode) 
								{
									case 100: activity.handleNetError(7);			break;
									case 103: activity.handleNetError(8);			break;
									default: activity.handleNetError(3);			break;
								}
							}
						}
						break;
						
						// 牌型翻倍
						case 3014:
						{
							CardTypeResult  msg = (CardTypeResult) message;
							// The index picks the active entry from the array: multipliers {1, 2,
							// 3} with index 1 set a multiplier of 2. An index outside the array
							// throws, and the whole array goes to the tip box.
							int[] types = msg.getMultipliers(); 
							activity.getGame().getScoreCalculator().setMultiplier(types[msg.getIndex()]);
							activity.getGame().getTipBox().setValues(types);
						}
						break;
						
						// 心跳消息
						case 3020:
						{
							// The heartbeat object may be absent, and then the reply is dropped.
							if(activity.getGame().getHeartbeat() != null)
							{
								activity.getGame().getHeartbeat().onHeartbeat();
							}
						}
						break;
						
					  // 开始下注消息
						case 3100:
						{
							// 3100 and 3200 share the same handler; the status field inside the
							// message tells the betting phase from the drawing phase.
							handleRoundStart(message);
						}
						break;
						
						case 3101:
						{
							// Undoes the setEnabled(false) that handleRoundStart applies when a
							// betting round starts outside loading.
							activity.getGame().getTableManager().setEnabled(true);
						}
						break;
						
						// 开始开奖
						case 3200:
						{
							handleRoundStart(message);
						}
						break;
						
						// 结算
						case 3201:
						{
							// The settlement feeds the result panel, card table and bet panel in
							// turn, and the card table then gets the last round as a second
							// update.
							SettlementMsg msg = (SettlementMsg) message;
							activity.getGame().getResultPanel().setResults(msg.getResult());
							activity.getGame().getResultPanel().setRecord(msg.getSettlement());
							activity.getGame().getCardTable().update(msg.getSettlement());
							activity.getGame().getBetPanel().update(msg.getSettlement().getResults());
												
	   		 			activity.getGame().getCardTable().update(msg.getLastRound());
						}
						break;
						
						// 推送消息
						case 3300:
						{
							PushMsg msg = (PushMsg) message;
							// The flag is true here and for player bets at 3601, but false when
							// handleRoundStart loads the round's bets.
							activity.getGame().getBetPanel().setBets(msg.getBets(), true);
						}
						break;
						
					  // 返回本人上庄信息
						case 3501:
						{
							SeatListMsg msg = (SeatListMsg) message;
							
							// Results 0, 2, 3 and 4 store the position; 0 also sets player state
							// 3, asks for the seat list again and posts handler message 2. Result
							// 1 only posts 3, results 2 to 4 reset the state to 0 with 3 and 4
							// posting 4 and 5, and other results are ignored.
							switch(msg.getResult())
							{
								case 0:
									activity.getGame().getChairLogic().setGuapaiCount(msg.getPosition());
									activity.getGame().getPlayerState().setState(3);		
									sendRequestSeatList();
									activity.getHandler().sendEmptyMessage(2);
									break;
									
								case 1:
									activity.getHandler().sendEmptyMessage(3);
									break;
									
								case 2:
									activity.getGame().getChairLogic().setGuapaiCount(msg.getPosition());
									activity.getGame().getPlayerState().setState(0);
									break;
									
								case 3:
									activity.getGame().getChairLogic().setGuapaiCount(msg.getPosition());
									activity.getGame().getPlayerState().setState(0);
									activity.getHandler().sendEmptyMessage(4);
									break;
									
								case 4:
									activity.getGame().getChairLogic().setGuapaiCount(msg.getPosition());
									activity.getGame().getPlayerState().setState(0);
									activity.getHandler().sendEmptyMessage(5);
									break;
							}
						}
						break;
						
						// 返回上庄列表信息
						case 3503:
						{
							DealerListMsg msg = (DealerListMsg) message;
							activity.getGame().getScoreBoard().update(msg.getDealers());
						}
						break;
						
						// 返回路子列表信息
						case 3505:
						{
							PathListMsg msg = (PathListMsg) message;
							activity.getGame().getResultBoard().setRecords(msg.getPaths());
						}
						break;
						
						case 3508:
						{
							BetResultMsg msg = (BetResultMsg) message;
							// The lobby panel is updated first, so handler message 19 is posted
							// after it holds the result.
							activity.getGame().getLobbyPanel().update(msg.getResult());
							activity.getHandler().sendEmptyMessage(19); 
						}
						break;
						
						case 3509:
						{
							SeatStateMsg msg = (SeatStateMsg) message;
							activity.getGame().getLobbyPanel().update(msg.getSeats());
						}
						break;
						
						case 3510:
						{
							ChangeSeatMsg msg = (ChangeSeatMsg) message;
							activity.getGame().getChairLogic().setGuapaiCount(msg.getPosition());
						}
						break;
						
						// 换房间
						case 3551:
						{
							LoginResponse res = (LoginResponse) message;
							PlayerInfo playerInfo = res.getPlayerInfo();
							
							roomId = res.getRoomId();
							roomName = res.getRoomName();
							
							activity.getGame().getChairLogic().setName(roomName, true);
							
							// 将自己放在索引位置0
							activity.getGame().getTableManager().getSeat(0).bindPlayer(playerInfo);
	    					GameApplication.getInstance().setCoins(playerInfo.getCoins());
	    					GameApplication.getInstance().setRechargeCoins(playerInfo.getRechargeCoins());
	    					GameApplication.getInstance().setRank(playerInfo.getRank());
	    					
							activity.getGame().getBetPanel().update(0);
							activity.getGame().getCardTable().reset(0);
							activity.getGame().getTableManager().clearTable();
							activity.getGame().getLobbyPanel().clear();
							activity.getGame().getPlayerState().setState(0);
							activity.getGame().getPlayerState().setReady(false);
							activity.getGame().resetPanels(); 
							activity.getGame().resetViews();
							activity.getHandler().sendEmptyMessage(21);
						}
						break;
						
						// 换房间完成
						case 3552:
						{
							switchingRoom = false;
							activity.getHandler().sendEmptyMessage(22);
						}
						break;
						
						// 换房间失败
						case 3553:
						{
							int result = ((RoomJoinResult) message).getResult();
							switch (result) 
							{
  							case 0:  roomSwitchMessage = "该房间未开放...";
  								                     break;
  							case 1:  roomSwitchMessage = "房间已经满了，选择其他房间试试吧^_^";
  							                      	 break; 
  							case 2:  roomSwitchMessage = "请在空闲时间换房间^_^";
  							                         break;
  							case 3:  roomSwitchMessage = "您选的房间暂未开放^_^";
  							                         break;
  							case 4:  roomSwitchMessage = "您已经邀请了其他玩家上庄，请稍后再换房间吧^_^";
  							                         break;
  							default: roomSwitchMessage = "换房间失败";
  							                         break;						
							}
							switchingRoom = false; 
							activity.getHandler().sendEmptyMessage(20);
						}
						break;
						
						// 玩家下注结果
						case 3601:
						{
							BetNotifyMsg msg = (BetNotifyMsg) message;
							byte chip = msg.getChip(); // 当前筹码
							activity.getGame().getAnimator().fly(msg.getSeat(), chip);
							activity.getGame().getBetPanel().getArea(msg.getSeat()).setAmount(msg.getAreaAmount());  
							activity.getGame().getBetPanel().setBets(msg.getBets(),true);
		   		 			//修改自己金币  
		   		 			activity.getGame().getTableManager().getSeat(0).setScore(msg.getCoins());
							GameApplication.getInstance().setCoins(msg.getCoins());
						}
						break;
						
						// 邀请上庄信息
						case 3621:
						{
							 InviteNotifyMsg msg = (InviteNotifyMsg) message;
							 activity.getGame().getInviteHandler().handleInviteMessage(msg);
						}
						break;
						
						// 用户状态变动
						case 3702:
						{
							UserStateMsg msg = (UserStateMsg) message;
							int userID = msg.getUserId();
							int stateID = msg.getState();
							// 庄家状态改变
							if(userID == activity.getGame().getTableManager().getSeat(1).getLastUserId())
							{
								activity.getGame().getTableManager().getSeat(1).setCountdown(stateID);
							}
							
							// 自己状态改变
							if(userID == activity.getGame().getTableManager().getSeat(0).getLastUserId())
							{
								activity.getGame().getTableManager().getSeat(0).setCountdown(stateID);
							
								switch (stateID) 
								{
									// Only state 0 of the local user has special handling; other
									// states only set the seat countdown.
									case 0:
										    
											// Reason 1 posts handler message 34 and returns early,
											// so the user is not removed from the lobby list
											// below.
											if(msg.getReason() == 1)
											{
												activity.getHandler().sendEmptyMessage(34);
												return;
											}
	    							    	
	                   	            		// Going to state 0 outside a room switch is reported
	                   	            		// as activity error 1 and returns; during a switch it
	                   	            		// falls through and the user is removed from the lobby
	                   	            		// list like anyone else.
	                   	            		if(!switchingRoom)
	                   	            		{
	                   	            			activity.handleNetError(1);
	                   	            			return;
	                   	            		}
	                   	            		break;
											
								   		default:
								   			break;
								}
							}
							
							// Any user reaching state 0 without an earlier return leaves the lobby
							// panel's list.
							if(stateID == 0)
							{
								activity.getGame().getLobbyPanel().removeUser(userID);
							}
						}
						break;
						
						// 用户金币变动
						case 3703:
						{
							UserCoinMsg msg = (UserCoinMsg) message;
							int userID = msg.getUserId();
							int coins = msg.getCoins();
							int betCoins = msg.getRechargeCoins();
							
							AppLog.log("wrc", "---------------------------  用户金币变动start -------------------------");
							AppLog.log("wrc", "        userID:" + userID );
							AppLog.log("wrc", "        金币:" + coins );
							AppLog.log("wrc", "---------------------------  用户金币变动 end-------------------------");
		
							
							// The bonus needs seat 1 to be active and its current user id to
							// match, while the score and side text below match the seat's last
							// user id.
							if(activity.getGame().getTableManager().getSeat(1).getActive() && (userID == activity.getGame().getTableManager().getSeat(1).getUserId()))
							{
								activity.getGame().getTableManager().getSeat(1).setBonus(coins);
							}
							
							if (userID == activity.getGame().getTableManager().getSeat(1).getLastUserId())
							{
								int pendingChange = activity.getGame().getResultPanel().getPendingChange(1);
								// The displayed score subtracts the result panel's pending change
								// for the seat: coins of 1500 with a pending change of 300 show
								// 1200.
								activity.getGame().getTableManager().getSeat(1).setScore(coins - pendingChange);
								activity.getGame().getTableManager().getSeat(1).setSideText(betCoins);
							}
							
							if(userID == activity.getGame().getTableManager().getSeat(0).getLastUserId())
							{
								int pendingChange = activity.getGame().getResultPanel().getPendingChange(0);
								AppLog.log("wrc", "--------------------------- 自己输赢金币: "+pendingChange + "-------------------------"  );
								activity.getGame().getTableManager().getSeat(0).setScore(coins - pendingChange);
								activity.getGame().getTableManager().getSeat(0).setSideText(betCoins);
								// App-wide coins keep the full value from the message, while seat
								// 0 shows the value minus the pending change.
								GameApplication.getInstance().setCoins(coins);
								GameApplication.getInstance().setRechargeCoins(betCoins);
							}
						}
						break;
						
						// 开始玩家在线列表
						case 3720:
						{
							// 3720, then any number of 3721 batches, then 3722 arrive in order, so
							// the lobby panel's list is complete only after 3722 marks it done.
							activity.getGame().getLobbyPanel().beginOnlineList();
						}
						break;
						
						// 玩家在线列表
						case 3721:
						{
							OnlineListMsg msg = (OnlineListMsg) message;
							OnlineUser[] datas = msg.getUsers();
							activity.getGame().getLobbyPanel().addOnlineUsers(datas);
						}
						break;
		
						// 结束玩家在线列表
						case 3722:
						{
		    				// The done flag is set before handler messages 18 and 33 are posted.
		    				activity.getGame().getLobbyPanel().setOnlineListDone(true);
	    					activity.getHandler().sendEmptyMessage(18);
	    					activity.getHandler().sendEmptyMessage(33);
						}
						break;
						
						// 玩家上庄列表
						case 3723:
						{
							SendUpperMsg msg = (SendUpperMsg) message;
							activity.getGame().getLobbyPanel().update(msg.getDealers());
						}
						break;
						
						// 发送单个玩家上下庄
						case 3724:
						{
							SendSingleMsg msg = (SendSingleMsg) message; 
							// Action 1 adds and every other action removes; the second user id is
							// applied only when it is above 0.
							if(msg.getAction() == 1)
							{
								activity.getGame().getLobbyPanel().addDealer(msg.getUserId());
								if(msg.getSecondUserId() > 0)
								{
									activity.getGame().getLobbyPanel().addDealer(msg.getSecondUserId());
								}
							}
							else
							{
								activity.getGame().getLobbyPanel().removeDealer(msg.getUserId());
								if(msg.getSecondUserId() > 0)
								{
									activity.getGame().getLobbyPanel().removeDealer(msg.getSecondUserId());
								}
							}
						}
						break;
						
						// 充值成功
						case 3751:
						{
							// Kept whole so getRechargeResult returns it after handler message 13
							// is posted.
							rechargeResult = (RechargeMsg) message; 
							int Newcoins = rechargeResult.getRechargeCoins();
							// Only the recharge-coin figure changes here; plain coins are left to
							// the 3703 coin update.
							activity.getGame().getTableManager().getSeat(0).setSideText(Newcoins);
							GameApplication.getInstance().setRechargeCoins(Newcoins);	
	   		    			activity.getHandler().sendEmptyMessage(13);
						}
						break;
						
						// 充值失败
						case 3752:
						{
							activity.getHandler().sendEmptyMessage(14);	
						}
						break;
						
						// 赠送礼物
						case 3761:
						{
							GiftMsg msg = (GiftMsg) message;
							// The gift animation plays only when seat 0's last user sends to seat
							// 1's last user; other gifts are dropped.
							if((msg.getSenderId() == activity.getGame().getTableManager().getSeat(0).getLastUserId())
									&&(msg.getReceiverId() == activity.getGame().getTableManager().getSeat(1).getLastUserId()))
		    				{
								activity.getGame().getSeatLayer().play(msg.getGiftId());
		    				}
						}
						break;
						
						// 添加粉丝为好友
						case 3764:
						{
							FansAddResultMsg msg = (FansAddResultMsg)message;
							// Only result 0 posts handler message 12 and records the app-wide fan
							// flag; other results change nothing.
							if(msg.getResult() == 0)
							{
								activity.getHandler().sendEmptyMessage(12);
								GameApplication.getInstance().setFanAdded(true);
							}
						}
						break;
						
						case 3765:
						{
							SeatBalanceMsg msg = (SeatBalanceMsg) message;
							// The message value is added to the lobby panel's dealer list.
							activity.getGame().getLobbyPanel().addDealer(msg.getValue());
						}
						break;
						
						// 房间语音聊天
						case 3780:
        				{
							VoiceChatMsg msg = (VoiceChatMsg) message;
							// The sender and the audio URL are handed to the activity's voice chat
							// as received.
							activity.getVoiceChat().receive(msg.getSender(), msg.getUrl());
        				}
						break;
						
						// 聊天
						case 3801:
						{
							ChatGiftMsg msg = (ChatGiftMsg) message;
							activity.getGame().getLobbyPanel().addChat(msg);
						}
						break;
		
						// 禁言
						case 3802:
						{
							MuteMsg msg = (MuteMsg) message; 
							// Mutes aimed at other users are ignored.
							if(msg.getUserId() == GameApplication.getInstance().getUserId())
							{
								int nDay = msg.getDays();
								// Zero days means a permanent mute; for example 3 days gives
								// "你已被禁言3天". The text is stored before handler message 23 is
								// posted.
								if(nDay == 0)
								{
									banMessage = "很抱歉，你已被永久禁言";
								}
								else
								{
									banMessage = "你已被禁言" + nDay + "天";
								}
								activity.getHandler().sendEmptyMessage(23);
							}
						}
						break;
						
						// 系统广播
						case 3804:
						{
							BroadcastMsg msg = (BroadcastMsg) message;
							AppLog.log("wrc", "------------------------  系统广播  ---------------------");
							AppLog.log("wrc", "------------------------  系统广播  类型： [[" + (int) msg.getType() + "]]---------------------");

							// Scope 1 goes to the lobby panel, stores its text for
							// getBroadcastMessage and posts handler message 32; other scopes are
							// handled by type, and types outside 1 to 5 are ignored.
							if(msg.getScope() == 1)
							{
								activity.getGame().getLobbyPanel().addBroadcast(msg);
								broadcastMessage = msg.getMessage();
								activity.getHandler().sendEmptyMessage(32);
							}
							else
							{
								switch (msg.getType())  
								{
								case 1:
	    							// Type 1 always enters the lobby list, and only a broadcast
	    							// for this room also updates the lucky view.
	    							activity.getGame().getLobbyPanel().addBroadcast(msg);
	    							// A room id equal to this room's marks a
	    							// broadcast for this room.
	    							if(msg.getRoomId() == roomId)
	    							{
	    								if(msg.getUserId() == GameApplication.getInstance().getUserId())
	    								{
	    									activity.getGame().getLuckyView().setMine(true);
	      									// init runs before every show, and the notification
	      									// text comes from the message's extra field.
	      									Notifier.init();
	    									// The notification id is offset by 200 from the
	    									// room id.
	    									Notifier.show(msg.getExtra(), roomId + 200);
	    								}
	    								else
	    								{
	    									activity.getGame().getLuckyView().setMine(false);
	    								}
	    							}
	    							break;
	    						case 2:
	    							// Types 2 and 3 differ only in the bonus level given to the
	    							// result panel, 1 or 2, when the broadcast is for this room.
	    							if(msg.getRoomId() == roomId)
	    							{
	    								activity.getGame().getResultPanel().setBonus(1);
	    			   		 			activity.getGame().getLobbyPanel().addRoomBroadcast(msg);
	    							}
	    							else
	    							{
	    								activity.getGame().getLobbyPanel().addBroadcast(msg);
	    							}
	    					        break;
	    					        
								case 3:
	    							if(msg.getRoomId() == roomId)
	    							{
	    								activity.getGame().getResultPanel().setBonus(2);
	    			   		 			activity.getGame().getLobbyPanel().addRoomBroadcast(msg);
	    							}
	    							else
	    							{
	    								activity.getGame().getLobbyPanel().addBroadcast(msg);
	    							}
	    					        break;
	    					        
								case 4:
								case 5:
	    					        // Types 4 and 5 split between the room list and the lobby list
	    					        // by room id, with no other effect.
	    					        if(msg.getRoomId() == roomId)
	                                {
	          	   		 			    activity.getGame().getLobbyPanel().addRoomBroadcast(msg);
	                                }
	    							else
	    							{
	    								activity.getGame().getLobbyPanel().addBroadcast(msg);
	    							}
	    					        break;
		    					}
							}
								
						}
						break;	
					}
	      	  }
	 			break;
	 			
	 		// 连接关闭
	 		case SOCK_CLOSE:
	 		{
	 			AppLog.log("WrcNet", "-----SOCKET已关闭！！！");
	 			// Every socket close is reported to the activity as error 4, including a close
	 			// during a room switch.
	 			activity.handleNetError(4);
	 		}
			break;
		}				
	  	
	}
	
	public void sendChat(String message)
	{
		// Chat is sent as message 3800 and skipped without a connection.
		if (connection != null)
		{
			ChatRequest msg = new ChatRequest();
			msg.setMsgId(3800);
			msg.setUserId(GameApplication.getInstance().getUserId());
			// The table id field carries the room id, as in every request below.
			msg.setTableId(roomId);
			msg.setText(message);
			msg.setConnection(connection);
			msg.send();
			AppLog.log("WrcNet", "****** 发聊天信息");
		}
	}
	
	/**
	 * Horn request 3770 carries only the room id.
	 */
	public void sendHorn()
	{
		if (connection != null){
			RequestMsg request = new RequestMsg(roomId);
			request.setMsgId(3770);
			request.setConnection(connection);
			request.send();
			AppLog.log("WrcNet", "****** 发送大喇叭消息");
		}
	}
	//发送下注消息
	public void sendBet(byte betTag,byte betarea)
	{
		// Negative chip values are dropped along with calls made before a connection exists.
		if ((connection == null) || (betTag < 0)) {
			return; 
		}
		
		BetRequest request = new BetRequest();
		
		request.setUserId(GameApplication.getInstance().getUserId());
		request.setTableId(roomId);
		request.setChip(betTag);
		request.setArea(betarea);
		// Bet request 3600; the server reports bets back as 3601.
		request.setMsgId(3600);
		request.setConnection(connection);
		request.send();
		AppLog.log("WrcNet", "****** 发送下注消息, 筹码["+betTag +"], 下注区["+betarea+"]");
	}
	
	// 发送换房间消息
	public void sendChangeRoom(int newRoomId)
	{
		// A second switch while one is pending is dropped, so only one request is ever
		// outstanding.
		if ((this.connection == null) || (switchingRoom)) {
			return;
		}
		
		ChangeRoomRequest request = new ChangeRoomRequest();
		// 3550 carries the current room as the table id and the target as the room id; replies
		// come as 3551, then 3552, or as 3553 on failure.
		request.setMsgId(3550);
		request.setUserId(GameApplication.getInstance().getUserId());
		request.setTableId(roomId);
		request.setRoomId(newRoomId);
		request.setConnection(connection);
		// Set before the request is sent, so the replies find it set. It is cleared by 3552 or 3553
		// and by nothing else here, so with no reply every later switch request is dropped.
		switchingRoom = true;
		request.send();
		AppLog.log("WrcNet", "****** 换房间消息");
	}

	
	// 发送用户状态
	public void sendPlayerState(byte pz)
	{
		if (connection == null) {
			return; 
		}

		PlayerStateRequest request = new PlayerStateRequest();
		
		request.setUserId(GameApplication.getInstance().getUserId());
		request.setTableId(roomId);
		request.setState(pz);
 		request.setMsgId(3500);
 		request.setConnection(connection);
		request.send();
	}
	
	/**
	 * Sends 3020 with the room id; the same id arriving from the server calls the game's
	 * heartbeat.
	 */
	public void sendHeartbeat()
	{
		if (connection == null) {
			return; 
		}
		RequestMsg request = new RequestMsg(this.roomId);
		request.setMsgId(3020);
		request.setConnection(connection);
		request.send();
	}
	
	// 发送游戏离开消息
	public void sendLeave()
	{
		if (connection == null) {
			return; 
		}
		RequestMsg request = new RequestMsg(this.roomId);
		request.setMsgId(3700);
		request.setConnection(connection);
		request.send();
		AppLog.log("WrcNet", "********* 发送离开消息 !!!!! **********");  
		
	}
	
	//添加为好友
	public void sendAddFan(int fansID)
	{
	    if (connection != null)
	    {
	      AddFanRequest request = new AddFanRequest();
	      
	      request.setUserId(GameApplication.getInstance().getUserId());
	      request.setTableId(roomId);
	      request.setFansId(fansID);
	      request.setMsgId(3763);
	      request.setConnection(connection);
	      request.send();
	      AppLog.log("WrcNet", "****** 发送添加粉丝为好友消息, fansID = " + fansID);
	    }
	}
	
	  /**
	   * Invite request 3620 names the target user; invites from others arrive as 3621 and go to
	   * the invite handler.
	   */
	  public void sendInvite(int userid)
	  {
	    if (connection != null)
	    {
	      InviteRequest request = new InviteRequest();
	      
	      request.setMsgId(3620);
	      request.setUserId(GameApplication.getInstance().getUserId());
	      request.setTableId(this.roomId);
	      request.setTargetId(userid);
	      request.setConnection(connection);
	      request.send();
	      AppLog.log("WrcNet", "****** 发送邀请上庄信息");
	    }
	  }
	  
	  /**
	   * Reply 3622 is addressed to the user who sent the invite, with the answer byte passed
	   * through.
	   */
	  public void sendInviteReply(int userID, byte theReply)
	  {
	    if (connection != null)
	    {
	      InviteReplyRequest request = new InviteReplyRequest();
	      request.setMsgId(3622);
	      request.setUserId(GameApplication.getInstance().getUserId());
	      request.setTableId(roomId);
	      request.setTargetId(userID);
	      request.setReply(theReply);
	      request.setConnection(connection);
	      request.send();
	      AppLog.log("WrcNet", "****** 回复邀请上庄信息, userID:" + userID);
	    }
	  }

	  // 发送购买金币消息
	public void sendBuyGold(int nID)
	{
		if (connection != null)
		{
			BuyGoldRequest request = new BuyGoldRequest();
			request.setMsgId(3750);
			request.setUserId(GameApplication.getInstance().getUserId());
			request.setTableId(this.roomId);
			request.setProductId(nID);
			request.setSessionId(GameApplication.getInstance().getSid());
			request.setConnection(connection);
			request.send();
			AppLog.log("WrcNet", "****** 发送购买金币消息, 商品id[" + nID + "]");
		}
	}
	
	 public void sendGift(int giftID, int giftCount, int fansID)
	  {
	    if (connection != null)
	    {
	      // The same GiftMsg class is used for incoming 3761 gifts; here prepare runs before the
	      // gift fields are set and the request goes out as 3760.
	      GiftMsg request = new GiftMsg();
	      request.setUserId(GameApplication.getInstance().getUserId());
	      request.setTableId(roomId);
	      request.prepare();
	      request.setGiftId(giftID);
	      request.setGiftCount(giftCount);
	      request.setTargetId(fansID);
	      request.setMsgId(3760);
	      request.setConnection(connection);
	      request.send();
	      AppLog.log("WrcNet", "****** 发送赠送礼物消息");
	    }
	  }

	  //红包功能
	  public void sendRedPacket()
	  {
		  // Red packet request 3650 carries only the room id.
		  if (connection != null){
				RequestMsg request = new RequestMsg(roomId);
				request.setMsgId(3650);
				request.setConnection(connection);
				request.send();
				AppLog.log("WrcNet", "****** 发红包信息");
			}
	  }
	  
	  public void sendVoiceChat(String url)
	  {
	    // A null URL is not sent.
	    if ((connection != null) && (url != null))
	    {
	      VoiceChatMsg request = new VoiceChatMsg();
	      request.setMsgId(3780);
	      request.setUserId(GameApplication.getInstance().getUserId()); 
	      request.setTableId(this.roomId);
	      request.setUrl(url);
	      request.setConnection(connection);
	      request.send();
	      AppLog.log("WrcNet", "****** 发送语音聊天信息");
	    }
	  }
	
	//   发送请求房间用户列表 
	public void sendRequestUserList()
	{
		if (connection != null)
		{
			// 3506 asks for the room's user list.
			RequestMsg request = new RequestMsg(this.roomId);
			request.setMsgId(3506);
			request.setConnection(connection);
			request.send();
			AppLog.log("WrcNet", "****** 获取房间用户列表");
		}
	}
		
	
	//   发送请求上庄列表 
	public void sendRequestSeatList()
	{
		if (connection != null)
		{
			// 3502 asks for the dealer list; handleRoundStart and a 3501 result of 0 also call
			// this.
			RequestMsg request = new RequestMsg(this.roomId);
			request.setMsgId(3502);
			request.setConnection(connection);
			request.send();
			AppLog.log("WrcNet", "****** 请求上庄列表");
		}
	}
	
	//   发送请求房间列表 
	public void sendRequestRoomList()
	{
		if (connection != null)
		{
			// 3507 asks for the room list.
			RequestMsg request = new RequestMsg(this.roomId);
			request.setMsgId(3507);
			request.setConnection(connection);
			request.send();
			AppLog.log("WrcNet", "****** 获取房间列表");
		}
	}
	
	
	  /**
	   * Serves both 3100 and 3200: it fills the table from the message, then sets the game state
	   * and timer from status and countdown, and ends with a dealer list request.
	   */
	  private void handleRoundStart(SocketMessage message)
	  {
	    RoundStartMsg msg = (RoundStartMsg) message;
	    
	    int status = msg.getStatus();
	    int countDown = msg.getCountdown();
	    
	    AppLog.log("wrc", "---------------- 庄家1信息:  start ------------------- ");
	    AppLog.log("wrc", " userID:  " + msg.getDealer().getUserId());
	    AppLog.log("wrc", " 昵称:  " + msg.getDealer().getNickname());
	    AppLog.log("wrc", " 金币:  " + msg.getDealer().getCoins());
		AppLog.log("wrc", "---------------- 庄家1信息:  end -------------------- ");
	    // The dealer is bound to seat 1, and the co-dealer only adds a subtitle to that same seat.
	    this.activity.getGame().getTableManager().getSeat(1).bindPlayer(msg.getDealer());

	    AppLog.log("wrc", "----------------  庄家2信息:  start ---------------- ");
	    AppLog.log("wrc", " userID:  " + msg.getCoDealer().getUserId());
	    AppLog.log("wrc", " 昵称:  " + msg.getCoDealer().getNickname());
	    AppLog.log("wrc", " 金币:  " + msg.getCoDealer().getCoins());
	    AppLog.log("wrc", "----------------  庄家2信息:  end ------------------ ");
	    this.activity.getGame().getTableManager().getSeat(1).bindSubtitle(msg.getCoDealer());
	    
	    // Rounds are stored here before the status switch, which reads them back for the round
	    // notice.
	    this.activity.getGame().getChairLogic().setRounds(msg.getRemainingRounds(), msg.getTotalRounds());
	    this.activity.getGame().getCardTable().update(msg.getCardState());           
	    this.activity.getGame().getCardTable().update(msg.getCards());

	    this.activity.getGame().getBetPanel().setBets(msg.getBets(),false);

	    this.activity.getGame().getBetPanel().update(msg.getAreaTypes());
	    this.activity.getGame().getChairLogic().setChips(msg.getDealerMinCoins());
	    this.activity.getGame().getChairLogic().setMaxBankerCoins(msg.getDealerMaxCoins());

	    this.activity.getGame().getChipPile().update(msg.getTrend());
	    this.activity.getGame().getScoreCalculator().setLimit(msg.getMultiplierData());
	    this.activity.getGame().getLobbyPanel().setPlayerCount(msg.getPlayerCount(),msg.getMaxPlayers());
	    this.activity.getGame().getLobbyPanel().setNotice(msg.getNotice());
	    this.activity.getGame().getLobbyPanel().setTip(msg.getTip());
	    
	    this.activity.getGame().getLobbyPanel().setTopPlayer(msg.getTopUserId(),msg.getTopNickname(),msg.getTopCoins(),msg.getTopLevel());
	    
	    // 加载中或换房间时按当前阶段同步状态
	    if ((this.activity.getGame().getState() == GameState.STATE_LOADING) || (switchingRoom)) 
	    {
	    	// When loading or switching rooms, status 1 starts betting; status 2 with a countdown
	    	// of 12 runs a 7-second open timer with state END, while a countdown of 5 or less runs
	    	// a waiting timer for the whole countdown. Other status values leave the state alone.
	    	switch (status) {
	    	case 1:  
	    		this.activity.getGame().getTimer().start(GameState.STATE_ADD, countDown);
	    		this.activity.getGame().setState(GameState.STATE_ADD);
	            break;
	    	case 2:
	    		if (countDown > 5) {
	    			this.activity.getGame().getTimer().start(GameState.STATE_OPEN, countDown - 5);
	    			this.activity.getGame().setState(GameState.STATE_END);
	    		} else {
	    			this.activity.getGame().getTimer().start(GameState.STATE_WAITING, countDown);
	    			this.activity.getGame().setState(GameState.STATE_WAITING);
	    		}
	    		break;
	    	}
	    	// The path list is requested (3504, answered by 3505) only in this loading or
	    	// switching branch, and handler message 1 is posted after it.
	    	if(connection!=null){
					RequestMsg request = new RequestMsg(roomId);
					request.setMsgId(3504);
					request.setConnection(connection);
					request.send();
					AppLog.log("WrcNet", "****** 请求路子列表");
				}
	    	this.activity.getHandler().sendEmptyMessage(1);
	    }
	    else {
	    	switch (status) 
	    	{
	    	case 1:  
	    		// Betting disables the table until a 3101 message enables it again.
	    		this.activity.getGame().getTableManager().setEnabled(false);
	    		// A changed dealer seat starts the dealer-sit state instead of dealing, with the
	    		// same countdown.
	    		if (this.activity.getGame().getTableManager().getSeat(1).getChanged())
	    		{
	    			this.activity.getGame().getTimer().start(GameState.STATE_ZHJA_SIT, countDown);
	    			this.activity.getGame().setState(GameState.STATE_ZHJA_SIT);
	    		}
	    		else
	    		{
	    			this.activity.getGame().getTimer().start(GameState.STATE_DEAL, countDown);
	    			this.activity.getGame().setState(GameState.STATE_DEAL);
	    		}
	    		
	    		if(activity.getGame().getTableManager().isRelevantUser(localUserId))
	    		{
	    			   // The info panel already holds this message's rounds, because setRounds ran
	    			   // earlier in this method.
	    			   int remaining = this.activity.getGame().getChairLogic().getRemainingRounds();
	    			   if (remaining > 0)
	    			   {
	              			int total = activity.getGame().getChairLogic().getTotalRounds();
	              			
	              			// With a total of 5 and 2 remaining the notice reads round 3; no
	              			// notice is built when no rounds remain.
	              			roundNotice = ("当前为第 " + (total - remaining) + " 次上庄，将连续上庄  " + total + " 轮");
	              			this.activity.getHandler().sendEmptyMessage(8); 
	    			   }
	    		}
	    		else
	    		{
	    			// A player who is not involved in this dealer round and whose state is over is
	    			// reset to state 0.
	    			if (this.activity.getGame().getPlayerState().isOver()) 
	    			{
	    				this.activity.getGame().getPlayerState().setState(0); 
	    			}
	    		}
	    		// The ready flag is cleared at the start of each betting round outside loading.
	    		this.activity.getGame().getPlayerState().setReady(false);
	            break;
	    	case 2:
	    		// Outside loading, status 2 always subtracts 5 from the countdown and sets state
	    		// OPEN, with no check on the countdown.
	    		this.activity.getGame().getTimer().start(GameState.STATE_OPEN, countDown - 5);
	    		this.activity.getGame().setState(GameState.STATE_OPEN);
	    		break;
	    	}
		}
	    // The dealer list is requested after every round start, whichever branch ran.
	    sendRequestSeatList();
	  }
	  
	  /**
	   * Null until the first 3751 reply.
	   */
	  public RechargeMsg getRechargeResult()
	  {
	    return this.rechargeResult;
	  }
	  
	  /**
	   * Set by a 3553 reply before handler message 20 is posted.
	   */
	  public String getRoomSwitchMessage()
	  {
	    return this.roomSwitchMessage;
	  }
	  
	  /**
	   * Set by a 3802 mute of the local user before handler message 23 is posted.
	   */
	  public String getBanMessage()
	  {
	    return this.banMessage;
	  }
	  
	  /**
	   * Set only by scope-1 broadcasts, before handler message 32 is posted.
	   */
	  public String getBroadcastMessage()
	  {
	    return this.broadcastMessage;
	  }

	  /**
	   * Zero until a login reply stores the room id.
	   */
	  public int getRoomId() {
		  return this.roomId;
	  }
	  
	  /**
	   * Null until handleRoundStart first builds a notice, and it keeps its last value when later
	   * rounds build none.
	   */
	  public String getRoundNotice() {
		  return this.roundNotice;
	  }

}
