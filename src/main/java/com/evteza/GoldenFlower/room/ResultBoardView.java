/*
 * Draws a history board of up to ten rounds, each with four results shown as win or lose icons,
 * plus a close button. addRecord appends one round and, once ten are held, shifts older rounds
 * left; setRecords replaces the whole board from an array. While visible, the board draws itself
 * and consumes every touch.
 */
package com.evteza.GoldenFlower.room;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.fhzjh.cmge.R;
import com.evteza.GoldenFlower.wrc.net.RoundRecord;

public final class ResultBoardView {
	private WrcActivity activity;
	private Bitmap background;
	private Bitmap[] resultBitmaps;
	private WrcImageButton closeButton;
	private RecordItem[] records;
	private int recordCount;
	private final int maxRecords = 10;
	private boolean visible;
		
	public ResultBoardView(WrcActivity activity) {
		this.activity = activity;
		this.background = this.activity.loadBitmap(R.drawable.wrc_lz_bg);
		this.resultBitmaps = new Bitmap[2];
		this.resultBitmaps[0] = this.activity.loadBitmap(R.drawable.wrc_lz_lose);
		this.resultBitmaps[1] = this.activity.loadBitmap(R.drawable.wrc_lz_win);
		this.closeButton = new WrcImageButton(activity, 
				R.drawable.wrc_bt_close_0, R.drawable.wrc_bt_close_1,  
				710, 50, new CloseResultBoardAction(this));
		// All ten slots are created up front and reused; the valid flag, not null, marks an empty
		// slot.
		this.records = new RecordItem[maxRecords];
		for (int i = 0; i < maxRecords; i++) {
			this.records[i] = new RecordItem();
		}
		this.visible = false;
	}

	public void show() {
		this.visible = true;
	}

	public void draw(Canvas canvas, Paint paint) {
		if (this.visible) {
			this.activity.getPainter().drawBitmap(this.background, 48, 64, canvas, paint);
			for (int i = 0; i < maxRecords; i++) {
				if (this.records[i].isValid()) {
					for (int j = 0; j < 4; j++) {
						// One column per round and one row per result: slot 2, result 1 lands at
						// (256, 172). A result of 1 picks wrc_lz_lose and 2 picks wrc_lz_win.
						this.activity.getPainter().drawBitmap(this.resultBitmaps[this.records[i].getResult(j)-1], 148 + i * 54, 92 + j * 80, canvas, paint);
					}
				}
			}
			this.closeButton.draw(canvas, paint);
		}
	}

	public void addRecord(RoundRecord record) {
		if (record == null) return;
		if (this.recordCount < maxRecords) {
			this.records[this.recordCount].setResults(record.getResults());
			this.records[this.recordCount].setValid(true);
			this.recordCount++;
		} else {
			// 记录已满时整体前移，最新记录放在末尾
			for (int i = 0; i < maxRecords -1; i++) {
				this.records[i].setResults(this.records[i+1].getResults());
			}
			this.records[maxRecords-1].setResults(record.getResults());
			this.records[maxRecords-1].setValid(true);
		}
	}

	public void setRecords(RoundRecord[] record) {
		this.recordCount = 0;
		for (int i = 0; i < maxRecords; i++) {
			// A slot is valid only when its first result is positive; the array must hold at least
			// ten entries.
			if (record[i].getResult(0) > 0) {
				this.records[i].setResults(record[i].getResults());
				this.records[i].setValid(true);
				this.recordCount++;
			} else {
				this.records[i].setValid(false);
			}
		}
	}

	public boolean onTouch(int x, int y, boolean touchDown) {
		if (this.visible) {
			if (!this.closeButton.onTouch(x, y, touchDown)) {
				// A release the close button does not take hides the board; the touch is consumed
				// either way.
				if (!touchDown) {
					this.visible = false;
				}
			}
			return true;
		}
		return false;
	}

	public void hide() {
		this.visible = false;
	}
}
