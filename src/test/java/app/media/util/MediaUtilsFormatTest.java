/*
 * Pins MediaUtils' text formats: sizes step by 1024 with one decimal, and durations stay mm:ss up
 * to exactly one hour.
 */
package app.media.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MediaUtilsFormatTest {
    @Test
    public void fileSizeStepsBy1024AndRoundsHalfUp() {
        assertEquals("0B", MediaUtils.formatFileSize(-5));
        assertEquals("0B", MediaUtils.formatFileSize(0));
        assertEquals("1023B", MediaUtils.formatFileSize(1023));
        assertEquals("1.0KB", MediaUtils.formatFileSize(1024));
        assertEquals("1.5KB", MediaUtils.formatFileSize(1536));
        // 1048575 / 1024 = 1023.999, which rounds to 1024.0 but stays KB because it is below
        // 1048576.
        assertEquals("1024.0KB", MediaUtils.formatFileSize(1048575));
        assertEquals("1.0MB", MediaUtils.formatFileSize(1048576));
        assertEquals("1.0GB", MediaUtils.formatFileSize(1073741824L));
    }

    @Test
    public void durationKeepsMinutesUpToOneHour() {
        // 61999 ms is cut down to 61 s, giving 1 min 1 s rather than rounding up.
        assertEquals("01:01", MediaUtils.formatDuration(61999));
        assertEquals("60:00", MediaUtils.formatDuration(3600000));
        assertEquals("01:00:00", MediaUtils.formatDuration(3600001));
        assertEquals("01:01:01", MediaUtils.formatDuration(3661000));
    }
}
