/*
 * Builds the withdraw page on BaseFragment's hooks. initView reads the from argument and the
 * stored guide map, finds the header, the coin texts and the SKU grid, and creates the presenter;
 * initData then calls the subclass's loadSkus. A tap on a grid item stores it in mSelectedSku and
 * enables the withdraw button, and the button asks the presenter to withdraw that SKU's id behind
 * a progress dialog. The presenter reports back through the wrapper: success reloads the SKUs and
 * shows the subclass's success dialog, failure shows the message as a toast, and both dismiss the
 * dialog.
 */
package com.selvirel.video.qkduser.view.fragment;

import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvarel.framework.core.utils.JSONUtils;
import com.selvirel.sdk.user.model.WithdrawPayIndexModel;
import com.selvirel.sdk.user.model.WithdrawResultModel;
import com.selvirel.sdk.user.model.WithdrawSkuModel;
import com.selvirel.share.util.ToastUtil;
import com.selvirel.util.DensityUtil;
import com.selvirel.util.SpUtil;
import com.selvirel.video.qkdbase.base.BaseFragment;
import com.selvirel.video.qkdbase.manager.CoinTaskManager;
import com.selvirel.video.qkduser.R;
import com.selvirel.video.qkduser.presenter.IWithdrawPresenter;
import com.selvirel.video.qkduser.presenter.impl.WithdrawPresenter;
import com.selvirel.video.qkduser.view.WithdrawViewWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The native withdraw page: the coin balance, a grid of SKUs, and the withdrawal of the selected
 * one (the server pays it from the coins). Subclasses supply the SKUs, the guides and the success
 * dialog.
 */
public abstract class WithdrawFragment extends BaseFragment {

    /** The "from" argument: where the page was opened. */
    protected String mFrom;
    /**
     * Created in initView; subclasses fill it through setNewData once their SKUs are loaded.
     */
    protected SkuAdapter mAdapter;
    protected RecyclerView mRecyclerView;
    protected TextView mTvCoinCount;
    protected TextView mTvAmount;
    /**
     * Null until the user taps a SKU. withdraw does nothing while it is null, and the adapter
     * highlights the item whose id matches it.
     */
    protected WithdrawSkuModel mSelectedSku;
    /** Skus whose guide was shown, kept in SP key_withdraw_high_light_KA. */
    protected Map<String, String> mShownGuideMap;
    protected String mGuideTips;

    private View mHeader;
    private TextView mTvCoinCountDetail;
    private TextView mTvWithdraw;
    private IWithdrawPresenter presenter;

    /**
     * Called from initData and again after each successful withdrawal, so an implementation runs
     * more than once per page.
     */
    protected abstract void loadSkus();

    protected abstract void showNextGuide();

    /**
     * This class always passes the amount from the server's result and false for both flags.
     */
    protected abstract void showWithdrawSuccessDialog(String withdrawAmount, boolean isFromNewWithdraw, boolean isRedPack);

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_withdraw;
    }

    @Override
    protected boolean isNeedEventBus() {
        return false;
    }

    @Override
    protected boolean isUserButterKnife() {
        // False because initView looks up every view itself with findViewById.
        return false;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void initView(View view) {
        // Arguments are optional. Without them mFrom stays null and is passed as null to
        // checkLogin.
        mFrom = getArguments() != null ? getArguments().getString("from") : null;
        // The stored JSON becomes a raw HashMap, hence the unchecked warning. If toObj yields
        // null, the next lines put an empty map in its place, so the field is never null after
        // initView.
        mShownGuideMap = JSONUtils.toObj(SpUtil.getString("key_withdraw_high_light_KA", null), HashMap.class);
        if (mShownGuideMap == null) {
            mShownGuideMap = new HashMap<>();
        }
        mHeader = view.findViewById(R.id.ll_withdraw_header);
        mTvCoinCount = view.findViewById(R.id.tv_coin_count);
        mTvAmount = view.findViewById(R.id.tv_amount);
        mTvCoinCountDetail = view.findViewById(R.id.tv_coin_count_detail);
        mRecyclerView = view.findViewById(R.id.rv_withdraw_sku);
        // Three SKUs per row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mAdapter = new SkuAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mTvWithdraw = view.findViewById(R.id.tv_withdraw);
        // Disabled until a SKU is tapped, since withdraw needs mSelectedSku.
        mTvWithdraw.setEnabled(false);
        mTvWithdraw.setOnClickListener(v -> withdraw());
        // The wrapper's two callbacks are the only way results come back, and both dismiss the
        // progress dialog that withdraw showed.
        presenter = new WithdrawPresenter(new WithdrawViewWrapper(this) {
            @Override
            public void onWithdrawSuccess(WithdrawResultModel model) {
                dismissProgressDialog();
                // Reloads so the grid reflects the state after the server spent the coins;
                // mSelectedSku is not cleared here.
                loadSkus();
                showWithdrawSuccessDialog(model.getAmount(), false, false);
            }

            @Override
            public void onWithdrawFailed(String msg) {
                dismissProgressDialog();
                ToastUtil.show(msg);
            }
        });
    }

    @Override
    protected void initData() {
        loadSkus();
    }

    /** Shows or hides the coin header; the pay info is unused here (WeChat only). */
    protected void refreshHeader(boolean show, WithdrawPayIndexModel payIndexModel) {
        mHeader.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** The coins, the amount text and, below them, the coins not yet credited. */
    protected void updateCoinAmount(int hideCoinCount, @NonNull String text, @NonNull String amountDesc) {
        // The coin count comes from CoinTaskManager rather than from a parameter, so it shows
        // whatever that manager holds at call time.
        mTvCoinCount.setText(String.valueOf(CoinTaskManager.getInstance().getCoin()));
        mTvAmount.setText(text);
        // With hideCoinCount 50 the detail is 待入账50金币 followed by amountDesc; at 0 or below, only
        // amountDesc is shown.
        mTvCoinCountDetail.setText(hideCoinCount > 0 ? "待入账" + hideCoinCount + "金币" + amountDesc : amountDesc);
    }

    private void withdraw() {
        // Returns silently when no SKU is selected or when checkLogin reports false for the page's
        // origin; no progress dialog is shown in either case.
        if (mSelectedSku == null || !checkLogin(mFrom)) {
            return;
        }
        // The dialog stays until the presenter calls one of the wrapper's callbacks.
        showProgressDialog();
        presenter.withdraw(mSelectedSku.getSkuId());
    }

    /** The SKU grid; a tap selects one. */
    public class SkuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Owned by the adapter: setNewData copies the given elements in, so later changes to the
         * caller's list do not show here. getData returns this live list.
         */
        private final List<WithdrawSkuModel> data = new ArrayList<>();

        public int getItemHeight() {
            return DensityUtil.dp2px(60);
        }

        public void setNewData(List<WithdrawSkuModel> list) {
            data.clear();
            data.addAll(list);
            notifyDataSetChanged();
        }

        public List<WithdrawSkuModel> getData() {
            return data;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Items are plain TextViews built in code, each 60dp tall with a 5dp margin on every
            // side.
            TextView view = new TextView(parent.getContext());
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getItemHeight());
            lp.setMargins(DensityUtil.dp2px(5), DensityUtil.dp2px(5), DensityUtil.dp2px(5), DensityUtil.dp2px(5));
            view.setLayoutParams(lp);
            view.setGravity(Gravity.CENTER);
            view.setTextSize(18);
            view.setTextColor(getResources().getColor(R.color.color_text));
            // The selector drawable gives the selected state its look; onBindViewHolder sets that
            // state.
            view.setBackgroundResource(R.drawable.selector_withdraw_item);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            WithdrawSkuModel sku = data.get(position);
            ((TextView) holder.itemView).setText(sku.getName());
            // Compares SKU ids, and shows no item as selected while mSelectedSku is null.
            holder.itemView.setSelected(mSelectedSku != null && mSelectedSku.getSkuId() == sku.getSkuId());
            // A tap replaces the selection and rebinds every item, so the old item loses its
            // selected state and the new one gains it.
            holder.itemView.setOnClickListener(v -> {
                mSelectedSku = sku;
                mTvWithdraw.setEnabled(true);
                notifyDataSetChanged();
            });
        }

        @Override
        public int getItemCount() {
            return data.size();
        }
    }
}
