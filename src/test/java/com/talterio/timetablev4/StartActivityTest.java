/*
 * Checks the launch screen: it records version 4, installs AppException as the default handler,
 * prepares the shared background and forwards to the grid. When the saved picture is gone, it
 * falls back to the system background with a toast. A third test calls the default handler
 * directly to see the crash appended to crash.log and passed on to the handler set before init.
 */
package com.talterio.timetablev4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.talterio.Mysharedpreference.MySharedpreference;
import com.talterio.catcherror.AppException;
import com.talterio.timetablev4.save_background.save_background;
import com.talterio.timetablev4.view.Sz_Setbackground;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Test
    public void startPreparesStateAndForwardsToTheGrid() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(KcbActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(start.isFinishing());
        assertEquals(4, new MySharedpreference(start).getVersion());
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof AppException);
        assertTrue(save_background.drawable != null);

        // Starting the grid with the forwarded intent shows the prepared drawable and an empty
        // grid.
        KcbActivity kcb = Robolectric.buildActivity(KcbActivity.class, next).setup().get();
        assertSame(save_background.drawable, kcb.getWindow().getDecorView().getBackground());
        assertEquals("", ((TextView) kcb.findViewById(R.id.MON1)).getText().toString());
    }

    @Test
    public void missingSavedPictureFallsBackToTheSystemBackground() {
        MySharedpreference preference = new MySharedpreference(RuntimeEnvironment.getApplication());
        preference.setBackground(1);
        // User-picture mode with its file deleted sends StartActivity to the fallback, which
        // resets the flag to 0.
        new File(Sz_Setbackground.bitmap_path).delete();
        save_background.drawable = null;
        Robolectric.buildActivity(StartActivity.class).setup();
        assertEquals("背景图片被删除，使用默认背景", ShadowToast.getTextOfLatestToast());
        assertEquals(0, preference.getBackground());
        assertTrue(save_background.drawable != null);
    }

    @Test
    public void uncaughtExceptionIsLoggedAndHandedOn() throws Exception {
        final Throwable[] handedOn = new Throwable[1];
        // Installed before init, so AppException records it as the handler to pass crashes on to.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                handedOn[0] = e;
            }
        });
        android.content.Context context = RuntimeEnvironment.getApplication();
        AppException.getInstance().init(context);
        RuntimeException crash = new RuntimeException("boom");
        // The default handler is now AppException, which writes the trace before passing the same
        // throwable on.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
        assertSame(crash, handedOn[0]);
        // Read as UTF-8 from the files folder, where the handler appends its log.
        String log = new String(Files.readAllBytes(new File(context.getFilesDir(), "crash.log").toPath()), "UTF-8");
        assertTrue(log.contains("java.lang.RuntimeException: boom"));
    }
}
