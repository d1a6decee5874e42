/*
 * Stand-in for the game's lobby server (the real one is not part of this program). Plain Java:
 * listens on 127.0.0.1 at a free port, reads frames of a 4-byte big-endian length plus UTF-8
 * JSON (parsed leniently: the client writes single quotes), logs every request, answers the
 * request types that tests and start commands register with on(), and pushes messages to all
 * connected clients on demand.
 */
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiFunction;

public final class LobbyServer implements AutoCloseable {
	private final ServerSocket server;
	private final List<Client> clients = new CopyOnWriteArrayList<Client>();
	private final List<JsonObject> received = new CopyOnWriteArrayList<JsonObject>();
	private final Map<String, BiFunction<Client, JsonObject, JsonObject>> answers = new ConcurrentHashMap<>();

	public LobbyServer() throws IOException {
		this.server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		Thread acceptor = new Thread(this::acceptLoop, "lobby-stub-accept");
		acceptor.setDaemon(true);
		acceptor.start();
	}

	public int port() {
		return this.server.getLocalPort();
	}

	/** Answers requests of this type; a null answer sends nothing. */
	public void on(String type, BiFunction<Client, JsonObject, JsonObject> answer) {
		this.answers.put(type, answer);
	}

	/** Every request received so far, oldest first. */
	public List<JsonObject> received() {
		return new ArrayList<JsonObject>(this.received);
	}

	/** Sends to every client, waiting up to 5 s for the first one to connect. */
	private void push(JsonObject message) throws IOException {
		long end = System.currentTimeMillis() + 5000;
		while (this.clients.isEmpty() && System.currentTimeMillis() < end) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				break;
			}
		}
		if (this.clients.isEmpty()) {
			throw new IOException("no lobby client connected");
		}
		for (Client client : this.clients) {
			client.send(message);
		}
	}

	// The six pushes of the lobby, one method each.

	public void pushUserMessage(int id, int sender, int receiver, String content) throws IOException {
		push(listMessage("UserMessagePush", "id", id, "content", content, "receiver", receiver, "sender", sender));
	}

	public void pushMail(int id, String title, String content, String datetime) throws IOException {
		push(listMessage("SystemMessagePush", "id", id, "title", title, "content", content, "datetime", datetime));
	}

	public void pushNotice(int id, String content, int noticeClass) throws IOException {
		push(listMessage("SpeakerMessagePush", "id", id, "content", content, "class", noticeClass));
	}

	public void pushOther(int loginAwards, int speakerNums, int speakerPrice, int nofee) throws IOException {
		push(fields(typed("OtherMessagePush"), "loginAwards", loginAwards, "speakerNums", speakerNums,
				"spkrPrice", speakerPrice, "nofee", nofee));
	}

	public void pushOnline(int ols) throws IOException {
		push(fields(typed("olsPush"), "ols", ols));
	}

	public void pushRoomPeople() throws IOException {
		push(typed("GameRoomPeopleNumsPush"));
	}

	public static JsonObject typed(String type) {
		JsonObject message = new JsonObject();
		message.addProperty("type", type);
		return message;
	}

	// Adds name/value pairs (numbers or strings) to the object.
	private static JsonObject fields(JsonObject target, Object... pairs) {
		for (int i = 0; i < pairs.length; i += 2) {
			Object value = pairs[i + 1];
			if (value instanceof Number) {
				target.addProperty((String) pairs[i], (Number) value);
			} else {
				target.addProperty((String) pairs[i], (String) value);
			}
		}
		return target;
	}

	// A push whose "list" holds one item.
	static JsonObject listMessage(String type, Object... pairs) {
		JsonObject message = typed(type);
		JsonArray list = new JsonArray();
		list.add(fields(new JsonObject(), pairs));
		message.add("list", list);
		return message;
	}

	@Override
	public void close() throws IOException {
		this.server.close();
		for (Client client : this.clients) {
			client.socket.close();
		}
	}

	private void acceptLoop() {
		try {
			while (true) {
				Client client = new Client(this.server.accept());
				this.clients.add(client);
				Thread reader = new Thread(() -> serve(client), "lobby-stub-client");
				reader.setDaemon(true);
				reader.start();
			}
		} catch (IOException e) {
			// closed
		}
	}

	private void serve(Client client) {
		try {
			DataInputStream in = new DataInputStream(client.socket.getInputStream());
			while (true) {
				byte[] frame = new byte[in.readInt()];
				in.readFully(frame);
				JsonElement parsed = JsonParser.parseString(new String(frame, StandardCharsets.UTF_8));
				if (!parsed.isJsonObject()) {
					continue;
				}
				JsonObject request = parsed.getAsJsonObject();
				this.received.add(request);
				JsonElement type = request.get("type");
				BiFunction<Client, JsonObject, JsonObject> answer = type == null ? null : this.answers.get(type.getAsString());
				JsonObject reply = answer == null ? null : answer.apply(client, request);
				if (reply != null) {
					client.send(reply);
				}
			}
		} catch (IOException | RuntimeException e) {
			// connection ended or an unreadable frame: drop this client
		} finally {
			this.clients.remove(client);
			try {
				client.socket.close();
			} catch (IOException e) {
				// already closed
			}
		}
	}

	/** One connected lobby client. */
	public static final class Client {
		private final Socket socket;

		Client(Socket socket) {
			this.socket = socket;
		}

		public synchronized void send(JsonObject message) throws IOException {
			byte[] json = message.toString().getBytes(StandardCharsets.UTF_8);
			DataOutputStream out = new DataOutputStream(this.socket.getOutputStream());
			out.writeInt(json.length);
			out.write(json);
			out.flush();
		}
	}
}
