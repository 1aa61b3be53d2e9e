/*
 * A TextView drawn as an oval that shows the coin count above a fixed label. It starts hidden and
 * is visible and tappable only while setCoin gives a positive count.
 */
package com.selvirel.video.qkdbase.manager.bubble.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A gold bubble showing "N\n金币". Layouts use it for coinBubble1..4.
 */
public class CoinBubbleCollectionView extends TextView implements ICoinBubbleCollectionView {

    public CoinBubbleCollectionView(Context context) {
        this(context, null);
    }

    public CoinBubbleCollectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.OVAL);
        bg.setColor(Color.parseColor("#FFC331"));
        setBackground(bg);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setTextSize(11);
        // Hidden until the first setCoin with coins, so a bubble that is never bound does not
        // appear.
        setVisibility(GONE);
    }

    @Override
    public void setCoin(int coin, OnClickListener onCollect) {
        setText(coin + "\n金币");
        // At 0 coins the listener is removed as well as the view hidden, so an old tap handler
        // cannot collect again.
        setOnClickListener(coin > 0 ? onCollect : null);
        setVisibility(coin > 0 ? VISIBLE : GONE);
    }
}
