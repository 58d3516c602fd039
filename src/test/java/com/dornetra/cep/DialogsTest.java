/*
 * Robolectric tests that drive the date and time picker dialogs through scripted taps while their
 * blocking _showdialog call is running. Each user step is posted on BA.handler before the modal
 * call, at 200 ms more than the step before, so the dialog's own event loop runs the steps in
 * order. Steps store the first failure in a shared field instead of throwing, and done() rethrows
 * it after the dialog returns and checks that every scheduled step ran. Layout is checked through
 * look(), which turns a cell into its dip position and colour names.
 */
package com.dornetra.cep;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.function.Supplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.objects.PanelWrapper;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    /**
     * Accent colour passed second to _setcolors; name() prints it as "blue".
     */
    private static final int BLUE = Colors.RGB(9, 64, 105);
    /**
     * Glyph texts looked up by exact match; in the date header each appears twice, so nth 0 is the
     * pair beside the year and nth 1 the pair beside the month, in the order the first test's
     * header list shows.
     */
    private static final String PREV = "\ue5cb", NEXT = "\ue5cc", UP = "\ue5ce", DOWN = "\ue5cf";
    /**
     * steps counts scheduled steps and also sets each one's delay; ran counts those that fired.
     * Neither is reset, so a test that shows a dialog twice compares running totals.
     */
    private int steps, ran;
    /**
     * Only the first throwable is kept; later failures in the same run are usually consequences of
     * it.
     */
    private Throwable failure;

    /** The app started as the launcher does; the dialogs go over the activity it shows. */
    private static signinactivity shown() {
        // The cast holds only if main forwards a signed-out start to signinactivity; otherwise the
        // test fails with a ClassCastException.
        AppHost host = new AppHost(false);
        host.launch(main.class);
        return (signinactivity) host.current();
    }

    /** The user's next step, 200 ms after the one before; posted before the modal call, its DoEvents runs it. */
    private void then(Runnable step) {
        // Delays grow with the counter (200 ms, 400 ms, ...), and all steps are posted before the
        // modal call, so they fire in the order they were written.
        BA.handler.postDelayed(() -> {
            ran++;
            try {
                step.run();
            } catch (Throwable e) {
                if (failure == null)
                    failure = e;
            }
        }, 200L * ++steps);
    }

    private void tap(Supplier<PanelWrapper> in, String text, int nth) {
        // The panel is read through the Supplier only when the step fires, so the step sees
        // whatever panel the field holds at that moment.
        then(() -> find(in.get().getObject(), text, nth).performClick());
    }

    private void done() throws Throwable {
        if (failure != null)
            throw failure;
        // A step scheduled after the closing tap never runs before the dialog returns, so this
        // also checks that the closing tap is the last step.
        assertEquals(steps, ran);
    }

    private static TextView find(View root, String text, int nth) {
        List<TextView> out = new ArrayList<>();
        collect(root, text, out);
        // The message lists every text under root so a missing label shows what was there instead;
        // nth counts matches in depth-first order.
        assertTrue(text + " #" + nth + " in " + AppHost.texts(root), nth < out.size());
        return out.get(nth);
    }

    private static void collect(View v, String text, List<TextView> out) {
        // Pre-order walk: a view is added before its children, and children are visited in index
        // order.
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text))
            out.add((TextView) v);
        // The loop condition doubles as the ViewGroup check, so leaf views end the recursion.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
            collect(((ViewGroup) v).getChildAt(i), text, out);
    }

    private static String name(int c) {
        // Any colour other than these three is shown as hex, which makes an unexpected colour
        // visible in the failure text.
        return c == BLUE ? "blue" : c == Colors.Red ? "red" : c == Colors.White ? "white" : Integer.toHexString(c);
    }

    /** Where a cell is (dip), its text colour and its rounded highlight. */
    private static String look(View v) {
        // Layout pixels are divided by Common.Density to get dip; e.g. "210,110 white on blue" is
        // a cell at left 210, top 110, white text on a rounded accent background. A cell without a
        // GradientDrawable background gives only position and text colour.
        BALayout.LayoutParams p = (BALayout.LayoutParams) v.getLayoutParams();
        String s = Math.round(p.left / Common.Density) + "," + Math.round(p.top / Common.Density) + " "
                + name(((TextView) v).getCurrentTextColor());
        return v.getBackground() instanceof GradientDrawable
                ? s + " on " + name(((GradientDrawable) v.getBackground()).getColor().getDefaultColor()) : s;
    }

    private static List<String> weekdayColours(ViewGroup grid) {
        List<String> out = new ArrayList<>();
        // The first seven children of the calendar panel are the weekday header labels, as the
        // first test's text list shows.
        for (int i = 0; i < 7; i++)
            out.add(name(((TextView) grid.getChildAt(i)).getCurrentTextColor()));
        return out;
    }

    private static long day(int y, int m, int d) {
        // clear() zeroes the time fields, so the result is local midnight and can be compared with
        // _selecteddate; Calendar months start at 0, hence m - 1.
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(y, m - 1, d);
        return c.getTimeInMillis();
    }

    private static long time(int h, int m) {
        // Keeps today's date and the current seconds; only hour and minute are asserted later.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, h);
        c.set(Calendar.MINUTE, m);
        return c.getTimeInMillis();
    }

    private static datedialogs dateDialog(signinactivity a, long date) throws Exception {
        datedialogs dd = new datedialogs();
        // White background, accent BLUE; the first test checks the panel's ColorDrawable is white.
        dd._initialize(a.activityBA, a._activity, date);
        dd._setcolors(Colors.White, BLUE);
        return dd;
    }

    @Test
    public void datePickerShowsTheMonthAndOkReturnsThePickedDay() throws Throwable {
        signinactivity a = shown();
        datedialogs dd = dateDialog(a, day(2024, 3, 15));
        Supplier<PanelWrapper> cal = () -> dd._calendarpanel;
        // The first step runs once the dialog is up and checks the header, the weekday row, all 31
        // days and the two buttons.
        then(() -> {
            assertEquals(asList("Pick a date", "2024", PREV, NEXT, "15", "March", PREV, NEXT),
                    AppHost.texts(dd._headerpanel.getObject()));
            ViewGroup g = cal.get().getObject();
            List<String> grid = new ArrayList<>(asList("S", "M", "T", "W", "T", "F", "S"));
            for (int i = 1; i <= 31; i++)
                grid.add("" + i);
            grid.addAll(asList("Cancel", "OK"));
            assertEquals(grid, AppHost.texts(g));
            // In the default layout only the Sunday column is red.
            assertEquals(asList("red", "blue", "blue", "blue", "blue", "blue", "blue"), weekdayColours(g));
            assertEquals(Colors.White, ((ColorDrawable) g.getBackground()).getColor());
            // Columns are 40 dip apart from 10 and rows 35 dip apart from 40: 1 March 2024 is a
            // Friday (column 5, 210,40), 15 March is in the third row (210,110) and 31 March is a
            // Sunday in the sixth row (10,215).
            assertEquals("210,40 blue", look(find(g, "1", 0)));
            assertEquals("210,110 white on blue", look(find(g, "15", 0)));
            assertEquals("250,110 blue", look(find(g, "16", 0)));
            assertEquals("10,215 blue", look(find(g, "31", 0)));
            assertEquals(BLUE, find(g, "OK", 0).getCurrentTextColor());
        });
        // Tapping 20 moves the highlight: 20 March is a Wednesday, column 3 (130) in the fourth
        // row (145), while 15 loses its background.
        tap(cal, "20", 0);
        then(() -> {
            assertEquals("20", dd._daylabel.getText());
            assertEquals("210,110 blue", look(find(cal.get().getObject(), "15", 0)));
            assertEquals("130,145 white on blue", look(find(cal.get().getObject(), "20", 0)));
        });
        tap(cal, "OK", 0);
        // Runs the modal loop that executes the queued steps; it returns only after the OK step
        // closes the dialog, so done() must come after it.
        assertEquals(DialogResponse.POSITIVE, dd._showdialog("Pick a date"));
        done();
        assertEquals(day(2024, 3, 20), dd._selecteddate);
        // Closing detaches the overlay and leaves no OK label anywhere in the window.
        assertNull(dd._overlaypanel.getObject().getParent());
        assertFalse(AppHost.texts(a.getWindow().getDecorView()).contains("OK"));
    }

    /**
     * Header texts 1, 4 and 5 are year, day and month in the order the first test shows; the panel
     * holds 7 weekday labels, one label per day, then Cancel and OK, so the last day label is at
     * index 7 + days - 1.
     */
    private void header(datedialogs dd, String month, String year, int d, int days) {
        then(() -> {
            List<String> h = AppHost.texts(dd._headerpanel.getObject());
            assertEquals(asList(year, "" + d, month), asList(h.get(1), h.get(4), h.get(5)));
            ViewGroup g = dd._calendarpanel.getObject();
            assertEquals(7 + days + 2, g.getChildCount());
            assertEquals("" + days, AppHost.texts(g).get(7 + days - 1));
            assertTrue(look(find(g, "" + d, 0)).endsWith("white on blue"));
        });
    }

    @Test
    public void arrowsShiftTheMonthOrYearAndCancelKeepsTheOldDate() throws Throwable {
        signinactivity a = shown();
        // Starting on 31 January 2024 checks how the day is clamped when the month or year
        // changes.
        datedialogs dd = dateDialog(a, day(2024, 1, 31));
        Supplier<PanelWrapper> head = () -> dd._headerpanel, cal = () -> dd._calendarpanel;
        tap(head, NEXT, 1);
        // February 2024 has 29 days, so day 31 becomes 29.
        header(dd, "February", "2024", 29, 29);
        tap(head, PREV, 0);
        // Previous year gives February 2023, so 29 becomes 28.
        header(dd, "February", "2023", 28, 28);
        tap(head, NEXT, 0);
        // Moving back to the leap year keeps 28; the earlier larger day is not restored.
        header(dd, "February", "2024", 28, 29);
        tap(head, PREV, 1);
        header(dd, "January", "2024", 28, 31);
        tap(head, PREV, 1);
        // Previous month from January crosses into December 2023, still on day 28.
        header(dd, "December", "2023", 28, 31);
        tap(cal, "10", 0);
        tap(cal, "Cancel", 0);
        assertEquals(DialogResponse.NEGATIVE, dd._showdialog("Pick a date"));
        done();
        // Cancel returns NEGATIVE and leaves _selecteddate at the initial date even though 10 was
        // tapped.
        assertEquals(day(2024, 1, 31), dd._selecteddate);
        assertNull(dd._overlaypanel.getObject().getParent());
        tap(cal, "12", 0); // shown again on the same instance, it waits for the new answer
        tap(cal, "OK", 0);
        assertEquals(DialogResponse.POSITIVE, dd._showdialog("Pick a date"));
        done();
        // The second showing reopens on the December 2023 view left by the first, not on the
        // unchanged _selecteddate, so tapping 12 gives 12 December 2023.
        assertEquals(day(2023, 12, 12), dd._selecteddate);
    }

    @Test
    public void mondayFirstModesAndTheLocalesNames() throws Throwable {
        Locale old = Locale.getDefault();
        // A French default locale changes the month name and weekday initials; the finally block
        // restores it so later tests see the old locale.
        Locale.setDefault(Locale.FRENCH);
        try {
            signinactivity a = shown();
            datedialogs dd = dateDialog(a, day(2024, 12, 1));
            dd._setmondayfirst(true);
            dd._sethighlightmode(2);
            dd._setselectingmode(2);
            Supplier<PanelWrapper> cal = () -> dd._calendarpanel;
            then(() -> {
                assertEquals("D\u00e9cembre", AppHost.texts(dd._headerpanel.getObject()).get(5));
                ViewGroup g = cal.get().getObject();
                assertEquals(asList("L", "M", "M", "J", "V", "S", "D"), AppHost.texts(g).subList(0, 7));
                // With these settings the week starts on Monday and both Saturday and Sunday are
                // red.
                assertEquals(asList("blue", "blue", "blue", "blue", "blue", "red", "red"), weekdayColours(g));
                // 1 December 2024 is a Sunday, the last column (250) of the first row.
                assertEquals("250,40 white on blue", look(find(g, "1", 0)));
                assertEquals("10,75 blue", look(find(g, "2", 0)));
                assertEquals("210,75 red", look(find(g, "7", 0)));
                assertEquals("250,75 red", look(find(g, "8", 0)));
            });
            tap(cal, "2", 0);
            then(() -> {
                // Once 2 is picked, 1 drops its highlight and goes back to its red weekend colour.
                assertEquals("250,40 red", look(find(cal.get().getObject(), "1", 0)));
                assertEquals("10,75 white on blue", look(find(cal.get().getObject(), "2", 0)));
            });
            tap(cal, "OK", 0);
            assertEquals(DialogResponse.POSITIVE, dd._showdialog("Datum"));
            done();
            assertEquals(day(2024, 12, 2), dd._selecteddate);
        } finally {
            Locale.setDefault(old);
        }
    }

    private static timedialogs timeDialog(signinactivity a, long t) throws Exception {
        timedialogs td = new timedialogs();
        td._initialize(a.activityBA, a._activity, t);
        td._setcolors(Colors.White, BLUE);
        return td;
    }

    /**
     * Hour label, minute label and the 12-hour subtitle, read when the step fires.
     */
    private void shows(timedialogs td, String h, String m, String subtitle) {
        then(() -> assertEquals(asList(h, m, subtitle),
                asList(td._lh.getText(), td._lm.getText(), td._lblclock_subtitle.getText())));
    }

    @Test
    public void timePickerTakesTheTypedTimeOnOk() throws Throwable {
        signinactivity a = shown();
        timedialogs td = timeDialog(a, time(9, 30));
        Supplier<PanelWrapper> pad = () -> td._dialogpanel;
        String clock = "The time now is: ";
        // Keypad order, then the clock caption built from the current time, then the two buttons.
        then(() -> assertEquals(asList("7", "8", "9", "4", "5", "6", "1", "2", "3", "0", "C",
                clock + DateTime.Time(DateTime.getNow()), "CANCEL", "OK"), AppHost.texts(pad.get().getObject())));
        then(() -> td._lblclock_caption.setText("")); // the clock's next tick writes it again
        shows(td, "09", "30", "09:30 AM");
        // Typing 1 then 7 enters hour 17, shown as 05:30 PM.
        tap(pad, "1", 0);
        tap(pad, "7", 0);
        shows(td, "17", "30", "05:30 PM");
        // Clicking the minute label switches entry to minutes, so the next keys change 30 to 45;
        // the bar is then expected under the minute label.
        then(() -> td._lm.getObject().performClick());
        tap(pad, "4", 0);
        tap(pad, "5", 0);
        shows(td, "17", "45", "05:45 PM");
        then(() -> assertEquals(td._lm.getLeft(), td._bar.getLeft()));
        // The caption cleared earlier has been written again, which shows the timer ticks while
        // the dialog is up; after closing the timer must be disabled.
        then(() -> assertEquals(clock + DateTime.Time(DateTime.getNow()), td._lblclock_caption.getText()));
        tap(pad, "OK", 0);
        assertEquals(DialogResponse.POSITIVE, td._showdialog("Start time"));
        done();
        assertEquals(asList(17, 45), asList(DateTime.GetHour(td._pickedtime), DateTime.GetMinute(td._pickedtime)));
        assertNull(td._overlaypanel.getObject().getParent());
        assertFalse(td._isactive());
        assertFalse(td._timer1.getEnabled());
    }

    @Test
    public void hourKeysFollowTheEntryRules() throws Throwable {
        signinactivity a = shown();
        timedialogs td = timeDialog(a, time(8, 30));
        Supplier<PanelWrapper> pad = () -> td._dialogpanel;
        // Each row is a key, the 24-hour hour after it and the 12-hour form. The rows keep the
        // last digit as tens when the result is at most 23 and otherwise start over with the new
        // digit: 02 then 3 gives 23, 02 then 4 gives 04, 01 then 9 gives 19; C resets to 00, shown
        // as 12.
        String[][] keys = {{"0", "00", "12"}, {"5", "05", "05"}, {"8", "08", "08"}, {"2", "02", "02"},
                {"3", "23", "11"}, {"2", "02", "02"}, {"4", "04", "04"}, {"3", "03", "03"}, {"5", "05", "05"},
                {"1", "01", "01"}, {"9", "19", "07"}, {"1", "01", "01"}, {"2", "12", "12"}, {"C", "00", "12"}};
        for (String[] k : keys) {
            tap(pad, k[0], 0);
            // Hours 12 and above are PM, so 00 is 12 AM and 23 is 11 PM.
            boolean pm = Integer.parseInt(k[1]) >= 12;
            shows(td, k[1], "30", k[2] + ":30 " + (pm ? "PM" : "AM"));
        }
        tap(pad, "CANCEL", 0);
        assertEquals(DialogResponse.NEGATIVE, td._showdialog("Start time"));
        done();
    }

    @Test
    public void minuteKeysClearAndArrowsWrapAndCancel() throws Throwable {
        signinactivity a = shown();
        timedialogs td = timeDialog(a, time(23, 59));
        Supplier<PanelWrapper> head = () -> td._headerpanel, pad = () -> td._dialogpanel;
        // Starting at 23:59, UP and DOWN on the hour (nth 0) wrap between 23 and 00, and on the
        // minutes (nth 1) between 59 and 00.
        tap(head, UP, 0);
        shows(td, "00", "59", "12:59 AM");
        tap(head, DOWN, 0);
        shows(td, "23", "59", "11:59 PM");
        tap(head, UP, 1);
        shows(td, "23", "00", "11:00 PM");
        tap(head, DOWN, 1);
        shows(td, "23", "59", "11:59 PM");
        // Key pressed and the minute shown afterwards, starting from 59 with minute entry active.
        String[][] keys = {{"0", "00"}, {"7", "07"}, {"3", "00"}, {"4", "04"}};
        for (String[] k : keys) {
            tap(pad, k[0], 0);
            shows(td, "23", k[1], "11:" + k[1] + " PM");
        }
        tap(head, UP, 1);
        shows(td, "23", "05", "11:05 PM");
        tap(pad, "2", 0);
        tap(pad, "4", 0);
        shows(td, "23", "24", "11:24 PM");
        tap(pad, "C", 0);
        shows(td, "23", "00", "11:00 PM");
        tap(pad, "CANCEL", 0);
        assertEquals(DialogResponse.NEGATIVE, td._showdialog("End time"));
        done();
        // After Cancel _pickedtime stays 0.
        assertEquals(0L, td._pickedtime);
        assertNull(td._overlaypanel.getObject().getParent());
        tap(pad, "OK", 0); // shown again on the same instance, it waits for the new answer
        assertEquals(DialogResponse.POSITIVE, td._showdialog("End time"));
        done();
        // The reopened dialog returns the 23:59 it was initialised with, not the 23:00 left before
        // Cancel.
        assertEquals(asList(23, 59), asList(DateTime.GetHour(td._pickedtime), DateTime.GetMinute(td._pickedtime)));
    }
}
