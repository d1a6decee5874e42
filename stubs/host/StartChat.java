/*
 * Start command of the private chat (mvn -q test -Dtest=StartChat; add -Dstranger=true for a
 * stranger): starts the lobby stand-in, signs a user in, opens the chat screen with a friend,
 * lets the friend's line arrive and sends one, then saves target/chat.png and prints the screen.
 */
package host;

import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.evteza.GoldenFlower.ChattingActivity;
import com.evteza.GoldenFlower.GameApplication;
import com.evteza.net.client.SocketClient;
import com.fhzjh.cmge.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubs.ChatAnswers;
import stubs.LobbyServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public final class StartChat {
	@Test
	public void start() throws Exception {
		boolean stranger = Boolean.getBoolean("stranger");
		GameApplication app = GameApplication.getInstance();
		try (LobbyServer lobby = Host.startLobby()) {
			new ChatAnswers(lobby).user("sid-10001", 10001, 50000);
			Host.freshLobbyClient();
			Host.signIn(10001, "sid-10001", "玩家10001", 48000);
			SocketClient.getInstance().connect();
			Bundle info = new Bundle();
			info.putBoolean("friend_stranger", stranger);
			info.putInt("friend_id", 20002);
			info.putBoolean("friend_gender", false);
			info.putString("friend_nick", "小红");
			Intent intent = new Intent(app, ChattingActivity.class).putExtra("friend_info", info);
			ChattingActivity activity = Robolectric.buildActivity(ChattingActivity.class, intent).setup().get();
			lobby.pushUserMessage(501, 20002, 10001, "晚上一起玩吗？");
			EditText input = (EditText) activity.findViewById(R.id.chatting_edit_text);
			input.setText("好啊，八点见");
			input.onEditorAction(EditorInfo.IME_ACTION_SEND);
			ListView list = (ListView) activity.findViewById(R.id.chatting_listview);
			Host.await(() -> app.getCoins() == 50000 && list.getCount() == 2);
			Host.screenshot(activity, "chat");
			Host.printScreen(activity);
			System.out.println("coins " + app.getCoins() + "; lobby received: " + lobby.received());
		}
	}
}
