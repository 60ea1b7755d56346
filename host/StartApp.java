package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.bramerel.edit.lthree.MainActivity;
import com.bramerel.edit.lthree.activity.LauncherActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import server.AppServer;

/**
 * The README's start command: the host's part, which a device would do. It starts the server
 * stand-in on the port of res/values/config.xml's base_url, then runs the app under Robolectric
 * from LauncherActivity, opening each screen the app starts until MainActivity shows, printing
 * each and writing a screenshot of each to target/screens/.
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
                    Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                    activity = show(Robolectric.buildActivity(screen, next).setup().get());
                }
            }
            if (!(activity instanceof MainActivity)) {
                throw new AssertionError("MainActivity did not show; the last screen was " + activity.getClass().getName());
            }
        }

        private Activity show(Activity activity) throws Exception {
            View root = activity.getWindow().getDecorView();
            Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(shot));
            File file = new File("target/screens", ++shots + "-" + activity.getClass().getSimpleName() + ".png");
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("showing: " + activity.getClass().getName() + " (screenshot " + file + ")");
            return activity;
        }
    }
}
