/*
 * Runs the picture editors and the save screen under Robolectric with real bitmaps. Each test
 * opens an editor with a Picture extra pointing at a PNG written by TestSupport.png, waits until
 * the picture shows, and taps controls. It then reads the picture the editor returns through the
 * same extra. Ads are off before each test except the interstitial test, which turns them on and
 * relies on AdTimings.coldStart. The save test subscribes this class to EventBus to count
 * RefreshMainEvent posts, and the failure tests feed a text file named .png and count error
 * dialogs.
 */
package com.bramerel.edit.lthree.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.edit.lthree.App;
import com.bramerel.edit.lthree.TestSupport;
import com.bramerel.edit.lthree.base.AdTimings;
import com.bramerel.edit.lthree.base.AppSettings;
import com.bramerel.edit.lthree.entity.RefreshMainEvent;
import com.lock.screen.start.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorsTest {
    /**
     * Counted by onRefresh while this test instance is registered with EventBus.
     */
    private int refreshes;

    @Before
    public void noAds() {
        AppSettings.closeAd = true;
    }

    static <T extends Activity> T open(Class<T> editor, String picture) {
        // setup runs create, start and resume, so an editor that rejects its picture may already
        // be finishing when this returns.
        return Robolectric.buildActivity(editor, new Intent().putExtra("Picture", picture)).setup().get();
    }

    /** Opens the editor and runs it until the picture shows in the view. */
    static <T extends Activity> T openLoaded(Class<T> editor, String picture, int viewId) {
        T activity = open(editor, picture);
        // Loading finishes later, so the looper is stepped until the view holds a drawable.
        TestSupport.runUntil(() -> ((ImageView) activity.findViewById(viewId)).getDrawable() != null);
        return activity;
    }

    static void tap(Activity activity, int viewId) {
        activity.findViewById(viewId).performClick();
        // Idles so that any work the click posts runs before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the editor until it closes and reads the picture it returns. */
    static Bitmap result(Activity editor) {
        // Saving ends with the editor finishing. The picture comes back as a file path under
        // Picture and is decoded here.
        TestSupport.runUntil(editor::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        return BitmapFactory.decodeFile(shadowOf(editor).getResultIntent().getStringExtra("Picture"));
    }

    /** Left half black, right half white: a sharp edge at x = 32. */
    static String edge() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        for (int x = 0; x < 32; x++) {
            for (int y = 0; y < 64; y++) {
                bitmap.setPixel(x, y, Color.BLACK);
            }
        }
        // A null file makes png write a new temporary PNG and return its absolute path.
        return TestSupport.png(null, bitmap);
    }

    @Test
    public void rotateTurnsAndFlipsThePicture() throws Exception {
        // A 4 x 2 blue picture with one red pixel at (0, 0) shows where the corner lands.
        Bitmap source = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.BLUE);
        source.setPixel(0, 0, Color.RED);
        PsRotateActivity rotate = openLoaded(PsRotateActivity.class, TestSupport.png(null, source), R.id.photoView);
        tap(rotate, R.id.yousuoxuan);
        tap(rotate, R.id.shuipingfanzhuan);
        tap(rotate, R.id.chuizhifanzhuan);
        tap(rotate, R.id.top_bar_right_image);
        Bitmap out = result(rotate);
        // Width and height swap from 4 x 2 to 2 x 4 because of the quarter turn; the two flips
        // keep the size.
        assertEquals(2, out.getWidth());
        assertEquals(4, out.getHeight());
        // -90 degrees takes the top-left corner to the bottom-left, the flips to the top-right.
        assertEquals(Color.RED, out.getPixel(1, 0));
        assertEquals(Color.BLUE, out.getPixel(0, 3));
    }

    @Test
    public void blurSoftensASharpEdge() throws Exception {
        PsBlurActivity blur = openLoaded(PsBlurActivity.class, edge(), R.id.blurView);
        SeekBar seekBar = blur.findViewById(R.id.seekBar);
        seekBar.setProgress(50);
        // setProgress alone does not call onStopTrackingTouch, so the listener is called directly
        // to apply the blur.
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        tap(blur, R.id.top_bar_right_image);
        Bitmap out = result(blur);
        assertEquals(64, out.getWidth());
        // Pixels on either side of the edge at x = 32 are no longer pure black or pure white.
        assertNotEquals(Color.BLACK, out.getPixel(31, 32));
        assertNotEquals(Color.WHITE, out.getPixel(32, 32));
    }

    @Test
    public void lightDrawsTheChosenEffectOverThePicture() throws Exception {
        Bitmap dark = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        dark.eraseColor(Color.BLACK);
        String picture = TestSupport.png(null, dark);
        PsLightActivity none = openLoaded(PsLightActivity.class, picture, R.id.ivPicture);
        // Confirming without choosing an effect closes the editor with RESULT_CANCELED and no
        // picture.
        tap(none, R.id.top_bar_right_image);
        assertTrue(none.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(none).getResultCode());

        PsLightActivity light = openLoaded(PsLightActivity.class, picture, R.id.ivPicture);
        ((RecyclerView) light.findViewById(R.id.rv)).findViewHolderForAdapterPosition(0).itemView.performClick();
        tap(light, R.id.top_bar_right_image);
        Bitmap out = result(light);
        assertEquals(40, out.getWidth());
        // With the first effect chosen, the centre of the all-black picture is no longer black.
        assertNotEquals(Color.BLACK, out.getPixel(20, 20));
    }

    @Test
    public void confirmShowsAnInterstitialOnlyWhenOneIsDue() throws Exception {
        AppSettings.closeAd = false;
        // With ads on and coldStart true, the first confirm must add a second child to the content
        // frame and clear coldStart. The next confirm adds none.
        AdTimings.coldStart = true;
        PsBlurActivity first = openLoaded(PsBlurActivity.class, edge(), R.id.blurView);
        tap(first, R.id.top_bar_right_image);
        assertEquals(2, ((ViewGroup) first.findViewById(android.R.id.content)).getChildCount());
        result(first);
        assertFalse(AdTimings.coldStart);

        PsBlurActivity second = openLoaded(PsBlurActivity.class, edge(), R.id.blurView);
        tap(second, R.id.top_bar_right_image);
        assertEquals(1, ((ViewGroup) second.findViewById(android.R.id.content)).getChildCount());
        result(second);
    }

    @Subscribe
    public void onRefresh(RefreshMainEvent event) {
        refreshes++;
    }

    @Test
    public void saveCopiesIntoTheAlbumOrCopiesThePath() throws Exception {
        String picture = edge();
        // Registered before the save screen opens so its refresh event is counted, and
        // unregistered once the screen finishes.
        EventBus.getDefault().register(this);
        PsSaveActivity save = openLoaded(PsSaveActivity.class, picture, R.id.imageView);
        // The save button must finish with RESULT_OK, toast 保存成功, post one refresh and hand the
        // media scanner a file in the save folder.
        tap(save, R.id.tv_left_right);
        TestSupport.runUntil(save::isFinishing);
        EventBus.getDefault().unregister(this);
        assertEquals(Activity.RESULT_OK, shadowOf(save).getResultCode());
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, refreshes);
        String saved = ShadowMediaScannerConnection.getSavedPaths().iterator().next();
        assertEquals(App.getInstance().getSaveDir(), new File(saved).getParent());
        // Files.mismatch returns -1 only when both files have the same bytes, so the saved file is
        // an exact copy.
        assertTrue(Files.mismatch(new File(picture).toPath(), new File(saved).toPath()) == -1);

        PsSaveActivity copy = openLoaded(PsSaveActivity.class, picture, R.id.imageView);
        // The copy button puts an existing file's path on the clipboard and leaves the screen
        // open.
        tap(copy, R.id.tv_right);
        ClipboardManager clipboard = (ClipboardManager) copy.getSystemService(Context.CLIPBOARD_SERVICE);
        TestSupport.runUntil(clipboard::hasPrimaryClip);
        assertTrue(new File(clipboard.getPrimaryClip().getItemAt(0).getText().toString()).exists());
        assertFalse(copy.isFinishing());
    }

    /** Opens the editor on a file that is no picture and runs it until the error tip shows. */
    static <T extends Activity> T openFailed(Class<T> editor, int tips) throws Exception {
        File text = File.createTempFile("text", ".png");
        Files.writeString(text.toPath(), "not a picture");
        T activity = open(editor, text.getPath());
        // ShadowDialog.getShownDialogs counts every dialog shown during the test, so callers pass
        // the running total: 1, then 2, then 3.
        TestSupport.runUntil(() -> ShadowDialog.getShownDialogs().size() == tips);
        return activity;
    }

    @Test
    public void editsAndSaveDoNothingWhenThePictureFailedToLoad() throws Exception {
        PsRotateActivity rotate = openFailed(PsRotateActivity.class, 1);
        tap(rotate, R.id.yousuoxuan);
        tap(rotate, R.id.shuipingfanzhuan);
        tap(rotate, R.id.chuizhifanzhuan);
        tap(rotate, R.id.top_bar_right_image);
        PsBlurActivity blur = openFailed(PsBlurActivity.class, 2);
        SeekBar seekBar = blur.findViewById(R.id.seekBar);
        seekBar.setProgress(50);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        tap(blur, R.id.top_bar_right_image);
        PsLightActivity light = openFailed(PsLightActivity.class, 3);
        ((RecyclerView) light.findViewById(R.id.rv)).findViewHolderForAdapterPosition(0).itemView.performClick();
        tap(light, R.id.top_bar_right_image);
        // The light editor closes on confirm even with no picture loaded.
        assertTrue(light.isFinishing());
        // Only the three error tips showed: no save was begun, so no loading dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(3, ShadowDialog.getShownDialogs().size());
        // Rotate and blur stay open, since neither begins a save.
        assertFalse(rotate.isFinishing() || blur.isFinishing());
    }

    @Test
    public void editorClosesOnAPictureItCannotRead() {
        PsRotateActivity rotate = open(PsRotateActivity.class, "/no/such/picture.png");
        // A path with no file closes the editor during setup with the 图片错误 toast.
        assertTrue(rotate.isFinishing());
        assertEquals("图片错误", ShadowToast.getTextOfLatestToast());
    }
}
