/*
 * Tests Drive sync against a LocalDriveServer that is started before each test and stopped after
 * it. Its root URL is stored under "drive_root_url", so the app talks to it. Sign-in is answered
 * by feeding a result to the activity's pending GOOGLE_SIGN_IN request. switchSyncOn then polls
 * until the "Sync finished" toast appears, because the sync runs off the main thread. Notes are
 * built as XML by notes() and compared through byName, so list order never matters.
 */
package br.com.cytavel.aa.home;

import static br.com.cytavel.aa.AppTestSupport.idle;
import static br.com.cytavel.aa.AppTestSupport.openDetail;
import static br.com.cytavel.aa.AppTestSupport.page;
import static br.com.cytavel.aa.AppTestSupport.showTab;
import static br.com.cytavel.aa.AppTestSupport.startHome;
import static br.com.cytavel.aa.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Switch;

import br.com.cytavel.aa.R;
import br.com.cytavel.aa.meridians.MeridianDetailActivity;
import br.com.cytavel.aa.model.NoteFileModel;
import br.com.cytavel.aa.utils.AppConstant;
import br.com.cytavel.aa.utils.NoteFunctions;
import br.com.cytavel.aa.utils.UtilsPreferences;
import br.com.cytavel.aa.utils.mDriveServiceHelperSingleTon;

import com.afollestad.materialdialogs.MaterialDialog;

import localdrive.LocalDriveServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class SyncTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final LocalDriveServer drive = new LocalDriveServer();

    /**
     * The static drive file id and the singleton's helper are process-wide state, so they are
     * reset here. Otherwise one test's sign-in would carry into the next.
     */
    @Before
    public void startDrive() throws Exception {
        drive.start();
        UtilsPreferences.setString(context, "drive_root_url", drive.getRootUrl());
        AppConstant.drive_file_id = "";
        mDriveServiceHelperSingleTon.getInstance().setmDriveServiceHelper(null);
    }

    @After
    public void stopDrive() {
        drive.stop();
    }

    /**
     * Arguments come in triples of name, version and content; a count that is not a multiple of
     * three throws on the missing index. For example, notes("A","2","x") gives <notes><note
     * name="A" version="2">x</note></notes>. Values are inserted without escaping.
     */
    private static String notes(String... nameVersionContent) {
        StringBuilder xml = new StringBuilder("<notes>");
        for (int i = 0; i < nameVersionContent.length; i += 3)
            xml.append("<note name=\"").append(nameVersionContent[i]).append("\" version=\"").append(nameVersionContent[i + 1])
                    .append("\">").append(nameVersionContent[i + 2]).append("</note>");
        return xml.append("</notes>").toString();
    }

    /**
     * name -> "version content", in name order.
     */
    private static TreeMap<String, String> byName(ArrayList<NoteFileModel> notes) {
        TreeMap<String, String> map = new TreeMap<>();
        for (NoteFileModel note : notes)
            map.put(note.getName(), note.getVersion() + " " + note.getContent());
        return map;
    }

    /**
     * Takes the pending for-result request and checks that it is Google sign-in. It then delivers
     * RESULT_OK with the given data, which may be empty or null, and idles so the activity's
     * result handler runs.
     */
    private static void answerSignIn(Activity activity, Intent result) {
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", signIn.intent.getAction());
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK, result);
        idle();
    }

    /**
     * Checking the switch starts sign-in. waitFor then polls up to 200 times, 25 ms apart, about
     * five seconds in all.
     */
    private HomeActivity switchSyncOn() throws InterruptedException {
        HomeActivity home = startHome();
        showTab(home, 3);
        ((Switch) home.findViewById(R.id.sw_sync)).setChecked(true);
        answerSignIn(home, new Intent().putExtra("authAccount", "user@example.com"));
        waitFor(() -> "Sync finished".equals(ShadowToast.getTextOfLatestToast()));
        return home;
    }

    @Test
    public void switchingSyncOnMergesDriveAndLocalNotesBothWays() throws InterruptedException {
        // Note A exists on both sides, and its local version 3 beats the drive's version 2. B
        // exists only on the drive and C only locally, so the expected result is all three, with A
        // taken from the local copy.
        drive.putAppDataFile("YourNotes.xml", notes("A", "2", "drive a", "B", "1", "drive b"));
        NoteFunctions.saveNote(context, NoteFunctions.getNoteList(notes("A", "3", "local a", "C", "1", "local c")));

        HomeActivity home = switchSyncOn();
        TreeMap<String, String> expected = byName(NoteFunctions.getNoteList(notes("A", "3", "local a", "B", "1", "drive b", "C", "1", "local c")));
        assertEquals(expected, byName(NoteFunctions.readNoteList(context, "YourNotes.xml")));
        assertEquals(expected, byName(NoteFunctions.getNoteList(drive.getContent("YourNotes.xml"))));
        // A count of one shows the existing drive file was updated and no second file was created.
        assertEquals(1, drive.getFileCount());
        // No log line may contain a note's text.
        assertEquals(false, ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("drive b")));

        ((Switch) home.findViewById(R.id.sw_sync)).setChecked(false);
        // Turning sync off must clear both the stored file id and the helper.
        assertEquals("", AppConstant.drive_file_id);
        assertNull(mDriveServiceHelperSingleTon.getInstance().getmDriveServiceHelper());
    }

    @Test
    public void firstSyncCreatesTheDriveFileAndATypedNoteIsUploadedAfterThePause() throws Exception {
        // The drive starts empty here, so the first sync must create YourNotes.xml from the local
        // note.
        NoteFunctions.saveNote(context, NoteFunctions.getNoteList(notes("A", "3", "local a")));
        switchSyncOn();
        assertEquals(1, drive.getFileCount());
        assertEquals("local a", NoteFunctions.getNoteList(drive.getContent("YourNotes.xml")).get(0).getContent());

        MeridianDetailActivity detail = openDetail(0, 0);
        ((EditText) page(detail, R.id.vp_meridian_detail, 0).findViewById(R.id.edt_add_notes)).setText("Typed on LU1");
        // The real sleep plus one second of looper time lets the pause after typing pass. waitFor
        // then polls the drive until the typed text arrives.
        Thread.sleep(600);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> drive.getContent("YourNotes.xml").contains("Typed on LU1"));
    }

    @Test
    public void aSyncRefreshShowsTheSyncedNoteWithoutMarkingItChangedHere() {
        // Version 5 is shown first. Version 7 is then written to disk as a sync would, and the
        // broadcast tells the open detail screen to reload.
        NoteFunctions.saveNote(context, NoteFunctions.getNoteList(notes("LU1", "5", "old")));
        MeridianDetailActivity detail = openDetail(0, 0);
        NoteFunctions.saveNote(context, NoteFunctions.getNoteList(notes("LU1", "7", "synced")));
        context.sendBroadcast(new Intent(BaseActivity.str_sync_details_receiver));
        idle();

        EditText note = page(detail, R.id.vp_meridian_detail, 0).findViewById(R.id.edt_add_notes);
        assertEquals("synced", note.getText().toString());
        // The stored version stays 7: refilling the field from the sync must not count as a local
        // edit.
        assertEquals("7 synced", byName(NoteFunctions.readNoteList(context, "YourNotes.xml")).get("LU1"));
    }

    @Test
    public void withSyncOnTheAppSignsInAtStartAndReportsAFailedOrCancelledSignIn() {
        // With Is_cloud_sync set, Home asks for sign-in at start. An empty result intent gives the
        // error toast, while a null one is handled as a cancel and shows the alert dialog.
        UtilsPreferences.setBoolean(context, "Is_cloud_sync", true);
        answerSignIn(startHome(), new Intent());
        assertEquals("Sync error, please try again", ShadowToast.getTextOfLatestToast());

        answerSignIn(startHome(), null);
        MaterialDialog alert = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(context.getString(R.string.signin_oncancelled_alert_desc), alert.getContentView().getText().toString());
    }
}
