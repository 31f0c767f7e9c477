/*
 * Tests the Timers tab, pager position 2: its three preset timers, the running state shown in red
 * with a Stop label, the refusal to edit a running timer, and the setup screen used to add, edit,
 * delete or cancel. The setup screen acts as a for-result step. openSetup taps a button and builds
 * TimerSetupActivity from the intent it sent. returnTo hands the setup's result code and intent
 * back to Home and idles so the list refreshes. Changes persist, as a freshly started Home shows.
 */
package br.com.cytavel.aa.timers;

import static br.com.cytavel.aa.AppTestSupport.click;
import static br.com.cytavel.aa.AppTestSupport.idle;
import static br.com.cytavel.aa.AppTestSupport.row;
import static br.com.cytavel.aa.AppTestSupport.showTab;
import static br.com.cytavel.aa.AppTestSupport.startFirstTimer;
import static br.com.cytavel.aa.AppTestSupport.startHome;
import static br.com.cytavel.aa.AppTestSupport.startNext;
import static br.com.cytavel.aa.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import br.com.cytavel.aa.R;
import br.com.cytavel.aa.home.HomeActivity;
import br.com.cytavel.aa.utils.Timer_Service;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TimersTest {

    private static HomeActivity timersTab() {
        HomeActivity home = startHome();
        showTab(home, 2);
        return home;
    }

    private static int timerCount(HomeActivity home) {
        return ((RecyclerView) home.findViewById(R.id.rv_timer_list)).getAdapter().getItemCount();
    }

    @Test
    public void startCountsDownInRedStopResetsAndARunningTimerIsNotEdited() {
        HomeActivity home = timersTab();
        // Three presets are listed; times show as mm:ss, so 20 minutes is "20:00".
        assertEquals(3, timerCount(home));
        assertEquals("Timer 3", text(row(home, R.id.rv_timer_list, 2), R.id.tv_timer_name));
        assertEquals("20:00", text(row(home, R.id.rv_timer_list, 0), R.id.tv_timer_time));

        // startFirstTimer checks that Timer_Service was started and creates it. One second of
        // looper time then lets the countdown tick.
        startFirstTimer(home);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        View running = row(home, R.id.rv_timer_list, 0);
        // Either 20:00 or 19:50 to 19:59 is accepted, because the first tick may or may not have
        // landed.
        assertTrue(text(running, R.id.tv_timer_time).matches("20:00|19:5\\d"));
        assertEquals(home.getResources().getColor(android.R.color.holo_red_dark), ((TextView) running.findViewById(R.id.tv_timer_time)).getCurrentTextColor());
        assertEquals("Stop", text(running, R.id.btn_start));

        click(running.findViewById(R.id.btn_edit));
        // Edit on a running timer shows a toast and opens no setup screen.
        assertEquals("Stop the timer before editing it", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(home).getNextStartedActivity());

        // Stop resets the time to the full 20:00, turns the label back to Start and stops
        // Timer_Service.
        click(running.findViewById(R.id.btn_start));
        View stopped = row(home, R.id.rv_timer_list, 0);
        assertEquals("20:00", text(stopped, R.id.tv_timer_time));
        assertEquals("Start", text(stopped, R.id.btn_start));
        assertEquals(Timer_Service.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
    }

    private static TimerSetupActivity openSetup(HomeActivity home, View button) {
        click(button);
        return startNext(home, TimerSetupActivity.class);
    }

    /**
     * The setup screen must have finished itself, and its result code and intent are handed to
     * Home unchanged.
     */
    private static void returnTo(HomeActivity home, TimerSetupActivity setup) {
        assertTrue(setup.isFinishing());
        shadowOf(home).receiveResult(new Intent(home, TimerSetupActivity.class), shadowOf(setup).getResultCode(), shadowOf(setup).getResultIntent());
        idle();
    }

    @Test
    public void newEditAndDeleteATimerInTheSetupScreen() {
        HomeActivity home = timersTab();
        TimerSetupActivity setup = openSetup(home, home.findViewById(R.id.btn_new_timer));
        EditText name = setup.findViewById(R.id.edt_timer_name);
        EditText minutes = setup.findViewById(R.id.edt_min);
        // A new timer's default name is numbered after the three existing ones.
        assertEquals("Timer 4", name.getText().toString());

        // Plus gives "1" from the new timer's start. Minus at 1 keeps 1 and plus at 60 keeps 60,
        // so minutes stay from 1 to 60.
        click(setup.findViewById(R.id.btn_plus));
        assertEquals("1", minutes.getText().toString());
        click(setup.findViewById(R.id.btn_minus));
        assertEquals("1", minutes.getText().toString());
        minutes.setText("60");
        click(setup.findViewById(R.id.btn_plus));
        assertEquals("60", minutes.getText().toString());
        minutes.setText("");
        // Empty minutes are reported before the name is checked. Each failed save shows a toast
        // and leaves the screen open.
        click(setup.findViewById(R.id.btn_save));
        assertEquals("Please enter the minutes", ShadowToast.getTextOfLatestToast());
        minutes.setText("25");
        name.setText("");
        click(setup.findViewById(R.id.btn_save));
        assertEquals("Please enter the timer name", ShadowToast.getTextOfLatestToast());
        name.setText("Tea");
        click(setup.findViewById(R.id.btn_save));
        // A valid save appends the timer at index 3, and 25 minutes show as "25:00".
        returnTo(home, setup);
        assertEquals(4, timerCount(home));
        assertEquals("Tea", text(row(home, R.id.rv_timer_list, 3), R.id.tv_timer_name));
        assertEquals("25:00", text(row(home, R.id.rv_timer_list, 3), R.id.tv_timer_time));

        // Editing row 0 fills in its 20 minutes. Saving 5 shows "05:00", padded to two digits.
        setup = openSetup(home, row(home, R.id.rv_timer_list, 0).findViewById(R.id.btn_edit));
        assertEquals("20", ((EditText) setup.findViewById(R.id.edt_min)).getText().toString());
        ((EditText) setup.findViewById(R.id.edt_min)).setText("5");
        click(setup.findViewById(R.id.btn_save));
        returnTo(home, setup);
        assertEquals("05:00", text(row(home, R.id.rv_timer_list, 0), R.id.tv_timer_time));

        // Row 1 is deleted, and the row that moves into position 1 is then opened and cancelled.
        // The count is back to 3 with Timer 3 at index 1, so cancel changes nothing.
        setup = openSetup(home, row(home, R.id.rv_timer_list, 1).findViewById(R.id.btn_edit));
        click(setup.findViewById(R.id.tv_delete_timer));
        returnTo(home, setup);
        setup = openSetup(home, row(home, R.id.rv_timer_list, 1).findViewById(R.id.btn_edit));
        click(setup.findViewById(R.id.btn_cancel));
        returnTo(home, setup);
        assertEquals(3, timerCount(home));
        assertEquals("Timer 3", text(row(home, R.id.rv_timer_list, 1), R.id.tv_timer_name));

        // A fresh Home reads the saved list, where Tea now sits at index 2 after the deletion.
        HomeActivity later = timersTab();
        assertEquals(3, timerCount(later));
        assertEquals("Tea", text(row(later, R.id.rv_timer_list, 2), R.id.tv_timer_name));
    }
}
