package com.evteza.GoldenFlower;

import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one file over HTTP on a background thread, then reports the result code to a handler:
 * 1 saved, 2 file already there, 3 not on the server (HTTP 404), 4 failure.
 */
public final class DownloadService {
	private static final DownloadService instance = new DownloadService();

	public static DownloadService getInstance() {
		return instance;
	}

	public void download(final String url, final String path, final Handler handler) {
		new Thread("download") {
			public void run() {
				handler.sendEmptyMessage(fetch(url, new File(path)));
			}
		}.start();
	}

	private int fetch(String url, File file) {
		if (file.exists()) {
			return 2;
		}
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			int status = connection.getResponseCode();
			if (status == HttpURLConnection.HTTP_NOT_FOUND) {
				return 3;
			}
			if (status != HttpURLConnection.HTTP_OK) {
				return 4;
			}
			file.getParentFile().mkdirs();
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) > 0) {
					out.write(buffer, 0, n);
				}
			} finally {
				out.close();
				in.close();
			}
			return 1;
		} catch (Exception e) {
			// A partial file would pass for one already there next time.
			file.delete();
			return 4;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
