/*
 * Binds a Wi-Fi list in which each row's view type is its WifiModel's status: 3 is a network row,
 * 4 the empty-state image and 5 the permission prompt. A null item falls back to the empty view.
 */
package com.selvirel.swtj.adapter;

import android.support.annotation.Nullable;

import com.selvirel.swtj.R;
import com.selvirel.swtj.model.WifiModel;
import com.selvirel.video.qkdbase.base.QBaseAdapter;
import com.selvirel.video.qkdbase.base.QBaseViewHolder;

import java.util.List;

public class WifiAdapter extends QBaseAdapter<WifiModel, QBaseViewHolder> {

    // 视图类型：3 wifi条目，4 空视图，5 权限提示
    public WifiAdapter(@Nullable List<WifiModel> data) {
        super(data);
        addItemType(3, R.layout.wifi_item_wifi);
        addItemType(4, R.layout.wifi_layout_net_empty_view);
        addItemType(5, R.layout.wifi_layout_net_permission);
    }

    /**
     * Read when the permission row binds, so set it before that row is shown.
     */
    private String openPermissionText;

    public void setOpenPermissionText(String openPermissionText) {
        this.openPermissionText = openPermissionText;
    }

    @Override
    protected int getDefItemViewType(int position) {
        WifiModel wifiItem = getItem(position);
        // A null item maps to the empty view; otherwise the model's status is used directly as the
        // view type, so it must be one of the registered types.
        return wifiItem == null ? 4 : wifiItem.getStatus();
    }

    @Override
    protected void convert(QBaseViewHolder holder, WifiModel item) {
        convertItem(holder, item);
    }

    protected void convertItem(QBaseViewHolder holder, WifiModel item) {
        int viewType = holder.getItemViewType();
        if (viewType == 4) {
            holder.setImageUrl(R.id.ivStatus, "http://static.example/image/2021/02/01/6017f539c2058.png");
        } else if (viewType == 5) {
            // Only the click on tvOpenPermission is registered here; handling it is left to the
            // adapter's listener.
            holder.setImageUrl(R.id.ivStatus, "http://static.example/image/2021/02/01/6017f54627b25.png")
                    .setText(R.id.tvOpenPermission, openPermissionText)
                    .addOnClickListener(R.id.tvOpenPermission);
        } else if (viewType == 3) {
            bindWifiInfo(holder, item);
        }
    }

    private void bindWifiInfo(QBaseViewHolder holder, WifiModel item) {
        // The visibility of tvStatus is driven by whether the network is connected, saved or open.
        holder.setText(R.id.tvName, item.getSsid())
                .setImageResource(R.id.ivIcon, item.getLockedSignalIcon())
                .setText(R.id.tvStatus, item.getStatusText())
                .setGone(R.id.tvStatus, item.isConnected() || item.isSaved() || item.isOpen());
    }

}
