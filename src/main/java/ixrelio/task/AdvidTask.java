/*
 * Fetches the device advertising ID off the main thread and stores it in GtSetting.advid. It then
 * checks the "Gtv3SDK" preferences, and if settings allow sending and no install report has been
 * recorded, it starts ApiTaskAnaGtInstall with the ID, country and language. InsExecute is the
 * only way to create the task, and it runs at most once per process. A failed lookup gives an
 * empty ID instead of stopping the flow.
 */
package ixrelio.task;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import ixrelio.Gtv3;
import ixrelio.common.AndroidUtility;
import ixrelio.common.GtLog;
import ixrelio.common.GtSetting;

public class AdvidTask extends AsyncTask<Void, Void, String> {

    private static AdvidTask ins;
    /**
     * Set to true on the first call and never reset, so later calls to InsExecute do nothing for
     * the life of the process.
     */
    private static boolean isExecute = false;

    private Activity activity;

    private AdvidTask(Activity activity) {
        this.activity = activity;
    }

    public static void InsExecute(Activity act) {

        if(isExecute) return;

        isExecute = true;
        ins = new AdvidTask(act);
        // Runs on the shared cached pool instead of AsyncTask's default serial executor.
        ins.executeOnExecutor(Gtv3.Cached_Thread_Pool);
    }

    @Override
    protected String doInBackground(Void... params) {
        GtLog.i("Gtv3", "AdvidTask doInBackground start");
        /*First get Advertising ID.*/
        AdvertisingIdClient.Info adInfo = null;

        try {
            adInfo = AdvertisingIdClient.getAdvertisingIdInfo(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Stays empty when the lookup threw or returned no info, so onPostExecute always receives
        // a non-null string from this method.
        String id = "";
        if (adInfo != null) {
            try {
                id = adInfo.getId();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }

        GtLog.i("Gtv3", "AdvidTask doInBackground finish");
        return id;
    }

    @Override
    protected void onPostExecute(String result) {

        GtLog.i("Gtv3", "AdvidTask onPostExecute start");
        GtSetting.advid = result == null ? "" : result;

        SharedPreferences sh = activity.getSharedPreferences("Gtv3SDK", 0);
        // "SendInstall" is written to true by ApiTaskAnaGtInstall once the server answers with
        // result "0", which stops later launches from reporting the install again.
        boolean hasInstalled = sh.getBoolean("SendInstall", false);

        if(GtSetting.checkSend() && !hasInstalled){
            String country = AndroidUtility.getCountry();
            String language = AndroidUtility.getLanguage();
            new ApiTaskAnaGtInstall(activity, GtSetting.advid, country, language).executeOnExecutor(Gtv3.Cached_Thread_Pool);
            // Cleared right after the report is queued, whatever the server later answers.
            GtSetting.canSendInstall = false;
        }

        // Drops the static reference so the task and its Activity can be collected.
        ins = null;
    }
}
