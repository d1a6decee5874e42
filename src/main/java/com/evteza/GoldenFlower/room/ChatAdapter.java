/*
 * Feeds chat messages into a list view: each row is inflated from one of two layouts chosen by the
 * message's type, and the row holder remembers that type so a recycled view is reused only for a
 * message of the same side. Before a row is bound, the message's score may be refreshed from the
 * room's per-user color, and that score then becomes the text color. Every row click goes to the
 * chat panel, not to any one message.
 */
package com.evteza.GoldenFlower.room;

import android.graphics.Bitmap;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fhzjh.cmge.R;

import java.util.List;

public final class ChatAdapter extends BaseAdapter implements View.OnClickListener {
    private WrcActivity activity;
    private List messages;
    /**
     * The list is kept by reference, not copied, and getView casts every element to ChatMessage.
     */
    public ChatAdapter(WrcActivity host, List msgList) {
        this.activity = host;
        this.messages = msgList;
    }

    @Override
    public final int getCount() {
        return messages.size();
    }

    @Override
    public final Object getItem(int idx) {
        return messages.get(idx);
    }

    @Override
    public final long getItemId(int idx) {
        return idx;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ChatViewHolder holder;
        ChatMessage msg = (ChatMessage) this.messages.get(position);
        // A recycled view is reused only when its holder's side matches the message type; a type 1
        // message arriving on a type 0 row gets a freshly inflated view instead.
        if (convertView == null || (holder = (ChatViewHolder) convertView.getTag()).side != msg.getType()) {
            holder = new ChatViewHolder();
            if (msg.getType() == 0) {
                holder.side = 0;
                convertView = LayoutInflater.from(this.activity).inflate(R.layout.wrc_chat_item_from, null);
            } else {
                holder.side = 1;
                convertView = LayoutInflater.from(this.activity).inflate(R.layout.wrc_chat_item_to, null);
            }
            holder.headView = (ImageView) convertView.findViewById(R.id.iv_wrc_chat_head);
            holder.contentView = (TextView) convertView.findViewById(R.id.tv_wrc_chat_content);
            convertView.setTag(holder);
        }
        // Messages with a custom image skip this refresh, so they keep whatever score was last set
        // on them.
        if (this.activity.isRoomActive() && !this.activity.getChatPanel().isClosed() && !msg.getHasCustomImage()) {
            int gameScore = this.activity.getGame().getRoomInfo().getUserColor(msg.getUserId());
            msg.setScore(gameScore);
        }
        EmojiParser parser = EmojiParser.getInstance();
        String text = msg.getText();
        SpannableString spannable = parser.parse(text);
        holder.contentView.setText(spannable);
        int color = msg.getScore();
        // Adding this constant to a 24-bit RGB score fills the alpha byte, e.g. 0x336699 becomes
        // 0xFF336699.
        final int opaqueAlpha = -16777216;
        holder.contentView.setTextColor(color + opaqueAlpha);
        Bitmap avatar = msg.getDisplayAvatar();
        holder.headView.setImageBitmap(avatar);
        convertView.setClickable(true);
        convertView.setOnClickListener(this);
        return convertView;
    }

    @Override
    public final void onClick(View view) {
        this.activity.getChatPanel().handleItemClick();
    }
}
