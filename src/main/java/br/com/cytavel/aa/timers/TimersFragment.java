/*
 * Shows a list of timers in a RecyclerView and routes the user's start, stop, create and edit
 * actions to TimerFunctions and TimerSetupActivity. The fragment owns timersList and hands that
 * same reference to TimersListAdapter through doRefresh, so each change is made on the list first
 * and then redrawn by calling setTimersAdapter. onCreateView must run before anything else: it
 * sets the click listener, registers the broadcast receiver and loads the list, seeding three
 * default timers when the loaded list is empty. Setup results and Timer_Service broadcasts both
 * replace timersList with a list returned by TimerFunctions before the adapter is refreshed.
 */
package br.com.cytavel.aa.timers;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.cytavel.aa.R;
import br.com.cytavel.aa.model.TimerModel;
import br.com.cytavel.aa.utils.AppConstant;
import br.com.cytavel.aa.utils.Timer_Service;
import br.com.cytavel.aa.utils.Toaster;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import java.util.ArrayList;

public class TimersFragment extends Fragment implements TimersListAdapter.OnItemClickListener {
    private String TAG = TimersFragment.class.getSimpleName();

    @BindView(R.id.btn_new_timer)
    AppCompatButton btn_new_timer;

    @BindView(R.id.rv_timer_list)
    RecyclerView rv_timer_list;

    /**
     * Used for both new and edit requests; onActivityResult matches only this code, so both paths
     * end in the same reload.
     */
    private static final int REQUEST_TIMER_SETUP = 19;
    private TimersListAdapter timersListAdapter;
    private TimersListAdapter.OnItemClickListener onItemClickListener;
    /**
     * Replaced as a whole in onCreateView, onActivityResult and the receiver; the adapter sees
     * each new list only after setTimersAdapter passes it through doRefresh.
     */
    private ArrayList<TimerModel> timersList = new ArrayList<>();
    private Unbinder unbinder;

    public TimersFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_timers, container, false);
        unbinder = ButterKnife.bind(this, view);

        // Must be set before setTimersAdapter below, which builds the adapter from this field;
        // otherwise the adapter would hold a null listener.
        onItemClickListener = this;

        /*
         * Register BroadcastReceiver to receive event from our service
         */
        regReceiver();

        /*
         * Getting existing timer list
         */
        timersList = TimerFunctions.setRunningTimerList(getThisContext());
        // A null result skips seeding, and setTimersAdapter then does nothing, leaving the
        // RecyclerView without an adapter. Defaults are added only to an empty list, so an
        // existing list is never extended with them.
        if (timersList != null && timersList.size() == 0) {
            /*
             * Adding default 3 timers into list
             */
            timersList.add(TimerFunctions.addInitialTimer("Timer 1"));
            timersList.add(TimerFunctions.addInitialTimer("Timer 2"));
            timersList.add(TimerFunctions.addInitialTimer("Timer 3"));

            /*
             * Saving default timers
             */
            TimerFunctions.saveTimerList(getThisContext(), timersList);
        }

        /*
         * Set timers adapter
         */
        setTimersAdapter();

        return view;
    }

    @OnClick(R.id.btn_new_timer)
    public void newTimerClick() {
        openTimerSetup();
    }

    /**
     * For opening Timer setup screen for creating new timer
     */
    private void openTimerSetup() {
        Intent intent = new Intent(getThisContext(), TimerSetupActivity.class);
        // This intent differs from the one in openTimerEditSetup only by the missing
        // timer_item_pos extra.
        intent.putExtra("timer_array_list", timersList);
        startActivityForResult(intent, REQUEST_TIMER_SETUP);
    }

    /**
     * For opening Timer setup screen for editing existing timer
     */
    private void openTimerEditSetup(int pos) {
        Intent intent = new Intent(getThisContext(), TimerSetupActivity.class);
        intent.putExtra("timer_array_list", timersList);
        intent.putExtra("timer_item_pos", pos);
        startActivityForResult(intent, REQUEST_TIMER_SETUP);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_TIMER_SETUP) {
            if (resultCode == Activity.RESULT_OK) {
                TimerFunctions.deleteAddTimer(getThisContext(), data, timersList);
            }

           // Runs on cancel as well as on success, so after any setup visit the in-memory list is
           // replaced by what getSharedPrfTimerList returns.
           timersList = TimerFunctions.getSharedPrfTimerList(getThisContext());

            /*
             * Setting new list to Timer list adapter
             */
            setTimersAdapter();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * For showing timers list
     */
    private void setTimersAdapter() {
        if (timersList != null) {
            // The adapter is built once per fragment instance and reused, so a recreated view gets
            // the existing adapter attached to its new RecyclerView.
            if (timersListAdapter == null) {
                timersListAdapter = new TimersListAdapter(getThisContext(), onItemClickListener);
            }
            timersListAdapter.doRefresh(timersList);

            // Layout manager and adapter are attached only when the RecyclerView has none;
            // doRefresh has already given the adapter its list, so getItemCount never reads a null
            // list here.
            if (rv_timer_list.getAdapter() == null) {
                LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getThisContext());
                rv_timer_list.setLayoutManager(mLinearLayoutManager);
                rv_timer_list.setAdapter(timersListAdapter);
            }
        }
    }

    private Context getThisContext() {
        return getActivity();
    }

    private Activity getThisActivity() {
        return getActivity();
    }

    @Override
    public void onItemClick(int pos) {

    }

    @Override
    public void onTimerStartStop(int pos, boolean isStart) {
        if (isStart) {
            startTimer(pos);
        } else {
            stopTimer(pos);
        }
    }

    private void startTimer(int pos) {
        // The service call comes before the checks below, so it receives the list as it stood
        // before this timer was marked started, and it runs even when the minutes are rejected.
        TimerFunctions.startTimerService(getThisContext(), timersList);

        if (timersList != null && timersList.size() > 0) {
            try {
                int minutes = timersList.get(pos).getMin();
                // Example: a timer set to 45 minutes is marked started and passed to
                // saveStartTimerValueList; one set to 75 only shows the select_min_60 toast and
                // stays stopped.
                if (minutes <= 60) {
                    timersList.get(pos).setStart(true);

                    /*
                     * Saving timer starting time.
                     */
                    TimerFunctions.saveStartTimerValueList(getThisContext(), pos, minutes, timersList);
                    setTimersAdapter();
                } else {
                    Toaster.shortToast(getString(R.string.select_min_60));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /*
         * Saving timer list
         */
        TimerFunctions.saveTimerList(getThisContext(), timersList);
    }

    private void stopTimer(int pos) {
        timersList.get(pos).setStart(false);
        // Resets the shown time to the full set minutes, e.g. a 5-minute timer shows "05:00".
        String timerVal = String.format("%02d:%02d", timersList.get(pos).getMin(), 0);
        timersList.get(pos).setTime(timerVal);

        // The row is redrawn as stopped before removeTimerStop, stopTimerService and saveTimerList
        // receive the updated list.
        setTimersAdapter();

        TimerFunctions.removeTimerStop(getThisContext(), pos, timersList);

        TimerFunctions.stopTimerService(getThisContext(), timersList);

        TimerFunctions.saveTimerList(getThisContext(), timersList);
    }

    @Override
    public void onTimerEdit(int pos) {
        // Editing opens only for stopped timers; a running one gets the stop_timer_open_edit toast
        // instead.
        if (timersList.get(pos).isStart()) {
            Toaster.shortToast(getString(R.string.stop_timer_open_edit));
        } else {
            openTimerEditSetup(pos);
        }
    }

    @Override
    public void onDestroyView() {
        // Mirrors regReceiver and the bind in onCreateView. The receiver is registered once per
        // view, so it is unregistered here before the view goes away.
        unRegReceiver();
        unbinder.unbind();
        super.onDestroyView();
    }

    /**
     * Method for register broadcast receiver
     */
    private void regReceiver() {
        // Static flag kept true while the receiver is registered and set false in unRegReceiver.
        AppConstant.isTimerScreenForeground = true;
        // Only broadcasts with the action Timer_Service.str_receiver reach broadcastReceiver.
        getThisContext().registerReceiver(this.broadcastReceiver, new IntentFilter(Timer_Service.str_receiver));
    }

    /**
     * Method for un-register broadcast receiver
     */
    private void unRegReceiver() {
        AppConstant.isTimerScreenForeground = false;
        getThisContext().unregisterReceiver(this.broadcastReceiver);
    }

    /**
     * Broadcast receiver for timer service
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        // Runs for each Timer_Service broadcast while the view exists. The receiver is a field
        // initialiser, so it already exists when regReceiver registers it in onCreateView.
        @Override
        public void onReceive(Context context, Intent intent) {
            // The list returned by processBroadcastReceiverFunc replaces timersList and is then
            // pushed to the adapter, so the shown times follow the service.
            timersList = TimerFunctions.processBroadcastReceiverFunc(getThisContext(),
                    intent, timersList);

            /*
             * Refreshing timers adapter time value
             */
            setTimersAdapter();
        }
    };
}
