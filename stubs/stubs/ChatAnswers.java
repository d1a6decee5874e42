/*
 * Stand-in for the private-chat part of the game's lobby server (the real one is not part of this
 * program). It knows the signed-in users (sid, user id, gold), answers a chat request with the
 * sender's gold, relays the line to the receiver as a UserMessagePush when the receiver is
 * connected, and answers the add-friend request. Messages and friends are not stored.
 */
package stubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class ChatAnswers {
	private final Map<String, Integer> users = new ConcurrentHashMap<String, Integer>();
	private final Map<Integer, Integer> gold = new ConcurrentHashMap<Integer, Integer>();
	// The connection each user last sent a request on.
	private final Map<Integer, LobbyServer.Client> online = new ConcurrentHashMap<Integer, LobbyServer.Client>();
	private final AtomicInteger nextId = new AtomicInteger(1000);

	public ChatAnswers(LobbyServer lobby) {
		lobby.on("SendUserMessageReq", this::chat);
		lobby.on("AddFriendReq", this::addFriend);
	}

	/** Signs a user in on the lobby side. */
	public void user(String sid, int userId, int coins) {
		this.users.put(sid, userId);
		this.gold.put(userId, coins);
	}

	// The signed-in sender of a request, or null; remembers its connection.
	private Integer sender(LobbyServer.Client client, JsonObject request) {
		JsonElement sid = request.get("sid");
		Integer userId = sid == null || sid.isJsonNull() ? null : this.users.get(sid.getAsString());
		if (userId != null) {
			this.online.put(userId, client);
		}
		return userId;
	}

	private JsonObject chat(LobbyServer.Client client, JsonObject request) {
		JsonObject reply = LobbyServer.typed("SendUserMessageRsp");
		Integer sender = sender(client, request);
		if (sender == null || !request.has("receiver") || !request.has("content")) {
			reply.addProperty("succ", 1);
			return reply;
		}
		int receiver = request.get("receiver").getAsInt();
		LobbyServer.Client target = this.online.get(receiver);
		if (target != null) {
			JsonObject push = LobbyServer.listMessage("UserMessagePush", "id", this.nextId.getAndIncrement(),
					"content", request.get("content").getAsString(), "receiver", receiver, "sender", sender);
			try {
				target.send(push);
			} catch (IOException e) {
				// the receiver went away: the line is dropped, as nothing is stored
				this.online.remove(receiver, target);
			}
		}
		reply.addProperty("succ", 0);
		reply.addProperty("gold", this.gold.get(sender));
		return reply;
	}

	private JsonObject addFriend(LobbyServer.Client client, JsonObject request) {
		JsonObject reply = LobbyServer.typed("AddFriendRsp");
		Integer userId = sender(client, request);
		boolean ok = userId != null && request.has("friendId") && request.get("friendId").getAsInt() != userId;
		reply.addProperty("succ", ok ? 0 : 1);
		return reply;
	}
}
