package ixrelio.common;

/**
 * -1 until the SDK has initialised in this process (2), so an activity the system recreates after
 * the process died knows it has to restart.
 */
public class AppStatusManager {
    private static final AppStatusManager ins = new AppStatusManager();
    private int appStatus = -1;

    public static AppStatusManager getInstance() {
        return ins;
    }

    public int getAppStatus() {
        return appStatus;
    }

    public void setAppStatus(int status) {
        appStatus = status;
    }
}
