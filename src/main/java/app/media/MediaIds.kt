/*
 * Gives the picker's resource ids short constant names: the grid item's views and layout, the
 * default audio icon colour, and the playing and paused audio drawables.
 */
package app.media

import com.lock.screen.start.R

/** Resource ids of the picker's grid item. */
object MediaViewIds {
    const val image = R.id.image
    const val duration = R.id.duration
    const val selectCheckBox = R.id.selectCheckBox
    const val selectButton = R.id.selectButton
    const val selectNumOval = R.id.selectNumOval
    const val selectNumText = R.id.selectNumText
    const val playIcon = R.id.playIcon
}

object MediaLayoutIds {
    const val mediaItem = R.layout.item_media
}

object MediaColorIds {
    const val audioIconDefault = R.color.media_audio_icon
}

/**
 * Drawables for an audio item's preview state, one while it plays and one while it is paused.
 */
object MediaDrawableIds {
    const val audioPlaying = R.drawable.media_audio_playing
    const val audioPaused = R.drawable.media_audio_paused
}
