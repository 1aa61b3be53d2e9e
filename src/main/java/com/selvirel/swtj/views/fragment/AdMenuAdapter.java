/*
 * Lays out a row of menu entries, each given an equal share of the screen width minus two 16dp
 * margins, and shows each entry's icon, name and optional label. When the A/B switch for labels is
 * on and an entry has a key, a click stores "now plus the configured interval" in SpUtil under a
 * per-key name and hides the label 500 ms later. Later binds keep that label hidden until the
 * stored time passes, then scale it back in and delete the stored time. The label view's tag marks
 * a reveal in progress so a rebind doesn't schedule it twice.
 */
package com.selvirel.swtj.views.fragment;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.selvirel.sdk.config.AbTestManager;
import com.selvirel.sdk.user.model.AdMenu;
import com.selvirel.util.LoadImageUtil;
import com.selvirel.util.ScreenUtil;
import com.selvirel.util.SpUtil;
import com.selvirel.video.qkduser.R;

import java.util.List;

public class AdMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected List<AdMenu> menus;
    protected ItemClickListener itemClickListener;

    public void setMenus(List<AdMenu> menus) {
        this.menus = menus;
    }


    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AdMenuViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ad_menu, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        View itemView = holder.itemView;
        // Divides by the entry count, so every item in the row gets the same width. For example, a
        // 1080 px screen with dp2px(16) = 48 gives (1080 - 96) / 4 = 246 px per item for four
        // entries; this is never reached with an empty list because getItemCount then returns 0.
        int itemWidth = (ScreenUtil.getScreenWidth() - ScreenUtil.dp2px(16.0F) * 2) / menus.size();
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        params.width = itemWidth;
        itemView.setLayoutParams(params);
        AdMenu adMenu = menus.get(position);
        AdMenuViewHolder adMenuViewHolder = (AdMenuViewHolder) holder;
        LoadImageUtil.loadImage(adMenuViewHolder.icon, adMenu.getIcon(), R.color.white, null, ScalingUtils.ScaleType.CENTER_INSIDE, 0);
        adMenuViewHolder.title.setText(adMenu.getName());
        if (TextUtils.isEmpty(adMenu.getLabel())) {
            adMenuViewHolder.label.setVisibility(View.GONE);
        } else if(!AbTestManager.getInstance().isKingKongLabelEnabled() || TextUtils.isEmpty(adMenu.getKey())) {
            adMenuViewHolder.label.setText(adMenu.getLabel());
            adMenuViewHolder.label.setVisibility(View.VISIBLE);
        } else{
            // A non-null tag means a reveal is already scheduled for this view. Returning here
            // also skips the click-listener setup below, so the view keeps the listener from its
            // previous bind.
            if(adMenuViewHolder.label.getTag() != null){
                return;
            }
            String keyLabel = "key_king_kong_label_" + adMenu.getKey();
            // A clicked label stays hidden until its stored time has passed, then pops back in
            if(SpUtil.contains(keyLabel)) {
                // The default of Long.MAX_VALUE would keep the label hidden if no usable time
                // could be read.
                long nextEffectTime = SpUtil.getLong(keyLabel, Long.MAX_VALUE);
                if(System.currentTimeMillis() > nextEffectTime){
                    adMenuViewHolder.label.setText(adMenu.getLabel());
                    // Only a hidden label is animated back in; if it is already visible, just its
                    // text is refreshed and the stored time stays in place.
                    if (adMenuViewHolder.label.getVisibility() == View.GONE) {
                        adMenuViewHolder.label.setTag(true);
                        adMenuViewHolder.label.postDelayed(() -> {
                            adMenuViewHolder.label.setVisibility(View.VISIBLE);
                            // Grows the label from zero to full size, anchored at its own
                            // bottom-left corner.
                            ScaleAnimation animation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
                            animation.setDuration(300);
                            adMenuViewHolder.label.startAnimation(animation);
                        }, 500);
                        // Runs at 800 ms, after the 500 ms delay plus the 300 ms animation.
                        // Removing the stored time sends later binds down the no-stored-time
                        // branch, which shows the label directly.
                        adMenuViewHolder.label.postDelayed(() -> {
                            adMenuViewHolder.label.setTag(null);
                            SpUtil.remove(keyLabel);
                        }, 800);
                    }
                }else{
                    adMenuViewHolder.label.setVisibility(View.GONE);
                }

            }else {
                adMenuViewHolder.label.setText(adMenu.getLabel());
                adMenuViewHolder.label.setVisibility(View.VISIBLE);
            }
        }
        // The A/B switch is read again at click time, not at bind time. With no listener set,
        // nothing happens, including the label bookkeeping.
        adMenuViewHolder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(adMenu);
                if(AbTestManager.getInstance().isKingKongLabelEnabled()) {
                    String key = adMenu.getKey();
                    if (TextUtils.isEmpty(key)) {
                        return;
                    }
                    String keyLabel = "key_king_kong_label_" + adMenu.getKey();
                    // For example, with an interval of 3,600,000 ms, a click at time T stores T +
                    // 3,600,000, so the label stays hidden for one hour of later binds.
                    long nextEffectTime = System.currentTimeMillis() + AbTestManager.getInstance().getKingKongLabelInterval();
                    SpUtil.putLong(keyLabel, nextEffectTime);
                    // Hides the label in the clicked item directly, without waiting for a rebind.
                    View label = v.findViewById(R.id.label);
                    if (label != null) {
                        label.postDelayed(() -> {
                            label.setVisibility(View.GONE);
                        }, 500);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero items, so binding never runs before setMenus.
        return menus == null ? 0 : menus.size();
    }

    public static class AdMenuViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView icon;
        TextView title;
        TextView label;

        AdMenuViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            title = itemView.findViewById(R.id.title);
            label = itemView.findViewById(R.id.label);
        }
    }

    /**
     * Receives the tapped entry; it is called before the label state is stored.
     */
    public interface ItemClickListener {
        void onItemClick(AdMenu adMenu);
    }
}
