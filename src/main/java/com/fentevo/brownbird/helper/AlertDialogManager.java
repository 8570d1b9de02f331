package com.fentevo.brownbird.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Shows a message dialog with one or two buttons. Screens create it in field initialisers,
 * before onCreate, so the constructor only keeps the context.
 */
public class AlertDialogManager {

    private Context context;

    public AlertDialogManager(Context context) {
        this.context = context;
    }

    /**
     * With twoButtons true the dialog asks for confirmation with "OK" and "Cancel"; with false it
     * only has "OK", which runs positive.
     */
    public void showDialog(String title, String message, boolean twoButtons,
                           ICustomClickListener positive, ICustomClickListener negative) {
        showDialogWithButtonTitle("OK", "Cancel", title, message, twoButtons, positive, negative);
    }

    /**
     * Like showDialog, with the button texts given. With twoButtons false only the positive
     * button is added. Either listener may be null, and then the button only closes the dialog.
     * The dialog cannot be closed by back or an outside touch, so one of the listeners always
     * runs.
     */
    public void showDialogWithButtonTitle(String positiveText, String negativeText, String title,
                                          String message, boolean twoButtons,
                                          final ICustomClickListener positive,
                                          final ICustomClickListener negative) {
        // A finishing screen has no window to attach the dialog to.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (positive != null) {
                    positive.onClick();
                }
            }
        });
        if (twoButtons) {
            builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (negative != null) {
                        negative.onClick();
                    }
                }
            });
        }
        builder.create().show();
    }
}
