/*
 * Keeps a list of timers in step with a background timer service and with two stored values: the
 * timer list itself as JSON, and a list of running-timer entries matched to timers by unique id.
 * Starting a timer adds an entry through saveStartTimerValueList; stopTimer resets the timer,
 * removes its entry, stops the service once no timer is marked started, and saves the list.
 * processBroadcastReceiverFunc copies the service's broadcast times into the list.
 * setRunningTimerList rebuilds the list from storage, and deleteAddTimer applies the setup
 * screen's result.
 */
package br.com.cytavel.aa.timers;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import br.com.cytavel.aa.R;
import br.com.cytavel.aa.model.TimerModel;
import br.com.cytavel.aa.model.TimerValueModel;
import br.com.cytavel.aa.utils.CommonFunctions;
import br.com.cytavel.aa.utils.Timer_Service;
import br.com.cytavel.aa.utils.UtilsPreferences;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TimerFunctions {


    /**
     * Returns the same list it was given, changed in place. Each entry in the broadcast is matched
     * to a timer by a case-insensitive unique-id compare. Broadcast entries with no matching timer
     * are ignored.
     */
    public static ArrayList<TimerModel> processBroadcastReceiverFunc(Context ctx, Intent intent, ArrayList<TimerModel> timerlist) {

        if (intent != null) {
            Bundle bundle = intent.getExtras();
            // Nothing is changed unless the intent has extras holding the "timer_curr_value" key,
            // so unrelated broadcasts are skipped.
            if (bundle != null && bundle.containsKey("timer_curr_value")) {

                ArrayList<TimerValueModel> mValueList = (ArrayList<TimerValueModel>) bundle.getSerializable("timer_curr_value");
                if (mValueList != null && mValueList.size() > 0) {

                    for (int i = 0; i < mValueList.size(); i++) {


                        String uniqueId = mValueList.get(i).getUniqueId();
                        String time = mValueList.get(i).getStr_time();

                        if (timerlist != null && timerlist.size() > 0) {

                            // pos stays -1 when no timer has this id; the first match wins if ids
                            // repeat.
                            int pos = -1;
                            for (int j = 0; j < timerlist.size(); j++) {
                                if (timerlist.get(j).getUniqueId().equalsIgnoreCase(uniqueId)) {
                                    pos = j;

                                    break;
                                }
                            }

                            if (pos > -1) {

                                // A finished entry resets the display to the full length, for
                                // example 5 minutes gives "05:00", whether or not the timer was
                                // still marked started.
                                if (mValueList.get(i).isFinish()) {

                                    int min = timerlist.get(pos).getMin();
                                    String nTime = String.format("%02d:%02d", min, 0);
                                    timerlist.get(pos).setTime(nTime);
                                    timerlist.get(pos).setStart(false);

                                    // The alarm only sounds when CommonFunctions reports the app
                                    // is not in the background.
                                    if (!CommonFunctions.isAppIsInBackground(ctx)) {
                                        CommonFunctions.setAlarm(ctx, 0, timerlist.get(pos).getName());
                                    }

                                    // stopTimer sets the same reset values again and also drops
                                    // the stored entry, may stop the service, and saves the list.
                                    stopTimer(ctx, pos, timerlist);

                                } else if (timerlist.get(pos).isStart()) {
                                    // Live time from the service is copied only onto timers still
                                    // marked started, so a timer stopped in the meantime keeps its
                                    // reset text.
                                    timerlist.get(pos).setTime(time);
                                }
                            }
                        }

                    }
                }
            }
        }

        return timerlist;
    }

    /**
     * Builds and shows a cancelable white dialog reading "<name> finished" with a single OK
     * button; ctx must be able to host a dialog.
     */
    public static void timerFinishedAlertDialog(Context ctx, String timerName) {
        new MaterialDialog.Builder(ctx)
                .content(timerName + " finished")
                .cancelable(true)
                .backgroundColor(ctx.getResources().getColor(android.R.color.white))
                .contentColor(ctx.getResources().getColor(android.R.color.black))
                .positiveColor(ctx.getResources().getColor(android.R.color.black))
                .positiveText(R.string.ok)
                .show();
    }


    /**
     * pos must be a valid index in timerlist. The timer is marked stopped before the service call,
     * so isTimerRunning can see that no timer is still started.
     */
    public static ArrayList<TimerModel> stopTimer(Context ctx, int pos, ArrayList<TimerModel> timerlist) {
        timerlist.get(pos).setStart(false);
        int min = timerlist.get(pos).getMin();
        String nTime = String.format("%02d:%02d", min, 0);
        timerlist.get(pos).setTime(nTime);

        removeTimerStop(ctx, pos, timerlist); // for timer SharedPreference
        stopTimerService(ctx, timerlist);    // for timer services
        saveTimerList(ctx,timerlist);


        return timerlist;

    }

    /**
     * The service is started only when no timer in the list is marked started. A caller that marks
     * its timer started before calling this would skip the start. From Android O on it is started
     * as a foreground service.
     */
    public static void startTimerService(Context ctx, ArrayList<TimerModel> timerlist) {
        if (!isTimerRunning(timerlist)) {
            Intent mServiceIntent = new Intent(ctx, Timer_Service.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ctx.startForegroundService(mServiceIntent);
            } else {
                ctx.startService(mServiceIntent);
            }
        }
    }

    /**
     * The service and the whole stored running-value list are cleared only when no timer is still
     * marked started. While another timer runs, both stay in place.
     */
    public static void stopTimerService(Context ctx, ArrayList<TimerModel> timerlist) {
        if (!isTimerRunning(timerlist)) {

            UtilsPreferences.setTimerValue(ctx, "timer_saved_value", null);

            ctx.stopService(new Intent(ctx, Timer_Service.class));
        }
    }

    /**
     * if timer is any running in list then return true
     *
     * @param timerlist
     * @return boolean
     */
    public static boolean isTimerRunning(ArrayList<TimerModel> timerlist) {
        if (timerlist != null && timerlist.size() > 0) {
            for (int i = 0; i < timerlist.size(); i++) {
                if (timerlist.get(i).isStart())
                    return true;
            }
        }
        return false;
    }


    /**
     * @param ctx
     * @param i   index
     *            remove timer value from Shared Preference using index
     */
    public static void removeTimerStop(Context ctx, int i, ArrayList<TimerModel> timelist) {

        // The stored list is rewritten only when one was read back; a null read leaves storage
        // untouched.
        ArrayList<TimerValueModel> mValueList = UtilsPreferences.getTimerValue(ctx, "timer_saved_value");
        if (mValueList != null) {
            if (mValueList.size() > 0) {
                for (int j = 0; j < mValueList.size(); j++) {
                    // Only the first entry with the timer's id is removed, matched
                    // case-insensitively.
                    if (mValueList.get(j).getUniqueId().equalsIgnoreCase(timelist.get(i).getUniqueId())) {
                        mValueList.remove(j);
                        break;
                    }
                }
            }
            UtilsPreferences.setTimerValue(ctx, "timer_saved_value", mValueList);
        }
    }

    /**
     * A null or empty list is stored as an empty string, which getSharedPrfTimerList reads back as
     * an empty list.
     */
    public static void saveTimerList(Context ctx, ArrayList<TimerModel> timerlist) {
        if (timerlist != null && timerlist.size() > 0) {
            // The explicit List<TimerModel> type makes Gson serialize each element as a
            // TimerModel.
            UtilsPreferences.setString(ctx, "timer_saved_list", new Gson().toJsonTree(timerlist, new TypeToken<List<TimerModel>>() {
            }.getType()).toString());
        } else {
            UtilsPreferences.setString(ctx, "timer_saved_list", "");
        }

    }

    /**
     * Returns a new empty list when nothing or an empty string is stored, otherwise the list that
     * Gson parses from the JSON.
     */
    public static ArrayList<TimerModel> getSharedPrfTimerList(Context ctx) {
        ArrayList<TimerModel> mList = new ArrayList<>();

        Gson mGson = new Gson();
        Type type = new TypeToken<List<TimerModel>>() {
        }.getType();
        String mJSON = UtilsPreferences.getString(ctx, "timer_saved_list", "");

        if (mJSON != null && !mJSON.isEmpty())
            mList = mGson.fromJson(mJSON, type);

        return mList;
    }


    /**
     * Reads the result that TimerSetupActivity returns. A back press returns an Intent with no
     * extras, so getExtras() is null and nothing is changed or saved.
     */
    public static void deleteAddTimer(Context ctx, Intent data, ArrayList<TimerModel> timerlist) {
        if (data != null && data.getExtras() != null) {
            Bundle extras = data.getExtras();

            // Deletion needs both "is_delete_timer" and "timer_item_pos"; the setup screen sends
            // both only when editing an existing timer.
            if (extras.containsKey("is_delete_timer") && extras.containsKey("timer_item_pos")) {

                if (extras.containsKey("timer_item_pos")) { // if have to delete

                    int pos = extras.getInt("timer_item_pos");

                    if (timerlist != null && timerlist.size() > 0) {

                        // pos must still be a valid index in this list.
                        timerlist.remove(pos);
                    }
                }
            } else if (extras.containsKey("new_timer_model")) {

                // A saved model with a position replaces the timer at that index. Without a
                // position it is appended, as for a new timer.
                TimerModel mModel = (TimerModel) extras.getSerializable("new_timer_model");

                if (timerlist != null && mModel != null) {
                    if (extras.containsKey("timer_item_pos")) {
                        int pos = extras.getInt("timer_item_pos");

                        timerlist.set(pos, mModel);
                    } else {
                        timerlist.add(mModel);
                    }

                }
            }
            // The list is saved after any result that has extras, even when no branch changed it.
            saveTimerList(ctx,timerlist);
        }


    }

    /**
     * Rebuilds the list after a restart. Timers with a stored running entry are marked started
     * with blank time until the service sends a value, and finished ones are reset. Any exception
     * is printed and the list read so far is returned.
     */
    public static ArrayList<TimerModel> setRunningTimerList(Context ctx) {

        ArrayList<TimerModel> mList = getSharedPrfTimerList(ctx);
        try {

            ArrayList<TimerValueModel> mValueList = UtilsPreferences.getTimerValue(ctx, "timer_saved_value");

            if (mValueList != null && mValueList.size() > 0) {

                for (int i = 0; i < mValueList.size(); i++) {


                    String uniqueId = mValueList.get(i).getUniqueId();

                    // get position of uniqueId from timer list

                    if (mList != null && mList.size() > 0) {

                        int pos = -1;
                        for (int j = 0; j < mList.size(); j++) {
                            if (mList.get(j).getUniqueId().equalsIgnoreCase(uniqueId)) {
                                pos = j;

                                break;
                            }
                        }

                        if (pos > -1) {

                            if (mValueList.get(i).isFinish()) {
                                // code for auto stop

                                mList.get(pos).setStart(false);
                                String nTime = String.format("%02d:%02d", mList.get(pos).getMin(), 0);
                                mList.get(pos).setTime(nTime);

                                // This removes the value from storage only; mValueList was already
                                // loaded, so the loop keeps walking the old copy.
                                removeTimerStop(ctx, pos, mList); // remove timer from saved preferences (which is stored). it's use is in services

                            } else {
                                // An empty time string here means the live value has not yet come
                                // from the service.
                                mList.get(pos).setTime("");
                                mList.get(pos).setStart(true);
                            }


                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mList;
    }

    /**
     * Appends one running entry for the timer at pos: its name, id, the minute count passed in,
     * and the start time. The service reads these entries back from the same "timer_saved_value"
     * key.
     */
    public static void saveStartTimerValueList(Context ctx, int pos, int minute, ArrayList<TimerModel> timerlist) {
        Calendar now = Calendar.getInstance();
        // Only minutes and seconds of the clock are kept; starting at 14:07:35 stores "07:35".
        String mytime = new SimpleDateFormat("mm:ss").format(now.getTime());

        TimerValueModel mModelTimerValue = new TimerValueModel();
        mModelTimerValue.setStr_name(timerlist.get(pos).getName());
        mModelTimerValue.setStr_time(mytime);
        mModelTimerValue.setUniqueId(timerlist.get(pos).getUniqueId()); // for timer_saved_value
        mModelTimerValue.setMinutes(minute);

        ArrayList<TimerValueModel> mValueList = UtilsPreferences.getTimerValue(ctx, "timer_saved_value");
        if (mValueList == null || mValueList.size() == 0) {
            mValueList = new ArrayList<>();
        }
        mValueList.add(mModelTimerValue);


        UtilsPreferences.setTimerValue(ctx, "timer_saved_value", mValueList);


    }


    /**
     * Builds a stopped 20-minute timer with a fresh random id and display "20:00"; it is not saved
     * here.
     */
    public static TimerModel  addInitialTimer(String timerName)
    {
        // initial 20 min timer
        int minute = 20;
            TimerModel mModel = new TimerModel();
            mModel.setUniqueId(CommonFunctions.generateRandomUUID());
            mModel.setName(timerName);
            mModel.setMin(minute);
            mModel.setStart(false);
            String time = String.format("%02d:%02d", minute, 0);
            mModel.setTime(time);

            return mModel;
        }
}
