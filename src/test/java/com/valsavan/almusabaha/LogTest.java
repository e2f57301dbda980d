/*
 * Checks the daily log path under Robolectric. Main_Home schedules a repeating alarm, and its
 * broadcast turns the day's tap count into a dated LogHandler entry and clears DayData. The menu
 * opens ActivityLog, whose LogAdapter writes a scaled total into the static
 * ActivityLog.text_log_dollar. LogHandler adds, reads, updates, deletes and clears entries found
 * by their date string.
 */
package com.valsavan.almusabaha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Intent;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsavan.almusabaha.Alarm.AlarmReceiver;
import com.valsavan.almusabaha.LogClass.LogAdapter;
import com.valsavan.almusabaha.LogClass.LogHandler;
import com.valsavan.almusabaha.LogClass.LogModal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class LogTest {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void dailyAlarmLogsTheCountAndResetsIt() throws Exception {
        Phone phone = new Phone();
        Main_Home home = phone.openHome();
        // Opening Main_Home schedules an RTC_WAKEUP alarm that repeats every day at 23:50:15 local
        // time and is aimed at AlarmReceiver.
        ShadowAlarmManager.ScheduledAlarm alarm =
                shadowOf(home.getSystemService(AlarmManager.class)).peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals("23:50:15", DateFormat.format("HH:mm:ss", at).toString());
        assertEquals(AlarmReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        // Two taps on counter 1 and one on counter 2 all add to the one daily count. Firing the
        // alarm therefore logs 3 under today's dd/MM/yyyy date and resets the count to 0.
        home.findViewById(R.id.Play_Service1).performClick();
        home.findViewById(R.id.Play_Service1).performClick();
        home.findViewById(R.id.Play_Service2).performClick();
        alarm.operation.send();
        Phone.idle();

        List<LogModal> log = new LogHandler(home).readLogs();
        assertEquals(1, log.size());
        assertEquals(DateFormat.format("dd/MM/yyyy", Calendar.getInstance()).toString(), log.get(0).getLogTime());
        assertEquals(3f, log.get(0).getLogCount(), 0);
        assertEquals(0, new DayData(home).getCount());
    }

    @Test
    public void alarmOpenedAfterItsTimeIsSetForTomorrow() {
        TimeZone zone = TimeZone.getDefault();
        // A zone where it is now 23:55, after 23:50:15.
        long offset = (86_100_000L - System.currentTimeMillis() % 86_400_000L + 129_600_000L) % 86_400_000L - 43_200_000L;
        // The offset above puts local time at 23:55 and keeps it within ±12 h. For 10:00 UTC:
        // 86,100,000 − 36,000,000 + 129,600,000 = 179,700,000, which is 6,900,000 mod one day, and
        // minus 43,200,000 gives −36,300,000, that is −10:05, so local time is 23:55.
        TimeZone.setDefault(new SimpleTimeZone((int) offset, "late"));
        try {
            Main_Home home = new Phone().openHome();
            long at = shadowOf(home.getSystemService(AlarmManager.class)).peekNextScheduledAlarm().getTriggerAtMs();
            // Since today's 23:50:15 has already passed, the trigger must lie in the future, that
            // is, on the next day.
            assertTrue(at > System.currentTimeMillis());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void menuOpensTheLogScreen() {
        Phone phone = new Phone();
        LogHandler handler = new LogHandler(phone.app);
        // Entries exist before Main_Home opens. item1 of the popup menu starts ActivityLog with
        // them.
        handler.addNewLog("01/12/2026", 1500);
        handler.addNewLog("02/12/2026", 500);
        Main_Home home = phone.openHome();
        home.findViewById(R.id.but_menu).performClick();
        shadowOf(phone.app).getLatestPopupWindow().getContentView().findViewById(R.id.item1).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(ActivityLog.class.getName(), intent.getComponent().getClassName());

        ActivityLog screen = Robolectric.buildActivity(ActivityLog.class, intent).setup().get();
        Phone.idle();
        RecyclerView list = screen.findViewById(R.id.recycler_log);
        assertEquals(2, list.getChildCount());
        assertEquals("01/12/2026", text(list.getChildAt(0), R.id.time_log));
        // Each row's amount is grouped by thousands. The total 1500 + 500 = 2000 is shown scaled
        // to 2, followed by the thousand unit.
        assertEquals("1,500", text(list.getChildAt(0), R.id.price_log));
        assertEquals("02/12/2026", text(list.getChildAt(1), R.id.time_log));
        assertEquals("2 الف $ ", ActivityLog.text_log_dollar.getText().toString());
    }

    @Test
    public void logHandlerAddReadUpdateDeleteClear() {
        LogHandler handler = new LogHandler(new Phone().app);
        // Entries read back in insertion order. updateLog and deleteLog find an entry by its date
        // string, and deleteItem empties the table.
        handler.addNewLog("01/12/2026", 10);
        handler.addNewLog("02/12/2026", 20);
        List<LogModal> log = handler.readLogs();
        assertEquals(2, log.size());
        assertEquals("02/12/2026", log.get(1).getLogTime());
        assertEquals(20f, log.get(1).getLogCount(), 0);

        handler.updateLog("01/12/2026", "03/12/2026", 30);
        log = handler.readLogs();
        assertEquals("03/12/2026", log.get(0).getLogTime());
        assertEquals(30f, log.get(0).getLogCount(), 0);

        handler.deleteLog("02/12/2026");
        log = handler.readLogs();
        assertEquals(1, log.size());
        assertEquals("03/12/2026", log.get(0).getLogTime());

        handler.deleteItem();
        assertTrue(handler.readLogs().isEmpty());
    }

    @Test
    public void totalRanges() {
        Phone phone = new Phone();
        // LogAdapter writes into this static field while binding, so it is set by hand because no
        // ActivityLog is running.
        ActivityLog.text_log_dollar = new TextView(phone.app);
        // Totals under 1000 show plain. Steps of 1e3, 1e6, 1e9 and 1e12 divide the total and add a
        // unit word, so 2,500,000 becomes 2.5. A negative total gets a separate message.
        Object[][] cases = {
                {999f, "999"}, {1500f, "1.5 الف $ "}, {2500000f, "2.5 مليون $ "},
                {3e9f, "3 مليار $ "}, {4e12f, "4 بليار $ "}, {-5f, "الرقم كبير جدا"}};
        for (Object[] c : cases) {
            ArrayList<LogModal> entries = new ArrayList<>(Collections.singletonList(new LogModal("d", (float) c[0])));
            LogAdapter adapter = new LogAdapter(entries, phone.app);
            // Binding the single row at position 0 is enough to compute the total over the whole
            // list.
            adapter.onBindViewHolder(adapter.onCreateViewHolder(new FrameLayout(phone.app), 0), 0);
            assertEquals(c[1], ActivityLog.text_log_dollar.getText().toString());
        }
    }
}
