/*
 * Robolectric tests of the frame editor and the tool screens it opens. The editor keeps a history
 * of records (undo, redo, a new record dropping the later ones), applies frame settings that a
 * tool returns, and renders its canvas for the save screen. openTool starts the filter tool and
 * takes its intent from the started-activity queue, so every assertShown call also uses up one
 * started intent. The shared frame field is set by each test before these helpers read it.
 */
package com.bramerel.edit.lthree.activity;

import static com.bramerel.edit.lthree.activity.EditorsTest.openLoaded;
import static com.bramerel.edit.lthree.activity.EditorsTest.result;
import static com.bramerel.edit.lthree.activity.EditorsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.edit.lthree.TestSupport;
import com.bramerel.edit.lthree.base.AppSettings;
import com.bramerel.edit.lthree.entity.ParamsModel;
import com.lock.screen.start.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FrameActivityTest {
    /**
     * Set by each test through openLoaded before openTool or assertShown touches it.
     */
    private FrameActivity frame;

    @Before
    public void noAds() {
        // AppSettings.closeAd is static, so each test sets it again instead of relying on a value
        // left by an earlier test.
        AppSettings.closeAd = true;
    }

    /**
     * Every call makes a 30 by 30 picture of one colour; the tests give each record its own colour
     * so the string equality checks can tell records apart.
     */
    static String picture(int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return TestSupport.png(null, bitmap);
    }

    /**
     * findViewHolderForAdapterPosition gives null for an item that is not laid out, so the list
     * must already show that position or this throws.
     */
    static void choose(Activity activity, int position) {
        ((RecyclerView) activity.findViewById(R.id.rv)).findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Taps the filter tool: the picture it is given is the record shown. */
    private Intent openTool() {
        ((RecyclerView) frame.findViewById(R.id.rv)).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.qib_item).performClick();
        // getNextStartedActivity removes the intent from the queue, and receiveResult needs this
        // very intent to find the request code the tool was started with.
        return shadowOf(frame).getNextStartedActivity();
    }

    /**
     * Opening the tool is how the test reads the current record, because the tool is handed the
     * picture that is shown.
     */
    private void assertShown(String picture, boolean undo, boolean redo) {
        assertEquals(picture, openTool().getStringExtra("Picture"));
        assertEquals(undo, frame.findViewById(R.id.qibUndo).isEnabled());
        assertEquals(redo, frame.findViewById(R.id.qibRedo).isEnabled());
    }

    @Test
    public void undoRedoAndANewRecordDroppingTheLaterOnes() throws Exception {
        // The expected history is red, green, blue; undo twice reaches red, and then gray, added
        // at red, replaces green and blue, leaving red and gray.
        String[] records = {picture(Color.RED), picture(Color.GREEN), picture(Color.BLUE), picture(Color.GRAY)};
        frame = openLoaded(FrameActivity.class, records[0], R.id.ivPicture);
        assertShown(records[0], false, false);
        // RESULT_OK with a "Picture" extra adds a record; the filter tool started by openTool
        // stands for any tool here.
        shadowOf(frame).receiveResult(openTool(), Activity.RESULT_OK, new Intent().putExtra("Picture", records[1]));
        shadowOf(frame).receiveResult(openTool(), Activity.RESULT_OK, new Intent().putExtra("Picture", records[2]));
        // At the newest record only undo is possible.
        assertShown(records[2], true, false);
        tap(frame, R.id.qibUndo);
        assertShown(records[1], true, true);
        tap(frame, R.id.qibUndo);
        // At the first record undo is disabled while both later records can still be redone.
        assertShown(records[0], false, true);
        shadowOf(frame).receiveResult(openTool(), Activity.RESULT_OK, new Intent().putExtra("Picture", records[3]));
        // Redo is disabled because gray dropped the green and blue records that were ahead of red.
        assertShown(records[3], true, false);
        tap(frame, R.id.qibUndo);
        tap(frame, R.id.qibRedo);
        // Undo then redo returns to gray, and gray is still the last record.
        assertShown(records[3], true, false);
    }

    @Test
    public void frameSettingsFromAToolChangeTheCanvas() throws Exception {
        String picture = picture(Color.RED);
        frame = openLoaded(FrameActivity.class, picture, R.id.ivPicture);
        ParamsModel params = new ParamsModel();
        params.setMaskColor(Color.BLACK);
        params.setBg(picture);
        params.setPaddingPercentage(10);
        params.setPaddingV(7);
        params.setPaddingH(5);
        params.setFramePosition(1);
        params.setFrame(R.drawable.frame_2);
        // RESULT_FIRST_USER with a "Model" extra applies the frame settings instead of adding a
        // picture.
        shadowOf(frame).receiveResult(openTool(), Activity.RESULT_FIRST_USER, new Intent().putExtra("Model", params));
        View mask = frame.findViewById(R.id.vMask);
        assertEquals(Color.BLACK, ((ColorDrawable) mask.getBackground()).getColor());
        // The background shows only once it has loaded, so the alpha check waits for that first.
        TestSupport.runUntil(() -> frame.findViewById(R.id.ivBg).getVisibility() == View.VISIBLE);
        // With a background shown the mask is at 0.3; the second half of the test shows it back at
        // 1 without one.
        assertEquals(0.3f, mask.getAlpha(), 0.001f);
        View flPicture = frame.findViewById(R.id.flPicture);
        // The horizontal and vertical paddings are applied as given (5 and 7), not worked out from
        // the 10 percent.
        assertEquals(5, flPicture.getPaddingLeft());
        assertEquals(7, flPicture.getPaddingTop());
        assertEquals(View.VISIBLE, frame.findViewById(R.id.ivFrame).getVisibility());

        // The same params object is sent again with only the background cleared.
        params.setBg("");
        shadowOf(frame).receiveResult(openTool(), Activity.RESULT_FIRST_USER, new Intent().putExtra("Model", params));
        assertEquals(View.GONE, frame.findViewById(R.id.ivBg).getVisibility());
        assertEquals(1f, mask.getAlpha(), 0.001f);
    }

    @Test
    public void confirmRendersTheCanvasForTheSaveScreen() throws Exception {
        frame = openLoaded(FrameActivity.class, picture(Color.RED), R.id.ivPicture);
        // The top-right button confirms the edit; the save screen opens only after rendering, so
        // the test waits for it.
        tap(frame, R.id.top_bar_right_image);
        TestSupport.runUntil(() -> shadowOf(frame).peekNextStartedActivity() != null);
        Intent save = shadowOf(frame).getNextStartedActivity();
        assertEquals(PsSaveActivity.class.getName(), save.getComponent().getClassName());
        Bitmap rendered = BitmapFactory.decodeFile(save.getStringExtra("Picture"));
        // The rendered file keeps the width of the flContent view, which shows that this view is
        // what gets rendered.
        assertEquals(frame.findViewById(R.id.flContent).getWidth(), rendered.getWidth());
        shadowOf(frame).receiveResult(save, Activity.RESULT_OK, null);
        // A RESULT_OK from the save screen ends the editor too.
        assertTrue(frame.isFinishing());
    }

    @Test
    public void toolsReturnTheirPictureOrSettings() throws Exception {
        String red = picture(Color.RED);
        FramePhotoActivity framePhoto = openLoaded(FramePhotoActivity.class, red, R.id.ivPicture);
        choose(framePhoto, 1);
        tap(framePhoto, R.id.top_bar_right_image);
        // The frame tool answers with RESULT_FIRST_USER and a "Model", the code the editor reads
        // as settings.
        ParamsModel chosen = shadowOf(framePhoto).getResultIntent().getParcelableExtra("Model");
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(framePhoto).getResultCode());
        assertEquals(1, chosen.getFramePosition());
        assertEquals(R.drawable.frame_2, chosen.getFrame());

        SpaceCanvasActivity canvas = openLoaded(SpaceCanvasActivity.class, red, R.id.ivPicture);
        choose(canvas, 1);
        choose(canvas, 3);
        ((SeekBar) canvas.findViewById(R.id.seekBar)).setProgress(10);
        tap(canvas, R.id.top_bar_right_image);
        ParamsModel space = shadowOf(canvas).getResultIntent().getParcelableExtra("Model");
        assertEquals(red, space.getBg());
        assertEquals(Color.BLACK, space.getMaskColor());
        assertEquals(10, space.getPaddingPercentage());
        // The horizontal padding is a tenth of the container's width, with integer division: a
        // width of 305 gives 30.
        assertEquals(canvas.findViewById(R.id.pictureContainer).getWidth() / 10, space.getPaddingH());

        PsFilterActivity filter = openLoaded(PsFilterActivity.class, red, R.id.ivPicture);
        choose(filter, 0);
        tap(filter, R.id.top_bar_right_image);
        int gray = result(filter).getPixel(15, 15);
        // Red starts with a red channel of 255 and a blue of 0, so equal channels at the centre
        // show that filter 0 turned the picture gray.
        assertEquals(Color.red(gray), Color.blue(gray));

        String white = picture(Color.WHITE);
        PsStickerActivity sticker = openLoaded(PsStickerActivity.class, white, R.id.ivPicture);
        choose(sticker, 0);
        tap(sticker, R.id.top_bar_right_image);
        // Sticker 0 is drawn over the centre of the white picture.
        assertNotEquals(Color.WHITE, result(sticker).getPixel(15, 15));

        PsTxtActivity empty = openLoaded(PsTxtActivity.class, red, R.id.ivPicture);
        tap(empty, R.id.top_bar_right_image);
        // Confirming with no text cancels rather than returning the picture.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(empty).getResultCode());
        PsTxtActivity text = openLoaded(PsTxtActivity.class, red, R.id.ivPicture);
        ((EditText) text.findViewById(R.id.etText)).setText("HHHHHHHHHH");
        tap(text, R.id.top_bar_right_image);
        Bitmap written = result(text);
        boolean changed = false;
        // Row 26 of the 30 rows is scanned; at least one pixel there must differ from red, while
        // the check at row 5 shows the top stays untouched.
        for (int x = 0; x < 30; x++) {
            changed |= written.getPixel(x, 26) != Color.RED;
        }
        assertTrue(changed);
        assertEquals(Color.RED, written.getPixel(15, 5));
    }
}
