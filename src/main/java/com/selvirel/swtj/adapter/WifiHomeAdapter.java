/*
 * Drives the Wi-Fi home list. Its rows are a header with a scan control, ad stripe and function
 * card, three cards built in code (spacer, red envelope, network monitor), and the same Wi-Fi,
 * empty and permission rows as the plain list. As in the plain list, the view type is the
 * WifiModel status. The header holder is cached so that setScanning and getFunctionHelper reach
 * the live header. A WifiState passed to showWifiState is kept and replayed onto each new helper,
 * so it may be called before or after the header exists.
 */
package com.selvirel.swtj.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.noober.background.drawable.DrawableCreator;
import com.selvirel.swtj.R;
import com.selvirel.swtj.model.WifiModel;
import com.selvirel.swtj.presenter.WifiPresenter;
import com.selvirel.swtj.utils.WifiFunctionHelper;
import com.selvirel.swtj.widgets.GoldRushHomeActivityEnvelopLayout;
import com.selvirel.swtj.widgets.GoldRushNetMonitLayout;
import com.selvirel.swtj.widgets.ImageLoadingView;
import com.selvirel.util.ScreenUtil;
import com.selvirel.video.qkdbase.ad.AdConstants;
import com.selvirel.video.qkdbase.ad.AdManager2;
import com.selvirel.video.qkdbase.ad.widget.IAdView;
import com.selvirel.video.qkdbase.base.QBaseAdapter;
import com.selvirel.video.qkdbase.base.QBaseViewHolder;

import java.util.List;

public class WifiHomeAdapter extends QBaseAdapter<WifiModel, QBaseViewHolder> {

    /**
     * Passed to every WifiFunctionHelper that a new header creates.
     */
    private WifiPresenter presenter;

    private WifiFunctionHelper functionHelper;
    /**
     * The last state given to showWifiState, replayed onto each newly built header.
     */
    private WifiState wifiState;

    /**
     * The cached header holder, null until the first type-1 row is created.
     */
    private QBaseViewHolder headerHolder;

    // 视图类型：1 头部，2 圆角顶边，3 wifi条目，4 空视图，5 权限提示，6 活动红包，7 网络监测
    public WifiHomeAdapter(WifiPresenter presenter, @Nullable List<WifiModel> data) {
        super(data);
        this.presenter = presenter;
        addItemType(1, R.layout.wifi_layout_net_header);
        // Types 2, 6 and 7 register layout 0 because createItemViewHolder builds them in code and
        // never inflates them.
        addItemType(2, 0);
        addItemType(3, R.layout.wifi_item_wifi);
        addItemType(4, R.layout.wifi_layout_net_empty_view);
        addItemType(5, R.layout.wifi_layout_net_permission);
        addItemType(6, 0);
        addItemType(7, 0);
    }

    private String openPermissionText;

    public void setOpenPermissionText(String openPermissionText) {
        this.openPermissionText = openPermissionText;
    }

    @Override
    protected int getDefItemViewType(int position) {
        WifiModel wifiItem = getItem(position);
        return wifiItem == null ? 4 : wifiItem.getStatus();
    }

    @Override
    protected QBaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // All holder creation goes through createItemViewHolder, so the code-built types and the
        // header cache both apply.
        return createItemViewHolder(parent, viewType);
    }

    @Override
    protected QBaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Code-built views get full width and wrapped height; types 2, 6 and 7 also get 16 dp side
        // margins and a 12 dp bottom margin.
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View detailView = null;
        switch (viewType) {
            case 2:
                int corner = ScreenUtil.dp2px(7.0F);
                detailView = new View(parent.getContext());
                detailView.setBackground(new DrawableCreator.Builder()
                        .setSolidColor(Color.WHITE)
                        .setCornersRadius(corner, corner, 0, 0)
                        .build());
                // The height equals the corner radius, so the view is just a white strip with its
                // top corners rounded.
                params.height = corner;
                params.leftMargin = ScreenUtil.dp2px(16.0F);
                params.rightMargin = ScreenUtil.dp2px(16.0F);
                params.bottomMargin = ScreenUtil.dp2px(12.0F);
                break;
            case 6:
                detailView = new GoldRushHomeActivityEnvelopLayout(parent.getContext());
                params.leftMargin = ScreenUtil.dp2px(16.0F);
                params.rightMargin = ScreenUtil.dp2px(16.0F);
                params.bottomMargin = ScreenUtil.dp2px(12.0F);
                break;
            case 7:
                detailView = new GoldRushNetMonitLayout(parent.getContext());
                params.leftMargin = ScreenUtil.dp2px(16.0F);
                params.rightMargin = ScreenUtil.dp2px(16.0F);
                params.bottomMargin = ScreenUtil.dp2px(12.0F);
                break;
        }
        if (detailView == null) {
            if (viewType == 1) {
                // 头部只创建一次，之后复用；旧头部仍挂在列表上时（如变更动画）另建一个
                if (headerHolder == null || headerHolder.itemView.getParent() != null) {
                    headerHolder = super.createItemViewHolder(parent, viewType);
                    // The ad binding and WifiFunctionHelper setup run each time a header is made.
                    // The view with id adView must implement IAdView, or this cast throws.
                    AdManager2.getInstance().bindAdView(AdConstants.AdPlot.WIFI_IMG_STRIPE, (IAdView) headerHolder.getView(R.id.adView));
                    View functionView = headerHolder.getView(R.id.layoutNetFunction);
                    functionHelper = new WifiFunctionHelper(presenter, functionView);
                    // Replays a state set before this header existed, so showWifiState can be
                    // called early.
                    if (wifiState != null) {
                        wifiState.showOn(functionHelper);
                    }
                }
                return headerHolder;
            }
            // Types 3, 4, 5 and any other inflate the layout registered for them.
            return super.createItemViewHolder(parent, viewType);
        } else {
            detailView.setLayoutParams(params);
            return new QBaseViewHolder(detailView);
        }
    }

    public void setScanning(boolean isScanning) {
        // Before the header exists this does nothing, and the scanning state is not remembered for
        // later.
        if (headerHolder != null) {
            ImageLoadingView loadingView = headerHolder.getView(R.id.ivScan);
            if (loadingView != null) {
                if (isScanning) {
                    loadingView.startLoading();
                } else {
                    loadingView.stopLoading();
                }
            }
        }
    }

    @Nullable
    public WifiFunctionHelper getFunctionHelper() {
        return functionHelper;
    }

    /** A Wi-Fi state for the card. */
    public interface WifiState {
        void showOn(WifiFunctionHelper helper);
    }

    /** Shows the state on the card now, or when the card is first made. */
    public void showWifiState(WifiState state) {
        // Stored first so that a header built later also receives it, and applied at once if a
        // helper already exists.
        wifiState = state;
        if (functionHelper != null) {
            state.showOn(functionHelper);
        }
    }

    @Override
    protected void convert(QBaseViewHolder holder, WifiModel item) {
        convertItem(holder, item);
    }

    /**
     * Types 2, 6 and 7 bind nothing here because their views carry no item data.
     */
    protected void convertItem(QBaseViewHolder holder, WifiModel item) {
        int viewType = holder.getItemViewType();
        if (viewType == 1) {
            // Only the scan button's click is registered; the header's other views are set up when
            // the header is created.
            holder.addOnClickListener(R.id.ivScan);
        } else if (viewType == 4) {
            holder.setImageUrl(R.id.ivStatus, "http://static.example/image/2021/02/01/6017f539c2058.png");
        } else if (viewType == 5) {
            holder.setImageUrl(R.id.ivStatus, "http://static.example/image/2021/02/01/6017f54627b25.png")
                    .setText(R.id.tvOpenPermission, openPermissionText)
                    .addOnClickListener(R.id.tvOpenPermission);
        } else if (viewType == 3) {
            bindWifiInfo(holder, item);
        }
    }

    private void bindWifiInfo(QBaseViewHolder holder, WifiModel item) {
        // Same binding as the plain Wi-Fi list: tvStatus visibility follows whether the network is
        // connected, saved or open.
        holder.setText(R.id.tvName, item.getSsid())
                .setImageResource(R.id.ivIcon, item.getLockedSignalIcon())
                .setText(R.id.tvStatus, item.getStatusText())
                .setGone(R.id.tvStatus, item.isConnected() || item.isSaved() || item.isOpen());
    }
}
