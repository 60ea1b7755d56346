/*
 * Frame tool: a tap merges the chosen frame over the loaded picture as the preview, and confirm
 * returns frame settings rather than a saved picture. selected links the two steps and stays -1
 * until a tap lands after the picture has loaded.
 */
package com.bramerel.edit.lthree.activity

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import com.bramerel.edit.lthree.entity.IconkjModel
import com.bramerel.edit.lthree.entity.ParamsModel
import com.bramerel.edit.lthree.utils.ImageUtils
import com.lock.screen.start.R

/** 边框: a frame chosen from a list, previewed over the picture and returned in the frame settings. */
class FramePhotoActivity : PsToolActivity() {
    private val frames = intArrayOf(R.drawable.frame_1, R.drawable.frame_2, R.drawable.frame_3)
    private var selected = -1

    companion object {
        fun createIntent(context: Context?, picture: String, params: ParamsModel): Intent =
                Intent(context, FramePhotoActivity::class.java).putExtra("Picture", picture).putExtra("Model", params)
    }

    override val toolTitle = "边框"

    override fun choices() = frames.mapIndexed { i, frame -> IconkjModel("边框${i + 1}", frame) }

    override fun onChoice(position: Int) {
        // Taps before the picture has loaded are ignored and leave selected unchanged.
        val bitmap = picture ?: return
        selected = position
        edited = ImageUtils.mergeBitmap(bitmap, BitmapFactory.decodeResource(resources, frames[position]))
    }

    override fun onSure() {
        // With no frame chosen, confirm closes without a result, so the caller gets
        // RESULT_CANCELED.
        if (selected == -1) {
            finish()
            return
        }
        // Updates the settings the tool was started with, or new ones if none came, so fields
        // other than the frame go back as they arrived; returnModel sends them with
        // RESULT_FIRST_USER.
        val params = intent.getParcelableExtra<ParamsModel>("Model") ?: ParamsModel()
        params.framePosition = selected
        params.frame = frames[selected]
        returnModel(params)
    }
}
