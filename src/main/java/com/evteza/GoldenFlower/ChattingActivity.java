/*
 * A one-to-one chat screen for the friend described in the intent's "friend_info" bundle. onCreate
 * reads that bundle, sets up the input and header, decodes both avatars and loads the conversation
 * from MessageStore's content provider. loadMessages marks the loaded rows as read and sorts them,
 * while sendMessage appends locally, sends through ChatRequests and stores the row as read. The
 * static instance exposes the open screen between onCreate and onDestroy.
 */
package com.evteza.GoldenFlower;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fhzjh.cmge.R;
import com.evteza.GoldenFlower.util.DateUtil;
import com.evteza.callback.MessageListener;
import com.evteza.net.client.ChatRequests;
import com.evteza.protocol.ServerResponse;
import com.evteza.db.provider.MessageStore;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONException;

public class ChattingActivity extends Activity implements View.OnClickListener{
	/**
	 * Set in onCreate and cleared in onDestroy, so getInstance returns null when no chat screen is
	 * open.
	 */
	public static ChattingActivity instance = null;
	private MessageAdapter adapter = null;
	private int selfId;
	int friendId;
	private ListView messageList;
	/**
	 * Shared with the adapter and sorted by ChatMessage's natural order after every load.
	 */
	List messages = new ArrayList();

	private String friendNick; 
	private boolean friendGender;
	
	private Bitmap friendBitmap = null;
	/**
	 * Decoded once and shared by every ChatMessage, then recycled in onDestroy.
	 */
	Bitmap selfBitmap = null;
	
	private boolean isStranger = false;
	
	EditText inputField;
	private TextView nicknameView;
	private ImageView addFriendButton;
	InputMethodManager inputMethodManager;
	private Handler handler = new MessageHandlerCallback( this);
	private MessageListener listener = new MessageLoadListener( this);
	
	
	
	private RelativeLayout rootLayout = null;
	private BitmapDrawable backgroundDrawable = null;
	
	private Bitmap backgroundBitmap = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ChattingActivity.instance = this;
		// The bundle must be present, because its values are read without a null check.
		Bundle arguments  = getIntent().getBundleExtra("friend_info");
		
		isStranger = arguments.getBoolean("friend_stranger");
		
		friendId = arguments.getInt("friend_id");
		
		friendGender = arguments.getBoolean("friend_gender");
		friendNick =  arguments.getString("friend_nick");
		selfId = GameApplication.getInstance().getUserId();
		setContentView(R.layout.chatting_center);
		
		rootLayout = (RelativeLayout)findViewById(R.id.chatting_layout);
		InputStream bgInputStream = getResources().openRawResource(R.drawable.chatting_bg);
		backgroundBitmap = BitmapFactory.decodeStream( bgInputStream);
		try {
			bgInputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		backgroundDrawable = new BitmapDrawable(backgroundBitmap);
		if(rootLayout != null && backgroundDrawable != null){
			rootLayout.setBackgroundDrawable(backgroundDrawable);
		}
		this.adapter = null;
		messageList = (ListView) ChattingActivity.this.findViewById(R.id.chatting_listview);
		
		addFriendButton = (ImageView) ChattingActivity.this.findViewById(R.id.iv_chatting_add_friend);
		inputField = (EditText) ChattingActivity.this.findViewById(R.id.chatting_edit_text);
		nicknameView = (TextView)findViewById(R.id.tv_friend_nickname);
		inputField.setOnEditorActionListener(new MessageEditorActionListener(this));
		if( !isStranger){
			nicknameView.setVisibility(View.VISIBLE);
			nicknameView.setText(friendNick);
			addFriendButton.setVisibility(View.INVISIBLE);
		} else {
			nicknameView.setVisibility(View.INVISIBLE);
			addFriendButton.setVisibility(View.VISIBLE);
			addFriendButton.setClickable( true);
			addFriendButton.setOnClickListener(this);
		}
		
		// A friend_gender of false maps to sex 1 and the game_pphoto2 default, and true maps to
		// sex 0 and game_pphoto1.
		boolean male = !friendGender;
		this.friendBitmap = loadAvatar(this, friendId, male ? 1 : 0);
		
		selfBitmap = loadAvatar(this, GameApplication.getInstance().getUserId(), GameApplication.getInstance().getSex());
		
		// Runs while adapter is still null, so its notifyDataSetChanged is skipped and the adapter
		// created next starts with the loaded list.
		this.loadMessages();
		this.adapter = new MessageAdapter( this, this.messages);
		this.messageList.setAdapter(this.adapter);
		
		MessageStore.getInstance( this).addListener(new MessageLoadListener(this));
		
		this.inputMethodManager = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
	}
	
	/**
	 * 发送文字消息，并将其作为已读记录存入消息表
	 * @param content 消息内容
	 */
	void sendMessage(String content){
		// Type 1 marks the user's own message, and type 0 marks the friend's, matching the choice
		// in loadMessages.
		this.messages.add(new ChatMessage(1, content, new Date(), this.selfBitmap));
		ChatRequests.getInstance();
		ChatRequests.sendChat(content, this.friendId);
		int receiver = this.friendId;
		int sender = GameApplication.getInstance().getUserId();
		MessageStore store = MessageStore.getInstance( this);
		ContentValues values = new ContentValues();
		String dateTime = DateUtil.format( new Date());
		// An _id of -1 marks a locally sent row, which loadMessages skips when marking rows as
		// read.
		values.put("_id", -1);
		values.put("content", content);
		// The column is spelled "dattime", the same name that loadMessages queries and reads at
		// index 5.
		values.put("dattime", dateTime);
		values.put("receiver", receiver);
		values.put("sender", sender);
		values.put("isread", 1);
		this.getContentResolver().insert(store.getContentUri(), values);
	}
	
	/**
	 * 处理服务器返回的金币数据
	 * @param response 服务器响应
	 */
	public static void handleGoldResponse(ServerResponse response){
		try {
			// Coins are updated only when succ is 0, and a missing key falls into the catch.
			if(response.getBody().getInt("succ") == 0){
				int gold = response.getBody().getInt("gold");
				GameApplication.getInstance().setCoins(gold);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private static Bitmap loadAvatar(Context context, int uid, int sex){
		// The avatar path is the avatar dir, a slash, then uid plus ".jpg", and the defaults are
		// used only when that file is absent.
		String path = AppPaths.getAvatarDir() + "/"+uid + ".jpg";
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = false;
		// A sample size of 2 halves each dimension of a stored avatar (200x200 decodes to
		// 100x100), while the resource defaults are decoded at full size.
		options.inSampleSize = 2;
		boolean exists = new File( path).exists();
		
		return exists ? BitmapFactory.decodeFile(path, options) : 
			(sex == 1 ? 
					BitmapFactory.decodeResource( context.getResources(), R.drawable.game_pphoto2) :
					BitmapFactory.decodeResource( context.getResources(), R.drawable.game_pphoto1)
			);
	}

	public static ChattingActivity getInstance(){
		return ChattingActivity.instance;
	}
	
	
	
	protected void onDestroy() {
		MessageStore.getInstance(this).close();
		ChattingActivity.instance = null;
		if(backgroundDrawable != null){
			backgroundDrawable.setCallback(null);
			AppPaths.recycle(backgroundDrawable.getBitmap());
			backgroundDrawable = null;
		}
		if( this.friendBitmap != null){
			this.friendBitmap.recycle();
			this.friendBitmap = null;
		}
		if( this.selfBitmap != null){
			this.selfBitmap.recycle();
			this.selfBitmap = null;
		}
		super.onDestroy();
	}
	
	public final void loadMessages(){
		Uri uri = MessageStore.getInstance( this).getContentUri();
		// The column indexes used below follow this projection: 0 _id, 1 content, 3 sender and 5
		// dattime. The selection takes rows sent by the friend, or sent by this user to the
		// friend.
		Cursor cursor = this.getContentResolver().query(uri, new String[]{"_id", "content", 
				"receiver", "sender", "isread", 
				"dattime"}, 
				
		"sender="+this.friendId+" or "+ 
				"(receiver="+this.friendId+" and "+ 
				"sender=" + this.selfId+")", null, null);
		
		this.messages.clear();
		ContentValues values = new ContentValues();
		values.put("isread", 1);
		// On an empty cursor isAfterLast is already true, so the loop is skipped.
		cursor.moveToFirst();
		while(!cursor.isAfterLast()){
			String content = cursor.getString( 1);
			String dateString = cursor.getString( 5);
			Date date = DateUtil.parse( dateString);
			int sender = cursor.getInt( 3);
			ChatMessage message ;
			// Any sender other than the friend is shown as the user's own message.
			if( sender == this.friendId){
				message = new ChatMessage( 0, content, date, this.friendBitmap);
			} else {
				message = new ChatMessage( 1, content, date, this.selfBitmap);
			}
			this.messages.add( message);

			int messageId = cursor.getInt(0);
			// Each stored row is marked read through its own URI, except for rows with _id -1.
			if(messageId != -1){
				this.getContentResolver().update(ContentUris.withAppendedId(uri, messageId), values, null, null);
			}
			cursor.moveToNext();
		}
		cursor.close();
		Collections.sort(  this.messages);
		if(adapter != null){
			this.adapter.notifyDataSetChanged();
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.iv_chatting_add_friend:
			AddFriendDialog  dialog = new AddFriendDialog( this, this.friendId);
			dialog.show();
			break;
		}
	}

	public final void showToast(String message){
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}
	
	public final void requestRefresh(){
		// Message code 3 goes to the handler, so the refresh work runs through its queue.
		this.handler.sendEmptyMessage( 3);
	}
}
