/*
 * Robolectric tests for Timer_Service and the timer helpers around it, driven by handing
 * updateTimers an explicit clock time instead of waiting for it. The first three tests start timer
 * 1 from a real HomeActivity through AppTestSupport and jump the clock 20 minutes. They then check
 * that the row resets and that a StopAlarmActivity intent is started. The rest seed saved values
 * under the preference key timer_saved_value, with str_time holding the start's minutes:seconds.
 * They then read back the list the service broadcasts, the list setRunningTimerList leaves, or
 * what InputFilterMinMax lets into an EditText.
 */
package br.com.cytavel.aa.utils;

import static br.com.cytavel.aa.AppTestSupport.click;
import static br.com.cytavel.aa.AppTestSupport.idle;
import static br.com.cytavel.aa.AppTestSupport.row;
import static br.com.cytavel.aa.AppTestSupport.showTab;
import static br.com.cytavel.aa.AppTestSupport.startFirstTimer;
import static br.com.cytavel.aa.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.text.InputFilter;
import android.widget.EditText;

import br.com.cytavel.aa.R;
import br.com.cytavel.aa.activities.StopAlarmActivity;
import br.com.cytavel.aa.home.HomeActivity;
import br.com.cytavel.aa.model.TimerModel;
import br.com.cytavel.aa.model.TimerValueModel;
import br.com.cytavel.aa.timers.TimerFunctions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TimerServiceTest {
    /**
     * The application context, which the tests share both for system services and for the
     * preferences they seed and read back.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void aFinishedTimerResetsItsRowAndRingsUntilOk() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Timer_Service service = startFirstTimer(home);
        // Twenty minutes ahead is when the test expects timer 1 to finish; after that its row
        // should show the full 20:00 again and its button should read Start.
        service.updateTimers(System.currentTimeMillis() + 20 * 60 * 1000L);
        idle();

        assertEquals("20:00", text(row(home, R.id.rv_timer_list, 0), R.id.tv_timer_time));
        assertEquals("Start", text(row(home, R.id.rv_timer_list, 0), R.id.btn_start));
        // getNextStartedActivity removes the intent from Robolectric's queue of started
        // activities; kept in a variable, the same intent builds both alarm screens below.
        Intent alarmIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        shadowOf((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE)).setKeyguardLocked(true);
        StopAlarmActivity alarm = Robolectric.buildActivity(StopAlarmActivity.class, alarmIntent).setup().get();
        assertEquals("Timer 1 finished", text(alarm.getWindow().getDecorView(), R.id.tv_timer_name));
        // Vibration is expected to be on while the alarm shows, before OK is pressed.
        assertTrue(shadowOf((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());

        // Here the alarm is not the task root, so this case checks only that OK finishes it.
        shadowOf(alarm).setIsTaskRoot(false);
        click(alarm.findViewById(R.id.btn_ok));
        assertTrue(alarm.isFinishing());

        // Alone in its task, OK opens the Home screen and still closes the alarm
        StopAlarmActivity root = Robolectric.buildActivity(StopAlarmActivity.class, alarmIntent).setup().get();
        shadowOf(root).setIsTaskRoot(true);
        click(root.findViewById(R.id.btn_ok));
        assertEquals(HomeActivity.class.getName(), shadowOf(root).getNextStartedActivity().getComponent().getClassName());
        assertTrue(root.isFinishing());
    }

    @Test
    public void aTimerFinishingInTheBackgroundRingsOnce() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        Timer_Service service = startFirstTimer(controller.get());
        // Pausing puts HomeActivity in the background before the timer runs out.
        controller.pause();
        service.updateTimers(System.currentTimeMillis() + 20 * 60 * 1000L);
        idle();
        // A second tick, a minute past the finish, must not ring again.
        service.updateTimers(System.currentTimeMillis() + 21 * 60 * 1000L);
        idle();

        Intent alarmIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(StopAlarmActivity.class.getName(), alarmIntent.getComponent().getClassName());
        assertEquals("Timer 1", alarmIntent.getStringExtra(AppConstant.receiver_extras));
        // The first intent was already taken off the queue above, so null here means neither tick
        // started a second alarm.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aTimerFinishingWhileTheMeridiansTabShowsRingsOnTheFirstStart() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Timer_Service service = startFirstTimer(home);
        // Tab 0 is shown before the finish; the alarm must still start, and the saved timer must
        // be stopped.
        showTab(home, 0);
        service.updateTimers(System.currentTimeMillis() + 20 * 60 * 1000L);
        idle();

        Intent alarmIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("Timer 1", alarmIntent.getStringExtra(AppConstant.receiver_extras));
        assertEquals(false, TimerFunctions.getSharedPrfTimerList(context).get(0).isStart());
    }

    /**
     * Returns local-time millis for the given hour, minute and second on one fixed day, with
     * milliseconds zeroed so remaining times come out in whole seconds.
     */
    private static long at(int hour, int minute, int second) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(2026, Calendar.JANUARY, 5, hour, minute, second);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Builds a saved entry the way the service stores one: the id doubles as the name, start is
     * the start's minutes:seconds within the hour, and minutes is the length.
     */
    private static TimerValueModel savedValue(String uniqueId, String start, int minutes, boolean isFinish) {
        TimerValueModel value = new TimerValueModel();
        value.setUniqueId(uniqueId);
        value.setStr_name(uniqueId);
        value.setStr_time(start);
        value.setMinutes(minutes);
        value.setFinish(isFinish);
        return value;
    }

    /**
     * Ticks the service at now and returns the timer_curr_value list of the last broadcast sent;
     * broadcasts pile up across calls, so the last one is this tick's.
     */
    private List<TimerValueModel> broadcastAt(Timer_Service service, long now) {
        service.updateTimers(now);
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        return (List<TimerValueModel>) broadcasts.get(broadcasts.size() - 1).getSerializableExtra("timer_curr_value");
    }

    @Test
    public void remainingTimeCountsAcrossTheHourAndFinishesSixtyMinutes() {
        // five began at 59:30 and runs 5 minutes, so it ends at 04:30 of the next hour, leaving
        // 02:30 at 10:02:00. sixty began at 02:00, so all 60:00 remain at 10:02:00 and it ends at
        // 11:02:00.
        ArrayList<TimerValueModel> saved = new ArrayList<>();
        saved.add(savedValue("five", "59:30", 5, false));
        saved.add(savedValue("sixty", "02:00", 60, false));
        UtilsPreferences.setTimerValue(context, "timer_saved_value", saved);
        // The service is built only after the values are saved, so they are in place for its first
        // tick.
        Timer_Service service = Robolectric.buildService(Timer_Service.class).create().get();

        List<TimerValueModel> values = broadcastAt(service, at(10, 2, 0));
        assertEquals("02:30", values.get(0).getStr_time());
        assertEquals("60:00", values.get(1).getStr_time());

        // 10:04:30 is exactly the end of five; it is still in this broadcast, but marked finished.
        values = broadcastAt(service, at(10, 4, 30));
        assertTrue(values.get(0).isFinish());
        assertEquals("57:30", values.get(1).getStr_time());

        // By 11:01:59 the finished entry is gone from the broadcast, leaving only sixty with one
        // second to go.
        values = broadcastAt(service, at(11, 1, 59));
        assertEquals(1, values.size());
        assertEquals("00:01", values.get(0).getStr_time());
        values = broadcastAt(service, at(11, 2, 0));
        assertTrue(values.get(0).isFinish());
        // Finishing is also written back to the saved preference, at sixty's own index 1.
        assertTrue(UtilsPreferences.getTimerValue(context, "timer_saved_value").get(1).isFinish());
        // With every saved timer finished, the test expects updateTimers to return false.
        assertEquals(false, service.updateTimers(at(11, 2, 1)));
    }

    @Test
    public void setRunningTimerListResetsAFinishedTimerAndKeepsARunningOne() {
        // Both timers are saved as started, while the saved values mark the first as finished at
        // 00:00 and the second as still running.
        ArrayList<TimerModel> timers = new ArrayList<>();
        timers.add(TimerFunctions.addInitialTimer("Done"));
        timers.add(TimerFunctions.addInitialTimer("Running"));
        timers.get(0).setStart(true);
        timers.get(1).setStart(true);
        TimerFunctions.saveTimerList(context, timers);
        ArrayList<TimerValueModel> saved = new ArrayList<>();
        saved.add(savedValue(timers.get(0).getUniqueId(), "00:00", 20, true));
        saved.add(savedValue(timers.get(1).getUniqueId(), "10:00", 20, false));
        UtilsPreferences.setTimerValue(context, "timer_saved_value", saved);

        // The finished timer is expected back stopped at its full 20:00, with its saved value
        // dropped; the running one stays started and keeps its value.
        ArrayList<TimerModel> running = TimerFunctions.setRunningTimerList(context);
        assertEquals(false, running.get(0).isStart());
        assertEquals("20:00", running.get(0).getTime());
        assertEquals(true, running.get(1).isStart());
        ArrayList<TimerValueModel> left = UtilsPreferences.getTimerValue(context, "timer_saved_value");
        assertEquals(1, left.size());
        assertEquals(timers.get(1).getUniqueId(), left.get(0).getUniqueId());
    }

    @Test
    public void minutesFilterRefusesEditsOutsideOneToSixty() {
        EditText minutes = new EditText(context);
        // Each edit is judged by the whole text it would produce. 0 is out of range; 6 then 65 is
        // refused, so 6 stays; 60 is accepted. Deleting the 6 would leave 0 and is refused, and
        // clearing to empty is allowed.
        minutes.setFilters(new InputFilter[]{new InputFilterMinMax("1", "60")});
        minutes.setText("0");
        assertEquals("", minutes.getText().toString());
        minutes.setText("6");
        minutes.append("5");
        assertEquals("6", minutes.getText().toString());
        minutes.append("0");
        assertEquals("60", minutes.getText().toString());
        minutes.getText().delete(0, 1);
        assertEquals("60", minutes.getText().toString());
        minutes.getText().clear();
        assertEquals("", minutes.getText().toString());
    }
}
