/*
 * Checks the timetable grid activity against rows written straight into the shipped database copy.
 * It covers which rows show for the current week, how the week picker redraws the grid, the
 * first-start guide overlay and exiting on back. Each activity starts with the term start set
 * seven days back, which fixes the current week at 2.
 */
package com.talterio.timetablev4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talterio.MyNumberPicker.MyNumberPicker;
import com.talterio.Mysharedpreference.MySharedpreference;
import com.talterio.db.AssetsDatabaseManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class KcbActivityTest {
    private MySharedpreference preference;

    @Before
    public void setUp() {
        preference = termInWeekTwo();
    }

    /** The term started seven days ago, so the current week is 2. */
    static MySharedpreference termInWeekTwo() {
        MySharedpreference preference = new MySharedpreference(RuntimeEnvironment.getApplication());
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DAY_OF_MONTH, -7);
        preference.saveStartDate(start.get(Calendar.YEAR) + "-" + (start.get(Calendar.MONTH) + 1)
                + "-" + start.get(Calendar.DAY_OF_MONTH));
        return preference;
    }

    static void addRow(String file, String table, String course, String classroom, String weektime,
            int startweek, int endweek) {
        // Initialised here so the manager exists before the activity runs. The first getDatabase
        // copies the asset and later calls reopen that copy, so rows added here are what the
        // activity reads.
        AssetsDatabaseManager.initManager(RuntimeEnvironment.getApplication());
        SQLiteDatabase database = AssetsDatabaseManager.getManager().getDatabase(file);
        ContentValues values = new ContentValues();
        values.put("course", course);
        values.put("classroom", classroom);
        values.put("weektime", weektime);
        values.put("startweek", startweek);
        values.put("endweek", endweek);
        // Brackets quote the table name, which starts with a digit and so cannot be a bare SQLite
        // identifier.
        database.insert("[" + table + "]", null, values);
        database.close();
    }

    /** Where a user's scroll of a NumberPicker ends; Robolectric runs no fling scroller. */
    static void choose(View picker, int value) {
        // Passing true asks the picker to notify its OnValueChangeListener, as a real scroll
        // would.
        ReflectionHelpers.callInstanceMethod(picker, "setValueInternal",
                ClassParameter.from(int.class, value), ClassParameter.from(boolean.class, true));
    }

    static String cell(KcbActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void gridShowsTheCurrentWeeksRowsOfTheStoredClass() {
        addRow("classtable_2015_3.db", "2012010101", "高等数学", "A101", "MON1", 1, 20);
        // Weeks 5 to 8 exclude week 2, so WED3 stays empty; FRI4's weeks 2 to 2 include it.
        addRow("classtable_2015_3.db", "2012010101", "大学英语", "B202", "WED3", 5, 8);
        addRow("classtable_2015_3.db", "2012010101", "计算机科学与技术导论课程设计实践", "C3", "FRI4", 2, 2);
        // A row in another table never shows, so TUE2 stays empty.
        addRow("classtable_2015_3.db", "2012010102", "体育", "操场", "TUE2", 1, 20);
        KcbActivity activity = Robolectric.buildActivity(KcbActivity.class).setup().get();
        assertEquals("高等数学\nA101", cell(activity, R.id.MON1));
        assertEquals("", cell(activity, R.id.WED3));
        // A long name is cut to five characters, then a line of four more with an ellipsis, above
        // the classroom.
        assertEquals("计算机科学\n与技术导...\nC3", cell(activity, R.id.FRI4));
        assertEquals("", cell(activity, R.id.TUE2));
    }

    @Test
    public void weekPickerRedrawsTheGridForTheChosenWeek() {
        preference.saveWeek(18);
        addRow("classtable_2015_3.db", "2012010101", "大学英语", "B202", "WED3", 5, 8);
        KcbActivity activity = Robolectric.buildActivity(KcbActivity.class).setup().get();
        MyNumberPicker picker = (MyNumberPicker) activity.findViewById(R.id.weeknumberpicker);
        // The saved week count of 18 bounds the picker, which opens on the current week 2 and
        // labels index 5 as week 6.
        assertEquals(18, picker.getMaxValue());
        assertEquals(2, picker.getValue());
        assertEquals("第6周", picker.getDisplayedValues()[5]);
        // Picking week 6 brings in the weeks 5 to 8 row.
        choose(picker, 6);
        assertEquals("大学英语\nB202", cell(activity, R.id.WED3));
    }

    @Test
    public void guideShowsOnTheFirstStartOnlyAndGoesOnATap() {
        KcbActivity activity = Robolectric.buildActivity(KcbActivity.class).setup().get();
        ViewGroup frame = (ViewGroup) activity.findViewById(R.id.kcb_bj_LinearLayout).getParent();
        // The guide is a second child laid over the grid's frame. Tapping it removes the guide and
        // clears the first-start flag, so a new activity adds no guide.
        assertEquals(2, frame.getChildCount());
        frame.getChildAt(1).performClick();
        assertEquals(1, frame.getChildCount());
        assertFalse(preference.getfirstkcbguided());
        KcbActivity again = Robolectric.buildActivity(KcbActivity.class).setup().get();
        assertEquals(1, ((ViewGroup) again.findViewById(R.id.kcb_bj_LinearLayout).getParent()).getChildCount());
    }

    @Test
    public void backClosesTheDatabaseAndFinishesOnce() {
        KcbActivity activity = Robolectric.buildActivity(KcbActivity.class).setup().get();
        activity.onBackPressed();
        assertEquals("已退出", ShadowToast.getTextOfLatestToast());
        assertFalse(KcbActivity.database.isOpen());
        assertTrue(activity.isFinishing());
        activity.onBackPressed();
        // A second back press shows no second toast, so the exit runs once.
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
