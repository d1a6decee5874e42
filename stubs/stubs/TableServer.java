package stubs;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * Stand-in for the game's table server (plain Java, test code). Binary frames, big-endian:
 * int32 length (4 + body), int32 message id, body; strings are uint16 byte count + UTF-8, arrays
 * int32 count + elements. It writes its frames itself, not through the client's classes.
 * Table part: on connect it sends the seat list (3001), and it answers each heartbeat 3020 with
 * 3020; a finished round task (3030: task int) is answered with its reward (3031: task name
 * String, vouchers int). Other protocols add answers per message id with on(); tests can make it close its
 * connections or go silent.
 */
public final class TableServer {
	/**
	 * Seat list of the five-seat table: state int (1 joined, 2 game running; no game runs at the
	 * stand-in's table, so always 1), count int, then per seat userId int, nickname String, sex
	 * byte.
	 */
	public static final int SEAT_LIST = 3001;
	public static final int HEARTBEAT = 3020;
	public static final int TASK_DONE = 3030;
	public static final int TASK_REWARD = 3031;

	/** Answers one message; body holds the frame's body. */
	public interface Handler {
		void handle(Client client, DataInputStream body) throws IOException;
	}

	/** One client connection. */
	public final class Client {
		private final Socket socket;
		private final DataOutputStream out;

		Client(Socket socket) throws IOException {
			this.socket = socket;
			this.out = new DataOutputStream(socket.getOutputStream());
		}

		public void send(int msgId, byte[] body) {
			synchronized (this.out) {
				try {
					this.out.writeInt(4 + body.length);
					this.out.writeInt(msgId);
					this.out.write(body);
					this.out.flush();
				} catch (IOException e) {
					close();
				}
			}
		}

		public void close() {
			try {
				this.socket.close();
			} catch (IOException e) {
				// already closed
			}
		}
	}

	/** Writes a frame body field by field. */
	public static final class Body {
		private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		private final DataOutputStream out = new DataOutputStream(this.bytes);

		public Body i(int v) throws IOException {
			this.out.writeInt(v);
			return this;
		}

		public Body b(int v) throws IOException {
			this.out.writeByte(v);
			return this;
		}

		public Body s(String v) throws IOException {
			byte[] b = v.getBytes(StandardCharsets.UTF_8);
			this.out.writeShort(b.length);
			this.out.write(b);
			return this;
		}

		public Body ints(int... v) throws IOException {
			this.out.writeInt(v.length);
			for (int x : v)
				this.out.writeInt(x);
			return this;
		}

		public Body bytes(byte... v) throws IOException {
			this.out.writeInt(v.length);
			this.out.write(v);
			return this;
		}

		public byte[] done() {
			return this.bytes.toByteArray();
		}
	}

	public static String readString(DataInputStream in) throws IOException {
		byte[] b = new byte[in.readUnsignedShort()];
		in.readFully(b);
		return new String(b, StandardCharsets.UTF_8);
	}

	private final ServerSocket server;
	private final Map<Integer, Handler> handlers = new ConcurrentHashMap<>();
	private final List<Client> clients = new CopyOnWriteArrayList<>();
	private final List<Integer> received = new CopyOnWriteArrayList<>();
	private final int[] userIds = new int[5];
	private final String[] nicknames = new String[5];
	private final int[] sexes = new int[5];
	private final String[] taskNames = { "赢得一局", "下注满额" };
	private volatile boolean silent;
	private volatile Consumer<Client> onConnect = this::sendSeatList;

	public TableServer() throws IOException {
		this.server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		on(HEARTBEAT, (client, body) -> client.send(HEARTBEAT, new byte[0]));
		on(TASK_DONE, (client, body) -> {
			int task = body.readInt();
			if (task == 0 || task == 1)
				client.send(TASK_REWARD, new Body().s(this.taskNames[task]).i(1).done());
		});
		Thread t = new Thread(this::accept, "table-server");
		t.setDaemon(true);
		t.start();
	}

	public int port() {
		return this.server.getLocalPort();
	}

	public void on(int msgId, Handler handler) {
		this.handlers.put(msgId, handler);
	}

	/** What is sent when a client connects (default: the seat list). */
	public void onConnect(Consumer<Client> action) {
		this.onConnect = action;
	}

	/** Puts a player at a seat 0-4; user id 0 empties it. */
	public void seat(int seat, int userId, String nickname, int sex) {
		this.userIds[seat] = userId;
		this.nicknames[seat] = nickname;
		this.sexes[seat] = sex;
	}

	/** A silent server still reads but answers nothing. */
	public void silent(boolean silent) {
		this.silent = silent;
	}

	/** Message ids received, in order. */
	public List<Integer> received() {
		return this.received;
	}

	public void closeClients() {
		for (Client c : this.clients)
			c.close();
		this.clients.clear();
	}

	public void close() {
		try {
			this.server.close();
		} catch (IOException e) {
			// already closed
		}
		closeClients();
	}

	private void sendSeatList(Client client) {
		try {
			Body body = new Body().i(1).i(5);
			for (int i = 0; i < 5; i++)
				body.i(this.userIds[i]).s(this.nicknames[i] == null ? "" : this.nicknames[i]).b(this.sexes[i]);
			client.send(SEAT_LIST, body.done());
		} catch (IOException e) {
			client.close();
		}
	}

	private void accept() {
		while (!this.server.isClosed()) {
			try {
				Client client = new Client(this.server.accept());
				this.clients.add(client);
				Thread t = new Thread(() -> serve(client), "table-client");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				return;
			}
		}
	}

	private void serve(Client client) {
		try {
			if (!this.silent)
				this.onConnect.accept(client);
			DataInputStream in = new DataInputStream(new BufferedInputStream(client.socket.getInputStream()));
			while (true) {
				int length = in.readInt();
				int msgId = in.readInt();
				byte[] body = new byte[length - 4];
				in.readFully(body);
				this.received.add(msgId);
				Handler h = this.handlers.get(msgId);
				if (h != null && !this.silent)
					h.handle(client, new DataInputStream(new ByteArrayInputStream(body)));
			}
		} catch (IOException e) {
			client.close();
			this.clients.remove(client);
		}
	}
}
