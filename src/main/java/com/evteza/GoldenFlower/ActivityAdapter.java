/*
 * Feeds ActivityCenter's list view from a list of ActivityItem objects, one row per item. A
 * recycled row is reused when the list view offers one; otherwise act_list_item is inflated.
 * Either way the row's picture, title, date range and info are set anew on every call.
 */
package com.evteza.GoldenFlower;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fhzjh.cmge.R;

import java.util.ArrayList;

/**
 * Rows of the activity list: picture, title, date range and info.
 */
final class ActivityAdapter extends BaseAdapter {
	private final ActivityCenter activity;
	/**
	 * Kept by reference, not copied, and untyped; getView casts each element to ActivityItem.
	 */
	private final ArrayList items;

	ActivityAdapter(ActivityCenter activity, ArrayList items) {
		this.activity = activity;
		this.items = items;
	}

	public int getCount() {
		return this.items.size();
	}

	public Object getItem(int position) {
		return this.items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			row = LayoutInflater.from(this.activity).inflate(R.layout.act_list_item, parent, false);
		}
		// Any element that is not an ActivityItem fails here with a ClassCastException. Every
		// field is rewritten, so a recycled row never keeps values from an earlier item.
		ActivityItem item = (ActivityItem) this.items.get(position);
		((ImageView) row.findViewById(R.id.iv_act_item)).setImageBitmap(item.getBitmap());
		((TextView) row.findViewById(R.id.tv_act_title)).setText(item.title);
		((TextView) row.findViewById(R.id.tv_act_date)).setText(item.dateRange);
		((TextView) row.findViewById(R.id.tv_act_info)).setText(item.info);
		return row;
	}
}
