/*
 * RecyclerView adapter for claimed awards. Each row shows an award's name, package code and
 * success description, from a list that can be replaced whole.
 */
package com.bridetra.booking.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bridetra.booking.R;
import com.bridetra.booking.netresult.AwardResult;

import java.util.List;

public class AwardAdapter extends RecyclerView.Adapter<AwardAdapter.AwardHolder> {
    private final Context context;
    /**
     * May be null; getItemCount then reports zero rows.
     */
    private List<AwardResult.ResultBean> datas;

    public AwardAdapter(Context context, List<AwardResult.ResultBean> datas) {
        this.context = context;
        this.datas = datas;
    }

    public void setDatas(List<AwardResult.ResultBean> datas) {
        this.datas = datas;
        // Full refresh, because the whole list may differ. The list reference itself is kept, so
        // later changes to it show up on the next bind.
        notifyDataSetChanged();
    }

    @Override
    public AwardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // applies the row's layout params.
        return new AwardHolder(LayoutInflater.from(context).inflate(R.layout.item_award, parent, false));
    }

    @Override
    public void onBindViewHolder(AwardHolder holder, int position) {
        AwardResult.ResultBean award = datas.get(position);
        holder.name.setText(award.getName());
        holder.code.setText(award.getPackageCode());
        holder.desc.setText(award.getSuccessDesc());
    }

    @Override
    public int getItemCount() {
        // A null list reads as empty, so the adapter can be created before the data arrives.
        return datas == null ? 0 : datas.size();
    }

    /**
     * Holds the three text views found once per row, so binding does not search the row again.
     */
    static class AwardHolder extends RecyclerView.ViewHolder {
        final TextView name, code, desc;

        AwardHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.award_name);
            code = (TextView) itemView.findViewById(R.id.award_code);
            desc = (TextView) itemView.findViewById(R.id.award_desc);
        }
    }
}
