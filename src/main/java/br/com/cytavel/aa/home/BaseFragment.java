/*
 * Base fragment that passes timer-service broadcasts, with its host activity as context, to the
 * shared timer handling while the fragment is resumed. Each resume reloads the timer list from
 * shared preferences and registers the receiver, and each pause unregisters it, so the two calls
 * stay paired.
 */
package br.com.cytavel.aa.home;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import br.com.cytavel.aa.model.TimerModel;
import br.com.cytavel.aa.timers.TimerFunctions;
import br.com.cytavel.aa.utils.AppConstant;
import br.com.cytavel.aa.utils.Timer_Service;

import java.util.ArrayList;

public class BaseFragment extends Fragment {

    private ArrayList<TimerModel> timersTempList = new ArrayList<TimerModel>();
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The timer screen is skipped here while its foreground flag is set, so the same
            // broadcast is not handled twice.
            if(AppConstant.isTimerScreenForeground)
                return;
            TimerFunctions.processBroadcastReceiverFunc(getThisContext(),intent,timersTempList);
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on each resume, so timers added or started on another tab meanwhile are known.
        timersTempList = TimerFunctions.getSharedPrfTimerList(getThisContext());
        getThisContext().registerReceiver(broadcastReceiver, new IntentFilter(Timer_Service.str_receiver));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Uses the host activity, so registration and unregistration go to the same context.
        getThisContext().unregisterReceiver(broadcastReceiver);
    }

    private Context getThisContext(){
        return getActivity();
    }
    private Activity getThisActivity(){
        return getActivity();
    }
}
