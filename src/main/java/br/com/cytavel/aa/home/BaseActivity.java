/*
 * Base activity that tracks the resumed screen in the shared application object, forwards
 * timer-service broadcasts on screens other than home, and runs a cloud sync of the notes file.
 * When cloud sync is enabled and no Drive helper is stored in the shared holder, requestSignIn
 * starts sign-in. On success a Drive client is built, its helper is stored here and in the holder,
 * and unless fetching was turned off, query finds or creates the notes file. readFile merges
 * remote and local notes by name and version, and syncDriveFile uploads the result. Drive failures
 * clear the holder, and authorization or JSON error responses restart sign-in.
 */
package br.com.cytavel.aa.home;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import br.com.cytavel.aa.R;
import br.com.cytavel.aa.model.NoteFileModel;
import br.com.cytavel.aa.model.TimerModel;
import br.com.cytavel.aa.timers.TimerFunctions;
import br.com.cytavel.aa.utils.AppConstant;
import br.com.cytavel.aa.utils.DriveServiceHelper;
import br.com.cytavel.aa.utils.Globals;
import br.com.cytavel.aa.utils.NoteFunctions;
import br.com.cytavel.aa.utils.Timer_Service;
import br.com.cytavel.aa.utils.Toaster;
import br.com.cytavel.aa.utils.UtilsPreferences;
import br.com.cytavel.aa.utils.mDriveServiceHelperSingleTon;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.client.googleapis.json.GoogleJsonResponseException;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.DriveScopes;
import com.google.api.services.drive.model.File;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

public class BaseActivity extends AppCompatActivity {

    /**
     * Request code for google sign-in
     */
    private static final int REQUEST_CODE_SIGN_IN = 1;
    /**
     * Classname for Loggers
     */
    private String TAG = BaseActivity.class.getSimpleName();
    /**
     * Application object cast in onCreate; holds the current activity, which onResume sets and
     * clearReferences resets.
     */
    protected Globals globals;
    /**
     * Google Drive Service Helper referencia
     */
    private DriveServiceHelper mDriveServiceHelper;
    private static final String APP_NAME = "Assistente de Acupuntura";
    /**
     * Timer list loaded from shared preferences in onCreate and handed to the timer handling on
     * every broadcast, which may update it in place.
     */
    private ArrayList<TimerModel> timersTempList = new ArrayList<>();
    // Intent and object to send message via broadcast,
    // So that list can be refreshed after sync is done
    public static String str_sync_details_receiver = "com.syncdetails.receiver";
    /**
     * Broadcast on the sync action; created once in onCreate and reused by sendSyncBroadcast so
     * listeners can refresh their lists after a sync.
     */
    Intent detailIntent;
    /**
     * Whether a successful sign-in should go on to query Drive; requestSignIn sets it, and the
     * sign-in success handler resets it to true so later sign-ins fetch by default.
     */
    boolean fetchQuery = true;


    /**
     * Registered only while resumed and only on screens other than HomeActivity.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            TimerFunctions.processBroadcastReceiverFunc(getThisContext(), intent, timersTempList);
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws ClassCastException if the application class is not Globals.
        globals = (Globals) getApplicationContext();
        timersTempList = TimerFunctions.getSharedPrfTimerList(getThisContext());
        if (detailIntent == null) {
            detailIntent = new Intent(str_sync_details_receiver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set first, so the class-name check below tests this activity's own class; any class
        // whose local name contains HomeActivity's simple name skips the timer receiver.
        globals.setCurrentActivity(BaseActivity.this);
        if (!globals.getCurrentActivity().getLocalClassName().contains(HomeActivity.class.getSimpleName())) {
            getThisContext().registerReceiver(broadcastReceiver, new IntentFilter(Timer_Service.str_receiver));
        }
    }

    @Override
    public void onPause() {
        // Same condition as in onResume, so unregister runs only when register did; unregistering
        // a receiver that was never registered throws IllegalArgumentException.
        if (!globals.getCurrentActivity().getLocalClassName().contains(HomeActivity.class.getSimpleName())) {
            getThisContext().unregisterReceiver(broadcastReceiver);
        }
        clearReferences();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        clearReferences();
        super.onDestroy();
    }

    /**
     * Clears the shared reference only if it still points here, so a newer activity that already
     * set itself in its onResume is not wiped when this one pauses or is destroyed later.
     */
    private void clearReferences() {
        Activity currActivity = globals.getCurrentActivity();
        if (this.equals(currActivity))
            globals.setCurrentActivity(null);
    }

    /**
     * Launch an {@link Intent} to begin the google sign-in process
     */
    public void requestSignIn(boolean fetch) {
        // With cloud sync off, returns before touching fetchQuery, so nothing is requested or
        // fetched.
        if (!UtilsPreferences.getBoolean(getThisContext(), "Is_cloud_sync", false)) {
            return;
        }
        this.fetchQuery = fetch;
        Log.d(TAG, "Requesting sign-in");
        // If a helper is already stored, nothing happens, including no query; catchIOException
        // clears the holder so the next call shows sign-in again.
        if (mDriveServiceHelperSingleTon.getInstance().getmDriveServiceHelper() == null) {
            GoogleSignInOptions signInOptions =
                    new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                            .requestEmail()
                            .requestScopes(new Scope(DriveScopes.DRIVE_APPDATA))
                            .build();

            GoogleSignInClient client = GoogleSignIn.getClient(this, signInOptions);
            // The result of the sign-in Intent is handled in onActivityResult.
            startActivityForResult(client.getSignInIntent(), REQUEST_CODE_SIGN_IN);
        }
    }

    /**
     * Handles resulting Intents from external Activities.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        // Only the sign-in request code is handled here; every code still reaches super.
        switch (requestCode) {
            case REQUEST_CODE_SIGN_IN:
                // A null result is treated as a cancelled sign-in; the result code is not checked.
                if (resultData != null) {
                    handleSignInResult(resultData);
                } else {
                    //Cancelled sign in dialog alert.
                    showSignInOnCancelledAlert();
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, resultData);
    }

    /**
     * Handles the {@code result} of a completed sign-in.
     */
    private void handleSignInResult(Intent result) {
        GoogleSignIn.getSignedInAccountFromIntent(result)
                .addOnSuccessListener((googleAccount) -> {
                    Log.d(TAG, "Signed in as " + googleAccount.getEmail());
                    // Use the authenticated account to sign in to the Drive service.
                    GoogleAccountCredential credential =
                            GoogleAccountCredential.usingOAuth2(
                                    this, Collections.singleton(DriveScopes.DRIVE_APPDATA));
                    // The credential is limited to the app-data scope requested at sign-in, so
                    // only that hidden app folder is reachable.
                    credential.setSelectedAccount(googleAccount.getAccount());


                    Drive googleDriveService =
                            new Drive.Builder(
                                    AndroidHttp.newCompatibleTransport(),
                                    new GsonFactory(),
                                    credential)
                                    .setApplicationName(APP_NAME)
                                    .setRootUrl(UtilsPreferences.getString(getThisContext(), "drive_root_url", Drive.DEFAULT_ROOT_URL))
                                    .build();

                    mDriveServiceHelper = new DriveServiceHelper(googleDriveService);
                    // Stored in the shared holder so later requestSignIn calls skip sign-in and
                    // syncDriveFile can work in instances that never signed in.
                    mDriveServiceHelperSingleTon.getInstance().setmDriveServiceHelper(mDriveServiceHelper);
                    if (fetchQuery) {
                        query();
                    }
                    fetchQuery = true;
                })
                .addOnFailureListener(exception -> {
                    Log.e(TAG, "Unable to sign in.", exception);
                    // A missing network is only logged; any other sign-in failure shows the sync
                    // error toast.
                    if (exception instanceof UnknownHostException) {
                        Log.e(TAG, "No internet");
                    } else {
                        Toaster.shortToast(getString(R.string.sync_error));
                    }
                });
    }

    /**
     * Show sign in alert cancelled
     */
    private void showSignInOnCancelledAlert() {
        new MaterialDialog.Builder(getThisContext())
                .content(R.string.signin_oncancelled_alert_desc)
                .cancelable(true)
                .positiveText(R.string.ok)
                .backgroundColor(getResources().getColor(android.R.color.white))
                .contentColor(getResources().getColor(android.R.color.black))
                .positiveColor(getResources().getColor((android.R.color.black)))
                .show();
    }

    private void query() {
        if (mDriveServiceHelper != null) {
            Log.d(TAG, "Querying for files.");

            // Takes the first file named "YourNotes.xml", ignoring case; if none matches, the id
            // stays empty and the file is created, otherwise it is read and merged.
            mDriveServiceHelper.queryFiles()
                    .addOnSuccessListener((fileList) -> {
                        Toaster.shortToast(getString(R.string.sync_started));
                        String drive_file_id = "";
                        for (File drive_file : fileList.getFiles()) {
                            if (drive_file.getName().equalsIgnoreCase("YourNotes.xml")) {
                                drive_file_id = drive_file.getId();
                                break;
                            }
                        }
                        if (drive_file_id == null || drive_file_id.isEmpty()) {
                            // create
                            createFile();
                        } else {
                            // read file name
                            readFile(drive_file_id);
                        }
                    })
                    .addOnFailureListener(exception -> {
                        Log.e(TAG, "Unable to query files.", exception);
                        catchIOException(exception);
                    });
        }
    }

    private void catchIOException(Exception e) {
        // Dropping the shared helper forces the next requestSignIn to show sign-in again.
        mDriveServiceHelperSingleTon.getInstance().setmDriveServiceHelper(null);
        // Authorization and JSON error responses retry sign-in with fetching on, which does
        // nothing if cloud sync has been switched off.
        if (e instanceof UserRecoverableAuthIOException || e instanceof GoogleJsonResponseException) {
            requestSignIn(true);
        } else if (e instanceof UnknownHostException) {
            Log.e(TAG, "No internet");
        } else {
            Toaster.shortToast(getString(R.string.sync_error));
        }
    }

    /**
     * Creates the notes file on Drive and then reads it.
     */
    private void createFile() {
        if (mDriveServiceHelper != null) {
            Log.d(TAG, "Creating a file.");

            // The new file's id goes straight to readFile, where empty content means the local
            // notes become the merged list.
            mDriveServiceHelper.createFile()
                    .addOnSuccessListener(fileId -> {
                        readFile(fileId);
                    })
                    .addOnFailureListener(exception -> {
                        Log.e(TAG, "Couldn't create file.", exception);
                        catchIOException(exception);
                    });
        }
    }

    /**
     * Reads the notes file from Drive, merges it with the locally stored notes and syncs the result.
     */
    private void readFile(String fileId) {
        if (mDriveServiceHelper != null) {
            Log.d(TAG, "Reading file " + fileId);

            mDriveServiceHelper.readFile(fileId)
                    .addOnSuccessListener(nameAndContent -> {
                        // Kept globally so saves elsewhere can target the same Drive file.
                        AppConstant.drive_file_id = fileId;
                        String name = nameAndContent.first;
                        String content = nameAndContent.second;
                        Log.e(TAG, "name : " + name);
                        Log.d(TAG, "content length : " + (content != null ? content.length() : 0));
                        // Drive content is parsed only when present; storageList comes from the
                        // local file of the same name.
                        ArrayList<NoteFileModel> driveList = new ArrayList<>(), tempList, storageList = new ArrayList<>();
                        if (content != null && !content.isEmpty()) {
                            driveList = NoteFunctions.getNoteList(content);
                        }
                        storageList = NoteFunctions.readNoteList(getThisContext(), "YourNotes.xml");

                        tempList = driveList;
                        // If Drive has no notes, the local list is used; if there are no local
                        // notes, the Drive list is kept as is.
                        if (tempList == null || tempList.size() <= 0) {
                            tempList = storageList != null ? storageList : new ArrayList<>();
                        } else if (storageList == null || storageList.size() <= 0) {
                            //Leave as it is
                        } else if (tempList != null && tempList.size() > 0) {
                            // Names of local notes that matched a Drive note, so the append pass
                            // below skips them.
                            HashSet<String> localUpdatedHashSet = new HashSet<>();
                            for (int i = 0; i < tempList.size(); i++) {
                                for (int j = 0; j < storageList.size(); j++) {
                                    // Example: Drive has A v2 and B v1, local has A v3 and C v1. A
                                    // matches and local v3 beats v2, so A takes the local content;
                                    // B stays; C is appended, giving A v3, B v1, C v1.
                                    if (storageList.get(j).getName().equalsIgnoreCase(tempList.get(i).getName())) {
                                        // Take precedence whichever is highest version
                                        if (storageList.get(j).getVersion() > tempList.get(i).getVersion()) {
                                            tempList.get(i).setName(storageList.get(j).getName());
                                            tempList.get(i).setContent(storageList.get(j).getContent());
                                            tempList.get(i).setVersion(storageList.get(j).getVersion());
                                        }
                                        // Recorded whether or not the local copy won, so a matched
                                        // note is never appended a second time.
                                        localUpdatedHashSet.add(storageList.get(j).getName());
                                    }
                                }
                            }
                            for (int i = 0; i < storageList.size(); i++) {
                                if (!localUpdatedHashSet.contains(storageList.get(i).getName())) {
                                    tempList.add(storageList.get(i));
                                }
                            }


                        }
                        // Save notes
                        if (tempList.size() > 0) {
                            // Saved locally first so the text read back for upload is the merged
                            // list; notify makes the upload's success send the refresh broadcast
                            // and toast.
                            NoteFunctions.saveNote(getThisContext(), tempList);
                            syncDriveFile(fileId, NoteFunctions.getNotesStringFile(getThisContext(), "YourNotes.xml"), true);
                        } else {
                            // Nothing on either side: no upload, but listeners are still told that
                            // sync finished.
                            sendSyncBroadcast();
                            Toaster.shortToast(getString(R.string.sync_finished));
                        }

                    })
                    .addOnFailureListener(exception -> {
                        Log.e(TAG, "Couldn't read file.", exception);
                        catchIOException(exception);
                    });
        }
    }

    // Save file to drive
    public void syncDriveFile(String fileId, String content, boolean notify) {
        // Needs a helper here or in the shared holder, and a file id; otherwise it only logs and
        // returns.
        if ((mDriveServiceHelper == null && mDriveServiceHelperSingleTon.getInstance().getmDriveServiceHelper() == null) || fileId == null) {
            Log.e(TAG, getString(R.string.sync_err_msg));
        } else {
            Log.d(TAG, "Saving " + fileId);
            // Falls back to the shared helper when sign-in completed in another activity instance.
            if (mDriveServiceHelper == null) {
                mDriveServiceHelper = mDriveServiceHelperSingleTon.getInstance().getmDriveServiceHelper();
            }
            mDriveServiceHelper.saveFile(fileId, "YourNotes.xml", content)
                    .addOnSuccessListener((s) -> {
                        // With notify false the save finishes silently, with no broadcast and no
                        // toast.
                        if (notify) {
                            sendSyncBroadcast();
                            Toaster.shortToast(getString(R.string.sync_finished));
                        }
                    })
                    .addOnFailureListener(exception ->
                            {
                                Log.e(TAG, "Unable to save file via REST.", exception);
                                catchIOException(exception);
                            }
                    );
        }
    }

    // this sends broadcast to refresh list after sync done
    private void sendSyncBroadcast() {
        sendBroadcast(detailIntent);
    }

    private Activity getThisActivity() {
        return BaseActivity.this;
    }

    private Context getThisContext() {
        return BaseActivity.this;
    }
}
