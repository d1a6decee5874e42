/*
 * Stand-in for the game's picture server (not part of this program): a plain HTTP server on
 * 127.0.0.1 that serves activity/<id>.png and avatar/<subdir>/<id>.jpg from a folder, 404 for the rest.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public final class PictureServer {
	private final HttpServer server;
	private final File folder;

	/** Serves the pictures under folder, on a free port. */
	public PictureServer(File folder) throws IOException {
		this.folder = folder;
		this.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		this.server.createContext("/", this::serve);
		this.server.start();
	}

	private int port() {
		return this.server.getAddress().getPort();
	}

	/** Base URL for network.down.pic.url, ending "/". */
	public String url() {
		return "http://127.0.0.1:" + port() + "/";
	}

	public void close() {
		this.server.stop(0);
	}

	private void serve(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		File file = new File(this.folder, path.substring(1));
		boolean known = path.matches("/activity/\\d+\\.png|/avatar/\\d+/\\d+\\.jpg");
		if (!known || !file.isFile() || !"GET".equals(exchange.getRequestMethod())) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		byte[] data = Files.readAllBytes(file.toPath());
		exchange.getResponseHeaders().set("Content-Type", path.endsWith(".png") ? "image/png" : "image/jpeg");
		exchange.sendResponseHeaders(200, data.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(data);
		}
	}
}
