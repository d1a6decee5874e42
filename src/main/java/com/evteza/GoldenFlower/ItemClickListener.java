package com.evteza.GoldenFlower;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on an activity row asks for that activity's detail.
 */
final class ItemClickListener implements AdapterView.OnItemClickListener {
	private final ActivityCenter activity;

	ItemClickListener(ActivityCenter activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		this.activity.requestActivityDetail(((ActivityItem) this.activity.items.get(position)).id);
	}
}
