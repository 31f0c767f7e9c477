package br.com.cytavel.aa.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import br.com.cytavel.aa.R;
import br.com.cytavel.aa.activities.StopAlarmActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

/**
 * Helpers shared by the screens.
 */
public class CommonFunctions {
    /**
     * Milliseconds from 1601-01-01 to 1970-01-01 UTC
     */
    private static final long LDAP_EPOCH_OFFSET_MILLIS = 11644473600000L;

    /**
     * The points CSV for true, the meridians CSV for false.
     */
    public static InputStream getCSVRawFiles(Context ctx, boolean isPoints) {
        return ctx.getResources().openRawResource(isPoints ? R.raw.meridian_points : R.raw.meridians);
    }

    /**
     * The image assets/folder/name.png, null when there is none.
     */
    public static Drawable getDrawableFromAssetsImageResources(Context ctx, String name, String folder) {
        try (InputStream inputStream = ctx.getAssets().open(folder + "/" + name + ".png")) {
            return Drawable.createFromStream(inputStream, name);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * LDAP (Windows file) time: 100-nanosecond intervals since 1601-01-01 UTC.
     */
    public static long getLDAPLongFromMillisec(long millis) {
        return (millis + LDAP_EPOCH_OFFSET_MILLIS) * 10000L;
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null)
            view = new View(activity);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void saveCurrentLang(Context ctx, String langCode) {
        UtilsPreferences.setString(ctx, "lang_code", langCode);
    }

    /**
     * True when no screen of the app is in the foreground; BaseActivity keeps the resumed one.
     */
    public static boolean isAppIsInBackground(Context ctx) {
        return ((Globals) ctx.getApplicationContext()).getCurrentActivity() == null;
    }

    /**
     * Brings up the alarm screen for the finished timer name.
     */
    public static void setAlarm(Context ctx, int id, String name) {
        Intent intent = new Intent(ctx, StopAlarmActivity.class);
        intent.putExtra(AppConstant.receiver_extras, name);
        intent.putExtra(StopAlarmActivity.ALARM_ID, id);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }

    public static String generateRandomUUID() {
        return UUID.randomUUID().toString();
    }
}
