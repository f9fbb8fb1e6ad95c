/*
 * Asks the server for the language pack that matches a language code and the screen size. On
 * result "0", the "message" string is passed to the callback. Any other result shows a dialog with
 * the code. Gtv3.ServerConnect is set to true when the task is built and to false only if the
 * response cannot be handled, so other code can read the state of the last check.
 */
package ixrelio.task;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import org.json.JSONObject;

import ixrelio.Gtv3;
import ixrelio.common.Const;
import ixrelio.common.GtLog;
import ixrelio.common.GtSetting;
import ixrelio.common.Opt;
import ixrelio.common.TextId;
import ixrelio.common.i18n;
import ixrelio.inf.StringCallback;
import ixrelio.ui.UIUtility;

public class ApiTaskCheckLanguage extends ApiTask {

    private Activity activity;
    private StringCallback callback;
    private String langCode;

    public ApiTaskCheckLanguage(Activity activity, String langCode, StringCallback callback) {
        this.activity = activity;
        this.langCode = langCode;
        this.callback = callback;

        // Set at construction time, before any request is sent.
        Gtv3.ServerConnect = true;
    }

    @Override
    protected String getURL() {
        return GtSetting.get(Opt.URL_CHECK_LANGUAGE);
    }

    @Override
    protected String getPostData() {

        GtLog.i("Gtv3", "ApiTaskCheckLanguage getPostData");

        // Uses the raw pixel size of the current display configuration, so the values change with
        // orientation.
        int deviceHeight = activity.getResources().getDisplayMetrics().heightPixels;
        int deviceWidth = activity.getResources().getDisplayMetrics().widthPixels;

        return "gamecode=" + GtSetting.get(Opt.GAME_CODE)
                + "&language=" + this.langCode
                + "&width=" + deviceWidth
                + "&height=" + deviceHeight;
    }

    @Override
    protected void onResponse(String response) {
        GtLog.d("Gtv3", "ApiTaskCheckLanguage onResponse: " + response);
        try {

            JSONObject json = new JSONObject(response);
            String res = json.getString("result");
            if (res.equalsIgnoreCase("0")) {
                // The "message" field holds the language pack URL when the result is "0".
                String langPackUrl = json.getString("message");
                // A null callback is allowed; the URL is then simply dropped.
                if(this.callback != null) {
                    this.callback.onCall(langPackUrl);
                }
            } else {
                // A non-zero result is shown with its code and does not mark the server as
                // unreachable.
                UIUtility.showConfirmDialog(activity,
                        "Get Language Error",
                        "Code: " + res,
                        null);
            }
        }
        catch(Exception ex) {
            try {
                GtLog.d("Gtv3", "Error! ApiTaskCheckLanguage onResponse: " + ex.getMessage());

                // Only exceptions, such as an unparseable or missing response, mark the server as
                // unreachable.
                Gtv3.ServerConnect = false;

                String connect_fail = i18n.get(activity, TextId.server_connect_fail);
                if (connect_fail == "") {
                    connect_fail = Const.SERVER_CONNECT_FAIL;
                }
                Gtv3.ServerConnectFailAlert(activity, connect_fail, Toast.LENGTH_LONG);

            } catch (Exception e) {
                Log.e("Gtv3", e.getMessage());
            }
        }

    }
}
