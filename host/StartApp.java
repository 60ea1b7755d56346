package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.bramerel.edit.lthree.MainActivity;
import com.bramerel.edit.lthree.TestSupport;
import com.bramerel.edit.lthree.activity.LauncherActivity;

import app.media.MediaPickerActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import server.AppServer;

/**
 * The README's start command: the host's part, which a device and its user would do. It starts
 * the server stand-in on the port of res/values/config.xml's base_url, then runs the app under
 * Robolectric from LauncherActivity, opening each screen the app starts until MainActivity shows;
 * then it taps each entry of 首页, answering the picker with a picture (or a video) of the device.
 * It prints each screen and writes a screenshot of each to target/screens/.
 */
public class StartApp {
    public static void main(String[] args) throws Exception {
        AppServer server = new AppServer(8088, "stubs/server/data.json");
        Result result = JUnitCore.runClasses(Host.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Host {
        private int shots;

        @Test
        public void run() throws Exception {
            Activity activity = show(Robolectric.buildActivity(LauncherActivity.class).setup().get());
            boolean adShown = false;
            // The clock moves 100 ms a step: the config request runs on its own thread, then the
            // launcher waits 500 ms, and the splash ad shows for 3 s.
            for (int step = 0; step < 300 && !(activity instanceof MainActivity); step++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                View splash = activity.findViewById(com.lock.screen.start.R.id.splash_container);
                if (!adShown && splash != null && splash.getVisibility() == View.VISIBLE) {
                    adShown = true;
                    show(activity);
                }
                Intent next = shadowOf(activity).getNextStartedActivity();
                if (next != null) {
                    activity = open(next);
                }
            }
            if (!(activity instanceof MainActivity)) {
                throw new AssertionError("MainActivity did not show; the last screen was " + activity.getClass().getName());
            }
            Bitmap sample = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
            sample.eraseColor(0xFF26A69A);
            File picture = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "sample.png");
            TestSupport.png(picture, sample);
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(picture.getPath()), new ShadowMediaPlayer.MediaInfo(10000, 0));
            for (String entry : new String[]{"照片边框", "旋转", "虚化", "光效", "锁屏", "视频", "设置"}) {
                ArrayList<View> found = new ArrayList<>();
                activity.getWindow().getDecorView().findViewsWithText(found, entry, View.FIND_VIEWS_WITH_TEXT);
                found.get(0).performClick();
                Intent next = shadowOf(activity).getNextStartedActivity();
                if (open(next) instanceof MediaPickerActivity) {
                    shadowOf(activity).receiveResult(next, Activity.RESULT_OK, new Intent().putExtra("path", picture.getPath()).putExtra("name", "sample.png"));
                    open(shadowOf(activity).getNextStartedActivity());
                }
            }
        }

        /** Starts the screen, lets it load for a second and shows it. */
        private Activity open(Intent intent) throws Exception {
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            for (int step = 0; step < 10; step++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            return show(activity);
        }

        private Activity show(Activity activity) throws Exception {
            View root = activity.getWindow().getDecorView();
            Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(shot));
            File file = new File("target/screens", ++shots + "-" + activity.getClass().getSimpleName() + ".png");
            TestSupport.png(file, shot);
            System.out.println("showing: " + activity.getClass().getName() + " (screenshot " + file + ")");
            return activity;
        }
    }
}
