package com.evteza.socket;

import com.evteza.GoldenFlower.util.AppLog;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * One frame of the table protocol: message id and body. Subclasses write and read their fields
 * in wire order; this class itself has an empty body.
 */
public class SocketMessage {
	private int msgId;
	private Connection connection;

	public int getMsgId() {
		return this.msgId;
	}

	public void setMsgId(int msgId) {
		this.msgId = msgId;
	}

	public void setConnection(Connection connection) {
		this.connection = connection;
	}

	/**
	 * Encodes on the caller's thread and queues the frame; a missing or closed connection only
	 * logs.
	 */
	public void send() {
		Connection c = this.connection;
		if ((c == null) || !c.isOpen()) {
			AppLog.log("Socket", "not connected, message " + this.msgId + " dropped");
			return;
		}
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			out.writeInt(this.msgId);
			writeBody(out);
			out.flush();
			c.enqueue(bytes.toByteArray());
		} catch (IOException e) {
			AppLog.log("Socket", "message " + this.msgId + " not encoded: " + e);
		}
	}

	protected void writeBody(DataOutputStream out) throws IOException {
	}

	protected void readBody(DataInputStream in) throws IOException {
	}

	/** uint16 byte count, then UTF-8; null is written as the empty string. */
	public static void writeString(DataOutputStream out, String s) throws IOException {
		byte[] b = (s == null) ? new byte[0] : s.getBytes(StandardCharsets.UTF_8);
		if (b.length > 65535)
			throw new IOException("string too long: " + b.length);
		out.writeShort(b.length);
		out.write(b);
	}

	public static String readString(DataInputStream in) throws IOException {
		byte[] b = new byte[in.readUnsignedShort()];
		in.readFully(b);
		return new String(b, StandardCharsets.UTF_8);
	}

	/** int32 count, then the elements; null is written as no elements. */
	public static int[] readInts(DataInputStream in) throws IOException {
		int[] a = new int[readCount(in, 4)];
		for (int i = 0; i < a.length; i++)
			a[i] = in.readInt();
		return a;
	}

	public static byte[] readBytes(DataInputStream in) throws IOException {
		byte[] a = new byte[readCount(in, 1)];
		in.readFully(a);
		return a;
	}

	// A count that is negative or larger than the rest of the frame drops the frame.
	public static int readCount(DataInputStream in, int size) throws IOException {
		int n = in.readInt();
		if ((n < 0) || (n > in.available() / size))
			throw new IOException("bad count " + n);
		return n;
	}
}
