package com.evteza.GoldenFlower;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fhzjh.cmge.R;

import java.util.List;

/**
 * Rows of the private chat: the friend's lines on the incoming layout, the own lines on the
 * outgoing one.
 */
public final class MessageAdapter extends BaseAdapter {
	private final ChattingActivity activity;
	private final List messages;

	public MessageAdapter(ChattingActivity activity, List messages) {
		this.activity = activity;
		this.messages = messages;
	}

	@Override
	public final int getCount() {
		return this.messages.size();
	}

	@Override
	public final Object getItem(int position) {
		return this.messages.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ChatMessage message = (ChatMessage) this.messages.get(position);
		// A recycled row is reused only when it was inflated for the same type.
		if (convertView == null || !Integer.valueOf(message.getType()).equals(convertView.getTag())) {
			int layout = message.getType() == 0 ? R.layout.wrc_chat_item_from : R.layout.wrc_chat_item_to;
			convertView = LayoutInflater.from(this.activity).inflate(layout, parent, false);
			convertView.setTag(Integer.valueOf(message.getType()));
		}
		((ImageView) convertView.findViewById(R.id.iv_wrc_chat_head)).setImageBitmap(message.getAvatar());
		((TextView) convertView.findViewById(R.id.tv_wrc_chat_content)).setText(message.getContent());
		return convertView;
	}
}
