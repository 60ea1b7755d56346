/*
 * Runs a picture editing screen that keeps a linear undo/redo history of picture file paths and
 * lays frame, background, mask and padding settings around the current picture. Each tool button
 * in a horizontal list opens another editing activity with the current record. Results come back
 * through one launcher, either as a new picture path pushed onto the history or as a ParamsModel
 * merged into the shown settings. The compare button swaps in the first loaded bitmap while held.
 * onLayoutReady renders the content container to a cache file on a worker thread and then opens
 * the save screen. All methods share one view cache, the record list and the current index.
 */
package com.bramerel.edit.lthree.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lock.screen.start.R;
import com.bramerel.edit.lthree.App;
import com.bramerel.edit.lthree.DrawableResIds;
import com.bramerel.edit.lthree.adapter.ToolAdapter;
import com.bramerel.edit.lthree.entity.ParamsModel;
import com.bramerel.edit.lthree.utils.ImageUtils;
import com.bramerel.edit.lthree.utils.IconRepository;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.concurrent.ThreadsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.anko.internals.AnkoInternals;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class FrameActivity extends BasePsActivity {
  /**
   * Built in initView from the six icons; its child click on R.id.qib_item drives openTool.
   */
  private ToolAdapter adapter;

  /**
   * Index into recordPaths of the record on screen. It starts at 0, the picture passed in, and
   * stays within 0..size-1 because the undo and redo buttons are disabled at the ends.
   */
  private int currentPosition;

  /**
   * Registered in initButtons and shared by every tool in openTool, so all tool results arrive in
   * onToolResult.
   */
  private ActivityResultLauncher<Intent> turnLauncher;

  /**
   * History of picture paths. Index 0 is the starting picture from getPicturePath; later entries
   * come only from pushRecord.
   */
  private final ArrayList<String> recordPaths = new ArrayList();

  /**
   * Current frame settings. They are sent to the frame and canvas tools, and applyParams copies
   * into it only the parts that changed.
   */
  private ParamsModel params = new ParamsModel();
  public static final FrameActivity.Launcher Companion = new FrameActivity.Launcher(null);

  /**
   * Filled lazily by findViewCached. Only non-null lookups are stored.
   */
  public Map<Integer, View> viewCache = new LinkedHashMap();

  /**
   * The list order fixes the meaning of each position in openTool, so reordering icons here
   * changes which tool a button opens.
   */
  private final ArrayList<Integer> getButtonIcons() {
    return CollectionsKt.arrayListOf(Integer.valueOf(R.mipmap.ic_frame_btn01), Integer.valueOf(R.mipmap.ic_space_btn01), Integer.valueOf(R.mipmap.ic_space_btn02), Integer.valueOf(R.mipmap.ic_space_btn03), Integer.valueOf(R.mipmap.ic_space_btn04), Integer.valueOf(R.mipmap.ic_space_btn05));
  }

  private static final void onBackClick(FrameActivity this$0, View it) {
    Intrinsics.checkNotNullParameter(this$0, "this$0");
    this$0.onBackPressed();
  }

  private static final void onConfirmClick(FrameActivity this$0, View it) {
    Intrinsics.checkNotNullParameter(this$0, "this$0");
    this$0.confirm();
  }

  /**
   * The adapter and clicked view are not used; only the item position picks the tool.
   */
  private static final void onToolClick(FrameActivity this$0, BaseQuickAdapter<?, ?> adapter, View view, int pos) {
    Intrinsics.checkNotNullParameter(this$0, "this$0");
    Intrinsics.checkNotNullParameter(adapter, "$noName_0");
    Intrinsics.checkNotNullParameter(view, "$noName_1");
    this$0.openTool(pos);
  }

  /**
   * Both history buttons start disabled because recordPaths holds one entry when this runs from
   * initView. The compare button uses a touch listener, not a click, so it can react to both press
   * and release.
   */
  @SuppressLint({"ClickableViewAccessibility"})
  private final void initButtons() {
    ((QMUIAlphaImageButton) findViewCached(DrawableResIds.qibUndo)).setEnabled(false);
    ((QMUIAlphaImageButton) findViewCached(DrawableResIds.qibRedo)).setEnabled(false);
    ((QMUIAlphaImageButton) findViewCached(DrawableResIds.qibUndo)).setOnClickListener(view -> onUndoClick(this, view));
    ((QMUIAlphaImageButton) findViewCached(DrawableResIds.qibRedo)).setOnClickListener(view -> onRedoClick(this, view));
    ((QMUIAlphaImageButton) findViewCached(DrawableResIds.qibCompare)).setOnTouchListener((view, event) -> onCompareTouch(this, view, event));
    // The callback is the only path by which tool results reach this screen.
    ActivityResultLauncher<Intent> registerForActivityResult = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
      @Override
      public final void onActivityResult(ActivityResult result) {
        FrameActivity.onToolResult(FrameActivity.this, result);
      }
    });
    this.turnLauncher = registerForActivityResult;
  }

  private static final void onUndoClick(FrameActivity this$0, View view) {
    Intrinsics.checkNotNullParameter(this$0, "this$0");
    // Pre-decrement changes the index before the check. With position 1, undo moves to 0 and
    // disables undo, so the index cannot go below 0.
    if (--this$0.currentPosition == 0) {
      ((QMUIAlphaImageButton) this$0.findViewCached(DrawableResIds.qibUndo)).setEnabled(false);
    }
    ((QMUIAlphaImageButton) this$0.findViewCached(DrawableResIds.qibRedo)).setEnabled(true);
    this$0.showCurrentRecord();
  }

  private static final void onRedoClick(FrameActivity this$0, View view) {
    Intrinsics.checkNotNullParameter(this$0, "this$0");
    // Example with three records: position 1 becomes 2, which equals size-1, so redo is disabled
    // and the index cannot pass the last record.
    if (++this$0.currentPosition == this$0.recordPaths.size() - 1) {
      ((QMUIAlphaImageButton) this$0.findViewCached(DrawableResIds.qibRedo)).setEnabled(false);
    }
    ((QMUIAlphaImageButton) this$0.findViewCached(DrawableResIds.qibUndo)).setEnabled(true);
    this$0.showCurrentRecord();
  }

  // Shows the original picture while the compare button is held down
  private static final boolean onCompareTouch(FrameActivity this$0, View view, MotionEvent event) {
    Intrinsics.checkNotNullParameter(this$0, "this$0");
    // Down hides the edited view and shows the original. Up restores them. Other actions leave the
    // visibility as it is.
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      ((ImageView) this$0.findViewCached(DrawableResIds.ivOriginal)).setVisibility(View.VISIBLE);
      ((ImageView) this$0.findViewCached(DrawableResIds.ivPicture)).setVisibility(View.GONE);
    } else if (event.getAction() == MotionEvent.ACTION_UP) {
      ((ImageView) this$0.findViewCached(DrawableResIds.ivOriginal)).setVisibility(View.GONE);
      ((ImageView) this$0.findViewCached(DrawableResIds.ivPicture)).setVisibility(View.VISIBLE);
    }
    // Returning false leaves the event unconsumed, so the button's own touch handling still runs.
    return false;
  }

  private static final void onToolResult(FrameActivity this$0, ActivityResult result) {
    Intrinsics.checkNotNullParameter(this$0, "this$0");
    // With RESULT_OK the tool returns a new picture path, which becomes a new history record. A
    // missing intent or extra gives null, which pushRecord ignores.
    if (result.getResultCode() == Activity.RESULT_OK) {
      Intent data = result.getData();
      this$0.pushRecord(data == null ? null : data.getStringExtra("Picture"));
    }
    // With RESULT_FIRST_USER the tool returns changed frame settings instead of a picture. A
    // missing model is passed on as null and applyParams ignores it.
    if (result.getResultCode() == Activity.RESULT_FIRST_USER) {
      Intent modelData = result.getData();
      this$0.applyParams(modelData == null ? null : modelData.getParcelableExtra("Model"));
    }
  }

  private final void showCurrentRecord() {
    // The drawable already shown is used as the placeholder, so the previous image stays on screen
    // until the record at currentPosition finishes loading.
    Glide.with(mContext).load(recordPaths.get(currentPosition)).apply(IconRepository.requestOptions).placeholder(((ImageView) findViewCached(DrawableResIds.ivPicture)).getDrawable()).into((ImageView) findViewCached(DrawableResIds.ivPicture));
  }

  /**
   * Posting to the container defers fitPreview until its queued layout work has run, so fitPreview
   * reads measured sizes.
   */
  private final void showPreviewBitmap(Bitmap resource) {
    ((FrameLayout) findViewCached(DrawableResIds.flPicture)).post(new Runnable() {
      @Override
      public final void run() {
        FrameActivity.fitPreview(FrameActivity.this, resource);
      }
    });
  }

  // Resizes the picture container to the bitmap's aspect ratio
  private static final void fitPreview(FrameActivity this$0, Bitmap $resource) {
    Intrinsics.checkNotNullParameter(this$0, "this$0");
    Intrinsics.checkNotNullParameter($resource, "$resource");
    ViewGroup.LayoutParams layoutParams = ((FrameLayout) this$0.findViewCached(DrawableResIds.flPicture)).getLayoutParams();
    // Float division. A 2000x1000 bitmap gives 2.0.
    float ratio = (float) $resource.getWidth() / $resource.getHeight();
    // A wider bitmap than the container is fitted to width. Example: container 1000x1500 (ratio
    // 0.67) and bitmap ratio 2.0 give width 1000 and height 500. A narrower bitmap fills the
    // height: ratio 0.5 gives width 750 and height 1500.
    if (ratio > (float) ((FrameLayout) this$0.findViewCached(DrawableResIds.flPicture)).getWidth() / ((FrameLayout) this$0.findViewCached(DrawableResIds.flPicture)).getHeight()) {
      layoutParams.width = ((FrameLayout) this$0.findViewCached(DrawableResIds.flPicture)).getWidth();
      layoutParams.height = (int) (((FrameLayout) this$0.findViewCached(DrawableResIds.flPicture)).getWidth() / ratio);
    } else {
      layoutParams.width = (int) (ratio * ((FrameLayout) this$0.findViewCached(DrawableResIds.flPicture)).getHeight());
      layoutParams.height = ((FrameLayout) this$0.findViewCached(DrawableResIds.flPicture)).getHeight();
    }

    ((FrameLayout) this$0.findViewCached(DrawableResIds.flPicture)).setLayoutParams(layoutParams);
    ((ImageView) this$0.findViewCached(DrawableResIds.ivOriginal)).setImageBitmap($resource);
    ((ImageView) this$0.findViewCached(DrawableResIds.ivPicture)).setImageBitmap($resource);
  }

  /**
   * Positions match getButtonIcons order. Tools 0 and 2 also receive the current params, and the
   * others get only the picture path. Any other position returns without launching.
   */
  private final void openTool(int pos) {
    Intent intent;
    String picture = recordPaths.get(currentPosition);
    switch (pos) {
      case 0:
        intent = FramePhotoActivity.Companion.createIntent(mContext, picture, params);
        break;
      case 1:
        intent = PsFilterActivity.Companion.createIntent(mContext, picture);
        break;
      case 2:
        intent = SpaceCanvasActivity.Companion.createIntent(mContext, picture, params);
        break;
      case 3:
        intent = PsBlurActivity.Companion.createIntent(mContext, picture);
        break;
      case 4:
        intent = PsTxtActivity.Companion.createIntent(mContext, picture);
        break;
      case 5:
        intent = PsStickerActivity.Companion.createIntent(mContext, picture);
        break;
      default:
        return;
    }
    turnLauncher.launch(intent);
  }

  private final void applyParams(ParamsModel newParams) {
    if (newParams == null) {
      return;
    }
    // Each setting is compared on its own, so a result that changes one part leaves the views for
    // the other parts untouched.
    if (params.getMaskColor() != newParams.getMaskColor()) {
      params.setMaskColor(newParams.getMaskColor());
      findViewCached(DrawableResIds.vMask).setBackgroundColor(params.getMaskColor());
    }

    if (!Intrinsics.areEqual(params.getBg(), newParams.getBg())) {
      params.setBg(newParams.getBg());
      CharSequence bg = params.getBg();
      // A non-empty background is loaded as a bitmap, blurred and shown behind a mask at 30%
      // alpha. An empty or null one hides the background view and makes the mask fully opaque.
      if (!(bg == null || bg.length() == 0)) {
        RequestBuilder<Bitmap> builder = Glide.with(this).asBitmap();
        builder.load(params.getBg());
        builder.into(new CustomTarget<Bitmap>() {
          @Override
          public void onLoadCleared(Drawable placeholder) {
          }

          @Override
          public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
            Intrinsics.checkNotNullParameter(bitmap, "resource");
            ((ImageView) FrameActivity.this.findViewCached(DrawableResIds.ivBg)).setVisibility(View.VISIBLE);
            ((ImageView) FrameActivity.this.findViewCached(DrawableResIds.ivBg)).setImageBitmap(ImageUtils.blurBitmap(FrameActivity.this.mContext, bitmap));
            FrameActivity.this.findViewCached(DrawableResIds.vMask).setAlpha(0.3F);
          }
        });
      } else {
        ((ImageView) findViewCached(DrawableResIds.ivBg)).setVisibility(View.GONE);
        findViewCached(DrawableResIds.vMask).setAlpha(1F);
      }
    }
    // Vertical and horizontal padding are copied only when the percentage differs, then applied as
    // symmetric padding on the picture container.
    if (params.getPaddingPercentage() != newParams.getPaddingPercentage()) {
      params.setPaddingPercentage(newParams.getPaddingPercentage());
      params.setPaddingV(newParams.getPaddingV());
      params.setPaddingH(newParams.getPaddingH());

      ((FrameLayout) findViewCached(DrawableResIds.flPicture)).setPadding(params.getPaddingH(), params.getPaddingV(), params.getPaddingH(), params.getPaddingV());
    }
    if (params.getFramePosition() != newParams.getFramePosition()) {
      params.setFramePosition(newParams.getFramePosition());
      params.setFrame(newParams.getFrame());
      // A frame position of -1 updates params but leaves the frame view's visibility and image as
      // they were.
      if (params.getFramePosition() != -1) {
        ((ImageView) findViewCached(DrawableResIds.ivFrame)).setVisibility(View.VISIBLE);
        ((ImageView) findViewCached(DrawableResIds.ivFrame)).setImageResource(params.getFrame());
      }
    }
  }

  private final void pushRecord(String newRecordPath) {
    // Null or empty paths are dropped, so a tool that returns no picture adds no record.
    if (newRecordPath == null || newRecordPath.length() == 0) {
      return;
    }
    // Adding a new record drops any records after the current one
    if (currentPosition < recordPaths.size() - 1) {
      // subList is a view of the list, so clear removes the tail from recordPaths itself. Example:
      // [a,b,c] at position 0 leaves [a], then the push makes [a,d] at position 1.
      List<String> needRemoveRecordPath = recordPaths.subList(currentPosition + 1, recordPaths.size());
      needRemoveRecordPath.clear();
    }
    recordPaths.add(newRecordPath);
    // The new record is always the last one, so undo becomes possible and redo does not.
    currentPosition = recordPaths.size() - 1;
    ((QMUIAlphaImageButton) findViewCached(DrawableResIds.qibUndo)).setEnabled(true);
    ((QMUIAlphaImageButton) findViewCached(DrawableResIds.qibRedo)).setEnabled(false);
    showCurrentRecord();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_frame;
  }

  @Override
  protected void initView() {
    // When the picture is invalid, none of the views, listeners or the launcher are set up.
    if (isPictureInvalid()) {
      return;
    }
    initCommon();
    FrameActivity frameActivity = this;

    ((QMUITopBarLayout) findViewCached(DrawableResIds.topBar)).setTitle("照片边框");
    ((QMUITopBarLayout) findViewCached(DrawableResIds.topBar)).addLeftBackImageButton().setOnClickListener(view -> onBackClick(frameActivity, view));
    ((QMUITopBarLayout) findViewCached(DrawableResIds.topBar)).addRightImageButton(R.mipmap.ic_ps_sure, R.id.top_bar_right_image).setOnClickListener(view -> onConfirmClick(frameActivity, view));

    // This seeds history index 0 before any tool can read recordPaths.get(currentPosition).
    recordPaths.add(getPicturePath());
    Function1<Bitmap, Unit> loadCallback = it -> {
      Intrinsics.checkNotNullParameter(it, "it");
      showPreviewBitmap(it);
      return Unit.INSTANCE;
    };
    // On success the bitmap goes through showPreviewBitmap. On failure a tip is shown on the top
    // bar.
    loadPicture(loadCallback, () -> {
      showTip((QMUITopBarLayout) findViewCached(DrawableResIds.topBar), "图片错误");
      return Unit.INSTANCE;
    });

    adapter = new ToolAdapter(getButtonIcons());
    adapter.addChildClickViewIds(R.id.qib_item);

    adapter.setOnItemChildClickListener((quickAdapter, view, position) -> onToolClick(frameActivity, quickAdapter, view, position));
    ((RecyclerView) findViewCached(DrawableResIds.rvTools)).setLayoutManager(new LinearLayoutManager(frameActivity, LinearLayoutManager.HORIZONTAL, false));
    ((RecyclerView) findViewCached(DrawableResIds.rvTools)).setAdapter(adapter);
    adapter.setItemSpacing(20);
    // The launcher is registered here, after the adapter listener is attached. A tool click before
    // this point would hit a null turnLauncher.
    initButtons();
    showBanner(
	 (FrameLayout) findViewCached(DrawableResIds.adContainer),
	 (FrameLayout) findViewCached(DrawableResIds.bannerContainer)
	);
  }

  @Override
  protected void onLayoutReady() {
    super.onLayoutReady();

    ((QMUITopBarLayout) findViewCached(DrawableResIds.topBar)).post(new Runnable() {
      @Override
      public final void run() {
        FrameActivity.saveAfterLayout(FrameActivity.this);
      }
    });
  }

  // Renders the framed picture to a file on a worker thread, then opens the save screen
  private static final void saveAfterLayout(FrameActivity this$0) {
    Intrinsics.checkNotNullParameter(this$0, "this$0");
    this$0.showLoading();
    // Runs off the main thread. The drawn flContent includes background, mask, padding and frame,
    // and it is written under the app cache path.
    Function0<Unit> saveTask = () -> {
      String picture = ImageUtils.saveBitmap(this$0.mContext, ImageUtils.viewToBitmap((FrameLayout) this$0.findViewCached(DrawableResIds.flContent)), App.getInstance().getCachePath());
      // hideLoading and the launcher call go back to the main thread.
      this$0.runOnUiThread(() -> openSaveScreen(this$0, picture));
      return Unit.INSTANCE;
    };
    // Kotlin's thread helper: start immediately, not a daemon, default class loader and name, and
    // priority -1, which keeps the default priority.
    ThreadsKt.thread(true, false, null, null, -1, saveTask);
  }

  private static final void openSaveScreen(FrameActivity this$0, String picture) {
    Intrinsics.checkNotNullParameter(this$0, "this$0");
    this$0.hideLoading();
    ActivityResultLauncher<Intent> saveLauncher = this$0.getSaveLauncher();
    Context context = this$0.mContext;
    saveLauncher.launch(PsSaveActivity.Companion.newIntent(context, picture));
  }

  /**
   * Returns null when the id is not in the layout. A null is not cached, so the next call looks it
   * up again.
   */
  public View findViewCached (int viewId){
    Map<Integer, View> map =  this.viewCache;
    View view = map.get(viewId);
    if (view == null) {
      view = findViewById(viewId);
      if (view != null) {
        map.put(viewId, view);
      }
    }
    return view;
  }

  public static final class Launcher  {
    private Launcher() {
    }

    public Launcher(DefaultConstructorMarker marker) {
    this();
    }

    /**
     * A null context returns silently. The path goes in the "Picture" extra, the same key
     * onToolResult reads from tool results.
     */
    public final void start(Context context, String picture) {
      Intrinsics.checkNotNullParameter(picture, "picture");
      if (context == null) {
        return;
      }
      AnkoInternals.internalStartActivity(context, FrameActivity.class, new Pair[]{TuplesKt.to("Picture", picture)});
    }
  }
}
