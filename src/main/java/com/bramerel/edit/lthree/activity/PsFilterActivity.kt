/*
 * Filter tool: each choice pairs an icon with a ColorMatrix, and a tap redraws the loaded picture
 * through that matrix into a new bitmap, which becomes the preview and is what confirm saves and
 * returns.
 */
package com.bramerel.edit.lthree.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import com.bramerel.edit.lthree.entity.IconkjModel
import com.lock.screen.start.R

/** 滤镜: colour filters (ColorMatrix) applied to the picture, which is saved and returned. */
class PsFilterActivity : PsToolActivity() {
    /**
     * Each matrix row computes one output channel from R, G, B, A plus an offset, clamped to
     * 0..255. Sepia red is 0.393R + 0.769G + 0.189B, so white (255) gives about 345, clamped to
     * 255. Invert maps a channel c to 255 - c, e.g. 200 to 55. Warm scales red by 1.2 and blue by
     * 0.8.
     */
    private val filters = listOf(
            IconkjModel("黑白", R.drawable.filter_gray) to ColorMatrix().apply { setSaturation(0f) },
            IconkjModel("怀旧", R.drawable.filter_sepia) to ColorMatrix(floatArrayOf(
                    0.393f, 0.769f, 0.189f, 0f, 0f,
                    0.349f, 0.686f, 0.168f, 0f, 0f,
                    0.272f, 0.534f, 0.131f, 0f, 0f,
                    0f, 0f, 0f, 1f, 0f)),
            IconkjModel("反色", R.drawable.filter_invert) to ColorMatrix(floatArrayOf(
                    -1f, 0f, 0f, 0f, 255f,
                    0f, -1f, 0f, 0f, 255f,
                    0f, 0f, -1f, 0f, 255f,
                    0f, 0f, 0f, 1f, 0f)),
            IconkjModel("暖色", R.drawable.filter_warm) to ColorMatrix().apply { setScale(1.2f, 1f, 0.8f, 1f) })

    companion object {
        fun createIntent(context: Context?, picture: String): Intent =
                Intent(context, PsFilterActivity::class.java).putExtra("Picture", picture)
    }

    override val toolTitle = "滤镜"

    override fun choices() = filters.map { it.first }

    /**
     * Always filters the picture as loaded, not the last edit, so each tap replaces the previous
     * filter instead of stacking on it; taps before loading are ignored.
     */
    override fun onChoice(position: Int) {
        val bitmap = picture ?: return
        val result = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        val paint = Paint().apply { colorFilter = ColorMatrixColorFilter(filters[position].second) }
        Canvas(result).drawBitmap(bitmap, 0f, 0f, paint)
        edited = result
    }
}
