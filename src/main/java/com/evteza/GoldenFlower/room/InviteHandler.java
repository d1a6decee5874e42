/*
 * Turns each invite notification from the server into player-state changes, a prompt text and a UI
 * handler message. handleInviteMessage stores both user ids, both names and the amount, then
 * branches on the result code. getMessage returns the text the last branch set. acceptInvite and
 * rejectInvite reply to the stored source user, so they must follow the notification they answer.
 * tick counts down the reply window that the invitee branch of result 0 opens.
 */
package com.evteza.GoldenFlower.room;

import com.evteza.GoldenFlower.GameApplication;
import com.evteza.GoldenFlower.util.AppLog;
import com.evteza.GoldenFlower.wrc.net.InviteNotifyMsg;

/**
 * 合庄消息处理类
 */
public final class InviteHandler {
	private WrcActivity activity;
	/** 合庄邀请倒计时 */
	private int countdown;
	/** 倒计时初值 */
	private final int timeoutSeconds = 20;
	/** 邀请人 */
	private String srcName;
	/** 被邀请人 */
	private String dstName;
	/** 合庄提示消息 */
	private String message = null;
	/** 合庄邀请来源方 */
	private int srcUserId;
	/** 合庄邀请目标方 */
	private int dstUserId;
	/**
	 * Amount from the latest notification. Results 109 (requester only), 110, 111 (requester
	 * only), 113 and 114 pass it to setGuapaiCount, and 113 also derives the queue count from it.
	 */
	private int amount;

	public InviteHandler(WrcActivity activity) {
		this.activity = activity;
	}

	/**
	 * 收到邀请后倒计时，倒计时结束时发送消息 31
	 */
	public void tick() {
		// Counts only while the player state is 1, which result 0 sets for the invitee. Starting
		// from 20, the count reaches 0 after 20 ticks, and each tick after that sends message 31
		// until the state changes.
		if (activity.getController().getPlayerState().getState() == 1) {
			if (countdown > 0) {
				countdown--;
			} else {
				activity.getHandler().sendEmptyMessage(31);
			}
		}
	}

	/**
	 * 处理接收到的合庄消息
	 * 
	 * @param inviteNotifyMsg
	 *            合庄消息
	 */
	public void handleInviteMessage(InviteNotifyMsg inviteNotifyMsg) {
		// Every field is overwritten before the switch, so even error results replace the source
		// user that acceptInvite and rejectInvite answer.
		int myUserId = GameApplication.getInstance().getUserId();
		srcUserId = inviteNotifyMsg.getSrcUserId();
		dstUserId = inviteNotifyMsg.getDstUserId();
		srcName = inviteNotifyMsg.getSrcName();
		dstName = inviteNotifyMsg.getDstName();
		amount = inviteNotifyMsg.getAmount();
		AppLog.debug("wrc", "--------------------------<<  收到合庄消息:  start >>-----------------------");
		AppLog.debug("wrc", "我的UserID:[" + myUserId + "]");
		AppLog.debug("wrc", "从srcUserID:[" + srcUserId + "], srcName:" + srcName);
		AppLog.debug("wrc", "到dstUserID:[" + dstUserId + "], dstName:" + dstName);
		AppLog.debug("wrc", "结果:【" + inviteNotifyMsg.getResult() + "】");
		AppLog.debug("wrc", "--------------------------<<  收到合庄消息:  end >>-----------------------");
		switch (inviteNotifyMsg.getResult()) {
		case 0: {
			// Comparing both ids with our own picks the role; if we are neither, this result
			// changes nothing.
			if (srcUserId == myUserId) { // 我是邀请方
				activity.getController().getPlayerState().setState(2);
				countdown = 0;
				message = "邀请已发出，请等待对方回应...";
				activity.getHandler().sendEmptyMessage(6);
			} else if (dstUserId == myUserId) {
				activity.getController().getPlayerState().setState(1);
				// Closes any open message box first, then restarts the countdown at 20 and sends
				// message 7, unlike the other branches, which send 6 or nothing.
				activity.getController().getMessageBox().close();
				countdown = timeoutSeconds;
				message = "“" + srcName + "”邀您一起上庄";
				activity.getSoundPlayer().play(21);
				activity.getHandler().sendEmptyMessage(7);
			}
		}
			break;

		case 101: {
			message = "您已经是庄家了";
			activity.getHandler().sendEmptyMessage(6);
		}
			break;

		case 102: {
			message = "您还未回应上一个邀请";
			// A player still in state 1 keeps it, so the pending invite's reply window and tick
			// countdown survive this result.
			if (activity.getController().getPlayerState().getState() != 1) {
				activity.getController().getPlayerState().setState(0);
			}
			activity.getHandler().sendEmptyMessage(6);
		}
			break;

		case 103: {
			message = "“" + dstName + "”正在回应其他人的邀请，您现在无法邀请";
			activity.getController().getPlayerState().setState(0);
			activity.getHandler().sendEmptyMessage(6);
		}
			break;

		case 104: {
			message = "对方已经申请上庄了，请选择其他玩家吧^_^";
			activity.getController().getPlayerState().setState(0);
			activity.getHandler().sendEmptyMessage(6);
		}
			break;

		case 105: {
			message = "对方已经不在此房间了^_^";
			activity.getController().getPlayerState().setState(0);
			activity.getHandler().sendEmptyMessage(6);
		}
			break;

		case 106: {
			message = "对方可能在忙，选择其他玩家看看吧^_^";
			activity.getController().getPlayerState().setState(0);
			activity.getHandler().sendEmptyMessage(6);
		}
			break;

		case 107: {
			// The assets from the message are compared with the bet panel minimum. Below it, the
			// text names the minimum in units of 万 by integer division (500000 gives 50);
			// otherwise it names the combined balance text. Either way the assets are cached under
			// dstUserId.
			int myAmount = inviteNotifyMsg.getAssets();
			int minNewOwnerAmount = activity.getController().getBetPanel().getMinAssets();
			if (myAmount < minNewOwnerAmount) {
				message = "对方资产须达到" + (minNewOwnerAmount / 10000) + "万，才可合伙上庄哦^_^";
			} else {
				message = "双方总资产须达到" + activity.getController().getChairLogic().getBalanceText() + "，才可合伙上庄哦^_^";
			}
			activity.getController().getBetPanel().setUserAssets(dstUserId, myAmount);
			activity.getController().getPlayerState().setState(0);
			activity.getHandler().sendEmptyMessage(6);
		}
			break;

		case 108: {
			message = "暂时不可合伙上庄";
			activity.getController().getPlayerState().setState(0);
			activity.getHandler().sendEmptyMessage(6);
		}
			break;

		case 109: {
			// Only the requester updates the count and either becomes ready (round over) or
			// returns to state 0; the partner only gets the text. Both refresh the seat list.
			if (srcUserId == myUserId) {
				activity.getController().getChairLogic().setGuapaiCount(amount);
				message = "申请下庄成功";
				if (activity.getController().getPlayerState().isOver()) {
					activity.getController().getPlayerState().setReady(true);
				} else {
					activity.getController().getPlayerState().setState(0);
				}
			} else if (dstUserId == myUserId) {
				message = "“" + srcName + "”已申请下庄";
			}
			activity.getController().getNetSession().sendRequestSeatList();
			activity.getHandler().sendEmptyMessage(6);
		}
			break;

		case 110: {
			if (srcUserId == myUserId) {
				message = "申请下庄成功";
			} else if (dstUserId == myUserId) {
				message = "“" + srcName + "”已申请下庄，您的资产已不够继续坐庄";
			}
			// Unlike 109, the over/not-over split and the count update apply to both parties.
			if (activity.getController().getPlayerState().isOver()) {
				activity.getController().getChairLogic().resetRemainingRounds();
			} else {
				activity.getController().getPlayerState().setState(0);
			}
			activity.getController().getChairLogic().setGuapaiCount(amount);
			activity.getController().getNetSession().sendRequestSeatList();
			activity.getHandler().sendEmptyMessage(6);
		}
			break;

		case 111: {
			if (srcUserId == myUserId) {
				message = "您的资产不足，已无法上庄";
				activity.getController().getChairLogic().setGuapaiCount(amount);
				activity.getController().getPlayerState().setState(0);
			} else if (dstUserId == myUserId) {
				message = "“" + srcName + "”的资产不足，已无法上庄";
			}
			activity.getHandler().sendEmptyMessage(6);
		}
			break;

		case 112: {
			message = "你们的资产不足，已无法上庄";
			activity.getController().getPlayerState().setState(0);
			activity.getHandler().sendEmptyMessage(6);
		}
			break;

		case 113: {
			// Amount minus one is the number shown in the text: 1 gives 0 (next round), 3 gives 2
			// ahead. A value of 0 or less leaves the previous message text in place.
			int queueSize = amount - 1;
			if (queueSize == 0) {
				message = "恭喜您合伙上庄成功！下一局你们即将坐庄。";
			} else if (queueSize > 0) {
				message = "恭喜您合伙上庄成功！你们前面还有" + queueSize + "位庄家。";
			}
			activity.getController().getChairLogic().setGuapaiCount(amount);
			activity.getController().getNetSession().sendRequestSeatList();
			activity.getController().getPlayerState().setState(3);
			activity.getHandler().sendEmptyMessage(6);
		}
			break;

		case 114: {
			// Updates the count and resets state silently, with no text and no handler message.
			activity.getController().getChairLogic().setGuapaiCount(amount);
			activity.getController().getPlayerState().setState(0);
		}
			break;
		// Unknown codes keep the fields stored above but change no state or text.
		default:
			break;
		}
	}

	/***
	 * 获取消息字符串
	 */
	public String getMessage() {
		return message;
	}

	/***
	 * 回应邀请：同意合庄
	 */
	public void acceptInvite() {
		// Replies to srcUserId from the most recent notification, whatever its result; 1 accepts
		// and 0 rejects.
		activity.getController().getNetSession().sendInviteReply(srcUserId, (byte) 1);
	}

	/**
	 * 回应邀请：拒绝合庄
	 */
	public void rejectInvite() {
		activity.getController().getNetSession().sendInviteReply(srcUserId, (byte) 0);
	}
}
