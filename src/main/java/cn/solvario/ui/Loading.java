/*
 * A vertical layout holding one row of four padded image views that all share one drawable loaded
 * from assets; building the row starts a LoadingThread given this view, and hiding the view sets a
 * flag.
 */
package cn.solvario.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class Loading extends LinearLayout {
    Drawable dotImage;
    Drawable altDrawable;
    ImageView dots[];
    /**
     * Becomes true on GONE or INVISIBLE; the shown code never resets it to false.
     */
    boolean hidden = false;
    Handler handler = new LoadingHandler(this);
    Context context;

    public Loading(Context context) {
        this(context, null);
    }

    public Loading(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private int dpToPx(int dp) {
        return cn.solvario.sdk.util.DensityUtil.dpToPx(context, dp);
    }

    private void init() {
        this.setOrientation(LinearLayout.VERTICAL);

        ImageView dot1 = new ImageView(context);
        ImageView dot2 = new ImageView(context);
        ImageView dot3 = new ImageView(context);
        ImageView dot4 = new ImageView(context);

        dots = new ImageView[] {
                dot1, dot2, dot3, dot4
        };

        LinearLayout dotBar = new LinearLayout(context);
        dotBar.setOrientation(LinearLayout.HORIZONTAL);
        // No constructor sets dotImage before init runs, so this load happens on every
        // construction.
        if (dotImage == null) {
            dotImage = cn.solvario.sdk.util.AssetUtil.getDrawable(context, "solvario_res/dian_05.png");
        }
        for (ImageView dot : dots) {
            dot.setImageDrawable(dotImage);
            dot.setPadding(dpToPx(3), dpToPx(3), dpToPx(3), dpToPx(3));
            dotBar.addView(dot);
        }
        addView(dotBar);
        // Starts as soon as the view is built, whether or not it is attached or visible.
        new LoadingThread(this).start();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // VISIBLE falls to default, leaving hidden unchanged.
        switch (visibility) {
        case View.GONE:
        case View.INVISIBLE:
            hidden = true;
            break;
        default:
            break;
        }
    }

}
