package br.com.cytavel.aa.utils;

/**
 * App-wide names and the little state that screens share.
 */
public class AppConstant {
    // Asset folders of a point's three images
    public static final String backimg = "backimg";
    public static final String midimg = "midimg";
    public static final String frontimg = "frontimg";

    // Extra of StopAlarmActivity holding the finished timer's name
    public static final String receiver_extras = "receiver_extras";

    // True while TimersFragment's view exists
    public static boolean isTimerScreenForeground = false;

    // Id of "YourNotes.xml" on Drive, empty until a sync found or created it
    public static String drive_file_id = "";
}
