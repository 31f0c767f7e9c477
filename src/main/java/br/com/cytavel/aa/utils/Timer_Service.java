package br.com.cytavel.aa.utils;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import br.com.cytavel.aa.R;
import br.com.cytavel.aa.model.TimerValueModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Foreground service that counts the running timers down. Each second it broadcasts the time left
 * of every timer saved under "timer_saved_value" as "timer_curr_value".
 */
public class Timer_Service extends Service {
    public static String str_receiver = "br.com.cytavel.aa.timer.receiver";
    public static final String CHANNEL_ID = "timers";
    private static final int NOTIFICATION_ID = 1;

    private Handler handler = new Handler();
    // When each start of a timer was, in milliseconds, worked out the first time it is seen
    private Map<String, Long> startMillisMap = new HashMap<>();
    private boolean isCounting = false;

    private Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (updateTimers(System.currentTimeMillis())) {
                handler.postDelayed(this, 1000);
            } else {
                isCounting = false;
                stopSelf();
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        startForeground(NOTIFICATION_ID, new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_lock_idle_alarm)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.timer_running))
                .build());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!isCounting) {
            isCounting = true;
            handler.postDelayed(tick, 1000);
        }
        return START_STICKY;
    }

    /**
     * Broadcasts the time left of each running timer at now and marks the finished ones. A timer
     * that finishes while the app is in the background raises the alarm here, as no screen
     * receives the broadcast. Gives false when no timer runs any more.
     */
    boolean updateTimers(long now) {
        ArrayList<TimerValueModel> savedList = UtilsPreferences.getTimerValue(this, "timer_saved_value");
        ArrayList<TimerValueModel> currList = new ArrayList<>();
        if (savedList == null)
            return false;
        boolean isFinishChanged = false;
        for (TimerValueModel saved : savedList) {
            if (saved.isFinish())
                continue;
            String startKey = saved.getUniqueId() + "@" + saved.getStr_time();
            Long startMillis = startMillisMap.get(startKey);
            if (startMillis == null) {
                startMillis = now - getElapsedSeconds(saved.getStr_time(), now) * 1000L;
                startMillisMap.put(startKey, startMillis);
            }
            long remaining = Math.max(saved.getMinutes() * 60L - (now - startMillis) / 1000, 0);

            TimerValueModel curr = new TimerValueModel();
            curr.setUniqueId(saved.getUniqueId());
            curr.setStr_name(saved.getStr_name());
            curr.setMinutes(saved.getMinutes());
            curr.setStr_time(String.format("%02d:%02d", remaining / 60, remaining % 60));
            if (remaining == 0) {
                curr.setFinish(true);
                saved.setFinish(true);
                isFinishChanged = true;
                if (CommonFunctions.isAppIsInBackground(this))
                    CommonFunctions.setAlarm(this, 0, saved.getStr_name());
            }
            currList.add(curr);
        }
        if (isFinishChanged)
            UtilsPreferences.setTimerValue(this, "timer_saved_value", savedList);
        if (currList.isEmpty())
            return false;
        Intent intent = new Intent(str_receiver);
        intent.putExtra("timer_curr_value", currList);
        sendBroadcast(intent);
        return true;
    }

    /**
     * Seconds from start, "mm:ss" of the clock, to now within the hour: "59:30" to 10:00:10 is 40.
     */
    static int getElapsedSeconds(String start, long now) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(now);
        String[] startParts = start.split(":");
        int startSeconds = Integer.parseInt(startParts[0]) * 60 + Integer.parseInt(startParts[1]);
        int nowSeconds = calendar.get(Calendar.MINUTE) * 60 + calendar.get(Calendar.SECOND);
        return (nowSeconds - startSeconds + 3600) % 3600;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(tick);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
