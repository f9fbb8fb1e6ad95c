package ixrelio.task;

import android.app.Activity;
import android.os.Bundle;

import ixrelio.activity.GtWebView;

/**
 * @brief A GT web page shown in GtWebView. The page's answer comes back through onResponse.
 */
public abstract class WebViewTask {
    protected Activity activity;
    private String method;
    private String key;

    public WebViewTask(Activity activity, String method) {
        this.activity = activity;
        this.method = method;
    }

    protected void setMethod(String method) {
        this.method = method;
    }

    protected abstract String getURL();

    protected abstract String getParams();

    public abstract void onResponse(Bundle info);

    /**
     * Null until execute has run.
     */
    String getKey() {
        return key;
    }

    public void execute() {
        String url = getURL();
        String params = getParams();
        key = WebViewTaskContainer.put(this);
        GtWebView.newPage(activity, key, method, ApiTask.route(url), params);
    }
}
