package com.fentevo.brownbird.helper;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.fentevo.brownbird.R;

/**
 * Builds the "please wait" dialog.
 */
public class ProgressDialogManager {

    private static ProgressDialogManager instance;

    public static synchronized ProgressDialogManager getInstance() {
        if (instance == null) {
            instance = new ProgressDialogManager();
        }
        return instance;
    }

    /**
     * A new dialog showing R.layout.progressbar that back and outside touches cannot close. It is
     * not shown here: the caller shows and dismisses it.
     */
    public Dialog progressDialog(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.progressbar);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
