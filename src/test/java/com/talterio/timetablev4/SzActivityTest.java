/*
 * Drives the settings screen under Robolectric from the timetable grid. Each test builds
 * KcbActivity, clicks its settings button, builds SzActivity from the intent it started, and
 * reaches a tab's embedded activity through that tab's radio button and the LocalActivityManager.
 * Tests then work spinners, date and number pickers, the feedback field or the update button. They
 * check the stored preferences, toasts and sent SMS, or, after backToGrid resumes the grid and
 * pumps the main looper, the cells and week picker the grid shows. openSettings must come before
 * tab, and rows are added before the grid is built.
 */
package com.talterio.timetablev4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.android.internal.telephony.ISms;
import com.talterio.Mysharedpreference.MySharedpreference;
import com.talterio.timetablev4.view.Sz_SetDatabase;
import com.talterio.timetablev4.view.Sz_Week;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class SzActivityTest {

    /** Opens the settings from the grid's button, as the app does. */
    static ActivityController<SzActivity> openSettings(KcbActivity kcb) {
        kcb.findViewById(R.id.buttonkcbht).performClick();
        // The main looper is run forward 300 ms of clock time so that a start the click schedules
        // later has happened before the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Intent intent = shadowOf(kcb).getNextStartedActivity();
        // setup runs the full create, start and resume sequence, so the first tab's activity
        // already exists when the controller is returned.
        return Robolectric.buildActivity(SzActivity.class, intent).setup();
    }

    /** Switches to a tab through its radio button and gives back the tab's own activity. */
    static Activity tab(SzActivity sz, int radio) {
        ((RadioButton) sz.findViewById(radio)).setChecked(true);
        // Runs the work posted by the tab change before the current activity is read; otherwise
        // the previous tab's activity could come back.
        shadowOf(Looper.getMainLooper()).idle();
        return sz.getLocalActivityManager().getCurrentActivity();
    }

    /** Back on the grid: KcbActivity resumes and reloads through a thread that posts to its handler. */
    static void backToGrid(ActivityController<KcbActivity> kcb) throws InterruptedException {
        // Pausing and resuming makes the grid reload. That reload runs on another thread, so real
        // sleeps of 10 × 30 ms give it about 300 ms of wall time, and each idle delivers whatever
        // it has posted so far.
        kcb.pause().resume();
        for (int i = 0; i < 10; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void tabsRunTheirActivitiesAndBackClosesAfterTheAnimation() {
        KcbActivity kcb = Robolectric.buildActivity(KcbActivity.class).setup().get();
        SzActivity sz = openSettings(kcb).get();
        // The first tab is shown as soon as settings open.
        assertTrue(sz.getLocalActivityManager().getCurrentActivity() instanceof Sz_SetDatabase);
        assertTrue(tab(sz, R.id.sz_radio_three) instanceof Sz_Week);
        // Tab indexes are zero-based, so the third radio button selects index 2.
        assertEquals(2, sz.getTabHost().getCurrentTab());
        sz.findViewById(R.id.activity_setting_button_back).performClick();
        // Both the back button and the back key are sent. The asserts around this show that
        // finishing waits for the 300 ms exit animation.
        sz.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(sz.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(sz.isFinishing());
        // Once finishing, the settings layout is left invisible.
        assertEquals(View.INVISIBLE, sz.findViewById(R.id.sz_cb_LinearLayout).getVisibility());
    }

    @Test
    public void classChoiceIsStoredAndReachesTheGrid() throws InterruptedException {
        // The stored database value is set before the grid is built, so the college tab opens with
        // spinners matching it, as the asserts below check.
        MySharedpreference preference = KcbActivityTest.termInWeekTwo();
        preference.savedatabase("2013020103");
        KcbActivityTest.addRow("classtable_2015_3.db", "2013050102", "环境化学", "E105", "THU1", 1, 25);
        // With accessibility on, the spinners' first selections reach the listeners too.
        shadowOf((AccessibilityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACCESSIBILITY_SERVICE)).setEnabled(true);
        ActivityController<KcbActivity> kcb = Robolectric.buildActivity(KcbActivity.class).setup();
        Activity colloge = openSettings(kcb.get()).get().getLocalActivityManager().getCurrentActivity();
        Spinner grade = (Spinner) colloge.findViewById(R.id.sz_colloge_spinner_grade);
        Spinner department = (Spinner) colloge.findViewById(R.id.sz_colloge_spinner_department);
        Spinner major = (Spinner) colloge.findViewById(R.id.sz_colloge_spinner_major);
        Spinner classes = (Spinner) colloge.findViewById(R.id.sz_colloge_spinner_class);
        // Lets the spinners' initial selections reach their listeners before the selections are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2013", grade.getSelectedItem());
        assertEquals("资源环境系", department.getSelectedItem());
        assertEquals("勘查技术与工程", major.getSelectedItem());
        assertEquals("3 班", classes.getSelectedItem());
        assertEquals("2013020103", preference.getDatabase());
        // Picking department index 4 cascades down to the first major and class, which stores
        // 2013050101.
        department.setSelection(4);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2013050101", preference.getDatabase());
        // Class index 1 gives 2013050102, the class whose row was added above. That row then
        // appears in THU1 as course and room on separate lines.
        classes.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2013050102", preference.getDatabase());
        backToGrid(kcb);
        assertEquals("环境化学\nE105", KcbActivityTest.cell(kcb.get(), R.id.THU1));
    }

    @Test
    public void collegeSwitchChoosesTheOtherDatabase() throws InterruptedException {
        KcbActivityTest.termInWeekTwo();
        KcbActivityTest.addRow("classtable_other.db", "2012", "马克思主义原理", "F1", "TUE4", 1, 25);
        ActivityController<KcbActivity> kcb = Robolectric.buildActivity(KcbActivity.class).setup();
        Activity colloge = openSettings(kcb.get()).get().getLocalActivityManager().getCurrentActivity();
        MySharedpreference preference = new MySharedpreference(colloge);
        // Choosing the other college stores 0, hides the grade, department, major and class
        // spinners, and shows the other view. Choosing huaxin stores 1 and brings the spinners
        // back.
        colloge.findViewById(R.id.sz_colloge_other_linearlayout).performClick();
        assertEquals(0, preference.getColloge());
        assertEquals(View.INVISIBLE, colloge.findViewById(R.id.sz_colloge_spinner_linearlayout).getVisibility());
        assertEquals(View.VISIBLE, colloge.findViewById(R.id.sz_colloge_other_view).getVisibility());
        colloge.findViewById(R.id.sz_colloge_huaxin_lineralayout).performClick();
        assertEquals(1, preference.getColloge());
        assertEquals(View.VISIBLE, colloge.findViewById(R.id.sz_colloge_spinner_linearlayout).getVisibility());
        // The test ends on the other college, so the grid reads classtable_other.db, where the row
        // was added.
        colloge.findViewById(R.id.sz_colloge_other_linearlayout).performClick();
        backToGrid(kcb);
        // The expected cell text has a break inside the course name as well, so the grid's
        // wrapping of long names is part of the check.
        assertEquals("马克思主义\n原理\nF1", KcbActivityTest.cell(kcb.get(), R.id.TUE4));
    }

    @Test
    public void termChangesAreSavedOrCancelledAndReachTheGrid() throws InterruptedException {
        KcbActivityTest.addRow("classtable_2015_3.db", "2012010101", "数据结构", "G1", "MON2", 3, 3);
        ActivityController<KcbActivity> kcb = Robolectric.buildActivity(KcbActivity.class).setup();
        Activity week = tab(openSettings(kcb.get()).get(), R.id.sz_radio_three);
        DatePicker date = (DatePicker) week.findViewById(R.id.sz_week_dp);
        NumberPicker weeks = (NumberPicker) week.findViewById(R.id.sz_week_np_week);
        View buttons = week.findViewById(R.id.sz_week_layout_button);
        // Packs the date as year × 10000 + month × 100 + day. DatePicker months are zero-based, so
        // 2015, 2, 2 gives 20150202, which is 2 March 2015.
        assertEquals(2015 * 10000 + 200 + 2, date.getYear() * 10000 + date.getMonth() * 100 + date.getDayOfMonth());
        assertEquals(20, weeks.getValue());
        Calendar start = Calendar.getInstance();
        // A start date 14 days back puts today in week 3. That matches the row added for week 3
        // only and the grid picker value of 3 checked at the end.
        start.add(Calendar.DAY_OF_MONTH, -14);
        date.updateDate(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
        // Changing the date shows the save and cancel buttons. Cancel restores the stored date
        // (year 2015) and hides them again.
        assertEquals(View.VISIBLE, buttons.getVisibility());
        week.findViewById(R.id.sz_week_button_cancel).performClick();
        assertEquals(2015, date.getYear());
        assertEquals(View.INVISIBLE, buttons.getVisibility());
        date.updateDate(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
        // The week count is changed along with the date, so saving stores both. The grid's week
        // picker then has 16 as its maximum.
        KcbActivityTest.choose(weeks, 16);
        week.findViewById(R.id.sz_week_button_save).performClick();
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, buttons.getVisibility());
        MySharedpreference preference = new MySharedpreference(week);
        assertEquals(16, preference.getWeek());
        backToGrid(kcb);
        assertEquals("数据结构\nG1", KcbActivityTest.cell(kcb.get(), R.id.MON2));
        NumberPicker picker = (NumberPicker) kcb.get().findViewById(R.id.weeknumberpicker);
        assertEquals(16, picker.getMaxValue());
        assertEquals(3, picker.getValue());
    }

    @Test
    public void savingTheWeekCountAloneKeepsTheStartDate() throws InterruptedException {
        MySharedpreference preference = KcbActivityTest.termInWeekTwo();
        String startDate = preference.getStartDate();
        KcbActivityTest.addRow("classtable_2015_3.db", "2012010101", "体育", "操场", "FRI1", 2, 2);
        ActivityController<KcbActivity> kcb = Robolectric.buildActivity(KcbActivity.class).setup();
        Activity week = tab(openSettings(kcb.get()).get(), R.id.sz_radio_three);
        // Only the week count changes here, so saving must store 18 and leave the stored start
        // date exactly as it was.
        KcbActivityTest.choose(week.findViewById(R.id.sz_week_np_week), 18);
        week.findViewById(R.id.sz_week_button_save).performClick();
        assertEquals(18, preference.getWeek());
        assertEquals(startDate, preference.getStartDate());
        backToGrid(kcb);
        assertEquals(18, ((NumberPicker) kcb.get().findViewById(R.id.weeknumberpicker)).getMaxValue());
        // The row covers week 2 only and still shows after the reload.
        assertEquals("体育\n操场", KcbActivityTest.cell(kcb.get(), R.id.FRI1));
    }

    @Test
    public void feedbackIsSentBySmsInParts() {
        KcbActivity kcb = Robolectric.buildActivity(KcbActivity.class).setup().get();
        Activity feedback = tab(openSettings(kcb).get(), R.id.sz_radio_four);
        // The host's SMS service, which SmsManager.divideMessage asks for the subscription.
        ShadowServiceManager.addBinderService("isms", ISms.class, ReflectionHelpers.createNullProxy(ISms.class));
        ShadowServiceManager.setServiceAvailability("isms", true);
        // Turns off TelephonyManager's cache of service handles, so the isms binder registered
        // just above is found.
        ReflectionHelpers.setStaticField(TelephonyManager.class, "sServiceHandleCacheEnabled", false);
        ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
        // With an empty field the activity only warns, and no SMS is recorded.
        feedback.findViewById(R.id.sendfeedbackbutton).performClick();
        assertEquals("请先输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertEquals(null, sms.getLastSentTextMessageParams());
        EditText text = (EditText) feedback.findViewById(R.id.fkEdit);
        // 100 copies of a Chinese character exceed the 70 characters a single UCS-2 message can
        // carry, so divideMessage yields two parts.
        String message = new String(new char[100]).replace('\0', '好');
        text.setText(message);
        feedback.findViewById(R.id.sendfeedbackbutton).performClick();
        assertEquals("13900000000", sms.getLastSentTextMessageParams().getDestinationAddress());
        ArrayList<String> parts = SmsManager.getDefault().divideMessage(message);
        assertEquals(2, parts.size());
        // The last single text recorded is the second part, which shows the parts are sent one at
        // a time rather than as one multipart send.
        assertEquals(parts.get(1), sms.getLastSentTextMessageParams().getText());
        // After sending, the field is cleared.
        assertEquals("", text.getText().toString());
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void updateCheckAnswersWithAndWithoutNetwork() {
        KcbActivity kcb = Robolectric.buildActivity(KcbActivity.class).setup().get();
        Activity about = tab(openSettings(kcb).get(), R.id.sz_radio_five);
        // The first toast appears straight away. UmengUpdateAgent posts its answer through a
        // main-looper Handler, so the idle is needed before its reply toast exists.
        about.findViewById(R.id.sz_checkupdate_button).performClick();
        assertEquals("正在检查...", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric's default active network is connected, which leads to status 1.
        assertEquals("已是最新版", ShadowToast.getTextOfLatestToast());
        // With no active network, the check answers status 3, shown as the no-connection toast.
        shadowOf((ConnectivityManager) about.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        about.findViewById(R.id.sz_checkupdate_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("无网络连接", ShadowToast.getTextOfLatestToast());
    }
}
