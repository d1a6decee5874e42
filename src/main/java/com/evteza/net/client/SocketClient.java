package com.evteza.net.client;

import com.evteza.GoldenFlower.net.callback.ResponseCallback;
import com.evteza.GoldenFlower.util.AppLog;
import com.evteza.GoldenFlower.util.ConfigReader;
import com.evteza.protocol.ServerResponse;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Lobby client: TCP to network.server.host/port, frames of a 4-byte big-endian length plus UTF-8
 * JSON. Connecting and writing run on one background thread in call order; a reader thread hands
 * each message to the handler registered for its "type".
 */
public final class SocketClient {
	private static final String TAG = "SocketClient";
	private static SocketClient instance;
	private final HashMap<String, ResponseCallback> handlers = new HashMap<String, ResponseCallback>();
	private final ExecutorService writer = Executors.newSingleThreadExecutor(runnable -> {
		Thread thread = new Thread(runnable, "lobby-writer");
		thread.setDaemon(true);
		return thread;
	});
	private volatile Socket socket;
	private String address;

	private SocketClient() {
	}

	public static synchronized SocketClient getInstance() {
		if (instance == null) {
			instance = new SocketClient();
		}
		return instance;
	}

	public synchronized void registerHandler(String type, ResponseCallback callback) {
		this.handlers.put(type, callback);
	}

	public synchronized boolean hasHandler(String type) {
		return this.handlers.containsKey(type);
	}

	/** Makes sure the connection is open, in order with the sends. */
	public void connect() {
		this.writer.execute(this::open);
	}

	public void send(byte[] json) {
		this.writer.execute(() -> {
			Socket current = open();
			if (current == null) {
				return;
			}
			try {
				DataOutputStream out = new DataOutputStream(current.getOutputStream());
				out.writeInt(json.length);
				out.write(json);
				out.flush();
			} catch (IOException e) {
				AppLog.error(TAG, "send failed", e);
				closeSocket(current);
			}
		});
	}

	// Writer thread only. Opens a connection when there is none or the configured address changed.
	private Socket open() {
		String host = ConfigReader.get("network.server.host");
		int port = Integer.parseInt(ConfigReader.get("network.server.port"));
		String wanted = host + ":" + port;
		Socket current = this.socket;
		if (current != null && !current.isClosed() && wanted.equals(this.address)) {
			return current;
		}
		if (current != null) {
			closeSocket(current);
		}
		try {
			current = new Socket(host, port);
		} catch (IOException e) {
			AppLog.error(TAG, "cannot connect to " + wanted, e);
			return null;
		}
		this.socket = current;
		this.address = wanted;
		Thread reader = new Thread(new Reader(current), "lobby-reader");
		reader.setDaemon(true);
		reader.start();
		return current;
	}

	private void closeSocket(Socket closing) {
		try {
			closing.close();
		} catch (IOException e) {
			AppLog.error(TAG, "close failed", e);
		}
	}

	private void dispatch(String frame) {
		JSONObject body;
		try {
			body = new JSONObject(frame);
		} catch (JSONException e) {
			AppLog.error(TAG, "bad frame " + frame, e);
			return;
		}
		ServerResponse response = new ServerResponse(body);
		ResponseCallback callback;
		synchronized (this) {
			callback = this.handlers.get(response.getType());
		}
		if (callback != null) {
			callback.onResponse(response);
		} else {
			AppLog.debug(TAG, "no handler for " + response.getType());
		}
	}

	// Reads frames until the connection ends, then closes the socket so the next send reconnects.
	private final class Reader implements Runnable {
		private final Socket readSocket;

		Reader(Socket readSocket) {
			this.readSocket = readSocket;
		}

		@Override
		public void run() {
			try {
				DataInputStream in = new DataInputStream(this.readSocket.getInputStream());
				while (true) {
					byte[] frame = new byte[in.readInt()];
					in.readFully(frame);
					dispatch(new String(frame, StandardCharsets.UTF_8));
				}
			} catch (IOException e) {
				AppLog.debug(TAG, "connection ended: " + e);
			}
			closeSocket(this.readSocket);
		}
	}
}
