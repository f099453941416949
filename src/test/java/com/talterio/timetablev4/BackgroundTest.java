/*
 * Drives the settings background tab end to end: choosing the system background, and picking a
 * gallery picture that passes through a rotate prompt and a crop before it becomes the window
 * background. The tests read state through three things: MySharedpreference's background flag (0
 * for system, 1 for user picture), the static save_background.drawable, and each activity's decor
 * view background. They resume activities to check that each one reapplies the shared drawable.
 */
package com.talterio.timetablev4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import com.talterio.Mysharedpreference.MySharedpreference;
import com.talterio.timetablev4.save_background.save_background;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {

    /** The gallery app: a picture's file path under MediaStore's DATA column. */
    public static class Gallery extends ContentProvider {
        /**
         * Read on each query; null gives a row without a file path.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Answers any query with one row holding path under whatever columns were requested,
            // which fits a single-column DATA projection.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[] { path });
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Writes a blank JPEG of the given size; only the dimensions are checked later, to tell the
     * rotated and cropped pictures apart.
     */
    private static void writePicture(String path, int width, int height) throws Exception {
        FileOutputStream out = new FileOutputStream(path);
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
    }

    @Test
    public void systemBackgroundReplacesTheUserPicture() {
        // Starts in user-picture mode so the user marker is visible before the click.
        new MySharedpreference(RuntimeEnvironment.getApplication()).setBackground(1);
        ActivityController<KcbActivity> kcb = Robolectric.buildActivity(KcbActivity.class).setup();
        SzActivity sz = SzActivityTest.openSettings(kcb.get()).get();
        Activity background = SzActivityTest.tab(sz, R.id.sz_radio_two);
        assertEquals(View.VISIBLE, background.findViewById(R.id.sz_bac_user).getVisibility());
        // Cleared so that a non-null value afterwards can only come from the click.
        save_background.drawable = null;
        background.findViewById(R.id.sz_bac_lineralayout_system).performClick();
        // Runs work that the click posted to the main looper before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, new MySharedpreference(background).getBackground());
        assertEquals(View.VISIBLE, background.findViewById(R.id.sz_bac_system).getVisibility());
        assertEquals(View.INVISIBLE, background.findViewById(R.id.sz_bac_user).getVisibility());
        assertTrue(save_background.drawable != null);
        assertSame(save_background.drawable, sz.getWindow().getDecorView().getBackground());
        // On resume, the grid activity shows the same shared drawable instance.
        kcb.pause().resume();
        assertSame(save_background.drawable, kcb.get().getWindow().getDecorView().getBackground());
    }

    @Test
    public void userPictureGoesFromPickToCropAndShowsEverywhere() throws Exception {
        ActivityController<KcbActivity> kcb = Robolectric.buildActivity(KcbActivity.class).setup();
        ActivityController<SzActivity> sz = SzActivityTest.openSettings(kcb.get());
        Activity background = SzActivityTest.tab(sz.get(), R.id.sz_radio_two);
        background.findViewById(R.id.sz_bac_lineralayout_user).performClick();
        // The progress bar shows while the picker is open.
        assertEquals(View.VISIBLE, background.findViewById(R.id.szjmProgressBar).getVisibility());
        IntentForResult pick = shadowOf(background).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());

        Robolectric.buildContentProvider(Gallery.class).create("gallery");
        // A picture that has no file path, as from a cloud provider, is not used.
        Gallery.path = null;
        // Cleared so that a null result below proves the path-less picture started no crop.
        shadowOf(background).clearNextStartedActivities();
        shadowOf(background).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://gallery/1")));
        assertEquals(null, shadowOf(background).getNextStartedActivityForResult());
        Gallery.path = new File(background.getCacheDir(), "portrait.jpg").getPath();
        // 60 wide by 100 high, a portrait picture.
        writePicture(Gallery.path, 60, 100);
        shadowOf(background).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://gallery/1")));
        // The portrait picture leads to a prompt whose positive button rotates it.
        AlertDialog rotate = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("右旋90°", rotate.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        rotate.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // After the 60 by 100 picture is turned a quarter turn, the crop input is 100 wide and
        // sits in a folder named timetable.
        IntentForResult crop = shadowOf(background).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        File input = new File(crop.intent.getData().getPath());
        assertTrue(input.getParentFile().getPath().endsWith("/timetable"));
        assertEquals(100, BitmapFactory.decodeFile(input.getPath()).getWidth());
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The crop's result is 48 by 30, so a width of 48 later identifies it rather than the
        // 100-wide crop input.
        writePicture(output.getPath(), 48, 30);
        shadowOf(background).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        assertEquals(1, new MySharedpreference(background).getBackground());
        assertEquals(View.VISIBLE, background.findViewById(R.id.sz_bac_user).getVisibility());

        // Resuming settings loads the saved picture into the window background.
        sz.pause().resume();
        BitmapDrawable shown = (BitmapDrawable) sz.get().getWindow().getDecorView().getBackground();
        assertEquals(48, shown.getBitmap().getWidth());
        kcb.pause().resume();
        assertSame(shown, kcb.get().getWindow().getDecorView().getBackground());
        // StartActivity builds a new drawable from the saved file: a different object, still 48
        // wide, and with no fallback toast.
        Robolectric.buildActivity(StartActivity.class).setup();
        assertNotSame(shown, save_background.drawable);
        assertEquals(48, ((BitmapDrawable) save_background.drawable).getBitmap().getWidth());
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }
}
