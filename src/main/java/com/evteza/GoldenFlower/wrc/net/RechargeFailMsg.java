package com.evteza.GoldenFlower.wrc.net;

import com.evteza.socket.SocketMessage;

/**
 * 3752: recharge failed. It has no body.
 */
public final class RechargeFailMsg extends SocketMessage
{
}
