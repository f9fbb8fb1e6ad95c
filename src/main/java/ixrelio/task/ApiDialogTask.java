package ixrelio.task;

import android.app.Activity;
import android.app.ProgressDialog;

import ixrelio.ui.GtProgressDialog;

/**
 * @brief Display progress dialog while running in the background.
 * When task finish, dialog will automatically be closed.
 */
abstract class ApiDialogTask extends ApiTask {

    protected Activity activity;
    protected ProgressDialog dialog;

    /**
     * Constructor
     * @param activity Pass Context for creating dialog
     * @param dialogTitle Dialog title
     */
    ApiDialogTask(Activity activity, String dialogTitle) {
        this.activity = activity;
        this.dialog = GtProgressDialog.create(this.activity, dialogTitle);
    }

    /**
     * Show dialog at UI thread before executing task.
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        this.dialog.show();
    }

    /**
     * @param values The first value is set as the dialog progress.
     */
    @Override
    protected void onProgressUpdate(Integer... values) {
        if(this.dialog!=null) {
            this.dialog.setProgress(values[0]);
        }
    }

    /**
     * @brief Close progress dialog.
     * @param result (string) The task result.
     */
    @Override
    protected void onPostExecute(String result) {

        if(this.dialog !=null) {
            this.dialog.dismiss();
        }
        super.onPostExecute(result);
    }
}
