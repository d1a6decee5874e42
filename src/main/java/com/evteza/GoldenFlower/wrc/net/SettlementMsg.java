package com.evteza.GoldenFlower.wrc.net;

import java.io.DataInputStream;
import java.io.IOException;

import com.evteza.socket.SocketMessage;

/**
 * 3201: the round's settlement: the result lines (dealer, co-dealer, own, last line), the
 * round's record and the final cards.
 */
public final class SettlementMsg extends SocketMessage
{
  private ResultEntry[] result;
  private RoundRecord settlement;
  private byte[] lastRound;

  @Override
  protected void readBody(DataInputStream in) throws IOException
  {
    this.result = new ResultEntry[SocketMessage.readCount(in, 1)];
    for (int i = 0; i < this.result.length; i++)
    {
      this.result[i] = ResultEntry.read(in);
    }
    this.settlement = RoundRecord.read(in);
    this.lastRound = readBytes(in);
  }

  public ResultEntry[] getResult()
  {
    return this.result;
  }

  public RoundRecord getSettlement()
  {
    return this.settlement;
  }

  public byte[] getLastRound()
  {
    return this.lastRound;
  }
}
