/*
 * Serializes a coin purchase: the inherited request fields, then the product id as a four-byte
 * int, then the session id through writeString.
 */
package com.evteza.GoldenFlower.wrc.net;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 3750: buy coins with a product id.
 */
public final class BuyGoldRequest extends RoomRequest
{
  private int productId;
  private String sessionId;

  public void setProductId(int productId)
  {
    this.productId = productId;
  }

  public void setSessionId(String sessionId)
  {
    this.sessionId = sessionId;
  }

  @Override
  protected void writeBody(DataOutputStream out) throws IOException
  {
    super.writeBody(out);
    out.writeInt(this.productId);
    writeString(out, this.sessionId);
  }
}
