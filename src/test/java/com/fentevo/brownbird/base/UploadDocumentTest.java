/*
 * Exercises the document-upload screen that a supervisor account reaches from the dashboard. Its
 * employee and document-type lists load from the CourierServer, and picking a type fetches that
 * type's sub-types through a Master call. A photo from the gallery or the camera is posted
 * together with the three choices. Gallery is registered under the media authority so that a
 * picked content URI resolves to a file the test wrote. choose drains the main looper after each
 * pick, so the screen's listeners and their requests run before the next step.
 */
package com.fentevo.brownbird.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fentevo.brownbird.R;
import com.fentevo.brownbird.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import courier.CourierServer;

@RunWith(RobolectricTestRunner.class)
public class UploadDocumentTest {
    /**
     * Kept so the third test can stop it before saving.
     */
    private CourierServer server;

    @Before
    public void setUp() throws Exception {
        server = Screens.start();
    }

    @Test
    public void aDocumentPickedFromTheGalleryIsUploadedAndListedBackWithItsPhoto() throws Exception {
        UploadDocumentActivity upload = openUploadDocument();
        Spinner employees = upload.findViewById(R.id.spnEmpType);
        assertEquals(3, employees.getAdapter().getCount());
        assertEquals("BB013 - Ravi Kumar", employees.getAdapter().getItem(1));
        // Counts include a leading prompt row ('--Select--' for the document types, as checked
        // later), so real choices start at position 1.
        assertEquals(4, ((Spinner) upload.findViewById(R.id.spnDocTypeReg)).getAdapter().getCount());
        Spinner subTypes = upload.findViewById(R.id.spnDocSubTypeReg);
        choose(upload, R.id.spnDocTypeReg, 3);
        // Sub-types load only after a type is picked, so the adapter stays null until the Master
        // call answers; its BindID is the picked type's id, 3.0.
        Screens.waitFor(() -> subTypes.getAdapter() != null);
        assertEquals("3.0", last(Screens.posted("Master")).get("BindID"));
        assertEquals(4, subTypes.getAdapter().getCount());
        // Position 2 is the sub-type chosen next, which is later posted as DocSubTypeID 32.0.
        assertEquals("Registration Certificate", subTypes.getAdapter().getItem(2));
        choose(upload, R.id.spnDocSubTypeReg, 2);
        choose(upload, R.id.spnEmpType, 1);

        // Installs a handler for ACTION_PICK, so the browse click has an app to start.
        Screens.installApp(Intent.ACTION_PICK);
        upload.findViewById(R.id.imgbtnDocBrowseFile).performClick();
        Intent gallery = shadowOf(upload).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // Must be set before the result is delivered, because Gallery.query reads it.
        Gallery.picture = Screens.photo(new File(upload.getCacheDir(), "licence.jpg"));
        Robolectric.buildContentProvider(Gallery.class).create(MediaStore.AUTHORITY);
        // Gallery ignores the URI's id and answers every query with picture's path.
        shadowOf(upload).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        assertNotNull(((ImageView) upload.findViewById(R.id.ImgView)).getDrawable());

        shadowOf(upload).clickMenuItem(R.id.action_Save);
        // answer() waits past the progress dialog to the dialog holding the server's reply.
        AlertDialog answer = answer();
        Map<String, String> sent = Screens.posted("UploadDocument").get(0);
        // Ids are sent as decimals, such as 13.0 for employee row 1 and 3.0 for the type. UserID
        // is 12, the account that logged in.
        assertEquals("13.0", sent.get("EmpID"));
        assertEquals("12", sent.get("UserID"));
        assertEquals("3.0", sent.get("DocTypeID"));
        assertEquals("32.0", sent.get("DocSubTypeID"));
        assertEquals("18.52", sent.get("Latitude"));
        assertEquals("Document uploaded", shadowOf(answer).getMessage().toString());
        // Confirming the answer starts the reload that the checks below wait for.
        answer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        RecyclerView list = upload.findViewById(R.id.recycler_view_document_info);
        // The list fills only after a further server answer, so the test waits until it shows
        // exactly one row.
        Screens.waitFor(() -> list.getAdapter() != null && list.getChildCount() == 1);
        View row = list.getChildAt(0);
        assertEquals("Document: Vehicle Document", ((TextView) row.findViewById(R.id.text_doc_type)).getText().toString());
        assertEquals("Sub-Document: Registration Certificate",
                ((TextView) row.findViewById(R.id.text_sub_doc_type)).getText().toString());
        row.findViewById(R.id.button_view_photo).performClick();
        Dialog shown = ShadowDialog.getLatestDialog();
        Bitmap photo = ((BitmapDrawable) ((ImageView) shown.findViewById(R.id.image_show_photo)).getDrawable()).getBitmap();
        // The photo dialog shows the full 320 × 240 bitmap.
        assertEquals(320, photo.getWidth());
        assertEquals(240, photo.getHeight());

        // The reload put the form back: the next document needs its own choices and photo.
        assertEquals("--Select--", ((Spinner) upload.findViewById(R.id.spnDocTypeReg)).getSelectedItem());
        choose(upload, R.id.spnDocTypeReg, 1);
        // Waits until type 1's sub-types replace type 3's; item 1 changing shows that the new list
        // has arrived.
        Screens.waitFor(() -> "National ID Card".equals(subTypes.getAdapter().getItem(1)));
        choose(upload, R.id.spnDocSubTypeReg, 1);
        // Without a new photo the save is refused, and the post count stays at one.
        assertSaveTells(upload, "Please Click Image ");
        assertEquals(1, Screens.posted("UploadDocument").size());
    }

    @Test
    public void eachMissingChoiceIsToldAndNothingIsSent() {
        UploadDocumentActivity upload = openUploadDocument();
        // The checks run in form order: type, sub-type, employee and then image, each refused with
        // its own toast.
        assertSaveTells(upload, "Please Select DocType.");
        Spinner subTypes = upload.findViewById(R.id.spnDocSubTypeReg);
        choose(upload, R.id.spnDocTypeReg, 1);
        Screens.waitFor(() -> subTypes.getAdapter() != null);
        assertSaveTells(upload, "Please Select DocSubType");
        choose(upload, R.id.spnDocSubTypeReg, 1);
        assertSaveTells(upload, "Please Select Emp Type");
        choose(upload, R.id.spnEmpType, 2);
        assertSaveTells(upload, "Please Click Image ");
        // None of the refused saves posted anything.
        assertTrue(Screens.posted("UploadDocument").isEmpty());
    }

    @Test
    public void whenTheServerStopsAnsweringNoPleaseWaitStaysUp() throws Exception {
        UploadDocumentActivity upload = openUploadDocument();
        Spinner subTypes = upload.findViewById(R.id.spnDocSubTypeReg);
        choose(upload, R.id.spnDocTypeReg, 1);
        Screens.waitFor(() -> subTypes.getAdapter() != null);
        choose(upload, R.id.spnDocSubTypeReg, 1);
        choose(upload, R.id.spnEmpType, 1);
        upload.findViewById(R.id.btnPhotoReg).performClick();
        // The camera path: Screens.playCamera supplies a photo at the file the screen exposes as
        // photoFile.
        Screens.playCamera(upload, upload.photoFile);
        assertNotNull(((ImageView) upload.findViewById(R.id.ImgView)).getDrawable());

        server.stop();
        // Counts how often pDialog has shown so far, so the wait below can tell the save's showing
        // apart from the one at load.
        int shown = Collections.frequency(ShadowDialog.getShownDialogs(), upload.pDialog);
        shadowOf(upload).clickMenuItem(R.id.action_Save);
        // Passes once the save has shown pDialog again and the failed call has dismissed it.
        Screens.waitFor(() -> Collections.frequency(ShadowDialog.getShownDialogs(), upload.pDialog) > shown
                && !upload.pDialog.isShowing());

        upload.onBackPressed();
        // Back opens the dashboard. Reopening the screen must then load with no dialog left up and
        // no earlier choices kept.
        DashBoardActivity dashboard = Screens.follow(Screens.nextStarted(upload));
        dashboard.findViewById(R.id.uploadDocument).performClick();
        UploadDocumentActivity again = Screens.follow(Screens.nextStarted(dashboard));
        Screens.waitFor(() -> !again.pDialog.isShowing());
        assertSaveTells(again, "Please Select DocType.");
    }

    /** Logs in as the supervisor and opens the screen from the dashboard, its lists loaded. */
    private static UploadDocumentActivity openUploadDocument() {
        DashBoardActivity dashboard = Screens.login("12", "asha@12");
        dashboard.findViewById(R.id.uploadDocument).performClick();
        UploadDocumentActivity upload = Screens.follow(Screens.nextStarted(dashboard));
        // Both spinners must have adapters and pDialog must be closed before a test picks
        // anything.
        Screens.waitFor(() -> ((Spinner) upload.findViewById(R.id.spnEmpType)).getAdapter() != null
                && ((Spinner) upload.findViewById(R.id.spnDocTypeReg)).getAdapter() != null
                && !upload.pDialog.isShowing());
        return upload;
    }

    /** Picks a spinner row as the user's tap does (the plain setSelection's shadow tells the listener twice). */
    private static void choose(UploadDocumentActivity upload, int spinner, int position) {
        ((Spinner) upload.findViewById(spinner)).setSelection(position, false);
        // Runs what the selection queued, so the listener fires before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertSaveTells(UploadDocumentActivity upload, String message) {
        shadowOf(upload).clickMenuItem(R.id.action_Save);
        // Saves through the menu and checks the latest toast.
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    /** The dialog with the server's answer, once it shows. */
    private static AlertDialog answer() {
        // ProgressDialog extends AlertDialog, so the latest AlertDialog can be the wait dialog;
        // the instanceof check skips it.
        Screens.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    private static Map<String, String> last(List<Map<String, String>> forms) {
        // The last recorded form; an empty list makes get throw.
        return forms.get(forms.size() - 1);
    }

    /** The gallery's side of a pick: the picture's file path behind its media URI. */
    public static class Gallery extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself; the test sets it before
         * any query.
         */
        static File picture;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Returns one row with a single DATA column, whatever URI, projection or selection is
            // passed.
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[] {picture.getAbsolutePath()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are not supported: insert returns null, and delete and update report zero
            // rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
