/*
 * Describes one tab. Category and route are fixed, and labels, icon and colour are optional and
 * set after construction. BottomTabItem reads it to build and label the tab, and BottomTabManager
 * looks tabs up by category.
 */
package com.selvirel.video.qkdbase.widget.bottomtab;

/**
 * One bottom tab: its category, the route of its page, its labels, icon and text colours.
 */
public class CustomBottomTab {

    private final String category;
    private final String route;
    /**
     * Either label may stay null; the item then shows the category instead.
     */
    private String unSelectedText;
    private String selectedText;
    /**
     * Resource ids default to 0, which BottomTabItem treats as not set.
     */
    private int iconRes;
    private int colorRes;
    private boolean statusBarVisible = true;

    public CustomBottomTab(String category, String route) {
        this.category = category;
        this.route = route;
    }

    public String getCategory() {
        return category;
    }

    public String getRoute() {
        return route;
    }

    public String getUnSelectedText() {
        return unSelectedText;
    }

    public void setUnSelectedText(String unSelectedText) {
        this.unSelectedText = unSelectedText;
    }

    public String getSelectedText() {
        return selectedText;
    }

    public void setSelectedText(String selectedText) {
        this.selectedText = selectedText;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    /** A colour selector (kept under res/drawable), loaded as a ColorStateList. */
    public int getColorRes() {
        return colorRes;
    }

    public void setColorRes(int colorRes) {
        this.colorRes = colorRes;
    }

    public boolean isStatusBarVisible() {
        return statusBarVisible;
    }

    public void setStatusBarVisible(boolean statusBarVisible) {
        this.statusBarVisible = statusBarVisible;
    }
}
