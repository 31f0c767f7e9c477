package br.com.cytavel.aa.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts through the application's context, which Globals hands in at start.
 */
public class Toaster {
    private static Context context;

    static void setContext(Context mContext) {
        context = mContext.getApplicationContext();
    }

    public static void shortToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
