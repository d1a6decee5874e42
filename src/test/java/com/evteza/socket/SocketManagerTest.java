/*
 * Runs SocketManager against a local TableServer and checks the frames it sends and receives and
 * the events it reports. Each test registers id 4001 as Sample. Each test also adds a listener
 * that records every socket event as text, keeps any delivered message, and keeps the Connection
 * it is handed. The test then connects and polls with waitFor until exactly the expected number of
 * events has arrived.
 */
package com.evteza.socket;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.TableServer;

@RunWith(RobolectricTestRunner.class)
public class SocketManagerTest {
	/** Test message: a string out; a string, an int[] and a byte[] back. */
	public static final class Sample extends SocketMessage {
		/**
		 * Set before sending; it is the only field that writeBody puts on the wire.
		 */
		String text;
		/**
		 * Filled only by readBody, from the reply.
		 */
		int[] ints;
		byte[] bytes;

		@Override
		protected void writeBody(DataOutputStream out) throws IOException {
			writeString(out, this.text);
		}

		@Override
		protected void readBody(DataInputStream in) throws IOException {
			// The read order (string, int array, byte array) must match the order in which the
			// server handler writes the reply body.
			this.text = readString(in);
			this.ints = readInts(in);
			this.bytes = readBytes(in);
		}
	}

	/**
	 * Both lists are copy-on-write because the listener adds to them while the test thread polls
	 * their size and reads their contents.
	 */
	private final List<String> events = new CopyOnWriteArrayList<>();
	private final List<SocketMessage> messages = new CopyOnWriteArrayList<>();
	/**
	 * Volatile because it is set in onConnectionCreated and read by the test method.
	 */
	private volatile Connection connection;
	private TableServer server;

	@Before
	public void setUp() throws IOException {
		this.server = new TableServer();
		SocketManager.getInstance().registerMessage(4001, Sample.class);
		SocketManager.getInstance().addListener(new SocketListener() {
			@Override
			public void onConnectionCreated(int id, Connection c) {
				SocketManagerTest.this.connection = c;
			}

			@Override
			public void onSocketEvent(SocketEvent e, SocketMessage m) {
				// Records, for example, "SOCK_DATA 4001" for a message and just "SOCK_CONNECT"
				// when there is none; the tests compare against these exact strings.
				SocketManagerTest.this.events.add(e + (m == null ? "" : " " + m.getMsgId()));
				if (m != null)
					SocketManagerTest.this.messages.add(m);
			}
		});
	}

	@After
	public void tearDown() {
		this.server.close();
	}

	@Test
	public void framesGoBothWaysInTheWireFormat() throws Exception {
		this.server.onConnect(client -> { });
		// The server reads the string and sends it back with an int[] and a byte[].
		this.server.on(4001, (client, in) -> client.send(4001,
				new TableServer.Body().s(TableServer.readString(in)).ints(1, -2, 300000).bytes((byte) -7).done()));
		SocketManager.getInstance().connect("127.0.0.1", this.server.port());
		waitFor(1);
		Sample out = new Sample();
		out.setMsgId(4001);
		// Mixes CJK text with a character outside the Basic Multilingual Plane, so the round trip
		// covers multi-byte and surrogate-pair encodings.
		out.text = "牌桌 ok 🂡";
		out.setConnection(this.connection);
		out.send();
		// Two events are expected: the connect, then the echoed data.
		waitFor(2);
		Sample in = (Sample) this.messages.get(0);
		assertEquals(out.text, in.text);
		assertArrayEquals(new int[] { 1, -2, 300000 }, in.ints);
		assertArrayEquals(new byte[] { -7 }, in.bytes);
	}

	@Test
	public void badFramesAreDroppedAndABadLengthCloses() throws Exception {
		this.server.onConnect(client -> {
			client.send(4999, new byte[0]);
			client.send(4001, new byte[] { 0, 0, 0, 0, 0x7f, 0, 0, 0 });
			client.send(4001, new byte[] { 0, 1, 'a', 0, 0, 0, 0, 0, 0, 0, 0 });
			// 2 << 20 is 2,097,152 bytes; the assertion expects this frame to end the connection
			// with SOCK_CLOSE after only one SOCK_DATA from the four frames.
			client.send(4001, new byte[2 << 20]);
		});
		SocketManager.getInstance().connect("127.0.0.1", this.server.port());
		waitFor(3);
		assertEquals(List.of("SOCK_CONNECT", "SOCK_DATA 4001", "SOCK_CLOSE"), this.events);
	}

	@Test
	public void aNewConnectClosesThePreviousOneSilently() throws Exception {
		SocketManager.getInstance().registerMessage(3001, SocketMessage.class);
		SocketManager.getInstance().connect("127.0.0.1", this.server.port());
		waitFor(2);
		SocketManager.getInstance().connect("127.0.0.1", this.server.port());
		waitFor(4);
		// Gives a late close event from the first connection time to appear, because the
		// exact-list assertion must not contain a SOCK_CLOSE.
		Thread.sleep(200);
		assertEquals(List.of("SOCK_CONNECT", "SOCK_DATA 3001", "SOCK_CONNECT", "SOCK_DATA 3001"), this.events);
	}

	/**
	 * Polls up to 500 times at 10 ms each (about 5 s), then asserts the exact count, so both too
	 * few and too many events fail.
	 */
	private void waitFor(int n) throws InterruptedException {
		for (int i = 0; i < 500 && this.events.size() < n; i++)
			Thread.sleep(10);
		assertEquals(n, this.events.size());
	}
}
