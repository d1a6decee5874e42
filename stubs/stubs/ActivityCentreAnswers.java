/*
 * Part of the lobby server stand-in (the real server is not part of this program): answers the
 * activity centre's requests from a list of activities it is given. Each activity is a JSON object
 * with id, title, dateRange, info, content, joinWhat, status (0 not claimable, 2 claimed, else
 * claimable), showChargeBtn and award (coins). A granted claim marks the activity claimed.
 */
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

public final class ActivityCentreAnswers {
	private final List<JsonObject> activities;
	private int coins;

	/** Answers on the lobby from these activities, for a user who holds coins. */
	public ActivityCentreAnswers(LobbyServer lobby, List<JsonObject> activities, int coins) {
		this.activities = activities;
		this.coins = coins;
		lobby.on("EnterActivityCenterReq", (client, request) -> list());
		lobby.on("GetActivityDetialReq", (client, request) -> detail(find(request)));
		lobby.on("ReceiveActivityAwardReq", (client, request) -> claim(find(request)));
	}

	private JsonObject find(JsonObject request) {
		// activityId comes as a string in the detail request and as a number in the claim.
		int id = request.get("activityId").getAsInt();
		for (JsonObject activity : this.activities) {
			if (activity.get("id").getAsInt() == id) {
				return activity;
			}
		}
		return null;
	}

	private JsonObject list() {
		JsonArray list = new JsonArray();
		for (JsonObject activity : this.activities) {
			JsonObject row = new JsonObject();
			for (String field : new String[] {"id", "title", "dateRange", "info"}) {
				row.add(field, activity.get(field));
			}
			list.add(row);
		}
		JsonObject reply = LobbyServer.typed("EnterActivityCenterRsp");
		reply.add("list", list);
		return reply;
	}

	private JsonObject detail(JsonObject activity) {
		if (activity == null) {
			return null;
		}
		JsonObject reply = LobbyServer.typed("GetActivityDetialRsp");
		for (String field : new String[] {"id", "joinWhat", "status", "showChargeBtn"}) {
			reply.add(field, activity.get(field));
		}
		JsonObject text = new JsonObject();
		text.add("title", activity.get("title"));
		text.add("content", activity.get("content"));
		JsonArray details = new JsonArray();
		details.add(text);
		reply.add("details", details);
		return reply;
	}

	private synchronized JsonObject claim(JsonObject activity) {
		JsonObject reply = LobbyServer.typed("ReceiveActivityAwardRsp");
		int status = activity == null ? 0 : activity.get("status").getAsInt();
		if (status == 0 || status == 2) {
			reply.addProperty("succ", 1);
		} else {
			activity.addProperty("status", 2);
			this.coins += activity.get("award").getAsInt();
			reply.addProperty("succ", 0);
		}
		reply.addProperty("gold", this.coins);
		return reply;
	}
}
