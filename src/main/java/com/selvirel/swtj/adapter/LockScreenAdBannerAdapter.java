/*
 * Feeds a fixed list of ready-made ad views to BannerSlideShowView, one slide per view. The
 * constructor keeps its own copy of the list for building holders, and later data passed to
 * setData is ignored. isChange compares the superclass datas list with a new adapter's list.
 */
package com.selvirel.swtj.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.selvirel.video.qkdbase.widget.slidview.BannerSlideShowView;

import java.util.ArrayList;
import java.util.List;

public class LockScreenAdBannerAdapter extends BannerSlideShowView.SlideViewAdapter {
    private List<View> adViews = new ArrayList<>();

    public LockScreenAdBannerAdapter(Context context, List<View> datas) {
        super(context, datas);
        adViews.clear();
        adViews.addAll(datas);
    }

    @Override
    public BannerSlideShowView.SlideViewHolder getViewHolder(int position, ViewGroup container) {
        return new AdBannerViewHolder(adViews.get(position));
    }

    @Override
    public boolean isChange(BannerSlideShowView.SlideViewAdapter newAdapter) {
        // Order is ignored: [a, b] against [b, a] has the same size and passes containsAll, so the
        // result is false; a null or empty current list always counts as a change.
        return datas == null
                || datas.isEmpty()
                || datas.size() != newAdapter.getDatas().size()
                || !datas.containsAll(newAdapter.getDatas());
    }

    @Override
    public void setData(List data) {

    }

    public static class AdBannerViewHolder extends BannerSlideShowView.SlideViewHolder {
        AdBannerViewHolder(View itemView) {
            super(itemView);
        }
    }
}
