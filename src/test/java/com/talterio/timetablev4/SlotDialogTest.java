/*
 * Exercises the slot dialog that a grid cell opens: listing every row stored for the slot, adding
 * a course through MyAddClassDialog, editing one through MyChangleClassDialog, and deleting rows
 * queued by MySimpleAdapter. Each test starts in week 2 with two WED2 rows, for weeks 1 to 20 and
 * 5 to 8, so the cell shows only the first while the dialog lists both. After a change a new slot
 * dialog replaces the old one, and the tests read it back through ShadowDialog.getLatestDialog.
 */
package com.talterio.timetablev4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.talterio.MyDialog.MyAddClassDialog;
import com.talterio.MyDialog.MyChangleClassDialog;
import com.talterio.MyDialog.MyDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SlotDialogTest {
    private KcbActivity activity;

    @Before
    public void gridInWeekTwo() {
        KcbActivityTest.termInWeekTwo();
        KcbActivityTest.addRow("classtable_2015_3.db", "2012010101", "高等数学", "A101", "WED2", 1, 20);
        KcbActivityTest.addRow("classtable_2015_3.db", "2012010101", "大学英语", "B202", "WED2", 5, 8);
        activity = Robolectric.buildActivity(KcbActivity.class).setup().get();
    }

    private ListView openSlot(int id) {
        View cell = activity.findViewById(id);
        // The first tap only shows a hint toast; the second opens the dialog.
        cell.performClick();
        cell.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MyDialog && dialog.isShowing());
        return list(dialog);
    }

    /** The slot dialog's list, the content that KcbActivity gives it. */
    private static ListView list(Dialog dialog) {
        // MyDialog's builder adds the content view to this container, so the list is its first
        // child.
        return (ListView) ((ViewGroup) dialog.findViewById(R.id.mydialog_content)).getChildAt(0);
    }

    private static String row(ListView list, int position) {
        // Builds the row straight from the adapter, without needing the ListView to lay out.
        View view = list.getAdapter().getView(position, null, list);
        return ((TextView) view.findViewById(R.id.kcb_dialog_listview_textview)).getText().toString();
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        // Runs work that the click posted before the test checks its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void secondTapOpensTheSlotsList() {
        View cell = activity.findViewById(R.id.WED2);
        cell.performClick();
        assertEquals("再次点击进入编辑模式", ShadowToast.getTextOfLatestToast());
        ListView list = openSlot(R.id.WED2);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("星期三   第二大节", ((TextView) dialog.findViewById(R.id.mydialog_title)).getText().toString());
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("课程：高等数学\n教室：A101\n周数：1 - 20", row(list, 0));
        // The button view's first child is the add entry.
        assertEquals("+ 添加课程", ((TextView) ((ViewGroup) dialog.findViewById(R.id.mydialog_buttonview)).getChildAt(0)).getText().toString());
    }

    @Test
    public void addStoresTheFormsRowAndRefusesEmptyFields() {
        openSlot(R.id.MON3);
        Dialog slot = ShadowDialog.getLatestDialog();
        ((ViewGroup) slot.findViewById(R.id.mydialog_buttonview)).getChildAt(0).performClick();
        Dialog form = ShadowDialog.getLatestDialog();
        assertTrue(form instanceof MyAddClassDialog);
        // Confirming with empty fields shows a toast and keeps the form open.
        click(form, R.id.mydialog_positive);
        assertEquals("请输入课程名称和上课地点", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isShowing());
        MyAddClassDialog.editTextCourse.setText("线性代数");
        MyAddClassDialog.editTextClassroom.setText("D404");
        // The form's pickers start at week 1 and at the term's week count, 20 here.
        assertEquals(1, MyAddClassDialog.out_start);
        assertEquals(20, MyAddClassDialog.out_end);
        click(form, R.id.mydialog_positive);
        // Saving closes both the form and the slot dialog, redraws the grid and opens a new slot
        // dialog that lists the added row.
        assertTrue(!form.isShowing() && !slot.isShowing());
        assertEquals("线性代数\nD404", KcbActivityTest.cell(activity, R.id.MON3));
        Dialog reopened = ShadowDialog.getLatestDialog();
        assertTrue(reopened.isShowing());
        assertEquals("课程：线性代数\n教室：D404\n周数：1 - 20", row(list(reopened), 0));
    }

    @Test
    public void editReplacesThePickedRow() {
        ListView list = openSlot(R.id.WED2);
        list.performItemClick(null, 0, 0);
        Dialog form = ShadowDialog.getLatestDialog();
        assertTrue(form instanceof MyChangleClassDialog);
        // The form's title names the slot as the list dialog's title does, with different spacing.
        assertEquals("星期三  第二大节", ((TextView) form.findViewById(R.id.mydialog_title)).getText().toString());
        assertEquals("高等数学", MyChangleClassDialog.editTextCourse.getText().toString());
        assertEquals(20, MyChangleClassDialog.out_end);
        MyChangleClassDialog.editTextCourse.setText("概率论");
        click(form, R.id.mydialog_positive);
        assertEquals("概率论\nA101", KcbActivityTest.cell(activity, R.id.WED2));
        ListView reopened = list(ShadowDialog.getLatestDialog());
        assertEquals(2, reopened.getAdapter().getCount());
        // The edited row is now listed after the untouched one.
        assertEquals("课程：大学英语\n教室：B202\n周数：5 - 8", row(reopened, 0));
        assertEquals("课程：概率论\n教室：A101\n周数：1 - 20", row(reopened, 1));
    }

    @Test
    public void deleteTakesMarkedRowsOffOnFinish() {
        ListView list = openSlot(R.id.WED2);
        Dialog slot = ShadowDialog.getLatestDialog();
        list.getAdapter().getView(0, null, list).findViewById(R.id.kcb_dialog_listview_delbutton).performClick();
        // The count drops at once, while the database keeps the row until Finish.
        assertEquals(1, list.getAdapter().getCount());
        click(slot, R.id.mydialog_positive);
        // With the weeks 1 to 20 row deleted, the remaining row's weeks 5 to 8 miss week 2, so the
        // cell is empty.
        assertEquals("", KcbActivityTest.cell(activity, R.id.WED2));
        Dialog reopened = ShadowDialog.getLatestDialog();
        assertTrue(reopened != slot && !slot.isShowing());
        ListView rest = list(reopened);
        assertEquals(1, rest.getAdapter().getCount());
        assertEquals("课程：大学英语\n教室：B202\n周数：5 - 8", row(rest, 0));
    }
}
