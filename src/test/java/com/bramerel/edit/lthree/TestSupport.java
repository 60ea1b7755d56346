package com.bramerel.edit.lthree;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import rxhttp.wrapper.param.RxHttp;
import server.AppServer;

/** Helpers of the Robolectric tests. */
public final class TestSupport {
    private TestSupport() {
    }

    /**
     * Runs the main looper, moving the clock 100 ms a step, until the condition holds; work on
     * other threads (requests, Glide, saving) gets real time between the steps.
     */
    public static void runUntil(BooleanSupplier condition) {
        for (int step = 0; step < 600 && !condition.getAsBoolean(); step++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue("the app did not get there", condition.getAsBoolean());
    }

    /**
     * ButterKnife's click listeners ignore clicks until the main looper runs the post that enables
     * them again; Robolectric drops that post when a test ends, so the next test enables them.
     */
    public static void enableButterKnifeClicks() throws ReflectiveOperationException {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /** Starts the server stand-in on a free port with the given data (lenient JSON) and points the app at it. */
    public static AppServer serve(String json) throws IOException {
        File data = File.createTempFile("server", ".json");
        Files.writeString(data.toPath(), json);
        AppServer server = new AppServer(0, data.getPath());
        RxHttp.setBaseUrl("http://localhost:" + server.getPort() + "/");
        return server;
    }

    /** Writes the bitmap as a PNG file (a new temporary one when file is null); returns its path. */
    public static String png(File file, Bitmap bitmap) throws IOException {
        if (file == null) {
            file = File.createTempFile("picture", ".png");
        }
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    public static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
