package ixrelio.analytics;

public class AnalyticsDefine {
    /**
     * The state of a game progression; the names are sent as they are.
     */
    public enum ProgressionStatus {
        START,
        COMPLETE,
        FAIL,
    }
}
