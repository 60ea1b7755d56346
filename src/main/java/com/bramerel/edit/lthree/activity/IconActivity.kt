/*
 * Lets the user pick one icon and hands it back to the caller as an activity result. initView
 * shows a loading state and starts a worker thread that fetches icon groups from IconRepository.
 * The list is then handed to the UI thread, where bindIconList fills a four-column grid and clears
 * the loading state. Tapping a grid cell ends the screen with that icon.
 */
package com.bramerel.edit.lthree.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.lock.screen.start.R
import com.bramerel.edit.lthree.DrawableResIds
import com.bramerel.edit.lthree.adapter.IconAdapter
import com.bramerel.edit.lthree.base.AdTimings
import com.bramerel.edit.lthree.entity.IconkjModel
import com.bramerel.edit.lthree.utils.IconRepository
import com.qmuiteam.qmui.widget.QMUITopBarLayout

/**
 * 图标选择
 */
class IconActivity : AdTimings(), OnItemClickListener {
    override fun getLayoutId(): Int {
        return R.layout.activity_icons
    }

    override fun initView() {
        findViewById<QMUITopBarLayout>(DrawableResIds.topBar).addLeftBackImageButton().setOnClickListener { finish() }
        findViewById<QMUITopBarLayout>(DrawableResIds.topBar).setTitle("选择应用")
        showLoading("正在加载图标...")
        // Loading runs off the UI thread, and the grid is only touched again through
        // runOnUiThread.
        Thread {
            val dataList = IconRepository.loadIconGroups()
            runOnUiThread {
                bindIconList(dataList)
            }
        }.start()
        showBanner(findViewById<FrameLayout>(DrawableResIds.adContainer), findViewById<ViewGroup>(R.id.bannerView2))
    }

    /**
     * Only the group at index 1 is shown, so the loaded list must hold at least two groups; with
     * fewer, this indexing throws on the UI thread.
     */
    private fun bindIconList(iconList: ArrayList<ArrayList<IconkjModel>>) {
        val iconAdapter = IconAdapter(iconList[1])
        iconAdapter.setOnItemClickListener(this)
        findViewById<RecyclerView>(DrawableResIds.iconRecyclerView).layoutManager = GridLayoutManager(this, 4)
        findViewById<RecyclerView>(DrawableResIds.iconRecyclerView).adapter = iconAdapter
        hideLoading()
    }

    /**
     * The tapped item goes back in the "icon" extra with RESULT_OK. Leaving through the top-bar
     * back button finishes without setting a result.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val icon = adapter.data[position] as IconkjModel
        val intent = Intent()
        intent.putExtra("icon", icon)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }
}
