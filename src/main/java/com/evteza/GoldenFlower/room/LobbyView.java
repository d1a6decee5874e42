/*
 * Keeps the server-fed lists behind the object's lock, so writes from the socket thread and reads
 * by the main thread's dialogs do not interleave. Online users arrive as a batch:
 * beginOnlineList() empties the list, addOnlineUsers() may run many times, and getOnlineUsers()
 * returns anything only after setOnlineListDone(true). Chat, broadcast and room-broadcast lines
 * share one rolling buffer. The notice, player count and top player form the summary that the chat
 * dialog shows first.
 */
package com.evteza.GoldenFlower.room;

import com.evteza.GoldenFlower.GameApplication;
import com.evteza.GoldenFlower.wrc.net.BroadcastMsg;
import com.evteza.GoldenFlower.wrc.net.ChatGiftMsg;
import com.evteza.GoldenFlower.wrc.net.OnlineUser;
import com.evteza.GoldenFlower.wrc.net.RoomEntry;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The room's lists from the server: rooms, online users, bankers, chat and broadcasts. Written on
 * the socket thread, read by the activity's dialogs.
 */
public final class LobbyView {
    /**
     * Cap of the rolling chat buffer; the 21st line pushes out the oldest.
     */
    private static final int MAX_LINES = 20;
    private final WrcActivity activity;
    /**
     * The server's array is stored and handed out as received. A caller that took it keeps
     * indexing the same array even after a later update replaces the field.
     */
    private RoomEntry[] rooms = new RoomEntry[0];
    private final List<OnlineUser> onlineUsers = new ArrayList<OnlineUser>();
    private boolean onlineListDone;
    /**
     * User ids of bankers; a repeated id is kept only once, and these ids are left out of the
     * invite list.
     */
    private final Set<Integer> dealers = new HashSet<Integer>();
    private final List<String> chatLines = new ArrayList<String>();
    private String notice;
    private String playerCount;
    private String topPlayer;

    public LobbyView(WrcActivity activity) {
        this.activity = activity;
    }

    public synchronized void update(RoomEntry[] rooms) {
        this.rooms = rooms;
    }

    synchronized RoomEntry[] getRooms() {
        return this.rooms;
    }

    public synchronized void update(int[] dealerIds) {
        // Replaces the banker set outright with the ids in this message.
        this.dealers.clear();
        for (int id : dealerIds) {
            this.dealers.add(id);
        }
    }

    public synchronized void addDealer(int userId) {
        this.dealers.add(userId);
    }

    public synchronized void removeDealer(int userId) {
        this.dealers.remove(userId);
    }

    public synchronized void clear() {
        // The rooms, notice, player count and top player are left in place.
        this.onlineUsers.clear();
        this.dealers.clear();
        this.chatLines.clear();
    }

    public synchronized void beginOnlineList() {
        this.onlineUsers.clear();
        this.onlineListDone = false;
    }

    public synchronized void addOnlineUsers(OnlineUser[] users) {
        for (OnlineUser user : users) {
            this.onlineUsers.add(user);
        }
    }

    public synchronized void setOnlineListDone(boolean done) {
        this.onlineListDone = done;
    }

    /** Who may be invited: the finished online list less the player and the bankers. */
    synchronized List<OnlineUser> getOnlineUsers() {
        List<OnlineUser> users = new ArrayList<OnlineUser>();
        // Until the batch is marked done, an empty list comes back, so a dialog never shows half a
        // list.
        if (!this.onlineListDone) {
            return users;
        }
        int self = GameApplication.getInstance().getUserId();
        for (OnlineUser user : this.onlineUsers) {
            if (user.getUserId() != self && !this.dealers.contains(user.getUserId())) {
                users.add(user);
            }
        }
        return users;
    }

    public synchronized void removeUser(int userId) {
        // Walks backwards so that remove(i) shifts only entries already checked, and repeated
        // entries for the same id are not skipped.
        for (int i = this.onlineUsers.size() - 1; i >= 0; i--) {
            if (this.onlineUsers.get(i).getUserId() == userId) {
                this.onlineUsers.remove(i);
            }
        }
        this.dealers.remove(userId);
    }

    public void addChat(ChatGiftMsg msg) {
        // The line is built outside the lock; only addLine() takes it.
        this.addLine(msg.getUserId() + "：" + msg.getText());
    }

    public void addBroadcast(BroadcastMsg msg) {
        this.addLine("【广播】" + msg.getMessage());
    }

    public void addRoomBroadcast(BroadcastMsg msg) {
        this.addLine("【房间】" + msg.getMessage());
    }

    private synchronized void addLine(String line) {
        this.chatLines.add(line);
        // Each add puts at most one line over the cap, so dropping index 0 keeps exactly twenty.
        if (this.chatLines.size() > MAX_LINES) {
            this.chatLines.remove(0);
        }
    }

    synchronized List<String> getChatLines() {
        // Returns a copy, so the dialog can read it while the socket thread keeps adding lines.
        return new ArrayList<String>(this.chatLines);
    }

    public synchronized void setPlayerCount(int count, int max) {
        this.playerCount = "房间人数：" + count + "/" + max;
    }

    public synchronized void setNotice(String notice) {
        this.notice = notice;
    }

    /** The round's tip goes to the horn bar. */
    public void setTip(String tip) {
        // Null or empty tips are dropped; no field of this object is touched, so no lock is taken.
        if (tip != null && tip.length() > 0) {
            this.activity.getGame().getChairLogic().setTip(tip, 0);
        }
    }

    public synchronized void setTopPlayer(int userId, String nickname, int coins, int level) {
        // Only the nickname and coins appear in the text; userId and level are not used.
        this.topPlayer = "今日富豪：" + nickname + " " + coins;
    }

    /** Notice, player count and top player, shown over the room chat. */
    synchronized String getSummary() {
        StringBuilder text = new StringBuilder();
        for (String part : new String[] { this.notice, this.playerCount, this.topPlayer }) {
            if (part != null && part.length() > 0) {
                // Missing or empty parts are skipped and the rest joined by newlines: with only a
                // notice and a top player, the summary has two lines.
                text.append(text.length() > 0 ? "\n" : "").append(part);
            }
        }
        return text.toString();
    }
}
