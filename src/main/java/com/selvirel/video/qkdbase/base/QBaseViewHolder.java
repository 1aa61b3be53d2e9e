/*
 * Wraps one row view. getView looks each id up once and caches the result per holder, and the
 * chainable setters build on it. QBaseAdapter sets the adapter reference when it creates or binds
 * the holder, so addOnClickListener can route child clicks to the adapter's listener.
 */
package com.selvirel.video.qkdbase.base;

import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Row holder in the style of BRVAH 2.x: cached view lookup and chainable setters.
 */
public class QBaseViewHolder extends RecyclerView.ViewHolder {

    /**
     * Safe to keep across rebinds because a holder's itemView never changes.
     */
    private final SparseArray<View> views = new SparseArray<>();
    private QBaseAdapter adapter;

    public QBaseViewHolder(View itemView) {
        super(itemView);
    }

    void setAdapter(QBaseAdapter adapter) {
        this.adapter = adapter;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(@IdRes int viewId) {
        // An id missing from the row yields null, and the setters then throw a
        // NullPointerException. A view of the wrong type fails with a ClassCastException where the
        // caller assigns it.
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (V) view;
    }

    public QBaseViewHolder setText(@IdRes int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public QBaseViewHolder setImageResource(@IdRes int viewId, @DrawableRes int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    /** The view must be a SimpleDraweeView; Fresco loads the URL. */
    public QBaseViewHolder setImageUrl(@IdRes int viewId, String url) {
        SimpleDraweeView view = getView(viewId);
        view.setImageURI(url);
        return this;
    }

    /** true shows the view, false hides it (GONE). */
    public QBaseViewHolder setGone(@IdRes int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /** Clicks on the view go to the adapter's OnItemChildClickListener. */
    public QBaseViewHolder addOnClickListener(@IdRes final int viewId) {
        View view = getView(viewId);
        // Ids not found in the row are ignored here, unlike in the other setters.
        if (view != null) {
            view.setClickable(true);
            view.setOnClickListener(v -> {
                // The listener is looked up at click time, so it may be set after rows are bound,
                // unlike item clicks.
                if (adapter != null && adapter.getOnItemChildClickListener() != null) {
                    // Uses the same header offset as item clicks, giving the data index.
                    int position = getLayoutPosition() - adapter.getHeaderLayoutCount();
                    adapter.getOnItemChildClickListener().onItemChildClick(adapter, v, position);
                }
            });
        }
        return this;
    }
}
