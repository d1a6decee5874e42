/*
 * Handles editor actions of the chat input on send, done or a hardware enter key-down. The typed
 * text is trimmed and, if it is not empty, sent; the field is then cleared, the keyboard hidden
 * and the history reloaded.
 */
package com.evteza.GoldenFlower;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * Sends the typed line when the keyboard's send, done or enter key is pressed.
 */
public final class MessageEditorActionListener implements TextView.OnEditorActionListener {
	private final ChattingActivity activity;

	public MessageEditorActionListener(ChattingActivity activity) {
		this.activity = activity;
	}

	public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		// The event is null for soft-keyboard actions, hence the null check. Only the key-down
		// counts, so the matching key-up does not send a second time.
		boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
				&& event.getAction() == KeyEvent.ACTION_DOWN;
		if (actionId != EditorInfo.IME_ACTION_SEND && actionId != EditorInfo.IME_ACTION_DONE && !enter) {
			return false;
		}
		String text = this.activity.inputField.getText().toString().trim();
		// A blank line sends nothing.
		if (text.length() > 0) {
			this.activity.sendMessage(text);
			this.activity.inputField.setText("");
			this.activity.inputMethodManager.hideSoftInputFromWindow(this.activity.inputField.getWindowToken(), 0);
			this.activity.loadMessages();
		}
		// A blank line is still reported as handled, so the editor's default action does not run.
		return true;
	}
}
