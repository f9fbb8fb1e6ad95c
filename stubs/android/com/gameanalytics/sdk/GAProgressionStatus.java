/* Stand-in for the GameAnalytics SDK: a progression status. */
package com.gameanalytics.sdk;

public enum GAProgressionStatus {
    Undefined,
    Start,
    Complete,
    Fail,
}
