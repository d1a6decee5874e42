/*
 * Start command of the five-seat table (mvn -q test -Dtest=StartTable): starts the table and
 * picture stand-ins, signs a user in, opens GameActivity, lets it load, join and run, saves
 * target/table.png and prints what the table shows.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;

import com.evteza.GoldenFlower.game.GameActivity;
import com.evteza.GoldenFlower.game.model.PlayerInfoProvider;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubs.PictureServer;
import stubs.TableServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public final class StartTable {
	@Test
	public void start() throws Exception {
		File folder = Files.createTempDirectory("pictures").toFile();
		Host.image(new File(folder, "avatar/2/20002.jpg"), 62, 62, 0xE9C46A);
		TableServer table = new TableServer();
		PictureServer pictures = new PictureServer(folder);
		System.setProperty("network.table.port", String.valueOf(table.port()));
		System.setProperty("network.down.pic.url", pictures.url());
		Host.signIn(10001, "sid-10001", "玩家10001", 50000);
		table.seat(0, 10001, "玩家10001", 0);
		table.seat(1, 20002, "小明", 1);
		table.seat(3, 30003, "阿强", 0);

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameActivity.class).putExtra("baseScore", 100);
		GameActivity activity = Robolectric.buildActivity(GameActivity.class, intent).setup().get();
		// Loading, desk init and join, then a few seconds at the table (with the avatar download).
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
		Host.screenshot(activity, "table");
		System.out.println("seats:");
		for (int i = 0; i < 5; i++)
			System.out.println("  " + i + ": " + (PlayerInfoProvider.getPlayer(i).getUserId() == 0 ? "empty"
					: PlayerInfoProvider.getPlayer(i).getNickname() + " (" + PlayerInfoProvider.getPlayer(i).getUserId() + ")"));
		System.out.println("texts on the table:");
		activity.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				System.out.println("  \"" + text + "\" at " + (int) x + "," + (int) y);
			}
		});
		System.out.println("table server received: " + table.received());
		table.close();
		pictures.close();
	}
}
