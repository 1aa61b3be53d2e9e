/*
 * Keeps an image address per page name and, on demand, overlays that image on an activity's
 * content view as an 80dp square anchored bottom-right. showCard adds the view and remembers it
 * weakly under the page name; dismissCard, or a tap on the card, removes that entry and detaches
 * the view. While an entry exists, showCard will not add a second card for that page.
 */
package com.selvirel.video.qkdbase.config;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selvirel.util.ScreenUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Post cards: a floating picture in the bottom-right corner of a page, configured per page name
 * with setCard. showCard(activity, page) shows the page's card, dismissCard(page) removes it; a tap
 * closes it.
 */
public class PostCardManager {

    private static final PostCardManager INSTANCE = new PostCardManager();
    /**
     * Maps page name to image address; setCard replaces any earlier address, but a card already
     * shown keeps its old image.
     */
    private final Map<String, String> cards = new HashMap<>();
    /**
     * Weak, so a destroyed activity's card view can be collected; the key itself stays until
     * dismissCard runs.
     */
    private final Map<String, WeakReference<View>> shown = new HashMap<>();

    public static PostCardManager getInstance() {
        return INSTANCE;
    }

    public void setCard(String pageName, String imageUrl) {
        cards.put(pageName, imageUrl);
    }

    public void showCard(Activity activity, String pageName) {
        String url = cards.get(pageName);
        // Nothing is shown for a null or finishing activity, a page without a card, or a page
        // whose card is already up.
        if (activity == null || activity.isFinishing() || url == null || shown.containsKey(pageName)) {
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        SimpleDraweeView card = new SimpleDraweeView(activity);
        card.setImageURI(url);
        int size = ScreenUtil.dp2px(80);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size, Gravity.BOTTOM | Gravity.END);
        // Sizes are converted from dp: 12dp from the end edge and 80dp above the bottom.
        lp.setMargins(0, 0, ScreenUtil.dp2px(12), ScreenUtil.dp2px(80));
        card.setOnClickListener(v -> dismissCard(pageName));
        content.addView(card, lp);
        shown.put(pageName, new WeakReference<>(card));
    }

    public void dismissCard(String pageName) {
        WeakReference<View> ref = shown.remove(pageName);
        // The view may already have been collected or detached, and then only the map entry is
        // dropped.
        View card = ref == null ? null : ref.get();
        if (card != null && card.getParent() instanceof ViewGroup) {
            ((ViewGroup) card.getParent()).removeView(card);
        }
    }
}
