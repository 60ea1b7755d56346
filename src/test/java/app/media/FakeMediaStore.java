package app.media;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.bramerel.edit.lthree.TestSupport;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.IOException;

/** The device's media store for tests: answers every query with the rows a test adds, and records the last call. */
public class FakeMediaStore extends ContentProvider {
    public static final String[] COLUMNS = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.SIZE,
            MediaStore.MediaColumns.WIDTH, MediaStore.MediaColumns.HEIGHT, MediaStore.MediaColumns.DURATION};
    public static MatrixCursor rows;
    public static Uri lastUri;
    public static String lastSelection;
    public static String[] lastArgs;

    /** Registers the store and empties it. */
    public static void install() {
        Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
        rows = new MatrixCursor(COLUMNS);
    }

    /** A row: path, size, width, height, duration. */
    public static void add(Object... row) {
        rows.addRow(row);
    }

    /** Writes a w×h PNG at path, so that the row's file exists. */
    public static String picture(File path, int width, int height) throws IOException {
        return TestSupport.png(path, Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        lastUri = uri;
        lastSelection = selection;
        lastArgs = args;
        Cursor answer = rows;
        rows = new MatrixCursor(COLUMNS);
        return answer;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        lastUri = uri;
        lastSelection = selection;
        lastArgs = args;
        return 1;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
