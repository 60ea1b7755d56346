/*
 * Edits the space around the picture in a preview container and returns the settings as a
 * ParamsModel. The settings come from the "Model" extra, or are defaults when it is missing. The
 * seek bar and the choice row write into that one model, and each change is redrawn through
 * showParams(). onSure() returns the model as it stands.
 */
package com.bramerel.edit.lthree.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.FrameLayout
import android.widget.SeekBar
import com.bramerel.edit.lthree.entity.IconkjModel
import com.bramerel.edit.lthree.entity.ParamsModel
import com.bramerel.edit.lthree.utils.ImageUtils
import com.lock.screen.start.R

/**
 * 画布: the space around the picture. The seek bar sets the padding in percent of the preview's
 * size (the pixel paddings follow from it); the choices set the background (none, or the picture
 * itself, shown blurred) and the mask colour. Returned in the frame settings.
 */
class SpaceCanvasActivity : PsToolActivity() {
    private lateinit var params: ParamsModel
    /**
     * Mask colours for choices 2 to 5, in the same order as the list: white, black, pink, blue.
     */
    private val colors = intArrayOf(Color.WHITE, Color.BLACK, 0xFFF8BBD0.toInt(), 0xFF90CAF9.toInt())
    private val container: FrameLayout get() = findViewById(R.id.pictureContainer)

    /** The picture blurred once, for the background; read only after the picture has loaded. */
    private val blurred by lazy { BitmapDrawable(resources, ImageUtils.blurBitmap(this, picture!!)) }

    companion object {
        fun createIntent(context: Context?, picture: String, params: ParamsModel): Intent =
                Intent(context, SpaceCanvasActivity::class.java).putExtra("Picture", picture).putExtra("Model", params)
    }

    override val toolTitle = "画布"

    override fun choices() = listOf(
            IconkjModel("无背景", R.drawable.canvas_none), IconkjModel("模糊背景", R.drawable.canvas_blur),
            IconkjModel("白色", R.drawable.color_white), IconkjModel("黑色", R.drawable.color_black),
            IconkjModel("粉色", R.drawable.color_pink), IconkjModel("蓝色", R.drawable.color_blue))

    override fun initView() {
        // A missing extra gives the defaults: white mask, no background and no padding.
        params = intent.getParcelableExtra("Model") ?: ParamsModel()
        super.initView()
        if (isFinishing) return
        val seekBar = findViewById<SeekBar>(R.id.seekBar)
        seekBar.visibility = View.VISIBLE
        // The stored percentage is set before the listener is attached, so this does not trigger
        // onProgressChanged, and the stored pixel paddings stay as they came.
        seekBar.progress = params.paddingPercentage
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                params.paddingPercentage = progress
                // The pixel paddings follow from the container's current size, with integer
                // division. For example, a 1000×1500 container at 10% gives paddingH 100 and
                // paddingV 150.
                params.paddingH = container.width * progress / 100
                params.paddingV = container.height * progress / 100
                showParams()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }
        })
        // Shows the settings as they arrived, before any change.
        showParams()
    }

    override fun onChoice(position: Int) {
        // Choices 0 and 1 set only the background; later choices set only the mask colour. For
        // example, position 4 gives colors[2], pink.
        when (position) {
            0 -> params.bg = null
            // Stores the picture's path; showParams() then shows the blurred picture.
            1 -> params.bg = picturePath
            else -> params.maskColor = colors[position - 2]
        }
        showParams()
    }

    private fun showParams() {
        container.setPadding(params.paddingH, params.paddingV, params.paddingH, params.paddingV)
        // The blurred picture wins whenever a background is set and the picture is loaded. A
        // colour picked meanwhile is stored, but it shows only once the background is set to none.
        if (params.bg.isNullOrEmpty() || picture == null) {
            container.setBackgroundColor(params.maskColor)
        } else {
            container.background = blurred
        }
    }

    /**
     * Returns the current settings, paddings included, to the caller.
     */
    override fun onSure() = returnModel(params)
}
