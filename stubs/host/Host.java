/*
 * Host stand-in for the start commands and tests (the program runs under Robolectric, not on a
 * device): the sign-in the program lacks, the lobby stand-in wired in through system properties,
 * waiting on the main looper, a screenshot of an activity's window and a listing of what the
 * window shows.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evteza.GoldenFlower.GameApplication;
import com.evteza.net.client.SocketClient;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import stubs.LobbyServer;

public final class Host {
	private Host() {
	}

	/** Sign-in stand-in: sets what a login would have set. */
	public static void signIn(int userId, String sid, String nickname, int coins) {
		GameApplication app = GameApplication.getInstance();
		app.setUserId(userId);
		app.setSid(sid);
		app.setNickname(nickname);
		app.setCoins(coins);
	}

	/** Starts the lobby stand-in and points the client's settings at it. */
	public static LobbyServer startLobby() throws IOException {
		LobbyServer lobby = new LobbyServer();
		System.setProperty("network.server.host", "127.0.0.1");
		System.setProperty("network.server.port", String.valueOf(lobby.port()));
		return lobby;
	}

	/**
	 * Robolectric makes a new application for each test while the lobby client is a process
	 * singleton; this drops the old client and runs the application's start again, so the
	 * current application's push handlers sit on a client of its own, as after a process start.
	 */
	public static void freshLobbyClient() throws ReflectiveOperationException {
		Field instance = SocketClient.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		GameApplication.getInstance().onCreate();
	}

	/** Runs the main looper until done holds, for 10 s at most; says whether it holds. */
	public static boolean await(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		return done.getAsBoolean();
	}

	/** Writes a solid-colour picture, png or jpg by its name, for the picture stand-in or the avatar folder. */
	public static void image(File file, int width, int height, int rgb) throws IOException {
		file.getParentFile().mkdirs();
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				image.setRGB(x, y, rgb);
			}
		}
		ImageIO.write(image, file.getName().endsWith(".png") ? "png" : "jpg", file);
	}

	/** Draws the activity's window (800x480) to target/<name>.png. */
	public static void screenshot(Activity activity, String name) throws IOException {
		View root = activity.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 800, 480);
		Bitmap bitmap = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: target/" + name + ".png");
	}

	/** Prints the visible views of the activity's window, one a line, indented by depth. */
	public static void printScreen(Activity activity) {
		printView(activity.getWindow().getDecorView(), "");
	}

	private static void printView(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
		if (view.getId() != View.NO_ID) {
			try {
				line.append(" @").append(view.getResources().getResourceEntryName(view.getId()));
			} catch (Resources.NotFoundException e) {
				line.append(" #").append(view.getId());
			}
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			line.append(" \"").append(((TextView) view).getText()).append('"');
		}
		System.out.println(line);
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printView(group.getChildAt(i), indent + "  ");
			}
		}
	}
}
