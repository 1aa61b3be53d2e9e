/*
 * Inflates one tab's layout in the bar's context and binds a CustomBottomTab to it. setSelected
 * pushes the selection to the item, icon and label so their selectors switch, and the label text
 * follows the selected state.
 */
package com.selvirel.video.qkdbase.widget.bottomtab;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvirel.video.qkdbase.R;

/**
 * The view of one bottom tab: icon, label, red dot and pop view (a badge above the icon).
 */
public class BottomTabItem {

    private final CustomBottomTab bottomTab;
    private final View itemView;
    private final ImageView icon;
    private final TextView label;
    private final View redDot;
    private final TextView popView;

    public BottomTabItem(ViewGroup parent, CustomBottomTab bottomTab) {
        this.bottomTab = bottomTab;
        // Inflated with attachToRoot false; BottomTabManager adds the view to the bar itself with
        // its own weighted layout params.
        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.qkd_item_bottom_tab, parent, false);
        icon = itemView.findViewById(R.id.iv_bottom_tab_icon);
        label = itemView.findViewById(R.id.tv_bottom_tab_label);
        redDot = itemView.findViewById(R.id.v_bottom_tab_red_dot);
        popView = itemView.findViewById(R.id.tv_bottom_tab_pop);
        // A resource id of 0 means none was given, so the layout's own icon and colour stay.
        if (bottomTab.getIconRes() != 0) {
            icon.setImageResource(bottomTab.getIconRes());
        }
        if (bottomTab.getColorRes() != 0) {
            label.setTextColor(ContextCompat.getColorStateList(parent.getContext(), bottomTab.getColorRes()));
        }
        // Every item starts unselected, so its label shows the unselected text from the start.
        setSelected(false);
    }

    public View getItemView() {
        return itemView;
    }

    public CustomBottomTab getBottomTab() {
        return bottomTab;
    }

    public TextView getPopView() {
        return popView;
    }

    public TextView getLabel() {
        return label;
    }

    public void setRedDotVisibility(int visibility) {
        redDot.setVisibility(visibility);
    }

    void setSelected(boolean selected) {
        itemView.setSelected(selected);
        icon.setSelected(selected);
        label.setSelected(selected);
        String text = selected ? bottomTab.getSelectedText() : bottomTab.getUnSelectedText();
        // A null or empty label text falls back to the category, e.g. a tab with no selected text
        // shows its category while selected.
        label.setText(TextUtils.isEmpty(text) ? bottomTab.getCategory() : text);
    }
}
