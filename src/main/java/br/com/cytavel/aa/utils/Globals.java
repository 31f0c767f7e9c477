/*
 * The Application object exists before any screen. It passes itself to Toaster and, on Android 8.0
 * and later, registers the low-importance channel that Timer_Service's foreground notification
 * uses. currentActivity is null whenever no screen is resumed, which
 * CommonFunctions.isAppIsInBackground reads as the app being in the background.
 */
package br.com.cytavel.aa.utils;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import br.com.cytavel.aa.R;

/**
 * The application: remembers the screen in the foreground and sets up the toasts and the timer
 * notification channel.
 */
public class Globals extends Application {
    private Activity currentActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        Toaster.setContext(this);
        // Notification channels exist only from API 26; older versions show the notification
        // without one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(Timer_Service.CHANNEL_ID,
                    getString(R.string.tab_timers), NotificationManager.IMPORTANCE_LOW);
            getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(Activity mCurrentActivity) {
        this.currentActivity = mCurrentActivity;
    }
}
