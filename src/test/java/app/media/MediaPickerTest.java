/*
 * Drives the media picker's adapter and activity under Robolectric, and checks selection,
 * numbering, preview and binding. The test class is itself the MediaItemListener given to each
 * MediaSelectAdapter, so onPreview collects tapped models in previewed and onMaxReached counts in
 * maxReached, and the tests assert on both. The grid helper lays four blank MediaModels out in a
 * plain activity. The tap helper clicks a view inside one item and then idles the main looper, and
 * the number helper reads an item's badge text. The first test instead runs MediaPickerActivity
 * over rows put into FakeMediaStore and checks the extras it returns.
 */
package app.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.media.adapter.MediaItemListener;
import app.media.adapter.MediaSelectAdapter;

import com.bramerel.edit.lthree.TestSupport;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.doris.media.picker.model.MediaModel;
import com.doris.media.picker.model.MediaPickerParameter;
import com.lock.screen.start.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaPickerTest implements MediaItemListener {
    /**
     * JUnit builds a new instance for each test method, so this list starts empty and the counter
     * below starts at zero in every test.
     */
    private final List<MediaModel> previewed = new ArrayList<>();
    private int maxReached;

    @Test
    public void pickerListsTheStoresPicturesAndReturnsTheTappedOne() throws Exception {
        FakeMediaStore.install();
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        FakeMediaStore.add(FakeMediaStore.picture(new File(dir, "a.png"), 4, 4), 100, 4, 4, 0);
        String second = FakeMediaStore.picture(new File(dir, "b.png"), 4, 4);
        FakeMediaStore.add(second, 100, 4, 4, 0);
        // The read permission is granted before the activity is built, so it is already held when
        // setup runs the activity's start-up.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        MediaPickerActivity picker = Robolectric.buildActivity(MediaPickerActivity.class).setup().get();
        RecyclerView grid = picker.findViewById(R.id.rv);
        // Steps the looper until both store rows have reached the adapter, because the lookups
        // below need them.
        TestSupport.runUntil(() -> grid.getAdapter().getItemCount() == 2);
        // Idles once more so the grid lays out and position 1 has a view holder.
        shadowOf(Looper.getMainLooper()).idle();
        // Taps the second item's image and then the top-bar right button. The activity must then
        // finish with RESULT_OK and carry the second file's path and bare name as extras.
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(MediaViewIds.image).performClick();
        picker.findViewById(R.id.top_bar_right_image).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(second, result.getStringExtra("path"));
        assertEquals("b.png", result.getStringExtra("name"));
    }

    /** A grid of four items in the adapter, laid out in an activity. */
    private RecyclerView grid(MediaSelectAdapter adapter) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The theme is set before the RecyclerView is made from this activity, so item views
        // inflated in its context get it.
        activity.setTheme(R.style.AppTheme);
        RecyclerView grid = new RecyclerView(activity);
        // Without a layout manager the RecyclerView lays out no children, and
        // findViewHolderForAdapterPosition would find nothing.
        grid.setLayoutManager(new LinearLayoutManager(activity));
        grid.setAdapter(adapter);
        activity.setContentView(grid);
        List<MediaModel> items = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            items.add(new MediaModel());
        }
        adapter.setList(items);
        // Runs the pending layout so all four positions have bound view holders before any tap.
        shadowOf(Looper.getMainLooper()).idle();
        return grid;
    }

    private void tap(RecyclerView grid, int position, int viewId) {
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId).performClick();
        // Idling applies the updates the click posts, so the next lookup or assertion sees the new
        // state.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String number(RecyclerView grid, int position) {
        // An item that is not selected shows an empty string here, as the second half of the
        // numbering test asserts.
        return ((TextView) grid.findViewHolderForAdapterPosition(position).itemView.findViewById(MediaViewIds.selectNumText)).getText().toString();
    }

    /**
     * showNum picks the numbered badge (selectNumText) or the check box (selectButton,
     * selectCheckBox), and max is the selection limit. With needPreview on, an image tap reaches
     * onPreview, as the numbering test checks.
     */
    private MediaPickerParameter parameter(boolean showNum, int max) {
        MediaPickerParameter parameter = new MediaPickerParameter();
        parameter.setNeedPreview(true);
        parameter.setShowNum(showNum);
        parameter.setMax(max);
        parameter.setNumBorderColorRes(R.color.app_primary);
        return parameter;
    }

    @Test
    public void numbersFollowTheOrderOfChoiceUpToTheLimit() {
        MediaSelectAdapter adapter = new MediaSelectAdapter(parameter(true, 3), this);
        RecyclerView grid = grid(adapter);
        tap(grid, 0, MediaViewIds.selectNumText);
        tap(grid, 1, MediaViewIds.selectNumText);
        tap(grid, 2, MediaViewIds.selectNumText);
        assertEquals("3", number(grid, 2));
        // The fourth tap is over the limit of 3, so onMaxReached runs once and the selection stays
        // at three.
        tap(grid, 3, MediaViewIds.selectNumText);
        assertEquals(1, maxReached);
        assertEquals(3, adapter.getSelectedItems().size());
        // Taking out the first moves the later ones down a number.
        tap(grid, 0, MediaViewIds.selectNumText);
        assertEquals("", number(grid, 0));
        assertEquals("1", number(grid, 1));
        assertEquals("2", number(grid, 2));
        // Position 3 was never selected, and tapping its image sends its model to onPreview as the
        // first preview.
        tap(grid, 3, MediaViewIds.image);
        assertEquals(adapter.getData().get(3), previewed.get(0));
    }

    @Test
    public void withOneAllowedANewChoiceReplacesTheOld() {
        MediaSelectAdapter adapter = new MediaSelectAdapter(parameter(false, 1), this);
        RecyclerView grid = grid(adapter);
        // With max 1 the second choice replaces the first instead of being refused. So
        // onMaxReached is never called, and only position 2's box is checked.
        tap(grid, 0, MediaViewIds.selectButton);
        tap(grid, 2, MediaViewIds.selectButton);
        assertEquals(List.of(adapter.getData().get(2)), adapter.getSelectedItems());
        assertFalse(((CheckBox) grid.findViewHolderForAdapterPosition(0).itemView.findViewById(MediaViewIds.selectCheckBox)).isChecked());
        assertTrue(((CheckBox) grid.findViewHolderForAdapterPosition(2).itemView.findViewById(MediaViewIds.selectCheckBox)).isChecked());
        assertEquals(0, maxReached);
    }

    @Test
    public void aRecycledViewShowsOnlyItsNewItem() throws Exception {
        MediaPickerParameter parameter = parameter(false, 1);
        parameter.setAudioIconColorRes(R.color.app_primary);
        MediaSelectAdapter adapter = new MediaSelectAdapter(parameter, this);
        RecyclerView grid = grid(adapter);
        BaseViewHolder holder = (BaseViewHolder) grid.findViewHolderForAdapterPosition(0);
        ImageView image = holder.getView(MediaViewIds.image);
        MediaModel item = adapter.getData().get(0);
        // Points the first item at a real picture file and binds the same holder again, as happens
        // when a view is recycled.
        item.setPath(FakeMediaStore.picture(new File(RuntimeEnvironment.getApplication().getCacheDir(), "c.png"), 4, 4));
        adapter.onBindViewHolder(holder, 0);
        // runUntil steps the looper, with real time between steps, until the loaded drawable is
        // set.
        TestSupport.runUntil(() -> image.getDrawable() != null);
        // The same view now shows an audio item, then a picture again.
        item.setType(3);
        adapter.onBindViewHolder(holder, 0);
        // Binding as type 3, the type queryAudios gives, clears the previous picture and shows the
        // play icon.
        assertNull(image.getDrawable());
        assertEquals(View.VISIBLE, holder.getView(MediaViewIds.playIcon).getVisibility());
        item.setType(1);
        adapter.onBindViewHolder(holder, 0);
        // Back at type 1, no color filter and no play icon remain from the audio binding.
        assertNull(image.getColorFilter());
        assertEquals(View.GONE, holder.getView(MediaViewIds.playIcon).getVisibility());
    }

    @Override
    public void onPreview(android.view.View view, MediaModel model) {
        // Keeps the order of previews, so index 0 is the first model sent.
        previewed.add(model);
    }

    @Override
    public void onMaxReached() {
        // Counts each time the adapter reports that the limit was hit.
        maxReached++;
    }
}
