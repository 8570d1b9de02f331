/*
 * Robolectric tests of the offer letter screen, which lists PDFs from a BrownBird folder on
 * external storage. The screen also downloads a new letter through the "GetDownLoadURLS" post,
 * opens letters with a view intent, and deletes them from a long-press action mode. setUp starts
 * the server and creates the folder. The helpers write zero-filled files of a given size, find a
 * row by its shown name after idling the looper, and press a view with real touch events. The last
 * test covers a lost connection and a stopped server.
 */
package com.fentevo.brownbird.base;

import static com.fentevo.brownbird.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

import com.fentevo.brownbird.R;
import com.fentevo.brownbird.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import courier.CourierServer;

@RunWith(RobolectricTestRunner.class)
public class OfferLetterTest {
    private CourierServer server;
    private File folder;

    @Before
    public void setUp() throws Exception {
        server = Screens.start();
        folder = new File(Environment.getExternalStorageDirectory(), "BrownBird");
        // mkdirs returns true only when it creates the folder, so each test starts with a new,
        // empty folder.
        assertTrue(folder.mkdirs());
    }

    @Test
    public void aDownloadedOfferLetterIsListedWithItsFileAndOpens() throws Exception {
        // The file named for 503 is left out of the list, so the wait is for exactly one row.
        File earlier = letter("Offer_Letter502_01_02_2024_09_30_00.pdf", 2048);
        letter("Offer_Letter503_01_02_2024_09_30_00.pdf", 100);
        OfferLetterActivity offer = openOfferLetter();
        RecyclerView list = offer.findViewById(R.id.recycler_view_pay_slip_pdf);
        Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        View row = row(list, earlier.getName());
        // 2048 bytes are shown as 2048 / 1000 = "2.048 KB".
        assertEquals("Size: 2.048 KB", text(row, R.id.text_pay_slip_pdf_size));
        // The shown date is the file's last-modified time, formatted as dd-MM-yyyy HH:mm:ss.
        assertEquals("Creation Date: " + new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new Date(earlier.lastModified())),
                text(row, R.id.text_pay_slip_pdf_creation_date));

        offer.findViewById(R.id.button_download_pay_slip).performClick();
        // The download adds a second row once its file is written.
        Screens.waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("13", Screens.posted("GetDownLoadURLS").get(0).get("EmpID"));
        assertEquals("OfferLetter", Screens.posted("GetDownLoadURLS").get(0).get("Type"));
        assertEquals("Download complete", ShadowToast.getTextOfLatestToast());
        assertFalse(offer.pDialog.isShowing());
        // mediaFile holds the file the download just wrote; its name starts with the same prefix
        // as the listed 502 letter.
        File downloaded = offer.mediaFile;
        assertTrue(downloaded.getName().startsWith("Offer_Letter502_"));
        // ISO-8859-1 maps every byte to one char, so binary PDF bytes can be searched as text
        // without decoding errors.
        String pdf = new String(Files.readAllBytes(downloaded.toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(pdf.startsWith("%PDF") && pdf.contains("Ravi Kumar"));
        // row throws when no row shows the name, so this asserts that the new file is listed.
        row(list, downloaded.getName());

        row(list, earlier.getName()).performClick();
        Intent view = shadowOf(offer).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // A tapped row opens its file through a content URI under the app's provider authority.
        assertEquals("content://com.fentevo.brownbird.provider/brownbird/" + earlier.getName(), view.getData().toString());

        offer.findViewById(R.id.button_open_pdf).performClick();
        view = shadowOf(offer).getNextStartedActivity();
        assertEquals("application/pdf", view.getType());
        // The open button shows the last downloaded file through a plain file URI.
        assertEquals(Uri.fromFile(downloaded), view.getData());
    }

    @Test
    public void aLongPressedLetterIsDeletedAfterTheConfirm() throws Exception {
        File kept = letter("Offer_Letter502_01_02_2024_09_30_00.pdf", 100);
        File chosen = letter("Offer_Letter502_01_03_2024_09_30_00.pdf", 100);
        OfferLetterActivity offer = openOfferLetter();
        RecyclerView list = offer.findViewById(R.id.recycler_view_pay_slip_pdf);
        Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);

        longPress(row(list, chosen.getName()));
        // One long press starts the action mode with a single selection.
        assertEquals("1 selected", offer.mActionMode.getTitle().toString());
        offer.mActionMode.getMenu().performIdentifierAction(R.id.action_delete, 0);
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you really want to delete the file(s)?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.waitFor(() -> "Deleted successfully.".equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(chosen.exists());
        assertTrue(kept.exists());
        assertEquals(1, list.getAdapter().getItemCount());
        row(list, kept.getName());
        // The action mode is cleared once the delete finishes.
        assertNull(offer.mActionMode);
    }

    @Test
    public void noConnectionOrNoServerLeavesNoWaitingDialog() {
        OfferLetterActivity offer = openOfferLetter();
        offer.findViewById(R.id.button_open_pdf).performClick();
        // Open does nothing before any download.
        assertNull(shadowOf(offer).getNextStartedActivity());
        ConnectivityManager connectivity = offer.getSystemService(ConnectivityManager.class);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network, the screen shows a no-connection dialog and sends nothing. The
        // wait dialog is not left showing.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        offer.findViewById(R.id.button_download_pay_slip).performClick();
        AlertDialog noConnection = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No Internet Connection", shadowOf(noConnection).getTitle().toString());
        assertFalse(offer.pDialog.isShowing());
        assertTrue(Screens.posted("GetDownLoadURLS").isEmpty());

        // The network is restored but the server is stopped: the wait dialog shows, is then
        // dismissed, and no file is written.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        server.stop();
        offer.findViewById(R.id.button_download_pay_slip).performClick();
        assertTrue(offer.pDialog.isShowing());
        Screens.waitFor(() -> !offer.pDialog.isShowing());
        assertEquals(0, folder.list().length);
    }

    private static OfferLetterActivity openOfferLetter() {
        DashBoardActivity dashboard = Screens.login("13", "ravi@13");
        dashboard.findViewById(R.id.linearofferLetter).performClick();
        return Screens.follow(Screens.nextStarted(dashboard));
    }

    /**
     * Writes size zero bytes under the given name in the test folder.
     */
    private File letter(String name, int size) throws Exception {
        File file = new File(folder, name);
        Files.write(file.toPath(), new byte[size]);
        return file;
    }

    /** The list's row showing that file name, laid out. */
    private static View row(RecyclerView list, String name) {
        // Idling first lets pending adapter updates bind and lay out rows; only children that are
        // currently laid out are searched.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (text(row, R.id.text_pay_slip_pdf_name).equals("Name: " + name)) {
                return row;
            }
        }
        throw new AssertionError("no row for " + name);
    }

    /** A finger held on the view past the long-press time, then lifted, as the user does it. */
    private static void longPress(View view) {
        // The press is held past the tap timeout plus the long-press timeout, plus 100 ms, so the
        // long-press callback fires before the up event. Both events share the same down time, as
        // a single gesture.
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(
                ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 100));
        long up = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, up, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
