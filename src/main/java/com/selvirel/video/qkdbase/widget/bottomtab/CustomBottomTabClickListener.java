/*
 * Keeps a map from tab category to an action. Subclasses register actions in initActions, which
 * the constructor calls, or callers chain addSelectedAction. onTabSelected looks up the category
 * and passes the action the route of the matching bar item.
 */
package com.selvirel.video.qkdbase.widget.bottomtab;

import android.app.Activity;

import com.selvirel.sdk.video.model.ReportInfo;

import java.util.HashMap;
import java.util.Map;

import statistic.report.ReportUtil;

/**
 * Runs the action registered for a tab's category when that tab is selected.
 */
public class CustomBottomTabClickListener {

    public interface SelectedAction {
        void onSelected(Activity activity, String route);
    }

    private final Map<String, SelectedAction> actions = new HashMap<>();

    public CustomBottomTabClickListener() {
        // Runs from the constructor, so a subclass's initActions runs before that subclass's own
        // field initializers.
        initActions();
    }

    protected void initActions() {
    }

    public CustomBottomTabClickListener addSelectedAction(String category, SelectedAction action) {
        // A second action for the same category replaces the first.
        actions.put(category, action);
        return this;
    }

    /** Reports a tab click under the tab's report id. */
    protected void reportTabClick(String id) {
        ReportUtil.report(ReportInfo.newInstance().setId(id));
    }

    public void onTabSelected(Activity lastActivity, String category) {
        SelectedAction action = actions.get(category);
        if (action != null) {
            BottomTabItem item = BottomTabManager.getInstance().getBottomTabItem(category);
            // The route is null when the bar has no item for this category.
            action.onSelected(lastActivity, item == null ? null : item.getBottomTab().getRoute());
        }
    }
}
