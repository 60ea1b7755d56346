/*
 * Checks the MediaUtils queries against FakeMediaStore, which is installed fresh before each test.
 * Each query hands its list to a callback that stores it in result, and await steps the main
 * looper until that happens. Besides the rows kept, the tests read the content URI, selection and
 * arguments that the fake store recorded from the latest call.
 */
package app.media.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.provider.MediaStore;

import app.media.FakeMediaStore;

import com.bramerel.edit.lthree.TestSupport;
import com.doris.media.picker.model.MediaModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaUtilsQueryTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Stays null until a query's callback runs. It is set back to null before a second query so
     * that await waits for the new list.
     */
    private List<MediaModel> result;
    private File dir;

    @Before
    public void install() {
        FakeMediaStore.install();
        dir = context.getCacheDir();
    }

    private void await() {
        TestSupport.runUntil(() -> result != null);
    }

    @Test
    public void imagesLeaveOutMissingFilesOtherFoldersAndSizesOutOfRange() throws Exception {
        // Five rows go into one query. Only kept is in the album folder, on disk and within 100 to
        // 4000 bytes: missing has no file, a.png is in another folder, and 99 and 4001 fall below
        // and above the range.
        String kept = FakeMediaStore.picture(new File(dir, "album/kept.png"), 30, 20);
        FakeMediaStore.add(kept, 500, 0, 0, 0);
        FakeMediaStore.add(new File(dir, "album/missing.png").getPath(), 500, 30, 20, 0);
        FakeMediaStore.add(FakeMediaStore.picture(new File(dir, "other/a.png"), 2, 2), 500, 2, 2, 0);
        FakeMediaStore.add(FakeMediaStore.picture(new File(dir, "album/small.png"), 2, 2), 99, 2, 2, 0);
        FakeMediaStore.add(FakeMediaStore.picture(new File(dir, "album/big.png"), 2, 2), 4001, 2, 2, 0);
        ArrayList<String> types = new ArrayList<>(Arrays.asList("image/png", "image/jpeg"));
        MediaUtils.queryImages(context, types, 100, 4000, new File(dir, "album").getPath(), list -> {
            result = list;
            // The callback is a Kotlin function type, so the Java lambda has to return Unit.
            return kotlin.Unit.INSTANCE;
        });
        await();
        assertEquals(1, result.size());
        MediaModel model = result.get(0);
        assertEquals(kept, model.getPath());
        assertEquals("500B", model.getSizeTransform());
        // The store has no size for it: it is read from the file.
        assertEquals(30, model.getWidth());
        assertEquals(20, model.getHeight());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, FakeMediaStore.lastUri);
        // There is one mime_type=? clause per requested type, joined with or, and the arguments
        // follow the list's order.
        assertEquals("mime_type=? or mime_type=?", FakeMediaStore.lastSelection);
        assertArrayEquals(new String[]{"image/png", "image/jpeg"}, FakeMediaStore.lastArgs);
    }

    @Test
    public void videosAndAudiosOfOneSecondOrLessAreLeftOut() throws Exception {
        String shortClip = FakeMediaStore.picture(new File(dir, "short.mp4"), 1, 1);
        String clip = FakeMediaStore.picture(new File(dir, "clip.mp4"), 1, 1);
        // Durations of 1000 and 1001 ms sit on either side of the cut. Only the longer one is
        // kept, and its mm:ss is 00:01.
        FakeMediaStore.add(shortClip, 10, 640, 360, 1000);
        FakeMediaStore.add(clip, 10, 640, 360, 1001);
        // An empty type list, min 0, max -1 and an empty folder still keep the 10-byte row, so
        // these act as no filter here.
        MediaUtils.queryVideos(context, new ArrayList<>(), 0, -1, "", list -> {
            result = list;
            return kotlin.Unit.INSTANCE;
        });
        await();
        assertEquals(1, result.size());
        assertEquals(clip, result.get(0).getPath());
        assertEquals(2, result.get(0).getType());
        assertEquals("00:01", result.get(0).getDurationTransform());
        assertEquals(640, result.get(0).getWidth());

        result = null;
        // The same two paths come back as audio rows, and 61000 ms formats as 01:01.
        FakeMediaStore.add(shortClip, 10, 0, 0, 1000);
        FakeMediaStore.add(clip, 10, 0, 0, 61000);
        MediaUtils.queryAudios(context, new ArrayList<>(), 0, -1, "", list -> {
            result = list;
            return kotlin.Unit.INSTANCE;
        });
        await();
        assertEquals(1, result.size());
        assertEquals(3, result.get(0).getType());
        assertEquals("01:01", result.get(0).getDurationTransform());
        assertEquals(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, FakeMediaStore.lastUri);
    }

    @Test
    public void deleteImageRemovesTheRowOfItsPath() {
        // Deleting goes through the image content URI with a _data=? selection on the path.
        MediaUtils.deleteImage(context, "/sdcard/Pictures/a.png");
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, FakeMediaStore.lastUri);
        assertEquals("_data=?", FakeMediaStore.lastSelection);
        assertArrayEquals(new String[]{"/sdcard/Pictures/a.png"}, FakeMediaStore.lastArgs);
    }
}
