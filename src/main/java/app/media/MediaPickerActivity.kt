/*
 * Lets the user choose one picture or video from the device and hands it back to the caller.
 * initView builds the top bar and a three-column grid, then queries media at once if the
 * permission is held, or asks for it first; the permission callback either queries or closes the
 * picker. The query fills the adapter, and 确定 reads the adapter's first selected item.
 */
package app.media

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.media.adapter.MediaItemListener
import app.media.adapter.MediaSelectAdapter
import app.media.util.MediaUtils
import com.bramerel.edit.lthree.base.BaseActivity
import com.doris.media.picker.model.MediaModel
import com.doris.media.picker.model.MediaPickerParameter
import com.lock.screen.start.R
import com.qmuiteam.qmui.widget.QMUITopBarLayout

/**
 * The app's picker: the device's pictures (or, with "type" 2, videos) in a grid; a tap chooses
 * one, 确定 returns its "path" and "name". It asks for the storage permission first.
 */
class MediaPickerActivity : BaseActivity(), MediaItemListener {
    private lateinit var adapter: MediaSelectAdapter
    /**
     * Read from the starting intent on each use; any type but 2, a missing extra included, means
     * pictures.
     */
    private val videos get() = intent.getIntExtra("type", 1) == 2

    /**
     * Registered as a field so the launcher exists before the activity starts; a refusal closes
     * the picker without setting a result, so the caller gets RESULT_CANCELED.
     */
    private val permission = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) query() else finish()
    }

    override fun getLayoutId(): Int = R.layout.activity_media_picker

    override fun initView() {
        val topBar = findViewById<QMUITopBarLayout>(R.id.topbar)
        topBar.setTitle(if (videos) "选择视频" else "选择图片")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        topBar.addRightTextButton("确定", R.id.top_bar_right_image).setOnClickListener { returnChoice() }
        val parameter = MediaPickerParameter()
        parameter.numBorderColorRes = R.color.app_primary
        parameter.audioIconColorRes = MediaColorIds.audioIconDefault
        adapter = MediaSelectAdapter(parameter, this)
        val list = findViewById<RecyclerView>(R.id.rv)
        list.layoutManager = GridLayoutManager(this, 3)
        list.adapter = adapter
        // From Android 13 (API 33) the storage permission is split by media kind, so older
        // versions ask for READ_EXTERNAL_STORAGE and newer ones only for images or only for
        // videos.
        val needed = when {
            Build.VERSION.SDK_INT < 33 -> Manifest.permission.READ_EXTERNAL_STORAGE
            videos -> Manifest.permission.READ_MEDIA_VIDEO
            else -> Manifest.permission.READ_MEDIA_IMAGES
        }
        if (ContextCompat.checkSelfPermission(this, needed) == PackageManager.PERMISSION_GRANTED) query() else permission.launch(needed)
    }

    private fun query() {
        if (videos) {
            // The callback replaces the grid's whole list with what the query found.
            MediaUtils.queryVideos(this, ArrayList(), 0, -1, "") { adapter.setList(it) }
        } else {
            MediaUtils.queryImages(this, ArrayList(), 0, -1, "") { adapter.setList(it) }
        }
    }

    private fun returnChoice() {
        // With nothing chosen, 确定 does nothing and the picker stays open; with several chosen,
        // only the first one is returned.
        val chosen = adapter.selectedItems.firstOrNull() ?: return
        setResult(Activity.RESULT_OK, Intent().putExtra("path", chosen.path).putExtra("name", chosen.name))
        finish()
    }

    override fun onPreview(view: View, model: MediaModel) {
    }

    override fun onMaxReached() {
    }
}
