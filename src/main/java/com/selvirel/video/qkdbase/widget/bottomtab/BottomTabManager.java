/*
 * Holds one shared tab-bar state: the items built by attach, the host Activity and listener, and
 * the selected category. attach must run before checkBottomTab. checkBottomTab finds an item by
 * category, marks only it selected, then calls the host listener and the flavor's click listener
 * and posts CheckTabEvent on EventBus, in that order. detach from the same Activity clears that
 * state.
 */
package com.selvirel.video.qkdbase.widget.bottomtab;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.selvirel.video.qkdbase.event.CheckTabEvent;
import com.selvirel.video.qkdbase.flavor.BaseAppFlavor;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The bottom tab bar of MainActivity: builds the tabs the flavor's provider gives and selects
 * one at a time. Selecting shows the tab's page (through the OnTabSelectListener), runs the
 * flavor's click listener and posts CheckTabEvent.
 */
public class BottomTabManager {

    public interface IBottomTabProvider {
        String defaultTabCategory();

        List<CustomBottomTab> provideTabs();

        void onTabsLoaded();
    }

    /** The host that shows a tab's page. */
    public interface OnTabSelectListener {
        void onTabSelected(CustomBottomTab tab);
    }

    private static final BottomTabManager INSTANCE = new BottomTabManager();

    /**
     * Items are kept in the provider's order, which is also their order in the bar;
     * getBottomTabItems returns this list itself.
     */
    private final List<BottomTabItem> items = new ArrayList<>();
    private Activity activity;
    private OnTabSelectListener listener;
    private String currentCategory;

    public static BottomTabManager getInstance() {
        return INSTANCE;
    }

    /** Fills the bar with the provider's tabs; none is selected yet. */
    public void attach(Activity activity, ViewGroup bar, IBottomTabProvider provider, OnTabSelectListener listener) {
        this.activity = activity;
        this.listener = listener;
        // Rebuilding clears the previous items and views, so attaching twice leaves no duplicate
        // tabs.
        items.clear();
        currentCategory = null;
        bar.removeAllViews();
        for (CustomBottomTab tab : provider.provideTabs()) {
            BottomTabItem item = new BottomTabItem(bar, tab);
            // Each click goes through checkBottomTab, so clicking the current tab again runs the
            // listeners and posts the event again.
            item.getItemView().setOnClickListener(v -> checkBottomTab(tab.getCategory()));
            // Width 0 with weight 1 gives each tab an equal share of a horizontal LinearLayout
            // bar.
            bar.addView(item.getItemView(), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            items.add(item);
        }
    }

    /** Forgets the bar of a destroyed host. */
    public void detach(Activity activity) {
        // Only the Activity that attached can clear the state, so a stale host's detach after a
        // new attach leaves the new bar alone.
        if (this.activity == activity) {
            this.activity = null;
            listener = null;
            items.clear();
            currentCategory = null;
        }
    }

    public boolean isTab(String category) {
        // False before any tab is selected, even for a null category, because currentCategory is
        // checked first.
        return currentCategory != null && TextUtils.equals(currentCategory, category);
    }

    public String getCurrentTabCategory() {
        return currentCategory;
    }

    public List<BottomTabItem> getBottomTabItems() {
        return items;
    }

    public BottomTabItem getBottomTabItem(String category) {
        for (BottomTabItem item : items) {
            if (TextUtils.equals(item.getBottomTab().getCategory(), category)) {
                return item;
            }
        }
        return null;
    }

    /** Selects a tab; an unknown category changes nothing. */
    public void checkBottomTab(String category) {
        BottomTabItem selected = getBottomTabItem(category);
        if (selected == null) {
            return;
        }
        // Set before the listeners run, so they see the new tab through isTab and
        // getCurrentTabCategory.
        currentCategory = category;
        for (BottomTabItem item : items) {
            item.setSelected(item == selected);
        }
        if (listener != null) {
            listener.onTabSelected(selected.getBottomTab());
        }
        BaseAppFlavor flavor = BaseAppFlavor.get();
        if (flavor != null && flavor.getBottomTabClickListener() != null) {
            // The flavor listener gets the attached Activity, which is null after detach.
            flavor.getBottomTabClickListener().onTabSelected(activity, category);
        }
        EventBus.getDefault().post(new CheckTabEvent(category));
    }

    public void setRedDotVisibility(String category, int visibility) {
        BottomTabItem item = getBottomTabItem(category);
        if (item != null) {
            item.setRedDotVisibility(visibility);
        }
    }
}
