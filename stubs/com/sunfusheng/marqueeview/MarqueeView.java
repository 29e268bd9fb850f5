// Stand-in for MarqueeView (com.sunfusheng.marqueeview.MarqueeView): shows the lines given to
// startWithList one after another, each sliding up into place every 3 seconds. It reads the
// standard android:textSize and android:textColor of its layout tag (white 14sp by default).
package com.sunfusheng.marqueeview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;

public class MarqueeView extends ViewFlipper {
    private static final int INTERVAL = 3000;
    private static final int DURATION = 500;
    private float textSizePx;
    private int textColor = Color.WHITE;

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textSizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        // sorted ascending, as obtainStyledAttributes wants
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.textSize, android.R.attr.textColor});
        // The library reads its own mvTextSize and mvTextColor attributes, along with mvInterval,
        // mvAnimDuration and others. This stub reads only the standard android:textSize and
        // android:textColor, and its flip interval and animation time are fixed.
        textSizePx = a.getDimension(0, textSizePx);
        textColor = a.getColor(1, textColor);
        a.recycle();
        setFlipInterval(INTERVAL);
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    private static Animation slide(float fromY, float toY) {
        Animation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        anim.setDuration(DURATION);
        return anim;
    }

    public void startWithList(List<String> lines) {
        stopFlipping();
        removeAllViews();
        if (lines == null) {
            return;
        }
        for (String line : lines) {
            TextView tv = new TextView(getContext());
            tv.setText(line);
            tv.setSingleLine(true);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setTextColor(textColor);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
            addView(tv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (lines.size() > 1) {
            startFlipping();
        }
    }
}
