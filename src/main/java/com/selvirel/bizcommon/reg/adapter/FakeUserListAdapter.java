package com.selvirel.bizcommon.reg.adapter;

import android.support.v7.widget.RecyclerView;

import com.selvirel.sdk.reg.model.RegOpenModel;
import com.selvirel.video.common.R;
import com.selvirel.video.qkdbase.base.QBaseAdapter;
import com.selvirel.video.qkdbase.base.QBaseViewHolder;

/**
 * The users who opened the red packet: avatar and name.
 */
public class FakeUserListAdapter extends QBaseAdapter<RegOpenModel.RegOpenUserInfo, QBaseViewHolder> {

    public FakeUserListAdapter() {
        super(R.layout.item_reg_fake_user, null);
    }

    /** This list loads no more pages, so there is no load-more to turn off. */
    public void disableLoadMoreIfNotFullPage(RecyclerView recyclerView) {
    }

    @Override
    protected void convert(QBaseViewHolder helper, RegOpenModel.RegOpenUserInfo item) {
        helper.setImageUrl(R.id.sdv_user_avatar, item.getAvatar())
                .setText(R.id.tv_user_name, item.getUserName());
    }
}
