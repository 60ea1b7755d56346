package app.media.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.doris.media.picker.model.MediaModel
import com.doris.media.picker.model.MediaPickerParameter

/**
 * Base of the picker's grid adapters: the picker's parameters, its listener, and the chosen items
 * in the order they were chosen.
 */
abstract class MediaBaseAdapter(
        val parameter: MediaPickerParameter,
        val listener: MediaItemListener,
        layoutId: Int
) : BaseQuickAdapter<MediaModel, BaseViewHolder>(layoutId) {
    val selectedItems = ArrayList<MediaModel>()

    /** Position of the item being previewed (an audio playing), -1 for none. */
    var previewPosition = -1
}
