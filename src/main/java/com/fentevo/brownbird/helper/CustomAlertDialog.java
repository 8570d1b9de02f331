package com.fentevo.brownbird.helper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Builds message dialogs with caller-chosen button texts.
 */
public class CustomAlertDialog {

    private static CustomAlertDialog instance;

    /**
     * Button callback for customAlertDialog.
     */
    public interface CustomClickListener {
        void onCustomClick();
    }

    public static synchronized CustomAlertDialog getInstance() {
        if (instance == null) {
            instance = new CustomAlertDialog();
        }
        return instance;
    }

    /**
     * Builds, shows and returns the dialog. A button is added only when its text is not null, so
     * passing null for both texts gives a dialog with no buttons. A null listener makes its button
     * only close the dialog. Calling show() again on the returned dialog does no harm.
     */
    public AlertDialog customAlertDialog(Context context, String title, String message,
                                         boolean cancelable, String negativeText,
                                         final CustomClickListener negative, String positiveText,
                                         final CustomClickListener positive) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(cancelable);
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (negative != null) {
                        negative.onCustomClick();
                    }
                }
            });
        }
        if (positiveText != null) {
            builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (positive != null) {
                        positive.onCustomClick();
                    }
                }
            });
        }
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        return alertDialog;
    }
}
