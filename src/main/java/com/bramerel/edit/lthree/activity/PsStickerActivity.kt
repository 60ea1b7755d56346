package com.bramerel.edit.lthree.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Rect
import com.bramerel.edit.lthree.entity.IconkjModel
import com.lock.screen.start.R

/** 贴纸: a sticker chosen from a list, drawn in the middle of the picture, which is saved and returned. */
class PsStickerActivity : PsToolActivity() {
    private val stickers = intArrayOf(R.drawable.sticker_1, R.drawable.sticker_2, R.drawable.sticker_3, R.drawable.sticker_4)

    companion object {
        fun createIntent(context: Context?, picture: String): Intent =
                Intent(context, PsStickerActivity::class.java).putExtra("Picture", picture)
    }

    override val toolTitle = "贴纸"

    override fun choices() = stickers.mapIndexed { i, sticker -> IconkjModel("贴纸${i + 1}", sticker) }

    /** The sticker takes a third of the picture's shorter side. */
    override fun onChoice(position: Int) {
        val bitmap = picture ?: return
        val result = bitmap.copy(Bitmap.Config.ARGB_8888, true)
        val size = minOf(result.width, result.height) / 3
        val left = (result.width - size) / 2
        val top = (result.height - size) / 2
        Canvas(result).drawBitmap(BitmapFactory.decodeResource(resources, stickers[position]), null, Rect(left, top, left + size, top + size), null)
        edited = result
    }
}
