package com.bramerel.edit.lthree.adapter;

import android.util.TypedValue;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lock.screen.start.R;

import java.util.List;

/** A row of tool buttons, one image each; taps come as child clicks of qib_item. */
public class ToolAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
    private int itemSpacingPx;

    public ToolAdapter(List<Integer> icons) {
        super(R.layout.item_tool, icons);
    }

    /** Space between two buttons, in dp. */
    public void setItemSpacing(int dp) {
        itemSpacingPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder holder, Integer icon) {
        holder.setImageResource(R.id.qib_item, icon);
        holder.itemView.setPadding(itemSpacingPx / 2, 0, itemSpacingPx / 2, 0);
    }
}
