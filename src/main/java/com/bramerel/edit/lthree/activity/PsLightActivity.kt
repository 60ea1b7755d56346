/*
 * Shows a picture under a chosen light-effect overlay whose opacity the user can tune, then
 * flattens the two into one saved image that is returned to the caller. initView loads the picture
 * through the base class and wires the effect list and the opacity slider to the
 * SpecialEffectsView overlay. Once the picture has loaded, showPreview sizes the image and the
 * overlay to the same box. The confirm button calls confirm() only when an effect is selected and
 * a picture is shown. onLayoutReady posts saveEditedImage, which merges the picture and overlay on
 * a worker thread, saves the result and finishes with it.
 */
package com.bramerel.edit.lthree.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.lock.screen.start.R
import com.bramerel.edit.lthree.App
import com.bramerel.edit.lthree.DrawableResIds
import com.bramerel.edit.lthree.adapter.LightAdapter
import com.bramerel.edit.lthree.entity.LightModel
import com.bramerel.edit.lthree.utils.ImageUtils
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.zero.magicshow.widget.SpecialEffectsView
import kotlin.concurrent.thread

/**
 * 光效页面
 */
class PsLightActivity : BasePsActivity() {
    /**
     * Assigned in initView. The right top-bar button reads it, so it must be set before that
     * button can be tapped.
     */
    private lateinit var mLightAdapter: LightAdapter

    companion object {
        /**
         * Builds the launch intent, with the picture string carried in the "Picture" extra.
         */
        fun createIntent(context: Context?, picture: String): Intent {
            val intent = Intent(context, PsLightActivity::class.java)
            intent.putExtra("Picture", picture)
            return intent
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_ps_light
    }


    override fun onLayoutReady() {
        super.onLayoutReady()
        // Posting to the top bar delays the save until already queued UI work has run, so the
        // captured views have their final size and content.
        findViewById<QMUITopBarLayout>(DrawableResIds.topBar).post {
            saveEditedImage()
        }
    }

    private fun saveEditedImage() {
        showLoading()
        thread {
            // The base picture is read back from the ImageView, which must hold a BitmapDrawable
            // as set by showPreview. The overlay is rendered from the effect view and merged on
            // top of it.
            val bitmapDrawable = findViewById<ImageView>(DrawableResIds.pictureImage).drawable as BitmapDrawable
            val finalBitmap = ImageUtils.mergeBitmap(bitmapDrawable.bitmap, ImageUtils.viewToBitmap(findViewById<SpecialEffectsView>(DrawableResIds.specialEffectsView)))
            val picture = ImageUtils.saveBitmap(mContext, finalBitmap, App.getInstance().getCachePath())
            // Hiding the loading state, setting the result and finishing all happen back on the UI
            // thread.
            runOnUiThread {
                hideLoading()
                setResult(Activity.RESULT_OK, createResultIntent(picture))
                finish()
            }
        }
    }

    override fun initView() {
        if (isPictureInvalid()) return
        findViewById<QMUITopBarLayout>(DrawableResIds.topBar).setTitle("光效")
        findViewById<QMUITopBarLayout>(DrawableResIds.topBar).addLeftImageButton(R.mipmap.ic_ps_cancel, R.id.top_bar_left_image).setOnClickListener { finish() }
        findViewById<QMUITopBarLayout>(DrawableResIds.topBar).addRightImageButton(R.mipmap.ic_ps_sure, R.id.top_bar_right_image).setOnClickListener {
            // -1 means no light effect has been picked, so there is nothing to save and the page
            // just closes; so it does when no picture has loaded.
            if (mLightAdapter.getSelectedPosition() != -1 && findViewById<ImageView>(DrawableResIds.pictureImage).drawable != null) {
                confirm()
            } else {
                finish()
            }
        }
        loadPicture({
            showPreview(it)
        }, {
            showTip(findViewById<QMUITopBarLayout>(DrawableResIds.topBar), "图片错误")
        })
        mLightAdapter = LightAdapter()
        // Clicking the effect that is already selected does nothing, so the same overlay is not
        // reloaded. Otherwise the selection moves, and the effect view takes that item's bigIcon
        // image and refreshes.
        mLightAdapter.setOnItemClickListener { adapter, view, position ->
            if (mLightAdapter.getSelectedPosition() == position) return@setOnItemClickListener
            mLightAdapter.updateSelectedPosition(position)
            findViewById<SpecialEffectsView>(DrawableResIds.specialEffectsView).setImageResource((mLightAdapter.getItem(position) as LightModel).bigIcon)
            findViewById<SpecialEffectsView>(DrawableResIds.specialEffectsView).refreshEffect()
        }
        findViewById<RecyclerView>(DrawableResIds.lightRecyclerView).layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        (findViewById<RecyclerView>(DrawableResIds.lightRecyclerView).itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        findViewById<RecyclerView>(DrawableResIds.lightRecyclerView).adapter = mLightAdapter
        // The value 215 matches the slider formula below at progress 20, since 255 - 20*2 = 215.
        findViewById<SpecialEffectsView>(DrawableResIds.specialEffectsView).setEffectAlpha(215)
        findViewById<SeekBar>(DrawableResIds.alphaSeekBar)
            .setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                @SuppressLint("SetTextI18n")
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                    // The label follows every progress change, while the overlay alpha only
                    // changes when the thumb is released.
                    findViewById<TextView>(DrawableResIds.alphaText).text = "${findViewById<SeekBar>(DrawableResIds.alphaSeekBar).progress}%"
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {

                }

                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                    // Higher progress gives a more transparent overlay: progress 0 gives alpha
                    // 255, and progress 50 gives 155.
                    findViewById<SpecialEffectsView>(DrawableResIds.specialEffectsView).setEffectAlpha(255 - findViewById<SeekBar>(DrawableResIds.alphaSeekBar).progress * 2)
                }

            })
        showBanner(findViewById<FrameLayout>(DrawableResIds.adContainer), findViewById<FrameLayout>(DrawableResIds.bannerContainer))
    }

    private fun showPreview(bitmap: Bitmap) {
        // Posting to the container means its width and height are measured before the ratios are
        // compared.
        findViewById<FrameLayout>(DrawableResIds.pictureContainer).post {
            var width: Int
            var height: Int
            val imageView = findViewById<ImageView>(DrawableResIds.pictureImage)
            val params = imageView.layoutParams

            val picRatio = bitmap.width.toFloat() / bitmap.height
            val containerRatio = findViewById<FrameLayout>(DrawableResIds.pictureContainer).width.toFloat() / findViewById<FrameLayout>(DrawableResIds.pictureContainer).height
            // Fits the picture inside the container while keeping its aspect ratio. A 1000x500
            // bitmap (ratio 2) in a 1080x1500 container (ratio 0.72) takes the width branch and
            // becomes 1080x540. A 500x1000 bitmap (ratio 0.5) takes the height branch and becomes
            // 750x1500.
            if (picRatio > containerRatio) {
                //显示宽度填满父布局
                //以宽为基准
                width = findViewById<FrameLayout>(DrawableResIds.pictureContainer).width
                height = (findViewById<FrameLayout>(DrawableResIds.pictureContainer).width / picRatio).toInt()

            } else {
                //显示高度填满父布局
                //以高为基准
                width = (picRatio * findViewById<FrameLayout>(DrawableResIds.pictureContainer).height).toInt()
                height = findViewById<FrameLayout>(DrawableResIds.pictureContainer).height
            }
            params.width = width
            params.height = height
            imageView.layoutParams = params
            imageView.setImageBitmap(bitmap)

            // The overlay gets the same size as the picture, so the merged image lines up with
            // what was previewed.
            val layoutParams = findViewById<SpecialEffectsView>(DrawableResIds.specialEffectsView).layoutParams
            layoutParams.width = params.width
            layoutParams.height = params.height
            findViewById<SpecialEffectsView>(DrawableResIds.specialEffectsView).layoutParams = layoutParams
        }
    }

}
