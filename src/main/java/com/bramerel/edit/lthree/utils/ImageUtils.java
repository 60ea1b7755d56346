package com.bramerel.edit.lthree.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class ImageUtils {
    private ImageUtils() {
    }

    public static String generateFileName() {
        return "IMG_" + System.currentTimeMillis() + "_" + System.nanoTime() % 100000 + ".png";
    }

    /** Writes the bitmap as a PNG under a new name in dir; returns its path, or null on failure. */
    public static String saveBitmap(Context context, Bitmap bitmap, String dir) {
        File file = new File(dir, generateFileName());
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Draws a laid-out view into a bitmap of its size. */
    public static Bitmap viewToBitmap(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** Draws top over bottom, stretched to bottom's size, into a new bitmap. */
    public static Bitmap mergeBitmap(Bitmap bottom, Bitmap top) {
        Bitmap merged = bottom.copy(Bitmap.Config.ARGB_8888, true);
        new Canvas(merged).drawBitmap(top, null, new Rect(0, 0, merged.getWidth(), merged.getHeight()), null);
        return merged;
    }

    public static Bitmap blurBitmap(Context context, Bitmap bitmap) {
        return blur(bitmap, 4);
    }

    /**
     * Blurs without RenderScript: each halving of the size averages 2x2 pixels, then the small
     * picture is scaled back up with filtering. More halvings blur more; 0 returns the bitmap.
     */
    public static Bitmap blur(Bitmap bitmap, int halvings) {
        Bitmap small = bitmap;
        for (int i = 0; i < halvings && small.getWidth() > 1 && small.getHeight() > 1; i++) {
            small = Bitmap.createScaledBitmap(small, small.getWidth() / 2, small.getHeight() / 2, true);
        }
        return small == bitmap ? bitmap : Bitmap.createScaledBitmap(small, bitmap.getWidth(), bitmap.getHeight(), true);
    }
}
