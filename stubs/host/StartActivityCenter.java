/*
 * Start command of the activity centre (mvn -q test -Dtest=StartActivityCenter): starts the lobby
 * and picture stand-ins, signs a user in, opens ActivityCenter, lets the list and its pictures
 * arrive, saves target/activity_center.png and prints what the screen holds.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evteza.GoldenFlower.ActivityCenter;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubs.ActivityCentreAnswers;
import stubs.LobbyServer;
import stubs.PictureServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public final class StartActivityCenter {
	@Test
	public void start() throws Exception {
		// Activities 1 and 2 have pictures on the picture server; 3 has none and keeps the placeholder.
		File root = Files.createTempDirectory("pictures").toFile();
		new File(root, "activity").mkdirs();
		Host.image(new File(root, "activity/1.png"), 200, 80, 0xD03030);
		Host.image(new File(root, "activity/2.png"), 200, 80, 0x3060D0);
		List<JsonObject> activities = new ArrayList<JsonObject>();
		activities.add(activity(1, "新手礼包", "12.01-12.31", "新玩家登录即可领取5000金币", 0, 1, false));
		activities.add(activity(2, "充值返利", "12.10-12.20", "单笔充值满30元返10%金币", 1, 0, true));
		activities.add(activity(3, "每日任务", "长期有效", "完成每日任务赢取奖励", 3, 2, false));
		try (LobbyServer lobby = Host.startLobby()) {
			PictureServer pictures = new PictureServer(root);
			System.setProperty("network.down.pic.url", pictures.url());
			Host.signIn(10001, "sid-10001", "玩家10001", 50000);
			new ActivityCentreAnswers(lobby, activities, 50000);
			ActivityCenter centre = Robolectric.buildActivity(ActivityCenter.class).setup().get();
			long end = System.currentTimeMillis() + 5000;
			while (System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(50);
			}
			Host.screenshot(centre, "activity_center");
			Host.printScreen(centre);
			pictures.close();
		}
	}

	private static JsonObject activity(int id, String title, String dateRange, String info, int joinWhat,
			int status, boolean charge) {
		JsonObject activity = new JsonObject();
		activity.addProperty("id", id);
		activity.addProperty("title", title);
		activity.addProperty("dateRange", dateRange);
		activity.addProperty("info", info);
		activity.addProperty("content", info + "，活动期间每位玩家限领一次。");
		activity.addProperty("joinWhat", joinWhat);
		activity.addProperty("status", status);
		activity.addProperty("showChargeBtn", charge);
		activity.addProperty("award", 5000);
		return activity;
	}
}
