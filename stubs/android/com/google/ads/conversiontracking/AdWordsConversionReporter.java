/* Stand-in for AdWords conversion tracking (an ad service): it logs each conversion. */
package com.google.ads.conversiontracking;

import android.content.Context;
import android.util.Log;

public class AdWordsConversionReporter {
    public static void reportWithConversionId(Context context, String conversionId, String label, String value, boolean isRepeatable) {
        Log.i("AdWords", "reportWithConversionId " + conversionId + " " + label + " " + value + " " + isRepeatable);
    }
}
