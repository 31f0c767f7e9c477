package br.com.cytavel.aa.utils;

import android.util.Pair;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.api.client.http.ByteArrayContent;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;

import java.io.InputStream;
import java.util.Collections;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Runs the Drive REST calls on the notes file off the main thread; each Task fails with its
 * call's exception.
 */
public class DriveServiceHelper {
    private final Executor mExecutor = Executors.newSingleThreadExecutor();
    private final Drive mDriveService;

    public DriveServiceHelper(Drive driveService) {
        mDriveService = driveService;
    }

    /**
     * The files of the app-data folder.
     */
    public Task<FileList> queryFiles() {
        return Tasks.call(mExecutor, () -> mDriveService.files().list().setSpaces("appDataFolder").execute());
    }

    /**
     * Creates an empty "YourNotes.xml" in the app-data folder and gives its id.
     */
    public Task<String> createFile() {
        return Tasks.call(mExecutor, () -> {
            File metadata = new File()
                    .setParents(Collections.singletonList("appDataFolder"))
                    .setMimeType("text/xml")
                    .setName("YourNotes.xml");
            return mDriveService.files().create(metadata).execute().getId();
        });
    }

    /**
     * The file's name and content.
     */
    public Task<Pair<String, String>> readFile(String fileId) {
        return Tasks.call(mExecutor, () -> {
            String name = mDriveService.files().get(fileId).execute().getName();
            try (InputStream inputStream = mDriveService.files().get(fileId).executeMediaAsInputStream()) {
                return Pair.create(name, NoteFunctions.readText(inputStream));
            }
        });
    }

    /**
     * Replaces the file's name and content.
     */
    public Task<Void> saveFile(String fileId, String name, String content) {
        return Tasks.call(mExecutor, () -> {
            File metadata = new File().setName(name);
            Drive.Files.Update update = mDriveService.files().update(fileId, metadata, ByteArrayContent.fromString("text/xml", content));
            update.getMediaHttpUploader().setDirectUploadEnabled(true);
            update.execute();
            return null;
        });
    }
}
