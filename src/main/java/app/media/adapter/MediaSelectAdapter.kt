/*
 * Binds each media item in a picker grid and keeps the shared `selectedItems` list, inherited from
 * the base adapter, in step with the UI. `convert` loads a Glide thumbnail, or an audio icon for
 * type 3. It fills the duration for video and audio and resets every selection widget. It then
 * wires click handlers according to two switches, `parameter.needPreview` and `parameter.showNum`.
 * With preview on, a tap on the image opens a preview and a separate number label or checkbox
 * toggles selection; with preview off, a tap on the image toggles selection. Each toggle appends
 * to or removes from `selectedItems` and rebinds the rows whose 1-based order number shifts.
 */
package app.media.adapter

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.common.util.DensityUtils
import app.media.MediaColorIds
import app.media.MediaDrawableIds
import app.media.MediaLayoutIds
import app.media.MediaViewIds
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.doris.media.picker.model.MediaModel
import com.doris.media.picker.model.MediaPickerParameter
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2

/**
 * Inflates `MediaLayoutIds.mediaItem` for every row and passes the picker parameters and item
 * listener up to the base adapter, which supplies `selectedItems`, `previewPosition`, `context`
 * and the notify calls used below.
 */
class MediaSelectAdapter(parameter: MediaPickerParameter, listener: MediaItemListener) :
        MediaBaseAdapter(
                parameter,
                listener,
                MediaLayoutIds.mediaItem
        ) {

    /**
     * Runs on every bind of a possibly recycled view, so every widget state is set on each path
     * rather than left as it was.
     */
    override fun convert(helper: BaseViewHolder, model: MediaModel) {
        // 图片加载
        val position = getItemPosition(model)
        val ivImage = helper.getView<QMUIRadiusImageView2>(MediaViewIds.image)
        // 类型 3 为音频
        if (model.type == 3) {
            // Audio items have no thumbnail, so a load or picture left from a recycled view is
            // cleared. The image is tinted only when a non-default colour is configured.
            Glide.with(context).clear(ivImage)
            if (parameter.audioIconColorRes != MediaColorIds.audioIconDefault) {
                ivImage.setColorFilter(
                        ContextCompat.getColor(context, parameter.audioIconColorRes)
                )
            }
        } else {
            // A recycled row may still carry the tint set for an audio item, so it is removed
            // before a picture is loaded.
            ivImage.clearColorFilter()
            Glide.with(context).load(model.path).into(ivImage)
        }

        // 持续时间（类型 2 为视频）
        if (model.type == 2 || model.type == 3) {
            // Only video (type 2) and audio (type 3) models get `durationTransform` set by
            // `MediaUtils`, for example "01:05".
            helper.setText(MediaViewIds.duration, model.durationTransform)
        } else {
            // Images get an empty text so a recycled row does not keep the previous item's
            // duration.
            helper.setText(MediaViewIds.duration, "")
        }
        val selectChkBox = helper.getView<CheckBox>(MediaViewIds.selectCheckBox)
        val selectBtn = helper.getView<View>(MediaViewIds.selectButton)
        val selectNumOval = helper.getView<TextView>(MediaViewIds.selectNumOval)
        val selectNumText = helper.getView<TextView>(MediaViewIds.selectNumText)
        val playIv = helper.getView<ImageView>(MediaViewIds.playIcon)
        // 初始化视图状态
        selectChkBox.visibility = View.GONE
        // All selection widgets start hidden; the mode branches below show only the ones that mode
        // uses.
        selectBtn.visibility = View.GONE
        selectChkBox.isChecked = selectedItems.contains(model)
        selectNumOval.visibility = View.GONE
        selectNumText.visibility = View.GONE

        // 选择索引
        val selectIndex = selectedItems.indexOf(model)
        // The list index becomes a 1-based order label: the third selected item (index 2) shows
        // "3", and an unselected item shows an empty string.
        selectNumOval.text = if (selectIndex < 0) "" else (selectIndex + 1).toString()
        selectNumText.text = if (selectIndex < 0) "" else (selectIndex + 1).toString()

        // 选择样式
        val gd = selectNumOval.background as GradientDrawable
        gd.setStroke(
                DensityUtils.dp2px(context, 1),
                ContextCompat.getColor(
                        context,
                        parameter.numBorderColorRes
                )
        )
        selectNumOval.background = gd

        // 播放按钮
        if (model.type == 3) {
            // The paused icon is shown unless this row's position equals `previewPosition`, in
            // which case the playing icon is shown.
            playIv.visibility = View.VISIBLE
            playIv.setImageResource(
                    if (previewPosition == position) MediaDrawableIds.audioPlaying else MediaDrawableIds.audioPaused
            )
        } else playIv.visibility = View.GONE

        // In preview mode a tap on the image only previews, so selection moves to the number label
        // or to the checkbox button.
        if (parameter.needPreview) {
            // 预览
            ivImage.setOnClickListener {
                listener.onPreview(
                        ivImage,
                        model
                )
            }
            if (parameter.showNum) {
                // 数字
                selectNumText.visibility = View.VISIBLE
                // On removal, every later item moves down one place, so the loop rebinds each of
                // them from the removed index onward to refresh its number. For example, with [A,
                // B, C] selected, removing A rebinds B and C, which then show 1 and 2.
                selectNumText.setOnClickListener {
                    if (selectedItems.contains(model)) {
                        val idx = selectedItems.indexOf(model)
                        selectedItems.removeAt(idx)
                        for (i in idx until selectedItems.size) {
                            val position = getItemPosition(selectedItems[i])
                            notifyItemChanged(position)
                        }
                        // This row is updated directly instead of through a rebind.
                        selectNumText.text = ""
                    } else {
                        if (selectedItems.size < parameter.max) {
                            // 没有超过最大选择数
                            selectedItems.add(model)
                            // A new pick is appended at the end, so its number equals the new list
                            // size.
                            selectNumText.text = selectedItems.size.toString()
                        } else {
                            // The list is already full. With a single-choice limit, the old pick
                            // is swapped out and its row is rebound to clear its mark; with any
                            // other limit, the list is left unchanged.
                            if (parameter.max == 1) {
                                // 单选模式
                                val pos = getItemPosition(selectedItems[0])
                                selectedItems.clear()
                                selectedItems.add(model)
                                notifyItemChanged(pos)
                                selectNumText.text = selectedItems.size.toString()
                            } else {
                                // Reached only when the limit is above one and already met; the
                                // listener decides how to tell the user.
                                listener.onMaxReached()
                            }
                        }
                    }
                }
            } else {
                // 复选框
                selectChkBox.visibility = View.VISIBLE
                selectBtn.visibility = View.VISIBLE
                // Uses the same add, remove and replace rules as the number label, but the
                // feedback is the checkbox state.
                selectBtn.setOnClickListener {
                    if (selectedItems.contains(model)) {
                        val idx = selectedItems.indexOf(model)
                        selectedItems.removeAt(idx)
                        for (i in idx until selectedItems.size) {
                            val position = getItemPosition(selectedItems[i])
                            notifyItemChanged(position)
                        }
                        selectChkBox.isChecked = false
                    } else {
                        if (selectedItems.size < parameter.max) {
                            // 没有超过最大选择数
                            selectedItems.add(model)
                            selectChkBox.isChecked = true
                        } else {
                            if (parameter.max == 1) {
                                // 单选模式
                                val pos = getItemPosition(selectedItems[0])
                                selectedItems.clear()
                                selectedItems.add(model)
                                notifyItemChanged(pos)
                                selectChkBox.isChecked = true
                            } else {
                                listener.onMaxReached()
                            }
                        }
                    }
                }
            }
        } else {
            // 不需要预览
            if (parameter.showNum) {
                // 数字
                selectNumOval.visibility = if (selectedItems.contains(model)) {
                    View.VISIBLE
                } else View.GONE
            } else {
                // 复选框
                selectChkBox.visibility = View.VISIBLE
            }
            // 点击整项选择
            ivImage.setOnClickListener {
                // With preview off, the whole image toggles selection and updates both the
                // checkbox and the number oval, whichever one is visible.
                if (selectedItems.contains(model)) {
                    val idx = selectedItems.indexOf(model)
                    selectedItems.removeAt(idx)
                    for (i in idx until selectedItems.size) {
                        val position = getItemPosition(selectedItems[i])
                        notifyItemChanged(position)
                    }
                    selectChkBox.isChecked = false
                    // The oval is hidden on deselect; rows after this one are renumbered through
                    // the rebind loop above.
                    selectNumOval.visibility = View.GONE
                } else {
                    if (selectedItems.size < parameter.max) {
                        // 没有超过最大选择数
                        selectedItems.add(model)
                        selectChkBox.isChecked = true
                        // The oval text is written in both display modes, but the oval is made
                        // visible only when `showNum` is set.
                        selectNumOval.text = selectedItems.size.toString()
                        if (parameter.showNum) {
                            selectNumOval.visibility = View.VISIBLE
                        }
                    } else {
                        if (parameter.max == 1) {
                            // 单选模式
                            val pos = getItemPosition(selectedItems[0])
                            selectedItems.clear()
                            selectedItems.add(model)
                            notifyItemChanged(pos)
                            selectChkBox.isChecked = true
                            selectNumOval.text = selectedItems.size.toString()
                            if (parameter.showNum) {
                                selectNumOval.visibility = View.VISIBLE
                            }
                        } else {
                            listener.onMaxReached()
                        }
                    }
                }
            }
        }
    }
}
