/*
 * Checks the result codes that DownloadService posts to a main-looper handler. download notes how
 * many codes exist, starts the fetch and returns the first new code. One test walks four outcomes:
 * 1 for a fetched file, 2 for an existing file left untouched, 3 for a path the server lacks and 4
 * once the server is closed. Neither of the last two leaves a file behind.
 */
package com.evteza.GoldenFlower;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Host;
import stubs.PictureServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
	private final List<Integer> codes = new CopyOnWriteArrayList<Integer>();
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			DownloadServiceTest.this.codes.add(msg.what);
		}
	};

	/**
	 * Reading the index recorded before the call returns this call's code even if later codes
	 * arrive.
	 */
	private int download(String url, File file) throws InterruptedException {
		int before = this.codes.size();
		DownloadService.getInstance().download(url, file.getPath(), this.handler);
		Host.await(() -> this.codes.size() > before);
		return this.codes.get(before);
	}

	@Test
	public void codesForSavedPresentMissingAndFailed() throws Exception {
		File root = Files.createTempDirectory("pictures").toFile();
		new File(root, "avatar/7").mkdirs();
		Files.write(new File(root, "avatar/7/107.jpg").toPath(), new byte[] {1, 2, 3});
		File out = Files.createTempDirectory("out").toFile();
		// The avatar directory under out does not exist yet, so code 1 plus the file contents also
		// show that missing parent directories are created.
		File saved = new File(out, "avatar/107.jpg");
		PictureServer pictures = new PictureServer(root);
		String url = pictures.url() + "avatar/7/107.jpg";
		assertEquals(1, download(url, saved));
		assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(saved.toPath()));
		// A file already there is kept and not fetched again.
		Files.write(saved.toPath(), new byte[] {9});
		assertEquals(2, download(url, saved));
		assertArrayEquals(new byte[] {9}, Files.readAllBytes(saved.toPath()));
		assertEquals(3, download(pictures.url() + "avatar/7/108.jpg", new File(out, "108.jpg")));
		pictures.close();
		// The same URL that gave 1 now gives 4 because the server is closed.
		assertEquals(4, download(url, new File(out, "109.jpg")));
		assertFalse(new File(out, "108.jpg").exists() || new File(out, "109.jpg").exists());
	}
}
