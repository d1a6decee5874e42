/*
 * Start command of the banker room (mvn -q test -Dtest=StartRoom): starts the table stand-in with
 * the room protocol and the picture stand-in, signs a user in, opens WrcActivity with the table
 * server in its Intent extras, lets the rounds run, saves target/room.png and prints what the
 * screen holds.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.evteza.GoldenFlower.room.SeatView;
import com.evteza.GoldenFlower.room.WrcActivity;
import com.evteza.GoldenFlower.room.WrcController;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubs.PictureServer;
import stubs.RoomProtocol;
import stubs.TableServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public final class StartRoom {
	private static final int USER = 10001;
	private static final int DEALER = 20002;

	@Test
	public void start() throws Exception {
		File pics = new File("target/room-pics");
		// Avatars where the client fetches them: avatar/<id % 100>/<id>.jpg.
		Host.image(new File(pics, "avatar/" + (USER % 100) + "/" + USER + ".jpg"), 62, 62, 0x3366cc);
		Host.image(new File(pics, "avatar/" + (DEALER % 100) + "/" + DEALER + ".jpg"), 62, 62, 0xcc6633);
		TableServer table = new TableServer();
		RoomProtocol room = new RoomProtocol(table, 8, 8);
		PictureServer pictures = new PictureServer(pics);
		System.setProperty("network.down.pic.url", pictures.url());
		try {
			Host.signIn(USER, "sid-" + USER, "玩家" + USER, 10000000);
			room.user(USER, "玩家" + USER, 10000000);
			// Another player applies for dealer and takes the seat at the next round.
			room.bot(DEALER, "庄家小王", 50000000);
			room.act(DEALER, 3500, new TableServer.Body().i(DEALER).i(101).b(1).done());
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), WrcActivity.class)
					.putExtra("tableIp", "127.0.0.1").putExtra("tablePort", table.port()).putExtra("tableId", 101);
			ActivityController<WrcActivity> controller = Robolectric.buildActivity(WrcActivity.class, intent).setup();
			WrcActivity activity = controller.get();
			// The client's clock follows the stand-in's: 20 s, in steps of 50 ms.
			for (int i = 0; i < 400; i++) {
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			}
			Host.screenshot(activity, "room");
			WrcController game = activity.getGame();
			System.out.println("state " + game.getState() + ", " + game.getChairLogic().getConditionText()
					+ ", queue " + game.getChairLogic().getGuapaiCount());
			for (int i = 0; i < 2; i++) {
				SeatView seat = game.getTableManager().getSeat(i);
				System.out.println("seat " + i + ": " + seat.getName() + " (" + seat.getLastUserId() + "), "
						+ seat.getDisplayScoreText());
			}
			System.out.println("requests: " + room.log());
			controller.pause().stop().destroy();
		} finally {
			room.close();
			table.close();
			pictures.close();
		}
	}
}
