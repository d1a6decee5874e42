/*
 * Runs one clock shared by every room. A daemon thread holds this object's monitor in loop() and
 * switches between two phases: phase 1 is betting, where area totals are pushed every 2 s if they
 * changed, and phase 2 is the opening. Between steps, loop() waits on the monitor, which releases
 * it so that requests, test hooks, nextPhase() and close() can take it and wake the loop. Requests
 * and the state-changing hooks run synchronized on this object, so rooms, users and the dealer
 * queues are only changed by one thread at a time.
 */
package stubs;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the banker room's part of the game's table server (plain Java, test code; not the
 * game's server). Plugged into a TableServer, it speaks the room protocol in binary frames it
 * writes itself: login and its refusals, a round loop for all rooms (betting, then opening with
 * the settlement sent before the coin updates), bets, dealer applications and resignations with
 * the queue, road, online and room lists, co-dealer invitations, room switch, leave, gifts, voice
 * and chat relays. Recharge answers unpaid (billing stand-in). Users without a connection (bots)
 * and on-demand pushes serve tests. Bet figures are in coins.
 */
public final class RoomProtocol {
	/** Chip values in coins, by chip index. */
	static final int[] CHIPS = {10000, 100000, 1000000, 5000000};
	public static final int DEALER_MIN = 5000000;
	static final int DEALER_MAX = 500000000;
	static final int SYSTEM_COINS = 100000000;
	static final int BET_LIMIT = 50000000;
	static final int ROUNDS = 5;
	static final int[] MULTIPLIERS = {1, 2, 3, 4, 5, 8, 10};

	private static final class User {
		final int id;
		String nickname;
		int coins = 10000000;
		int recharge;
		TableServer.Client client;
		Room room;
		final int[] bets = new int[4];
		int change;
		/** Id of the user whose invitation waits for an answer, 0 for none. */
		int invitedBy;

		User(int id) {
			this.id = id;
			this.nickname = "玩家" + id;
		}
	}

	private static final class Room {
		final int id;
		final String name;
		final int max;
		User dealer;
		User coDealer;
		boolean resigning;
		int remaining;
		final List<User[]> queue = new ArrayList<>();
		final int[] totals = new int[4];
		boolean totalsChanged;
		final List<int[]> road = new ArrayList<>();

		Room(int id, String name, int max) {
			this.id = id;
			this.name = name;
			this.max = max;
		}
	}

	private final TableServer server;
	private final int betSeconds;
	private final int openSeconds;
	private final Map<Integer, Room> rooms = new LinkedHashMap<>();
	private final Map<Integer, User> users = new LinkedHashMap<>();
	private final Map<Integer, Integer> refusals = new LinkedHashMap<>();
	private final List<String> log = new CopyOnWriteArrayList<>();
	private int phase = 1;
	private long phaseEnd;
	private byte[] cards = new byte[15];
	private int[] results = new int[4];
	private byte[] nextCards;
	private boolean skip;
	private volatile boolean closed;

	/** Rooms 101 and 102 are open, 103 is full. Phases last the given seconds. */
	public RoomProtocol(TableServer server, int betSeconds, int openSeconds) {
		this.server = server;
		this.betSeconds = betSeconds;
		this.openSeconds = openSeconds;
		this.rooms.put(101, new Room(101, "新手房", 100));
		this.rooms.put(102, new Room(102, "高手房", 100));
		this.rooms.put(103, new Room(103, "土豪房", 0));
		server.onConnect(client -> { });
		server.on(3011, this::login);
		int[] ids = {3500, 3502, 3504, 3506, 3507, 3550, 3600, 3620, 3622, 3650, 3700, 3750, 3760, 3763, 3770, 3780, 3800};
		for (int id : ids)
			server.on(id, (client, body) -> request(client, id, body));
		this.phaseEnd = System.currentTimeMillis() + betSeconds * 1000L;
		Thread t = new Thread(this::loop, "room-rounds");
		t.setDaemon(true);
		t.start();
	}

	// ---- test hooks ----

	/** Defines or updates a user before or after his login. */
	public synchronized void user(int id, String nickname, int coins) {
		User u = find(id);
		u.nickname = nickname;
		u.coins = coins;
	}

	/** A user without a connection sitting in room 101; act() makes him send requests. */
	public synchronized void bot(int id, String nickname, int coins) {
		user(id, nickname, coins);
		find(id).room = this.rooms.get(101);
	}

	/** Logins of this user are refused with the code (3013). */
	public synchronized void refuse(int userId, int code) {
		this.refusals.put(userId, code);
	}

	/** The user (a bot) sends a request. */
	public synchronized void act(int userId, int msgId, byte[] body) throws IOException {
		handle(find(userId), msgId, new DataInputStream(new ByteArrayInputStream(body)));
	}

	/** Sends one frame to the user. */
	public synchronized void push(int userId, int msgId, byte[] body) {
		send(find(userId), msgId, body);
	}

	/** The next opening shows these 15 cards (3 per hand, dealer first). */
	public synchronized void deal(byte... cards) {
		this.nextCards = cards;
	}

	/** Ends the current phase now. */
	public synchronized void nextPhase() {
		this.skip = true;
		notifyAll();
	}

	/** Requests received, one line each: id, then the decoded fields. */
	public List<String> log() {
		return this.log;
	}

	public synchronized void close() {
		this.closed = true;
		notifyAll();
	}

	// ---- round loop ----

	private synchronized void loop() {
		long nextPush = 0;
		while (!this.closed) {
			long now = System.currentTimeMillis();
			try {
				if (this.skip || now >= this.phaseEnd) {
					this.skip = false;
					if (this.phase == 1)
						open();
					else
						startBetting();
				} else if (this.phase == 1 && now >= nextPush) {
					nextPush = now + 2000;
					pushTotals();
				}
				long wake = (this.phase == 1) ? Math.min(this.phaseEnd, nextPush) : this.phaseEnd;
				wait(Math.max(1, wake - System.currentTimeMillis()));
			} catch (IOException | InterruptedException e) {
				return;
			}
		}
	}

	private void pushTotals() throws IOException {
		for (Room r : this.rooms.values()) {
			if (!r.totalsChanged)
				continue;
			r.totalsChanged = false;
			for (User u : members(r))
				send(u, 3300, new TableServer.Body().ints(bets(u)).done());
		}
	}

	private void open() throws IOException {
		this.phase = 2;
		this.phaseEnd = System.currentTimeMillis() + this.openSeconds * 1000L;
		this.cards = (this.nextCards != null) ? this.nextCards : shuffle();
		this.nextCards = null;
		int dealerScore = score(0);
		for (int a = 0; a < 4; a++)
			this.results[a] = (score(a + 1) > dealerScore) ? 2 : 1;
		for (Room r : this.rooms.values()) {
			// The opening carries the coins of before the round: the changes show with settlement.
			for (User u : members(r))
				send(u, 3200, roundState(r, u));
			int dealerChange = 0;
			List<User> affected = new ArrayList<>();
			for (User u : members(r)) {
				u.change = 0;
				for (int a = 0; a < 4; a++) {
					int bet = u.bets[a];
					u.change += (this.results[a] == 2) ? bet : -bet;
					u.coins += (this.results[a] == 2) ? 2 * bet : 0;
				}
				dealerChange -= u.change;
				if (total(u) > 0)
					affected.add(u);
			}
			int coShare = (r.coDealer != null) ? dealerChange / 2 : 0;
			if (r.dealer != null) {
				r.dealer.coins += dealerChange - coShare;
				affected.add(r.dealer);
			}
			if (r.coDealer != null) {
				r.coDealer.coins += coShare;
				affected.add(r.coDealer);
			}
			for (User u : members(r)) {
				TableServer.Body b = new TableServer.Body().i(4)
						.s("庄家").i(dealerChange - coShare).s("合庄").i(coShare)
						.s("自己").i(u.change).s("本局总下注").i(sum(r.totals));
				send(u, 3201, b.ints(this.results).bytes(this.cards).done());
			}
			// The coin updates follow the settlement: seats show coins less the pending change.
			for (User a : affected)
				sendRoom(r, 3703, new TableServer.Body().i(a.id).i(a.coins).i(a.recharge).done());
		}
	}

	private void startBetting() throws IOException {
		this.phase = 1;
		this.phaseEnd = System.currentTimeMillis() + this.betSeconds * 1000L;
		this.cards = new byte[15];
		for (Room r : this.rooms.values()) {
			r.road.add(this.results.clone());
			if (r.road.size() > 10)
				r.road.remove(0);
			r.totals[0] = r.totals[1] = r.totals[2] = r.totals[3] = 0;
			r.totalsChanged = false;
			for (User u : members(r))
				u.bets[0] = u.bets[1] = u.bets[2] = u.bets[3] = 0;
			if (r.dealer != null)
				r.remaining--;
			boolean off = (r.dealer != null) && (r.resigning || r.remaining <= 0 || r.dealer.coins < DEALER_MIN);
			if (off || (r.dealer == null && !r.queue.isEmpty())) {
				User[] next = r.queue.isEmpty() ? new User[2] : r.queue.remove(0);
				r.dealer = next[0];
				r.coDealer = next[1];
				r.resigning = false;
				r.remaining = ROUNDS;
				sendRoom(r, 3101, new byte[0]);
				if (next[0] != null)
					sendRoom(r, 3724, new TableServer.Body().i(0).i(next[0].id).i(idOf(next[1])).done());
				positions(r);
			}
			for (User u : members(r))
				send(u, 3100, roundState(r, u));
		}
		this.results = new int[4];
	}

	private byte[] shuffle() {
		List<Byte> deck = new ArrayList<>();
		for (int c = 1; c <= 52; c++)
			deck.add((byte) c);
		Collections.shuffle(deck);
		byte[] b = new byte[15];
		for (int i = 0; i < 15; i++)
			b[i] = deck.get(i);
		return b;
	}

	/** Hand score: card ranks, tens and faces as 10, summed modulo 10. */
	private int score(int hand) {
		int s = 0;
		for (int i = 0; i < 3; i++)
			s += Math.min(10, (this.cards[3 * hand + i] - 1) % 13 + 1);
		return s % 10;
	}

	/** 3100 / 3200 body for one member of the room. */
	private byte[] roundState(Room r, User u) throws IOException {
		int remaining = (int) Math.max(0, (this.phaseEnd - System.currentTimeMillis() + 999) / 1000);
		TableServer.Body b = new TableServer.Body().i(this.phase).i(remaining);
		player(b, r.dealer, true);
		player(b, r.coDealer, false);
		b.i(r.dealer == null ? 0 : r.remaining).i(r.dealer == null ? 0 : ROUNDS).i(this.phase)
				.bytes(this.cards).ints(bets(u)).ints(this.phase == 2 ? this.results : new int[4])
				.i(DEALER_MIN).i(DEALER_MAX);
		int[] trend = new int[4];
		for (int[] rec : r.road)
			for (int a = 0; a < 4; a++)
				trend[a] += (rec[a] == 2) ? 1 : 0;
		b.ints(trend).i(BET_LIMIT).i(members(r).size()).i(r.max).s("欢迎来到" + r.name).s("");
		User top = u;
		for (User m : members(r))
			top = (m.coins > top.coins) ? m : top;
		return b.i(top.id).s(top.nickname).i(top.coins).i(1).done();
	}

	// ---- requests ----

	private void login(TableServer.Client client, DataInputStream in) throws IOException {
		int id = in.readInt();
		int tableId = in.readInt();
		String sid = TableServer.readString(in);
		String version = TableServer.readString(in);
		int query = in.readInt();
		this.log.add("3011 " + id + " " + tableId + " " + sid + " " + version + " " + query);
		synchronized (this) {
			Integer code = this.refusals.get(id);
			if (code != null) {
				client.send(3013, new TableServer.Body().i(code).done());
				return;
			}
			User u = find(id);
			u.client = client;
			u.room = this.rooms.containsKey(tableId) ? this.rooms.get(tableId) : this.rooms.get(101);
			enter(u, 3012);
			send(u, 3014, new TableServer.Body().ints(MULTIPLIERS).i(0).done());
			send(u, 3015, new byte[0]);
			send(u, 3723, new TableServer.Body().ints(queued(u.room).stream().mapToInt(d -> d.id).toArray()).done());
			send(u, this.phase == 1 ? 3100 : 3200, roundState(u.room, u));
		}
	}

	/** 3012 or 3551: room id, room name, the user. */
	private void enter(User u, int msgId) throws IOException {
		TableServer.Body b = new TableServer.Body().i(u.room.id).s(u.room.name);
		player(b, u, false);
		send(u, msgId, b.done());
	}

	private void request(TableServer.Client client, int msgId, DataInputStream in) throws IOException {
		synchronized (this) {
			for (User u : this.users.values())
				if (u.client == client) {
					handle(u, msgId, in);
					return;
				}
		}
	}

	private void handle(User u, int msgId, DataInputStream in) throws IOException {
		if (u.room == null)
			return;
		if (msgId == 3502 || msgId == 3504 || msgId == 3506 || msgId == 3507 || msgId == 3650
				|| msgId == 3700 || msgId == 3770) {
			this.log.add(msgId + " " + in.readInt());
			lists(u, msgId);
			return;
		}
		int userId = in.readInt();
		int tableId = in.readInt();
		String line = msgId + " " + userId + " " + tableId;
		Room r = u.room;
		switch (msgId) {
		case 3500: {
			int state = in.readByte();
			this.log.add(line + " " + state);
			if (state == 1)
				apply(u, r);
			else
				resign(u, r);
			break;
		}
		case 3550: {
			int roomId = in.readInt();
			this.log.add(line + " " + roomId);
			switchRoom(u, this.rooms.get(roomId));
			break;
		}
		case 3600: {
			int chip = in.readByte();
			int area = in.readByte();
			this.log.add(line + " " + chip + " " + area);
			if (this.phase != 1 || chip < 0 || chip > 3 || area < 0 || area > 3 || isDealer(u, r) || u.coins < CHIPS[chip])
				return;
			u.coins -= CHIPS[chip];
			u.bets[area] += CHIPS[chip];
			r.totals[area] += CHIPS[chip];
			r.totalsChanged = true;
			send(u, 3601, new TableServer.Body().b(area).b(chip).i(r.totals[area]).ints(bets(u)).i(u.coins).done());
			break;
		}
		case 3620: {
			int target = in.readInt();
			this.log.add(line + " " + target);
			invite(u, this.users.get(target));
			break;
		}
		case 3622: {
			int inviterId = in.readInt();
			int reply = in.readByte();
			this.log.add(line + " " + inviterId + " " + reply);
			answer(u, this.users.get(inviterId), reply);
			break;
		}
		case 3750: {
			int product = in.readInt();
			this.log.add(line + " " + product + " " + TableServer.readString(in));
			// Billing stand-in: never paid.
			send(u, 3752, new byte[0]);
			break;
		}
		case 3760: {
			int gift = in.readInt();
			int count = in.readInt();
			int target = in.readInt();
			this.log.add(line + " " + gift + " " + count + " " + target);
			sendRoom(r, 3761, new TableServer.Body().i(u.id).i(tableId).i(gift).i(count).i(target).done());
			break;
		}
		case 3763: {
			int fan = in.readInt();
			this.log.add(line + " " + fan);
			send(u, 3764, new TableServer.Body().i(this.users.containsKey(fan) ? 0 : 1).done());
			break;
		}
		case 3780:
		case 3800: {
			String text = TableServer.readString(in);
			this.log.add(line + " " + text);
			byte[] body = new TableServer.Body().i(u.id).i(tableId).s(text).done();
			for (User m : members(r))
				if (msgId == 3800 || m != u)
					send(m, msgId == 3800 ? 3801 : 3780, body);
			break;
		}
		}
	}

	/** The dealers in the queue, partners included, in order. */
	private static List<User> queued(Room r) {
		List<User> queued = new ArrayList<>();
		for (User[] pair : r.queue)
			for (User d : pair)
				if (d != null)
					queued.add(d);
		return queued;
	}

	/** Requests that carry only the room id. */
	private void lists(User u, int msgId) throws IOException {
		Room r = u.room;
		if (msgId == 3502) {
			TableServer.Body b = new TableServer.Body();
			List<User> queued = queued(r);
			b.i(queued.size());
			for (User d : queued)
				player(b, d, false);
			send(u, 3503, b.done());
		} else if (msgId == 3504) {
			TableServer.Body b = new TableServer.Body().i(10);
			for (int i = 0; i < 10; i++)
				b.ints(i < r.road.size() ? r.road.get(i) : new int[4]);
			send(u, 3505, b.done());
		} else if (msgId == 3506) {
			send(u, 3720, new byte[0]);
			List<User> others = new ArrayList<>(members(r));
			others.remove(u);
			for (int i = 0; i < others.size(); i += 20) {
				List<User> batch = others.subList(i, Math.min(others.size(), i + 20));
				TableServer.Body b = new TableServer.Body().i(batch.size());
				for (User o : batch)
					b.i(o.id).s(o.nickname).b(0).i(o.coins).b(1);
				send(u, 3721, b.done());
			}
			send(u, 3722, new byte[0]);
		} else if (msgId == 3507) {
			TableServer.Body b = new TableServer.Body().i(this.rooms.size());
			for (Room o : this.rooms.values())
				b.i(o.id).s(o.name).i(members(o).size()).i(o.max).b(0);
			send(u, 3508, b.done());
		} else if (msgId == 3700) {
			leaveRoom(u);
			send(u, 3701, new byte[0]);
			if (u.client != null)
				u.client.close();
			u.client = null;
		}
	}

	private void apply(User u, Room r) throws IOException {
		int place = place(u, r);
		if (place > 0 || isDealer(u, r)) {
			send(u, 3501, new TableServer.Body().i(1).i(place).done());
		} else if (u.coins < DEALER_MIN) {
			send(u, 3501, new TableServer.Body().i(3).i(0).done());
		} else {
			r.queue.add(new User[] {u, null});
			send(u, 3501, new TableServer.Body().i(0).i(r.queue.size()).done());
			sendRoom(r, 3724, new TableServer.Body().i(1).i(u.id).i(0).done());
		}
	}

	private void resign(User u, Room r) throws IOException {
		if (isDealer(u, r)) {
			// The dealers step down when this round ends.
			r.resigning = true;
			byte[] body = inviteBody(109, r.dealer, r.coDealer, 0);
			send(r.dealer, 3621, body);
			send(r.coDealer, 3621, body);
			return;
		}
		int place = place(u, r);
		if (place > 0) {
			User[] pair = r.queue.remove(place - 1);
			sendRoom(r, 3724, new TableServer.Body().i(0).i(pair[0].id).i(idOf(pair[1])).done());
			positions(r);
		}
		send(u, 3501, new TableServer.Body().i(2).i(0).done());
	}

	private void invite(User u, User t) throws IOException {
		Room r = u.room;
		int code = 0;
		if (isDealer(u, r))
			code = 101;
		else if (u.invitedBy != 0)
			code = 102;
		else if (t == null || t.room != r)
			code = 105;
		else if (isDealer(t, r) || place(t, r) > 0)
			code = 104;
		else if (t.invitedBy != 0)
			code = 103;
		else if (u.coins + t.coins < DEALER_MIN)
			code = 107;
		int assets = (t == null) ? 0 : t.coins;
		send(u, 3621, inviteBody(code, u, t, assets));
		if (code == 0) {
			t.invitedBy = u.id;
			send(t, 3621, inviteBody(0, u, t, assets));
		}
	}

	private void answer(User u, User inviter, int reply) throws IOException {
		if (inviter == null || u.invitedBy != inviter.id)
			return;
		u.invitedBy = 0;
		Room r = u.room;
		if (reply == 1) {
			r.queue.add(new User[] {inviter, u});
			byte[] body = inviteBody(113, inviter, u, r.queue.size());
			send(inviter, 3621, body);
			send(u, 3621, body);
			sendRoom(r, 3724, new TableServer.Body().i(1).i(inviter.id).i(u.id).done());
		} else {
			send(inviter, 3621, inviteBody(106, inviter, u, 0));
		}
	}

	/** 3621 body: result, inviter, invited, amount, assets. */
	private byte[] inviteBody(int result, User src, User dst, int amount) throws IOException {
		return new TableServer.Body().i(result).i(idOf(src)).s(src == null ? "" : src.nickname)
				.i(idOf(dst)).s(dst == null ? "" : dst.nickname).i(amount).i(dst == null ? 0 : dst.coins).done();
	}

	private void switchRoom(User u, Room to) throws IOException {
		int code = -1;
		if (to == null)
			code = 3;
		else if (members(to).size() >= to.max)
			code = 1;
		else if (total(u) > 0 || isDealer(u, u.room) || place(u, u.room) > 0)
			code = 2;
		else if (u.invitedBy != 0)
			code = 4;
		if (code >= 0) {
			send(u, 3553, new TableServer.Body().i(code).done());
			return;
		}
		leaveRoom(u);
		u.room = to;
		enter(u, 3551);
		send(u, this.phase == 1 ? 3100 : 3200, roundState(to, u));
		send(u, 3552, new byte[0]);
	}

	/** Takes the user out of his room's queue and tells the others that he left. */
	private void leaveRoom(User u) throws IOException {
		Room r = u.room;
		int place = place(u, r);
		if (place > 0) {
			r.queue.remove(place - 1);
			positions(r);
		}
		u.room = null;
		sendRoom(r, 3702, new TableServer.Body().i(u.id).i(0).i(0).done());
	}

	/** 3510 to every queued user: his place in the queue. */
	private void positions(Room r) throws IOException {
		for (int i = 0; i < r.queue.size(); i++)
			for (User d : r.queue.get(i))
				send(d, 3510, new TableServer.Body().i(i + 1).done());
	}

	// ---- helpers ----

	private User find(int id) {
		return this.users.computeIfAbsent(id, User::new);
	}

	private List<User> members(Room r) {
		List<User> list = new ArrayList<>();
		for (User u : this.users.values())
			if (u.room == r)
				list.add(u);
		return list;
	}

	private void send(User u, int msgId, byte[] body) {
		if (u != null && u.client != null)
			u.client.send(msgId, body);
	}

	private void sendRoom(Room r, int msgId, byte[] body) {
		for (User u : members(r))
			send(u, msgId, body);
	}

	/** PlayerInfo: userId, nickname, sex, coins, recharge coins, rank, state. Null is the system dealer or nobody. */
	private void player(TableServer.Body b, User u, boolean system) throws IOException {
		if (u == null)
			b.i(0).s(system ? "系统坐庄" : "").b(0).i(system ? SYSTEM_COINS : 0).i(0).b(0).i(0);
		else
			b.i(u.id).s(u.nickname).b(0).i(u.coins).i(u.recharge).b(1).i(1);
	}

	/** The 4 area totals, then the user's 4 amounts. */
	private int[] bets(User u) {
		int[] b = new int[8];
		for (int a = 0; a < 4; a++) {
			b[a] = u.room.totals[a];
			b[a + 4] = u.bets[a];
		}
		return b;
	}

	private static int sum(int[] v) {
		int s = 0;
		for (int x : v)
			s += x;
		return s;
	}

	private static int total(User u) {
		return sum(u.bets);
	}

	private static int idOf(User u) {
		return (u == null) ? 0 : u.id;
	}

	private static boolean isDealer(User u, Room r) {
		return u == r.dealer || u == r.coDealer;
	}

	/** 1-based place of the user's pair in the queue, 0 when not queued. */
	private static int place(User u, Room r) {
		for (int i = 0; i < r.queue.size(); i++)
			if (r.queue.get(i)[0] == u || r.queue.get(i)[1] == u)
				return i + 1;
		return 0;
	}
}
