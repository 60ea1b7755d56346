package app.media.adapter

import android.view.View
import com.doris.media.picker.model.MediaModel

interface MediaItemListener {
    /** The item's picture was tapped while the picker previews items. */
    fun onPreview(view: View, model: MediaModel)

    /** A tap would choose more items than the picker allows. */
    fun onMaxReached()
}
