/*
 * Draws the text typed into the etText field onto a copy of the picture and hands the result on
 * through confirm(). The tool offers no choices, so the text field is its only input. An empty
 * field finishes the screen with nothing drawn.
 */
package com.bramerel.edit.lthree.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.View
import android.widget.EditText
import com.bramerel.edit.lthree.entity.IconkjModel
import com.lock.screen.start.R

/** 文字: the text the user types, drawn near the bottom of the picture, which is saved and returned. */
class PsTxtActivity : PsToolActivity() {
    private val textField: EditText get() = findViewById(R.id.etText)

    companion object {
        fun createIntent(context: Context?, picture: String): Intent =
                Intent(context, PsTxtActivity::class.java).putExtra("Picture", picture)
    }

    /**
     * Title shown for this tool.
     */
    override val toolTitle = "文字"

    /**
     * No choice row, so onChoice never has a choice to act on.
     */
    override fun choices() = emptyList<IconkjModel>()

    override fun onChoice(position: Int) {
    }

    override fun initView() {
        super.initView()
        // The text field is shown only while the screen is not already finishing.
        if (!isFinishing) textField.visibility = View.VISIBLE
    }

    /** An empty text returns nothing. */
    override fun onSure() {
        if (textField.text.isEmpty()) {
            finish()
            return
        }
        // A mutable ARGB_8888 copy is needed because Canvas draws only on mutable bitmaps, and it
        // leaves the loaded picture untouched; with no picture loaded, the method returns without
        // finishing.
        val result = (picture ?: return).copy(Bitmap.Config.ARGB_8888, true)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.WHITE
            // The text size scales with the picture: for example, 1080 px wide gives 108 px text.
            textSize = result.width / 10f
            textAlign = Paint.Align.CENTER
            setShadowLayer(4f, 2f, 2f, Color.BLACK)
        }
        // The text is centred at half the width, with its baseline at 90% of the height; for
        // example, on 1080×1920 it is drawn at (540, 1728).
        Canvas(result).drawText(textField.text.toString(), result.width / 2f, result.height * 0.9f, paint)
        edited = result
        confirm()
    }
}
