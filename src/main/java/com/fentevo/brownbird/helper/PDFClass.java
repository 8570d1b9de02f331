package com.fentevo.brownbird.helper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Opens downloaded PDF files.
 */
public class PDFClass {

    /**
     * Hands the file to a PDF viewer through the app's FileProvider, with read permission on the
     * content URI. Shows a toast when no viewer is installed or the file cannot be shared.
     */
    public static void viewPDFUsingIntent(Context context, File file) {
        try {
            Uri uri = FileProvider.getUriForFile(context, "com.fentevo.brownbird.provider", file);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/pdf");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "No application found to open PDF files.", Toast.LENGTH_LONG).show();
        } catch (IllegalArgumentException e) {
            // The file is outside the folders the FileProvider shares.
            Toast.makeText(context, "Unable to open this file.", Toast.LENGTH_LONG).show();
        }
    }
}
