/*
 * Maps adapter positions onto three parts: an optional header row, the data list, and an optional
 * footer row. getItemViewType picks the part. onCreateViewHolder reuses the shared LinearLayout
 * containers for header and footer, and inflates data rows from the registered layouts.
 * onBindViewHolder turns the position into a data index and calls convert. Subclasses supply
 * convert, and for several row kinds they add addItemType and getDefItemViewType.
 */
package com.selvirel.video.qkdbase.base;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter in the style of BRVAH 2.x: one header row and one footer row (each a vertical
 * LinearLayout holding the added views), data rows by view type, item and child click listeners.
 * Positions handed to listeners, getItem and getDefItemViewType are data indexes (headers
 * excluded).
 */
public abstract class QBaseAdapter<T, VH extends QBaseViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * Reserved view types. getDefItemViewType must not return either value, or data rows would be
     * taken for header or footer rows and skip convert.
     */
    public static final int HEADER_VIEW = 0x111;
    public static final int FOOTER_VIEW = 0x333;

    public interface OnItemClickListener {
        void onItemClick(QBaseAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(QBaseAdapter adapter, View view, int position);
    }

    /**
     * Never null: the constructor and setNewData replace null with a new list. The caller's list
     * is held directly, not copied.
     */
    protected List<T> mData;
    /**
     * The fallback layout for view types with no addItemType entry; the one-argument constructor
     * leaves it 0.
     */
    private int layoutResId;
    private final SparseIntArray layouts = new SparseIntArray();
    private LinearLayout headerLayout;
    private LinearLayout footerLayout;
    private OnItemClickListener onItemClickListener;
    private OnItemChildClickListener onItemChildClickListener;

    public QBaseAdapter(@Nullable List<T> data) {
        this(0, data);
    }

    public QBaseAdapter(@LayoutRes int layoutResId, @Nullable List<T> data) {
        this.layoutResId = layoutResId;
        this.mData = data == null ? new ArrayList<>() : data;
    }

    /** 0 means the rows of this type are built in code. */
    protected void addItemType(int viewType, @LayoutRes int layoutResId) {
        layouts.put(viewType, layoutResId);
    }

    protected abstract void convert(VH helper, T item);

    /**
     * Returning 0 for every row uses layoutResId, unless addItemType registered type 0.
     */
    protected int getDefItemViewType(int position) {
        return 0;
    }

    public List<T> getData() {
        return mData;
    }

    public void setNewData(List<T> data) {
        // Replaces the list and refreshes every row, with no item-level animations.
        mData = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    @Nullable
    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    public int getHeaderLayoutCount() {
        // The header is one row as long as its container holds any view, however many views are
        // stacked in it.
        return headerLayout == null || headerLayout.getChildCount() == 0 ? 0 : 1;
    }

    public int getFooterLayoutCount() {
        return footerLayout == null || footerLayout.getChildCount() == 0 ? 0 : 1;
    }

    public void addHeaderView(View header) {
        if (headerLayout == null) {
            // The container is created on first use, with the context of the first header view.
            headerLayout = newContainer(header);
        }
        headerLayout.addView(header);
        // The header row may appear or change height, so every position is refreshed.
        notifyDataSetChanged();
    }

    /** Replaces the first header view, or adds it when there is none. */
    public void setHeaderView(View header) {
        if (getHeaderLayoutCount() == 0) {
            addHeaderView(header);
        } else {
            // Only the view at index 0 is swapped; other header views stay below it.
            headerLayout.removeViewAt(0);
            headerLayout.addView(header, 0);
            notifyDataSetChanged();
        }
    }

    public void addFooterView(View footer) {
        if (footerLayout == null) {
            footerLayout = newContainer(footer);
        }
        footerLayout.addView(footer);
        notifyDataSetChanged();
    }

    private static LinearLayout newContainer(View child) {
        LinearLayout layout = new LinearLayout(child.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        // MATCH_PARENT width makes the header and footer rows span the list.
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        onItemChildClickListener = listener;
    }

    public OnItemChildClickListener getOnItemChildClickListener() {
        return onItemChildClickListener;
    }

    @Override
    public int getItemCount() {
        // For example, one header, five items and no footer give 6 rows.
        return getHeaderLayoutCount() + mData.size() + getFooterLayoutCount();
    }

    @Override
    public int getItemViewType(int position) {
        int headers = getHeaderLayoutCount();
        if (position < headers) {
            return HEADER_VIEW;
        }
        int index = position - headers;
        // With a header and 5 items, position 0 is the header, position 3 is index 2, and position
        // 6 is the footer.
        return index < mData.size() ? getDefItemViewType(index) : FOOTER_VIEW;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        VH holder;
        if (viewType == HEADER_VIEW || viewType == FOOTER_VIEW) {
            LinearLayout container = viewType == HEADER_VIEW ? headerLayout : footerLayout;
            // The container may still sit in a parent from an earlier holder, and a view with a
            // parent cannot be attached again, so it is detached first.
            ViewParent old = container.getParent();
            if (old instanceof ViewGroup) {
                ((ViewGroup) old).removeView(container);
            }
            holder = createBaseViewHolder(container);
        } else {
            holder = onCreateDefViewHolder(parent, viewType);
            // Only data rows get item clicks; header and footer rows never report one.
            bindViewClickListener(holder);
        }
        // Set here and again on bind, so a holder always points at the adapter that last used it.
        holder.setAdapter(this);
        return holder;
    }

    protected VH onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /** Inflates the layout registered for the view type (or the single layout). */
    protected VH createItemViewHolder(ViewGroup parent, int viewType) {
        // Types with no addItemType entry fall back to layoutResId.
        int layout = layouts.get(viewType, layoutResId);
        return createBaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @SuppressWarnings("unchecked")
    protected VH createBaseViewHolder(View view) {
        // Subclasses whose VH is a QBaseViewHolder subclass must override this, since the
        // unchecked cast would otherwise fail where the holder is used as VH.
        return (VH) new QBaseViewHolder(view);
    }

    private void bindViewClickListener(final VH holder) {
        // Checked when the row is created, so rows made before setOnItemClickListener never report
        // item clicks.
        if (onItemClickListener == null) {
            return;
        }
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // The position is computed at click time, so it stays right after rows shift.
                onItemClickListener.onItemClick(this, v, holder.getLayoutPosition() - getHeaderLayoutCount());
            }
        });
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        holder.setAdapter(this);
        int type = holder.getItemViewType();
        // Header and footer rows hold plain views and are never passed to convert.
        if (type == HEADER_VIEW || type == FOOTER_VIEW) {
            return;
        }
        convert(holder, getItem(position - getHeaderLayoutCount()));
    }
}
