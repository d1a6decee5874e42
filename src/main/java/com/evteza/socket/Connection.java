/*
 * Runs one table-server connection on two threads. The reader connects with a ten-second timeout,
 * registers with the manager, reports SOCK_CONNECT, decodes frames through the manager into
 * SOCK_DATA, and finally reports SOCK_CLOSE. Once connected it starts a writer that drains the
 * queue up to the END marker. Each thread closes the socket when it ends, which stops the other:
 * the reader queues END, and the closed socket breaks the reader's blocking read.
 */
package com.evteza.socket;

import com.evteza.GoldenFlower.util.AppLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * One TCP connection to the table server: a reader thread that connects and reports the events,
 * and a writer thread that sends the queued frames.
 */
public final class Connection {
	/**
	 * The largest length field accepted, 1,048,576 bytes, counting the 4-byte message id.
	 */
	private static final int MAX_FRAME = 1 << 20;
	/**
	 * Compared by reference, so only this array stops the writer; an empty frame enqueued by a
	 * caller is still written.
	 */
	private static final byte[] END = new byte[0];

	private final SocketManager manager;
	private final int id;
	private final String host;
	private final int port;
	private final BlockingQueue<byte[]> queue = new LinkedBlockingQueue<byte[]>();
	private volatile Socket socket;
	private volatile boolean open;
	// Set when the manager replaces this connection: no further events from it.
	private volatile boolean dropped;

	Connection(SocketManager manager, int id, String host, int port) {
		this.manager = manager;
		this.id = id;
		this.host = host;
		this.port = port;
	}

	void start() {
		new Thread(this::read, "sock-" + this.id).start();
	}

	boolean isOpen() {
		return this.open;
	}

	void enqueue(byte[] frame) {
		this.queue.add(frame);
	}

	/** Queued frames are still written, then the socket closes without a SOCK_CLOSE. */
	void close() {
		this.dropped = true;
		this.open = false;
		this.queue.add(END);
	}

	private void read() {
		try {
			Socket s = new Socket();
			this.socket = s;
			s.setTcpNoDelay(true);
			s.connect(new InetSocketAddress(this.host, this.port), 10000);
			// A close() during connect returns here without any event, and the finally block
			// closes the socket.
			if (this.dropped)
				return;
			this.open = true;
			new Thread(this::write, "sock-" + this.id + "-w").start();
			this.manager.created(this.id, this);
			this.manager.dispatch(SocketEvent.SOCK_CONNECT, null);
			DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
			while (true) {
				int length = in.readInt();
				// The length covers the message id and the body: a length of 12 gives an id plus
				// an 8-byte body.
				if ((length < 4) || (length > MAX_FRAME))
					throw new IOException("bad frame length " + length);
				int msgId = in.readInt();
				byte[] body = new byte[length - 4];
				in.readFully(body);
				SocketMessage m = this.manager.decode(msgId, body);
				if ((m != null) && !this.dropped)
					this.manager.dispatch(SocketEvent.SOCK_DATA, m);
			}
		} catch (IOException e) {
			AppLog.log("Socket", "connection " + this.id + " ended: " + e);
		} finally {
			boolean report = !this.dropped;
			this.open = false;
			this.queue.add(END);
			closeSocket();
			if (report)
				this.manager.dispatch(SocketEvent.SOCK_CLOSE, null);
		}
	}

	private void write() {
		try {
			DataOutputStream out = new DataOutputStream(new BufferedOutputStream(this.socket.getOutputStream()));
			for (byte[] frame = this.queue.take(); frame != END; frame = this.queue.take()) {
				out.writeInt(frame.length);
				out.write(frame);
				// Flushes only when the queue is empty, so frames queued together go out in a
				// single flush.
				if (this.queue.isEmpty())
					out.flush();
			}
			out.flush();
		} catch (IOException | InterruptedException e) {
			AppLog.log("Socket", "connection " + this.id + " write failed: " + e);
		}
		// A write error or a close ends the reader too.
		closeSocket();
	}

	private void closeSocket() {
		try {
			this.socket.close();
		} catch (IOException e) {
			AppLog.log("Socket", "close: " + e);
		}
	}
}
