// Stand-in for the media picker library's models (com.doris.media.picker, not served): the fields
// that the app's MediaUtils and MediaSelectAdapter use.
package com.doris.media.picker.model

/** A picture, video or audio file of the device's media store. */
class MediaModel {
    var path = ""
    var name = ""
    var size = 0L
    var sizeTransform = ""
    var width = 0
    var height = 0
    var lastModifed = 0L
    var duration = 0L
    var durationTransform = ""

    /** 1 picture, 2 video, 3 audio. */
    var type = 1
}

/** The MIME types a query takes when it is given none. */
object MediaMimeType {
    val IMAGE_DEFAULT = listOf("image/jpeg", "image/png", "image/webp", "image/gif")
    val VIDEO_DEFAULT = listOf("video/mp4", "video/3gpp", "video/webm")
    val AUDIO_DEFAULT = listOf("audio/mpeg", "audio/mp4", "audio/x-wav")
}

/** How a picker shows and chooses items. */
class MediaPickerParameter {
    /** Most items that may be chosen; with 1 a new choice replaces the old one. */
    var max = 1

    /** A tap on the picture previews the item, and a separate control chooses it. */
    var needPreview = false

    /** Chosen items show their number, not a checkbox. */
    var showNum = false
    var numBorderColorRes = 0
    var audioIconColorRes = 0
}
