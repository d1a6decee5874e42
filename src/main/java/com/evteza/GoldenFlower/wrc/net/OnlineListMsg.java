/*
 * Decodes one batch of online users: a count from readCount sizes the array, then OnlineUser.read
 * fills each slot in wire order.
 */
package com.evteza.GoldenFlower.wrc.net;

import java.io.DataInputStream;
import java.io.IOException;

import com.evteza.socket.SocketMessage;

/**
 * 3721: one batch of the room's online list.
 */
public final class OnlineListMsg extends SocketMessage
{
  private OnlineUser[] users;

  @Override
  protected void readBody(DataInputStream in) throws IOException
  {
    this.users = new OnlineUser[SocketMessage.readCount(in, 1)];
    // Entries lie back to back, so each read has to take exactly one user's bytes.
    for (int i = 0; i < this.users.length; i++)
    {
      this.users[i] = OnlineUser.read(in);
    }
  }

  public OnlineUser[] getUsers()
  {
    return this.users;
  }
}
