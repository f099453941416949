package com.talterio.timetablev4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.talterio.Mysharedpreference.MySharedpreference;
import com.talterio.timetablev4.view.Sz_SetDatabase;
import com.talterio.timetablev4.view.Sz_Week;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SzActivityTest {

    /** Opens the settings from the grid's button, as the app does. */
    static SzActivity openSettings(KcbActivity kcb) {
        kcb.findViewById(R.id.buttonkcbht).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Intent intent = shadowOf(kcb).getNextStartedActivity();
        return Robolectric.buildActivity(SzActivity.class, intent).setup().get();
    }

    /** Switches to a tab through its radio button and gives back the tab's own activity. */
    static Activity tab(SzActivity sz, int radio) {
        ((RadioButton) sz.findViewById(radio)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        return sz.getLocalActivityManager().getCurrentActivity();
    }

    /** Back on the grid: KcbActivity resumes and reloads on its handler. */
    static void backToGrid(ActivityController<KcbActivity> kcb, int cell) throws InterruptedException {
        kcb.pause().resume();
        for (int i = 0; i < 100 && KcbActivityTest.cell(kcb.get(), cell).isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void tabsRunTheirActivitiesAndBackClosesAfterTheAnimation() {
        KcbActivity kcb = Robolectric.buildActivity(KcbActivity.class).setup().get();
        SzActivity sz = openSettings(kcb);
        assertTrue(sz.getLocalActivityManager().getCurrentActivity() instanceof Sz_SetDatabase);
        assertTrue(tab(sz, R.id.sz_radio_three) instanceof Sz_Week);
        assertEquals(2, sz.getTabHost().getCurrentTab());
        sz.findViewById(R.id.activity_setting_button_back).performClick();
        sz.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(sz.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(sz.isFinishing());
        assertEquals(View.INVISIBLE, sz.findViewById(R.id.sz_cb_LinearLayout).getVisibility());
    }

    @Test
    public void classChoiceIsStoredAndReachesTheGrid() throws InterruptedException {
        MySharedpreference preference = KcbActivityTest.termInWeekTwo();
        preference.savedatabase("2013020103");
        KcbActivityTest.addRow("classtable_2015_3.db", "2013050102", "环境化学", "E105", "THU1", 1, 25);
        ActivityController<KcbActivity> kcb = Robolectric.buildActivity(KcbActivity.class).setup();
        Activity colloge = openSettings(kcb.get()).getLocalActivityManager().getCurrentActivity();
        Spinner grade = (Spinner) colloge.findViewById(R.id.sz_colloge_spinner_grade);
        Spinner department = (Spinner) colloge.findViewById(R.id.sz_colloge_spinner_department);
        Spinner major = (Spinner) colloge.findViewById(R.id.sz_colloge_spinner_major);
        Spinner classes = (Spinner) colloge.findViewById(R.id.sz_colloge_spinner_class);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2013", grade.getSelectedItem());
        assertEquals("资源环境系", department.getSelectedItem());
        assertEquals("勘查技术与工程", major.getSelectedItem());
        assertEquals("3 班", classes.getSelectedItem());
        assertEquals("2013020103", preference.getDatabase());
        department.setSelection(4);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2013050101", preference.getDatabase());
        classes.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2013050102", preference.getDatabase());
        backToGrid(kcb, R.id.THU1);
        assertEquals("环境化学\nE105", KcbActivityTest.cell(kcb.get(), R.id.THU1));
    }

    @Test
    public void collegeSwitchChoosesTheOtherDatabase() throws InterruptedException {
        KcbActivityTest.termInWeekTwo();
        KcbActivityTest.addRow("classtable_other.db", "2012", "马克思主义原理", "F1", "TUE4", 1, 25);
        ActivityController<KcbActivity> kcb = Robolectric.buildActivity(KcbActivity.class).setup();
        Activity colloge = openSettings(kcb.get()).getLocalActivityManager().getCurrentActivity();
        MySharedpreference preference = new MySharedpreference(colloge);
        colloge.findViewById(R.id.sz_colloge_other_linearlayout).performClick();
        assertEquals(0, preference.getColloge());
        assertEquals(View.INVISIBLE, colloge.findViewById(R.id.sz_colloge_spinner_linearlayout).getVisibility());
        assertEquals(View.VISIBLE, colloge.findViewById(R.id.sz_colloge_other_view).getVisibility());
        backToGrid(kcb, R.id.TUE4);
        assertEquals("马克思主义\n原理\nF1", KcbActivityTest.cell(kcb.get(), R.id.TUE4));
        colloge.findViewById(R.id.sz_colloge_huaxin_lineralayout).performClick();
        assertEquals(1, preference.getColloge());
        assertEquals(View.VISIBLE, colloge.findViewById(R.id.sz_colloge_spinner_linearlayout).getVisibility());
    }
}
