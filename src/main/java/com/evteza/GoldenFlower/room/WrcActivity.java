/*
 * Runs the banker room on the main thread. onCreate() builds the renderer, the sound player, the
 * table view and WrcController, then starts a 50 ms frame loop. The loop advances the controller,
 * ticks invites and the heartbeat once a second, and redraws the view. Touches go from the view to
 * the controller, and numbered messages posted to the main-looper handler arrive in
 * handleMessage(), which shows toasts, dialogs and the loading spinner. Errors end the room
 * through one non-cancelable dialog whose button leaves with the error code as result. onDestroy()
 * sets released first; the frame loop, handleMessage() and the posted loading and error runnables
 * check it before doing anything.
 */
package com.evteza.GoldenFlower.room;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.fhzjh.cmge.R;
import com.evteza.GoldenFlower.AppPaths;
import com.evteza.GoldenFlower.GameApplication;
import com.evteza.GoldenFlower.game.Renderer;
import com.evteza.GoldenFlower.game.ScreenUtil;
import com.evteza.GoldenFlower.game.SoundPlayer;
import com.evteza.GoldenFlower.util.ConfigReader;
import com.evteza.GoldenFlower.wrc.net.NetworkManager;
import com.evteza.GoldenFlower.wrc.net.OnlineUser;
import com.evteza.GoldenFlower.wrc.net.RoomEntry;

import java.util.List;

/**
 * The banker room screen: one view drawn by a main-thread frame loop, the room's dialogs, and the
 * handler that the network and the views post to. The table server comes from the Intent extras
 * tableIp, tablePort and tableId; without them the room logs in at the lobby server.
 */
public final class WrcActivity extends Activity implements Handler.Callback {
    /**
     * 50 ms per frame makes SECOND 20 frames.
     */
    private static final int FRAME_MS = 50;
    /** Frames per second: the invite and heartbeat ticks. */
    private static final int SECOND = 1000 / FRAME_MS;

    /**
     * Other threads reach it through getGame(); handleMessage(), the dialogs and quit() read the
     * field directly on the main thread.
     */
    WrcController game;
    /**
     * Set only in onDestroy(); once true, the frame loop stops rescheduling and handler messages
     * are ignored.
     */
    public volatile boolean released;
    boolean hornHidden;
    /**
     * Bound to the main looper with this activity as callback, so a message posted from any thread
     * is handled in handleMessage() on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper(), this);
    private final Paint paint = new Paint();
    private Renderer painter;
    private SoundPlayer soundPlayer;
    private VoiceChat voiceChat;
    private ServerInfo tableServer;
    private ServerInfo lobbyServer;
    private ProgressDialog loading;
    private AlertDialog inviteDialog;
    private AlertDialog hornDialog;
    /**
     * Lets the end dialog appear at most once; later errors are dropped.
     */
    private boolean errorShown;
    private Bitmap background;
    private View tableView;
    /**
     * Counts only frames in which the controller's logic is ready.
     */
    private int frame;

    private final Runnable frameLoop = new Runnable() {
        @Override
        public void run() {
            if (released) {
                return;
            }
            WrcController controller = getGame();
            // Until the logic is ready, the loop only redraws; neither the state machine nor the
            // once-a-second ticks run.
            if (controller.isLogicReady()) {
                controller.onStateExit();
                // Every 20th ready frame, about once a second. The heartbeat stays null until
                // message 1 creates it.
                if (++frame % SECOND == 0) {
                    controller.getInviteHandler().tick();
                    Heartbeat heartbeat = controller.getHeartbeat();
                    if (heartbeat != null) {
                        heartbeat.tick();
                    }
                }
            }
            tableView.invalidate();
            // Rescheduled after the work, so each frame takes 50 ms plus its own run time.
            handler.postDelayed(this, FRAME_MS);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Scale factors map the 800x480 design to the screen: a 1600x960 display gives 2 on both
        // axes.
        ScreenUtil.scaleX = metrics.widthPixels / 800f;
        ScreenUtil.scaleY = metrics.heightPixels / 480f;
        Intent intent = getIntent();
        // Without tableIp no table server is set; with it, a missing port or id defaults to 0.
        if (intent.hasExtra("tableIp")) {
            this.tableServer = new ServerInfo(intent.getStringExtra("tableIp"), intent.getIntExtra("tablePort", 0),
                    intent.getIntExtra("tableId", 0));
        }
        // A missing port setting gives 0, and a non-numeric one throws NumberFormatException
        // inside onCreate(); table id -1 marks the lobby.
        String port = ConfigReader.get("network.server.port");
        this.lobbyServer = new ServerInfo(ConfigReader.get("network.server.host"),
                port == null ? 0 : Integer.parseInt(port.trim()), -1);
        this.hornHidden = GameApplication.getInstance().isCloseSpeaker();
        this.painter = new Renderer();
        this.soundPlayer = new SoundPlayer();
        this.voiceChat = new VoiceChat(this);
        this.background = this.loadBitmap(R.drawable.wrc_bg);
        this.tableView = new TableView(this);
        setContentView(this.tableView);
        synchronized (this) {
            // LogicInitTask starts inside the constructor and waits in getGame() for this field.
            this.game = new WrcController(this);
        }
        // Posted only after game is set, since the loop calls getGame() at once.
        this.handler.post(this.frameLoop);
    }

    /** Draws the table and the controller's views and hands touches to the controller. */
    private final class TableView extends View {
        TableView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (background != null) {
                canvas.drawBitmap(background, 0, 0, paint);
            }
            getGame().draw(canvas, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Moves are not forwarded, and a cancel counts as a release so a pressed view is not
            // left waiting. Returning true keeps the rest of the gesture coming to this view.
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                getGame().onTouch((int) event.getX(), (int) event.getY(), true);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                getGame().onTouch((int) event.getX(), (int) event.getY(), false);
            }
            return true;
        }
    }

    public synchronized WrcController getGame() {
        return this.game;
    }

    public WrcController getController() {
        return this.getGame();
    }

    public Renderer getPainter() {
        return this.painter;
    }

    public SoundPlayer getSoundPlayer() {
        return this.soundPlayer;
    }

    public VoiceChat getVoiceChat() {
        return this.voiceChat;
    }

    public Handler getHandler() {
        return this.handler;
    }

    public boolean hasTableServer() {
        return this.tableServer != null;
    }

    public ServerInfo getTableServer() {
        return this.tableServer;
    }

    public ServerInfo getLobbyServer() {
        return this.lobbyServer;
    }

    /** Decodes a drawable unscaled, then scales it from the 800x480 design to the screen. */
    public Bitmap loadBitmap(int id) {
        return ScreenUtil.loadBitmap(getResources(), id);
    }

    /**
     * Static so that views can recycle bitmaps without holding the activity.
     */
    public static void recycleBitmap(Bitmap bitmap) {
        AppPaths.recycle(bitmap);
    }

    public void showLoading() {
        // Safe to call from any thread. The dialog is built once and reused, and cancelling it is
        // handled by WrcCancelListener.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (released || isFinishing()) {
                    return;
                }
                if (loading == null) {
                    loading = new ProgressDialog(WrcActivity.this);
                    loading.setMessage("加载中，请稍候...");
                    loading.setCancelable(true);
                    loading.setOnCancelListener(new WrcCancelListener(WrcActivity.this));
                }
                loading.show();
            }
        });
    }

    /**
     * Called only on the main thread, from handleMessage(), showEnd() and onDestroy().
     */
    private void hideLoading() {
        if (this.loading != null) {
            this.loading.dismiss();
        }
    }

    /** Network and init errors end the room with a dialog, once. */
    public void handleNetError(final int code) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String text;
                // Heartbeat passes 4 after a minute of silence; codes without an entry get the
                // generic entry-failed text.
                switch (code) {
                case 1: text = "您已离开房间"; break;
                case 2: text = "无法获取服务器地址"; break;
                case 4: text = "与服务器的连接已断开"; break;
                case 7: text = "登录验证失败，请重新登录"; break;
                case 8: text = "您的账号已在其他地方登录"; break;
                default: text = "进入房间失败，请稍后再试"; break;
                }
                showEnd(text, code);
            }
        });
    }

    private void showEnd(String text, final int code) {
        // Once one end dialog is up, later errors and kicks do nothing.
        if (this.errorShown || this.released || isFinishing()) {
            return;
        }
        this.errorShown = true;
        hideLoading();
        // Not cancelable, so the only way out is the button, which leaves with the code.
        new AlertDialog.Builder(this).setMessage(text).setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        quit(code);
                    }
                }).show();
    }

    public void quit() {
        this.quit(0);
    }

    /** Tells the server the player leaves, then closes the room with the code as result. */
    public void quit(int code) {
        // Works without a controller; when there is one, the leave message is sent before
        // finishing.
        NetworkManager net = this.game == null ? null : this.game.getNetSession();
        if (net != null) {
            net.sendLeave();
        }
        // The code becomes the result code the caller receives: 1 when the player was asked to
        // leave, 0 for the back key.
        setResult(code);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.quit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public Dialog getHornDialog() {
        // Built on the first call and reused afterwards; the caller shows it.
        if (this.hornDialog == null) {
            this.hornDialog = new AlertDialog.Builder(this).setTitle("大喇叭").setMessage("确定发送大喇叭吗？")
                    .setPositiveButton("发送", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            game.getNetSession().sendHorn();
                        }
                    }).setNegativeButton("取消", null).create();
        }
        return this.hornDialog;
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Only id 1 is handled here; other ids go to the platform default.
        if (id == 1) {
            return new AlertDialog.Builder(this).setMessage("您已经是庄家了").setPositiveButton("确定", null).create();
        }
        return super.onCreateDialog(id);
    }

    private void toast(String text) {
        if (text != null) {
            Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
        }
    }

    private void dismissInvite() {
        if (this.inviteDialog != null) {
            this.inviteDialog.dismiss();
            this.inviteDialog = null;
        }
    }

    /** An invitation to bank together, answered within 20 seconds. */
    private void showInvite() {
        // Drops any earlier invitation dialog so only one shows. It cannot be cancelled, so it
        // ends with an answer, message 26 or the timeout message 31.
        dismissInvite();
        final InviteHandler invite = this.game.getInviteHandler();
        this.inviteDialog = new AlertDialog.Builder(this).setMessage(invite.getMessage()).setCancelable(false)
                .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        invite.acceptInvite();
                    }
                }).setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        invite.rejectInvite();
                        // Only rejecting resets the player state to 0 here; accepting does not
                        // touch the state in this dialog.
                        game.getPlayerState().setState(0);
                    }
                }).show();
    }

    private void showRoomList() {
        // The array is captured, so the tapped index still matches the names shown even if the
        // room list is replaced in the meantime.
        final RoomEntry[] rooms = this.game.getLobbyPanel().getRooms();
        String[] names = new String[rooms.length];
        for (int i = 0; i < rooms.length; i++) {
            names[i] = rooms[i].getName();
        }
        new AlertDialog.Builder(this).setTitle("选择房间").setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showLoading();
                game.getNetSession().sendChangeRoom(rooms[which].getRoomId());
            }
        }).setNegativeButton("取消", null).show();
    }

    private void showOnlineList() {
        // getOnlineUsers() returns a new list, so indexes stay aligned with the names; an empty
        // list shows only the no-one title.
        final List<OnlineUser> users = this.game.getLobbyPanel().getOnlineUsers();
        String[] names = new String[users.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = users.get(i).getNickname();
        }
        new AlertDialog.Builder(this).setTitle(names.length == 0 ? "暂无可邀请的玩家" : "邀请合庄")
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        game.getNetSession().sendInvite(users.get(which).getUserId());
                    }
                }).setNegativeButton("取消", null).show();
    }

    private void showChat() {
        final EditText input = new EditText(this);
        LobbyView lobby = this.game.getLobbyPanel();
        // Summary first, then the chat lines, joined by newlines; the dialog is a snapshot and
        // does not refresh as new lines arrive.
        StringBuilder lines = new StringBuilder(lobby.getSummary());
        for (String line : lobby.getChatLines()) {
            lines.append(lines.length() > 0 ? "\n" : "").append(line);
        }
        new AlertDialog.Builder(this).setTitle("房间聊天").setMessage(lines.toString()).setView(input)
                .setPositiveButton("发送", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Input is trimmed, and blank input sends nothing.
                        String text = input.getText().toString().trim();
                        if (text.length() > 0) {
                            game.getNetSession().sendChat(text);
                        }
                    }
                }).setNegativeButton("关闭", null).show();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Messages that arrive after onDestroy() are swallowed.
        if (this.released) {
            return true;
        }
        NetworkManager net = this.game.getNetSession();
        switch (msg.what) {
        case 1:
            hideLoading();
            // The heartbeat is created once, on the first message 1, and from then on the frame
            // loop ticks it.
            if (this.game.heartbeat == null) {
                this.game.heartbeat = new Heartbeat(this);
            }
            break;
        case 2: toast("申请上庄成功，已进入上庄列表"); break;
        case 3: toast("您已在上庄列表中"); break;
        case 4: toast("您的资产不足，无法上庄"); break;
        case 5: toast("暂时无法上庄"); break;
        case 6: toast(this.game.getInviteHandler().getMessage()); break;
        case 7: showInvite(); break;
        case 8: toast(net.getRoundNotice()); break;
        case 12: toast("关注成功"); break;
        case 13: toast("充值成功，获得" + net.getRechargeResult().getRechargeCoins() + "金币"); break;
        case 14: toast("充值失败"); break;
        case 16: this.game.getImageLoader().downloadPending(); break;
        case 18: case 22: hideLoading(); break;
        case 19: hideLoading(); showRoomList(); break;
        case 20: hideLoading(); toast(net.getRoomSwitchMessage()); break;
        case 21: showLoading(); break;
        case 23: toast(net.getBanMessage()); break;
        case 26:
            // The invitation dialog stays up only while the player state is 1.
            if (this.game.getPlayerState().getState() != 1) {
                dismissInvite();
            }
            break;
        case 29: hideLoading(); showChat(); break;
        case 31:
            // The invitation timed out: refused on the player's behalf.
            dismissInvite();
            this.game.getInviteHandler().rejectInvite();
            this.game.getPlayerState().setState(0);
            break;
        case 32: this.game.getChairLogic().setTip(net.getBroadcastMessage(), 0); break;
        case 33: showOnlineList(); break;
        // Leaves with result code 1, using its own text instead of handleNetError's.
        case 34: showEnd("您已被请出房间", 1); break;
        default: break;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        // Set first, so a frame or message already running or queued returns at once; the next
        // line then drops pending ones.
        this.released = true;
        this.handler.removeCallbacksAndMessages(null);
        hideLoading();
        dismissInvite();
        // A controller that was never built is skipped; the background and sound player are still
        // released.
        if (this.game != null) {
            this.game.release();
        }
        recycleBitmap(this.background);
        this.soundPlayer.release();
        super.onDestroy();
    }
}
