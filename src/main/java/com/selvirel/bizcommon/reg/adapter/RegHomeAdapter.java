package com.selvirel.bizcommon.reg.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvirel.sdk.reg.model.RegHomeModel;
import com.selvirel.util.StringUtils;
import com.selvirel.video.common.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The red-envelope groups: title and the countdown to the next red-packet round; a tap goes to
 * the listener.
 */
public class RegHomeAdapter extends RecyclerView.Adapter<RegHomeAdapter.Holder> {

    public interface OnRegHomeItemListener {
        void onRegHomeItemClick(RegHomeModel homeModel);
    }

    private final LayoutInflater inflater;
    private List<RegHomeModel> data = new ArrayList<>();
    private OnRegHomeItemListener listener;
    private String countDown = "";

    public RegHomeAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setOnRegHomeItemListener(OnRegHomeItemListener listener) {
        this.listener = listener;
    }

    public void setData(List<RegHomeModel> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void updateCountDown(long remainingMs) {
        long seconds = remainingMs / 1000;
        countDown = StringUtils.getString(R.string.str_reg_countdown, String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
        notifyItemRangeChanged(0, getItemCount());
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        Holder holder = new Holder(inflater.inflate(R.layout.item_reg_home, parent, false));
        holder.itemView.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (listener != null && position != RecyclerView.NO_POSITION) {
                listener.onRegHomeItemClick(data.get(position));
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.title.setText(data.get(position).getTitle());
        holder.countDown.setText(countDown);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView countDown;

        Holder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_reg_title);
            countDown = itemView.findViewById(R.id.tv_reg_countdown);
        }
    }
}
