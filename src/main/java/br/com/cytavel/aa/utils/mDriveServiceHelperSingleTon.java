package br.com.cytavel.aa.utils;

/**
 * Holds the signed-in Drive helper, so every screen syncs without signing in again.
 */
public class mDriveServiceHelperSingleTon {
    private static final mDriveServiceHelperSingleTon instance = new mDriveServiceHelperSingleTon();
    private DriveServiceHelper mDriveServiceHelper;

    public static mDriveServiceHelperSingleTon getInstance() {
        return instance;
    }

    public DriveServiceHelper getmDriveServiceHelper() {
        return mDriveServiceHelper;
    }

    public void setmDriveServiceHelper(DriveServiceHelper mDriveServiceHelper) {
        this.mDriveServiceHelper = mDriveServiceHelper;
    }
}
