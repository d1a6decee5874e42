/*
 * Start command of the application core (mvn -q test -Dtest=StartApp): starts the application
 * against the lobby stand-in, signs a user in, delivers one push of each kind and prints what
 * was stored and applied.
 */
package host;


import android.database.Cursor;
import android.net.Uri;

import com.evteza.GoldenFlower.GameApplication;
import com.evteza.db.provider.MessageStore;
import com.evteza.db.table.MailStore;
import com.evteza.db.table.NoticeStore;
import com.evteza.net.client.SocketClient;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.LobbyServer;

@RunWith(RobolectricTestRunner.class)
public final class StartApp {
	@Test
	public void start() throws Exception {
		GameApplication app = GameApplication.getInstance();
		AtomicInteger handled = new AtomicInteger();
		app.setEventListener(response -> handled.incrementAndGet());
		try (LobbyServer lobby = Host.startLobby()) {
			Host.signIn(10001, "sid-10001", "玩家10001", 50000);
			SocketClient.getInstance().connect();
			lobby.pushUserMessage(501, 20002, 10001, "晚上一起玩吗？");
			lobby.pushUserMessage(502, 0, 10001, "您已充值成功，获得金币10000");
			lobby.pushMail(601, "系统公告", "周末金币双倍", "2026-12-01 10:00:00");
			lobby.pushNotice(701, "恭喜玩家赢得大奖", 1);
			lobby.pushOther(3, 5, 20000, 2);
			lobby.pushOnline(3456);
			lobby.pushRoomPeople();
			Host.await(() -> handled.get() >= 7);
		}
		System.out.println("user " + app.getUserId() + " " + app.getNickname() + ", sid " + app.getSid()
				+ ", coins " + app.getCoins() + "; pushes handled: " + handled.get());
		print(app, "messages", MessageStore.getInstance(app).getContentUri());
		print(app, "mails", MailStore.getInstance(app).getContentUri());
		print(app, "notices", NoticeStore.getInstance(app).getContentUri());
		System.out.println("loginAwards " + app.getLoginAwards() + ", speaker price " + app.getSpeakerPrice()
				+ ", no-fee count " + app.getNoFeeCount() + ", online " + app.getOlsValue()
				+ ", new mail " + app.hasNewMail());
	}

	private static void print(GameApplication app, String table, Uri uri) {
		System.out.println(table + ":");
		try (Cursor cursor = app.getContentResolver().query(uri, null, null, null, null)) {
			while (cursor.moveToNext()) {
				StringBuilder row = new StringBuilder("  ");
				for (int i = 0; i < cursor.getColumnCount(); i++) {
					row.append(cursor.getColumnName(i)).append('=').append(cursor.getString(i)).append(' ');
				}
				System.out.println(row);
			}
		}
	}
}
