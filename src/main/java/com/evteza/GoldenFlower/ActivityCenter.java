/*
 * An Android screen that lists in-game activities and shows one activity's details, with both
 * requested over the shared socket client. onCreate builds the views and sends the request for the
 * list. Response callbacks are registered on the socket by message type before each send. The
 * activities and detail fields hold the data that showActivityList and showActivityDetail render.
 * contentBox holds either the list view or the detail view, and mode records which one is showing
 * so goBack can step back. Item bitmaps come from the local image directory or fall back to a
 * shared placeholder, and are recycled before the list is rebuilt and in onDestroy.
 */
package com.evteza.GoldenFlower;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fhzjh.cmge.R;
import com.evteza.GoldenFlower.util.AppLog;
import com.evteza.GoldenFlower.util.ConfigReader;
import com.evteza.net.client.ActivityRequests;
import com.evteza.sdk.stat.NetworkInit;
import com.evteza.net.client.SocketClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityCenter extends Activity implements View.OnClickListener {
	/**
	 * Paging state for onCreate: with page 1 the range is 1 to 30, and page then becomes 2.
	 */
	private int pageSize = 30;
	private int page = 1;
	private RelativeLayout backgroundLayout;
	private ImageView backButton;

	/**
	 * Kept as a field so onDestroy can detach it and recycle its bitmap.
	 */
	private BitmapDrawable backgroundDrawable;

	ProfileHeader profileHeader; LoadingDialog loadingDialog;

	/**
	 * Holds only one child at a time, because both show methods call removeAllViews before adding
	 * their own box.
	 */
	ViewGroup contentBox; /**
	 * 复用的容器
	 */
	private View listBox; // 活动列表容器
	private ListView activityList; // 活动列表
	View detailBox; // 活动详细内容容器
	/**
	 * Must be set before showActivityList runs, because its length is read without a null check.
	 */
	JSONArray activities; // 活动列表数据
	JSONObject detail;

	/**
	 * The same list is handed to the adapter in onCreate, so every change to it has to be followed
	 * by notifyDataSetChanged.
	 */
	ArrayList items = new ArrayList(); // 活动列表转换成的ListItem集合，给adapter使用
	/**
	 * Read by goBack: in detail mode back returns to the list, and in list mode it finishes the
	 * screen.
	 */
	ViewMode mode = ViewMode.MODE_LIST;

	/**
	 * 缺省图片
	 */
	Bitmap placeholderBitmap = null;

	/**
	 * 加载本地存储的活动图片
	 *
	 * @param activityId 活动ID
	 * @return 使用此图片构造的Bitmap，图片不存在时为null
	 */
	protected static Bitmap loadActivityImage(int activityId) {
		// Uses the same path that showActivityList passes as the download target, so an image
		// fetched once is found on the next display (activity 7 gives the image dir plus "7.png").
		File pngImageFile = new File(AppPaths.getImageDir() + activityId	+ ".png");
		Bitmap bitmap = null;
		if (pngImageFile.exists()) {
			try {
				InputStream in = new FileInputStream(pngImageFile);
				// decodeStream yields null for an undecodable file, and the caller then uses the
				// placeholder.
				bitmap = BitmapFactory.decodeStream(in);
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}

	BaseAdapter adapter;

	/**
	 * 请求活动详细内容，切换到详细模式
	 *
	 * @param activityId 活动ID
	 */
	void requestActivityDetail(int activityId) {
		// Mode is switched before the request, so a back press while loading returns to the list.
		mode = ViewMode.MODE_DETIAL;
		final Handler successHandler = new Handler(new DetailHandlerCallback(this));
		loadingDialog.show();

		NetworkInit.init();

		DetailResponseCallback eventHandler = new DetailResponseCallback(this, successHandler);
		SocketClient client = SocketClient.getInstance();
		// The handler is registered under the response type before sending, so the reply can be
		// routed to it.
		client.registerHandler("GetActivityDetialRsp", eventHandler);
		// The request text is assembled by concatenation, with sid and activityId inserted as
		// quoted strings.
		client.send(("{'type':'GetActivityDetialReq','sid':'" + GameApplication.getInstance().getSid()
				+ "', 'activityId':'" + activityId + "'}").getBytes());
	}

	/**
	 * 显示活动列表
	 */
	final void showActivityList() {
		contentBox.removeAllViews();
		try {
			JSONArray array = activities;
			// 回收
			recycleItemBitmaps();
			items.clear();
			for (int i = 0; i < array.length(); i++) {
				JSONObject json = array.getJSONObject(i);

				int activityId = json.getInt("id");
				String title = json.getString("title");
				String dateRange = json.getString("dateRange");
				String description = json.getString("info");

				Bitmap bitmap = loadActivityImage(activityId);

				ActivityItem activityItem = new ActivityItem();
				activityItem.id = activityId;
				activityItem.title = title;
				activityItem.dateRange = dateRange;
				activityItem.info = description;
				if (null == bitmap) {
					// All items without a local image share this one bitmap, which is why
					// recycleItemBitmaps compares by identity.
					activityItem.bitmap = placeholderBitmap;
				} else {
					activityItem.bitmap = bitmap;
				}

				items.add(activityItem);
			}

			// The adapter is refreshed before listBox is re-attached, so the list draws the new
			// items.
			adapter.notifyDataSetChanged();
			contentBox.addView(listBox);
			contentBox.postInvalidate();
			activityList.setOnItemClickListener(new ItemClickListener(this));
			// 开始异步下载活动图片
			for (int i = 0; i < items.size(); i++) {
				ActivityItem item = (ActivityItem) items.get(i);
				final int activityId = item.id;
				final Handler handler = new Handler(new ImageDownloadHandler(this));
				// A download is started for every item, even one that already has a local image,
				// and each has its own handler.
				DownloadService.getInstance().download(ConfigReader.get("network.down.pic.url")+ "activity/" + activityId + ".png", AppPaths.getImageDir() + activityId + ".png",handler);
			}

		} catch (JSONException e) {
			// A missing field in any entry ends the loop here, before the adapter is notified and
			// before listBox is attached.
			AppLog.error("YAOMS", "error", e);
		}
	}

	private void recycleItemBitmaps() {
		for (int i = 0; i < items.size(); i++) {
			// Identity check: the shared placeholder is skipped here and is recycled only in
			// onDestroy.
			if (((ActivityItem) items.get(i)).getBitmap() != placeholderBitmap) {
				AppPaths.recycle( ((ActivityItem)items.get(i)).getBitmap());
			}
		}
	}

	/**
	 * 显示活动详细内容
	 */
	void showActivityDetail() {
		contentBox.removeAllViews();
		try {
			// The detail object must also carry joinWhat, status, showChargeBtn and id, and any
			// absent key lands in the catch.
			JSONArray details = detail.getJSONArray("details");
			AppPaths.debug("detials : " + details.toString());
			TextView titleView = (TextView) detailBox.findViewById(R.id.tv_detail_title);
			TextView descView = (TextView) detailBox.findViewById(R.id.tv_detail_desc);
			TextView attendButton = (TextView) detailBox.findViewById(R.id.tv_btn_attend);
			TextView chargeButton = (TextView) detailBox.findViewById(R.id.tv_btn_charge);
			TextView getButton = (TextView) detailBox.findViewById(R.id.tv_btn_get);
			// Only the first entry of details is shown. An empty array throws into the catch, and
			// the content box stays empty.
			JSONObject json = details.getJSONObject(0);
			titleView.setTextColor(getResources().getColor(R.color.yellow));
			titleView.setText(json.getString("title"));
			descView.setTextColor(getResources().getColor(R.color.white));
			descView.setText(json.getString("content"));
			// joinWhat 0 hides the attend button, and any other value is stored as its tag for
			// onClick.
			int joinWhat = detail.getInt("joinWhat");
			int status = detail.getInt("status");
			if (!detail.getBoolean("showChargeBtn")) {
				chargeButton.setEnabled(false);
				chargeButton.setVisibility(View.GONE);
			} else {
				chargeButton.setVisibility(View.VISIBLE);
				chargeButton.setEnabled(true);
				chargeButton.setClickable(true);
				chargeButton.setOnClickListener(this);
			}
			if (joinWhat == 0) {
				attendButton.setEnabled(false);
				attendButton.setVisibility(View.GONE);
			} else {
				attendButton.setVisibility(View.VISIBLE);
				attendButton.setEnabled(true);
				attendButton.setClickable(true);
				attendButton.setOnClickListener(this);
				attendButton.setTag(Integer.valueOf(joinWhat));
			}
			// 0：不可领取，2：已领取，其余可领取
			if (status == 0) {
				getButton.setText("不可领取");
				getButton.setEnabled(false);
			} else if (status == 2) {
				getButton.setText("已领取");
				getButton.setEnabled(false);
			} else {
				getButton.setText("我要领取");
				getButton.setEnabled(true);
				getButton.setClickable(true);
				getButton.setOnClickListener(this);
				// This tag is set only in the claimable branch, which is also the only one that
				// enables the button and attaches the listener.
				getButton.setTag(Integer.valueOf(detail.getInt("id")));
			}
			// Shown only once every field is read, so no button keeps the previous activity's tag.
			contentBox.addView(detailBox);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	/**
	 * 处理硬件返回键，先根据所处模式回退到上一级，如果是在列表那么退出Activity
	 */
	protected final void goBack() {
		// The list is rebuilt from the stored activities rather than requested again.
		if (mode == ViewMode.MODE_DETIAL) {
			mode = ViewMode.MODE_LIST;
			showActivityList();
		} else {
			this.finish();
		}
	}

	public void onBackPressed() {
		this.goBack();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_btn_charge:
			/** 充值 */
			AppPaths.openRecharge(this);
			break;
		case R.id.tv_btn_attend:
			/** 参加游戏 */
			switch (((Integer) v.getTag()).intValue()) {
			case 1:
				startActivity(new Intent(this, MarketActivity.class));
				finish();
				break;
			case 2:
				finish();
				break;
			case 3:
				startActivity(new Intent(this, TaskActivity.class));
				finish();
				break;
			case 4:
				startActivity(new Intent(this, ProfileActivity.class));
				finish();
				break;
			case 5:
				startActivity(new Intent(this, FriendsActivity.class));
				finish();
				break;
			default:
				break;
			}
			break;
		case R.id.tv_btn_get:
			/** 领取奖励 */
			final int activityId = ((Integer) v.getTag()).intValue();
			final Handler successHandler = new Handler( new AwardHandlerCallback(this));
			final AwardResponseCallback eventHandler = new AwardResponseCallback(this, successHandler);

			ActivityRequests.prepare();
			SocketClient client = SocketClient.getInstance();
			client.registerHandler("ReceiveActivityAwardRsp", eventHandler);
			// Built with JSONObject, so the values are escaped, unlike the concatenated requests.
			JSONObject json = new JSONObject();
			try {
				json.put("type", "ReceiveActivityAwardReq");
				json.put("sid", GameApplication.getInstance().getSid());
				json.put("activityId", activityId);
				client.send(json.toString().getBytes());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_center);
		backgroundLayout = (RelativeLayout) findViewById(R.id.activity_bg);
		// The background is decoded from the raw resource stream so that onDestroy can recycle it.
		InputStream inputStream = getResources().openRawResource( R.drawable.lob_bg);
		backgroundDrawable = new BitmapDrawable(BitmapFactory.decodeStream(inputStream));
		try {
			inputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (backgroundLayout != null && backgroundDrawable != null) {
			backgroundLayout.setBackgroundDrawable(backgroundDrawable);
		}
		// Loaded before any list is built, because showActivityList assigns it to items that have
		// no local image.
		placeholderBitmap = AppPaths.loadBitmap(this,	R.drawable.ac_it1);

		backButton = (ImageView) this.findViewById(R.id.iv_lob_game_back);
		backButton.setOnClickListener(new BackClickListener(this));

		contentBox = (ViewGroup) this.findViewById(R.id.activity_webview_box);

		LayoutInflater li = LayoutInflater.from(this);
		listBox = li.inflate(R.layout.act_list_box, null);
		activityList = (ListView) listBox.findViewById(R.id.act_listview);

		detailBox = LayoutInflater.from(this).inflate(R.layout.act_scrosview_box, null);

		loadingDialog = new LoadingDialog(this);

		ViewGroup container = (ViewGroup) this.findViewById(R.id.vg_profile_title);
		ImageView avatar = (ImageView) container.findViewById(R.id.iv_profile_in_bg);
		profileHeader = new ProfileHeader(this);
		profileHeader.setContainer(container).setAvatar(avatar).setStyle(HeaderStyle.FOR_COMMON);

		adapter = new ActivityAdapter(this, items);
		activityList.setAdapter(null);
		activityList.setAdapter(adapter);
		mode = ViewMode.MODE_LIST;

		// 取活动列表
		final Handler successHandler = new Handler(new EnterHandlerCallback(this));
		loadingDialog.show();

		NetworkInit.init();

		// For page 1 this gives from = 30*0+1 = 1 and to = 30*1 = 30, and the post-increment
		// advances page.
		int from = this.pageSize * (this.page - 1) + 1;
		int to = this.pageSize * this.page++;
		EnterResponseCallback eventHandler = new EnterResponseCallback(this, successHandler);
		SocketClient client = SocketClient.getInstance();
		client.registerHandler("EnterActivityCenterRsp", eventHandler);
		AppLog.info("YAOMS", "发送请求");
		// The list request carries only the session id.
		client.send(("{'type':'EnterActivityCenterReq','sid':'"+ GameApplication.getInstance().getSid() + "'}").getBytes());
	}

	protected void onDestroy() {
		// Item bitmaps are recycled before the placeholder, which they are compared against by
		// identity.
		recycleItemBitmaps();
		if (backgroundLayout != null) {
			// The background is detached from the layout before its bitmap is recycled below, so
			// the view no longer holds it.
			backgroundLayout.setBackgroundResource(0);
		}
		if (backgroundDrawable != null) {
			backgroundDrawable.setCallback(null);
			backgroundDrawable.getBitmap().recycle();
			backgroundDrawable = null;
		}

		AppPaths.recycle(placeholderBitmap);
		super.onDestroy();
	}
}
