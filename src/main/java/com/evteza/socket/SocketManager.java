package com.evteza.socket;

import com.evteza.GoldenFlower.util.AppLog;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Opens the table connection (one at a time), decodes frames by their registered message class
 * and hands the events to the listeners.
 */
public final class SocketManager {
	private static final SocketManager instance = new SocketManager();

	private final List<SocketListener> listeners = new CopyOnWriteArrayList<SocketListener>();
	private final Map<Integer, Class<? extends SocketMessage>> messages = new ConcurrentHashMap<Integer, Class<? extends SocketMessage>>();
	private int lastId = 0;
	private Connection current;

	public static SocketManager getInstance() {
		return instance;
	}

	public void addListener(SocketListener listener) {
		this.listeners.add(listener);
	}

	public void registerMessage(Integer msgId, Class<? extends SocketMessage> cls) {
		this.messages.put(msgId, cls);
	}

	/** Returns at once with a new id (1, 2, ...); the previous connection is closed first. */
	public synchronized int connect(String ip, int port) {
		if (this.current != null)
			this.current.close();
		this.lastId++;
		this.current = new Connection(this, this.lastId, ip, port);
		this.current.start();
		return this.lastId;
	}

	void created(int socketId, Connection connection) {
		for (SocketListener l : this.listeners) {
			try {
				l.onConnectionCreated(socketId, connection);
			} catch (RuntimeException e) {
				AppLog.log("Socket", "listener failed: " + e);
			}
		}
	}

	void dispatch(SocketEvent event, SocketMessage message) {
		for (SocketListener l : this.listeners) {
			try {
				l.onSocketEvent(event, message);
			} catch (RuntimeException e) {
				AppLog.log("Socket", "listener failed: " + e);
			}
		}
	}

	// An unregistered id or a body that does not decode drops the frame.
	SocketMessage decode(int msgId, byte[] body) {
		Class<? extends SocketMessage> cls = this.messages.get(msgId);
		if (cls == null) {
			AppLog.log("Socket", "unregistered message " + msgId);
			return null;
		}
		try {
			SocketMessage m = cls.getDeclaredConstructor().newInstance();
			m.setMsgId(msgId);
			m.readBody(new DataInputStream(new ByteArrayInputStream(body)));
			return m;
		} catch (Exception e) {
			AppLog.log("Socket", "message " + msgId + " dropped: " + e);
			return null;
		}
	}
}
