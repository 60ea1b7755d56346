/*
 * Lists four fixed light effects, each a thumbnail plus a larger picture. One position at a time
 * is marked by a yellow background behind its thumbnail.
 */
package com.bramerel.edit.lthree.adapter;

import android.graphics.Color;

import com.bramerel.edit.lthree.entity.LightModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lock.screen.start.R;

import java.util.ArrayList;
import java.util.Arrays;

/** The light effects; the selected one is framed in colour. */
public class LightAdapter extends BaseQuickAdapter<LightModel, BaseViewHolder> {
    /**
     * -1 means nothing is selected yet.
     */
    private int selectedPosition = -1;

    public LightAdapter() {
        super(R.layout.item_light, new ArrayList<>(Arrays.asList(
                new LightModel(R.drawable.light_1, R.drawable.light_big_1),
                new LightModel(R.drawable.light_2, R.drawable.light_big_2),
                new LightModel(R.drawable.light_3, R.drawable.light_big_3),
                new LightModel(R.drawable.light_4, R.drawable.light_big_4))));
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Re-binds only the old and new rows, so one redraw clears the old frame and draws the new
     * one. The old row is skipped when it is -1. For example, selecting 2 after 0 re-binds rows 0
     * and 2.
     */
    public void updateSelectedPosition(int position) {
        int old = selectedPosition;
        selectedPosition = position;
        if (old != -1) {
            notifyItemChanged(old);
        }
        notifyItemChanged(position);
    }

    @Override
    protected void convert(BaseViewHolder holder, LightModel item) {
        // The row's position is compared with the selection: yellow for the match, transparent for
        // the rest.
        holder.setImageResource(R.id.ivLight, item.icon)
                .setBackgroundColor(R.id.ivLight, getItemPosition(item) == selectedPosition ? Color.YELLOW : Color.TRANSPARENT);
    }
}
