/*
 * Binds each IconkjModel to the item_icon layout, its drawable into ivIcon and its name into
 * tvName, for a grid.
 */
package com.bramerel.edit.lthree.adapter;

import com.bramerel.edit.lthree.entity.IconkjModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lock.screen.start.R;

import java.util.List;

/** App icons with their names, for a grid. */
public class IconAdapter extends BaseQuickAdapter<IconkjModel, BaseViewHolder> {
    public IconAdapter(List<IconkjModel> icons) {
        super(R.layout.item_icon, icons);
    }

    @Override
    protected void convert(BaseViewHolder holder, IconkjModel item) {
        // The holder's setters return the holder, so both views are set in one chain.
        holder.setImageResource(R.id.ivIcon, item.icon).setText(R.id.tvName, item.name);
    }
}
