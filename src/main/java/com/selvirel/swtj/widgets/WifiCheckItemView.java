/*
 * A horizontal row with a name label and a value label, inflated from its own layout. Callers fill
 * it through setNameValue and may put an icon before the value.
 */
package com.selvirel.swtj.widgets;

import android.content.Context;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.selvirel.swtj.R;

public class WifiCheckItemView extends LinearLayout {

    private TextView nameView;
    private TextView valueView;

    public WifiCheckItemView(@NonNull Context context) {
        this(context, null);
    }

    public WifiCheckItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WifiCheckItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every constructor reaches initView, either by chaining or by calling it directly.
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public WifiCheckItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(@NonNull Context context) {
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(LinearLayout.HORIZONTAL);
        // The inflated children are attached to this row, which the two findViewById calls below
        // depend on.
        LayoutInflater.from(context).inflate(R.layout.wifi_check_item_view, this, true);
        nameView = findViewById(R.id.tvName);
        valueView = findViewById(R.id.tvValue);
    }

    public void setNameValue(String name, String value) {
        nameView.setText(name);
        valueView.setText(value);
    }

    public void setValueIcon(@DrawableRes int resourceId) {
        // Uses the relative start position, so the icon sits on the left in left-to-right layouts
        // and on the right in right-to-left ones; passing 0 removes it.
        valueView.setCompoundDrawablesRelativeWithIntrinsicBounds(resourceId, 0, 0, 0);
    }
}
