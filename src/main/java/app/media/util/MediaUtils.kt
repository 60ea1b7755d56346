/*
 * Reads images, videos and audio from the platform media store on a background thread and hands
 * back filtered `MediaModel` lists through a callback that runs on the main thread. Each query
 * fills an empty mime list with defaults and builds a selection with one placeholder per mime
 * type, so the same list also serves as the selection arguments. Rows are dropped when the path is
 * missing, the file is absent, the folder does not match or the size is out of range; for video
 * and audio, rows of one second or less are dropped too. The remaining helpers format sizes and
 * durations for display, read image bounds with EXIF rotation applied, delete a media store row by
 * path and request a media scan.
 */
package app.media.util

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.util.Log
import android.util.Size
import com.doris.media.picker.model.MediaMimeType
import com.doris.media.picker.model.MediaModel
import androidx.exifinterface.media.ExifInterface
import java.io.File
import java.math.BigDecimal
import java.util.Locale
import kotlin.concurrent.thread

/**
 * 媒体工具类
 */
object MediaUtils {

    /**
     * 媒体排序
     */
    private const val SQL_ORDER_BY = MediaStore.Files.FileColumns.DATE_MODIFIED + " desc"


    /**
     * These unit suffixes are appended by `formatFileSize`.
     */
    private const val FORMAT_BYTE = "B"
    private const val FORMAT_KB = "KB"
    private const val FORMAT_MB = "MB"
    private const val FORMAT_GB = "GB"

    private fun logDebug(msg: String) {
        Log.d("MediaUtils", msg)
    }

    /**
     * 查询图片
     */
    @JvmStatic
    fun queryImages(
            context: Context?,
            mimeTypes: ArrayList<String>,
            minSize: Int,
            maxSize: Int,
            folder: String,
            queryCallback: (ArrayList<MediaModel>) -> Unit
    ) {
        // With no context, the function returns without starting a thread and without calling the
        // callback.
        if (context == null) return
        // This adds the defaults to the caller's own list, so the caller sees the filled list
        // after the call returns.
        if (mimeTypes.isEmpty()) mimeTypes.addAll(MediaMimeType.IMAGE_DEFAULT)
        /**
         * 查询图片任务
         */
        class ImageQueryTask : () -> Unit {

            // `thread()` calls this on the new worker thread, so the query and all file checks run
            // off the main thread.
            override fun invoke() {
                queryMedia()
            }

            private fun queryMedia() {
                val imageList = ArrayList<MediaModel>()
                val queryProjection = arrayOf(
                        MediaStore.Images.Media.DATA,
                        MediaStore.Images.Media.SIZE,
                        MediaStore.Images.Media.WIDTH,
                        MediaStore.Images.Media.HEIGHT
                )
                // The clause has exactly one placeholder per entry in `mimeTypes`, and the entries
                // are bound to those placeholders in order.
                val selection = if (mimeTypes.isEmpty()) null else buildMimeClause(mimeTypes)
                val queryUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                // Rows come back newest-modified first, and the loop appends them in cursor order,
                // so the result list keeps that order.
                val cursor = context.contentResolver.query(
                        queryUri, queryProjection, selection, mimeTypes.toTypedArray(), SQL_ORDER_BY
                )
                cursor?.use {
                    while (it.moveToNext()) {
                        val imagePath =
                                it.getString(it.getColumnIndex(MediaStore.Images.Media.DATA)) ?: continue
                        val imageFile = File(imagePath)
                        // 文件不存在
                        if (!imageFile.exists()) continue
                        // 文件夹匹配
                        if (folder.isNotEmpty() && folder != imageFile.parent) continue
                        // Sizes are compared in bytes. A `maxSize` of -1 means there is no upper
                        // limit, while `minSize` always applies.
                        val length = it.getLong(it.getColumnIndex(MediaStore.Images.Media.SIZE))
                        // 文件过小
                        if (length < minSize) continue
                        // 文件过大
                        if (maxSize != -1 && length > maxSize) continue
                        val imageModel = MediaModel()
                        imageModel.path = imagePath
                        imageModel.name = imageFile.name
                        imageModel.size = length
                        imageModel.sizeTransform = formatFileSize(length)
                        var width =
                                it.getInt(it.getColumnIndex(MediaStore.Images.Media.WIDTH))
                        var height =
                                it.getInt(it.getColumnIndex(MediaStore.Images.Media.HEIGHT))
                        // 没有宽高尝试从文件获取
                        if (width == 0 || height == 0) {
                            val size = getImageSize(imagePath)
                            width = size.width
                            height = size.height
                        }
                        imageModel.width = width
                        imageModel.height = height
                        // The modification time comes from the file system, not from the media
                        // store column used for sorting.
                        imageModel.lastModifed = imageFile.lastModified()
                        imageList.add(imageModel)
                    }
                    it.close()
                    // The callback is posted to the main looper so it can update views directly.
                    Handler(Looper.getMainLooper()).post {
                        postResult(
                                queryCallback,
                                imageList
                        )
                    }
                }
            }

            private fun postResult(
                    queryCallback: (ArrayList<MediaModel>) -> Unit,
                    imageList: ArrayList<MediaModel>
            ) {
                queryCallback.invoke(imageList)
            }

        }

        // The thread starts at once and this function returns before any results exist.
        thread(block = ImageQueryTask())
    }

    /**
     * 查询视频
     */
    @JvmStatic
    fun queryVideos(
            context: Context?,
            mimeTypes: ArrayList<String>,
            minSize: Int,
            maxSize: Int,
            folder: String,
            queryCallback: (ArrayList<MediaModel>) -> Unit
    ) {
        if (context == null) return
        if (mimeTypes.isEmpty()) mimeTypes.addAll(MediaMimeType.VIDEO_DEFAULT)
        /**
         * 查询视频任务
         */
        class VideoQueryTask : () -> Unit {

            override fun invoke() {
                queryMedia()
            }

            private fun queryMedia() {
                val videoList = ArrayList<MediaModel>()
                val queryProjection = arrayOf(
                        MediaStore.Video.Media.DATA,
                        MediaStore.Video.Media.SIZE,
                        MediaStore.Video.Media.WIDTH,
                        MediaStore.Video.Media.HEIGHT,
                        MediaStore.Video.Media.DURATION
                )
                val selection = if (mimeTypes.isEmpty()) null else buildMimeClause(mimeTypes)
                val queryUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                val cursor = context.contentResolver.query(
                        queryUri, queryProjection, selection, mimeTypes.toTypedArray(),
                        SQL_ORDER_BY
                )
                cursor?.use {
                    while (it.moveToNext()) {
                        val videoPath =
                                it.getString(it.getColumnIndex(MediaStore.Video.Media.DATA)) ?: continue
                        val videoFile = File(videoPath)
                        // 文件不存在
                        if (!videoFile.exists()) continue
                        // 文件夹匹配
                        if (folder.isNotEmpty() && folder != videoFile.parent) continue
                        val length = it.getLong(it.getColumnIndex(MediaStore.Video.Media.SIZE))
                        // 文件过小
                        if (length < minSize) continue
                        // 文件过大
                        if (maxSize != -1 && length > maxSize) continue
                        // 视频长度
                        val duration =
                                it.getLong(it.getColumnIndex(MediaStore.Video.Media.DURATION))
                        // 视频长度过短
                        if (duration <= 1000) continue
                        // Any row that reaches this point is at least 1001 ms long and within the
                        // size bounds.
                        val imageModel = MediaModel()
                        imageModel.path = videoPath
                        imageModel.name = videoFile.name
                        imageModel.size = length
                        imageModel.sizeTransform = formatFileSize(length)
                        imageModel.duration = duration
                        imageModel.durationTransform = formatDuration(duration)
                        imageModel.width =
                                it.getInt(it.getColumnIndex(MediaStore.Video.Media.WIDTH))
                        imageModel.height =
                                it.getInt(it.getColumnIndex(MediaStore.Video.Media.HEIGHT))
                        imageModel.lastModifed = videoFile.lastModified()
                        // 类型 2 为视频
                        imageModel.type = 2
                        videoList.add(imageModel)
                    }
                    it.close()
                    Handler(Looper.getMainLooper()).post {
                        postResult(
                                queryCallback,
                                videoList
                        )
                    }
                }
            }

            private fun postResult(
                    queryCallback: (ArrayList<MediaModel>) -> Unit,
                    imageList: ArrayList<MediaModel>
            ) {
                queryCallback.invoke(imageList)
            }

        }

        thread(block = VideoQueryTask())
    }


    /**
     * 查询音频
     */
    @JvmStatic
    fun queryAudios(
            context: Context?,
            mimeTypes: ArrayList<String>,
            minSize: Int,
            maxSize: Int,
            folder: String,
            queryCallback: (ArrayList<MediaModel>) -> Unit
    ) {
        if (context == null) return
        if (mimeTypes.isEmpty()) mimeTypes.addAll(MediaMimeType.AUDIO_DEFAULT)
        /**
         * 查询音频任务
         */
        class AudioQueryTask : () -> Unit {

            override fun invoke() {
                queryMedia()
            }

            private fun queryMedia() {
                val audioList = ArrayList<MediaModel>()
                // The audio projection has no width or height, so these models keep whatever
                // defaults `MediaModel` gives.
                val queryProjection = arrayOf(
                        MediaStore.Audio.Media.DATA,
                        MediaStore.Audio.Media.SIZE,
                        MediaStore.Audio.Media.DURATION
                )
                val selection = if (mimeTypes.isEmpty()) null else buildMimeClause(mimeTypes)
                val queryUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                val cursor = context.contentResolver.query(
                        queryUri, queryProjection, selection, mimeTypes.toTypedArray(),
                        SQL_ORDER_BY
                )
                cursor?.use {
                    while (it.moveToNext()) {
                        val audioPath =
                                it.getString(it.getColumnIndex(MediaStore.Audio.Media.DATA)) ?: continue
                        val audioFile = File(audioPath)
                        // 文件不存在
                        if (!audioFile.exists()) continue
                        // 文件夹匹配
                        if (folder.isNotEmpty() && folder != audioFile.parent) continue
                        val length = it.getLong(it.getColumnIndex(MediaStore.Audio.Media.SIZE))
                        // 文件过小
                        if (length < minSize) continue
                        // 文件过大
                        if (maxSize != -1 && length > maxSize) continue
                        // 音频长度
                        val duration =
                                it.getLong(it.getColumnIndex(MediaStore.Audio.Media.DURATION))
                        // 音频长度过短
                        if (duration <= 1000) continue
                        val imageModel = MediaModel()
                        imageModel.path = audioPath
                        imageModel.name = audioFile.name
                        imageModel.size = length
                        imageModel.sizeTransform = formatFileSize(length)
                        imageModel.duration = duration
                        imageModel.durationTransform = formatDuration(duration)
                        imageModel.lastModifed = audioFile.lastModified()
                        // 类型 3 为音频
                        imageModel.type = 3
                        audioList.add(imageModel)
                    }
                    it.close()
                    Handler(Looper.getMainLooper()).post {
                        postResult(
                                queryCallback,
                                audioList
                        )
                    }
                }
            }

            private fun postResult(
                    queryCallback: (ArrayList<MediaModel>) -> Unit,
                    imageList: ArrayList<MediaModel>
            ) {
                queryCallback.invoke(imageList)
            }

        }

        thread(block = AudioQueryTask())
    }

    /**
     * 构建mime字句
     */
    private fun buildMimeClause(mimeTypes: ArrayList<String>): String {
        // For three mime types the loop runs twice, giving "mime_type=? or mime_type=? or
        // mime_type=?". An empty list still gets one placeholder, which the callers avoid by
        // filling in defaults first.
        val selection = StringBuffer(MediaStore.Files.FileColumns.MIME_TYPE)
        for (index in 0 until mimeTypes.size - 1) {
            selection.append("=? or ")
            selection.append(MediaStore.Files.FileColumns.MIME_TYPE)
        }
        selection.append("=?")
        return selection.toString()
    }


    /**
     * 对媒体文件进行删除，传递媒体文件的真实地址，删除数据库中的对应信息
     *
     * @param mediaType 媒体文件的类型（图片，视频，音频）
     * @param context   调用删除时的上下文
     * @param path      媒体文件的真实地址
     */
    private fun deleteMedia(mediaType: Int, context: Context?, path: String) {
        if (context == null) return
        // Images are the fallback, so any `mediaType` other than 2 or 3 targets the images table.
        var externalContentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        when (mediaType) {
            1 ->
                externalContentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            2 ->
                externalContentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            3 ->
                externalContentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
        }
        // Deletes the rows whose data column equals the given path exactly; the comparison is a
        // plain string match.
        context.contentResolver.delete(
                externalContentUri, MediaStore.Files.FileColumns.DATA + "=?", arrayOf(path)
        )
    }

    /**
     * 通知系统图库刷新，以便将一些新生成的图片的信息更新到数据库中
     */
    @JvmStatic
    fun scanFile(context: Context?, filePath: String?) {
        if (context == null || filePath == null || filePath.isEmpty()) return
        // The scanner calls back once the file has been scanned, passing a content Uri or null,
        // and that Uri is then broadcast.
        MediaScannerConnection.scanFile(
                context,
                arrayOf(filePath),
                null
        ) { path: String, uri: Uri? -> sendScanBroadcast(context, path, uri) }
    }

    private fun sendScanBroadcast(context: Context, path: String?, uri: Uri?) {
        // The broadcast carries only the Uri from the scan callback; the path argument is not
        // used.
        val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        intent.data = uri
        context.sendBroadcast(intent)
    }

    /**
     * 删除媒图(图片)
     */
    @JvmStatic
    fun deleteImage(context: Context?, imagePath: String) {
        // A media type of 1 selects the images table in `deleteMedia`.
        deleteMedia(
                1,
                context,
                imagePath
        )
    }

    /**
     * 格式化长度
     */
    @SuppressLint("DefaultLocale")
    @JvmStatic
    fun formatFileSize(fileSize: Long): String {
        // The divisors are 1024, 1024² and 1024³, and the branch below picks the largest unit that
        // keeps the value at 1 or more.
        val k = fileSize / 1024.0
        val m = fileSize / 1048576.0
        val g = fileSize / 1073741824.0
        return when {
            // Zero and negative sizes both render as "0B".
            fileSize <= 0 -> {
                "0$FORMAT_BYTE"
            }
            fileSize < 1024 -> {
                fileSize.toString() + FORMAT_BYTE
            }
            fileSize < 1048576 -> {
                // The value is rounded half-up to two decimals and then passed through a double,
                // so trailing zeros drop: 1536 bytes gives "1.5KB" and 2048 bytes gives "2.0KB".
                BigDecimal(k).setScale(2, BigDecimal.ROUND_HALF_UP).toDouble()
                        .toString() + FORMAT_KB
            }
            fileSize < 1073741824 -> {
                BigDecimal(m).setScale(2, BigDecimal.ROUND_HALF_UP).toDouble()
                        .toString() + FORMAT_MB
            }
            else -> {
                BigDecimal(g).setScale(2, BigDecimal.ROUND_HALF_UP).toDouble()
                        .toString() + FORMAT_GB
            }
        }
    }

    /**
     * 格式化持续时间
     */
    @SuppressLint("DefaultLocale")
    @JvmStatic
    fun formatDuration(duration: Long): String {
        // Integer division truncates the milliseconds, so 65 500 ms becomes 65 s and 1 min, which
        // prints "01:05".
        val sec = duration / 1000
        var min = sec / 60
        // Exactly one hour (3 600 000 ms) still takes the short form and prints "60:00". Longer
        // durations add hours: 3 725 000 ms gives 1 h, 2 min and 5 s, which prints "01:02:05".
        return if (duration <= 60 * 60 * 1000) {
            String.format(Locale.CHINA, "%02d:%02d", min, sec % 60)
        } else {
            val hour = min / 60
            min %= 60
            String.format(Locale.CHINA, "%02d:%02d:%02d", hour, min, sec % 60)
        }
    }

    /**
     * 获取图片的宽和高
     */
    @JvmStatic
    fun getImageSize(imagePath: String): Size {
        return try {
            val options = BitmapFactory.Options()
            // This decodes only the header, filling `outWidth` and `outHeight` without allocating
            // pixel memory.
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(imagePath, options)
            // Opening the EXIF data of a missing or unreadable file throws, which lands in the
            // catch block.
            val ei = ExifInterface(imagePath)
            // 读取 Exif 方向，默认 1（正常）
            val orientation = ei.getAttributeInt("Orientation", 1)
            // 判断旋转了90 270度（6、8），那么宽高交换
            if (orientation == 6 || orientation == 8) {
                // The swap makes the reported size match how the picture is displayed: a 4000×3000
                // image stored with orientation 6 is reported as 3000×4000.
                Size(options.outHeight, options.outWidth)
            } else {
                Size(options.outWidth, options.outHeight)
            }
        } catch (e: Exception) {
            logDebug("获取图片大小异常")
            // Any failure gives 0×0 rather than an exception, so image queries keep the row with
            // zero dimensions.
            Size(0, 0)
        }
    }

}
