package com.bramerel.edit.lthree.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bramerel.edit.lthree.App
import com.bramerel.edit.lthree.adapter.IconAdapter
import com.bramerel.edit.lthree.entity.IconkjModel
import com.bramerel.edit.lthree.entity.ParamsModel
import com.bramerel.edit.lthree.utils.ImageUtils
import com.lock.screen.start.R
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import kotlin.concurrent.thread

/**
 * Base of FrameActivity's tools: the picture in ivPicture, the tool's choices in a row below it,
 * cancel and confirm in the top bar. A tool returns a picture (RESULT_OK, "Picture") or frame
 * settings (RESULT_FIRST_USER, "Model").
 */
abstract class PsToolActivity : BasePsActivity() {
    /** The picture as loaded; null until it is. */
    protected var picture: Bitmap? = null

    protected abstract val toolTitle: String

    protected abstract fun choices(): List<IconkjModel>

    protected abstract fun onChoice(position: Int)

    /** The edited picture that confirm saves and returns; null while nothing is edited. */
    protected var edited: Bitmap? = null
        set(value) {
            field = value
            preview.setImageBitmap(value)
        }

    /** With nothing edited the tool just closes; otherwise confirm() saves and returns the edit. */
    protected open fun onSure() {
        if (edited == null) finish() else confirm()
    }

    override fun onLayoutReady() {
        super.onLayoutReady()
        saveAndReturn(edited!!)
    }

    protected val preview: ImageView get() = findViewById(R.id.ivPicture)

    override fun getLayoutId(): Int = R.layout.activity_ps_tool

    override fun initView() {
        if (isPictureInvalid()) return
        val topBar = findViewById<QMUITopBarLayout>(R.id.topbar)
        topBar.setTitle(toolTitle)
        topBar.addLeftImageButton(R.mipmap.ic_ps_cancel, R.id.top_bar_left_image).setOnClickListener { finish() }
        topBar.addRightImageButton(R.mipmap.ic_ps_sure, R.id.top_bar_right_image).setOnClickListener { onSure() }
        val adapter = IconAdapter(choices())
        adapter.setOnItemClickListener { _, _, position -> onChoice(position) }
        val list = findViewById<RecyclerView>(R.id.rv)
        list.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        list.adapter = adapter
        loadPicture({
            picture = it
            preview.setImageBitmap(it)
        }, {
            showTip(topBar, "图片错误")
        })
        showBanner(findViewById(R.id.bannerView), findViewById(R.id.bannerView2))
    }

    private fun saveAndReturn(bitmap: Bitmap) {
        showLoading()
        thread {
            val path = ImageUtils.saveBitmap(mContext, bitmap, App.getInstance().cachePath)
            runOnUiThread {
                hideLoading()
                setResult(Activity.RESULT_OK, createResultIntent(path))
                finish()
            }
        }
    }

    protected fun returnModel(params: ParamsModel) {
        setResult(Activity.RESULT_FIRST_USER, Intent().putExtra("Model", params))
        finish()
    }
}
