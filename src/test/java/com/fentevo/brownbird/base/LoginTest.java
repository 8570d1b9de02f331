/*
 * Robolectric tests of login: a valid login reaches the dashboard showing that employee and stores
 * the login locally, while an empty or wrong login leaves the login screen and stores nothing. A
 * last test takes a profile photo and checks that it is posted as "UploadProfilePhoto". Each test
 * starts the test server in setUp.
 */
package com.fentevo.brownbird.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.TextView;

import com.fentevo.brownbird.R;
import com.fentevo.brownbird.Screens;
import com.fentevo.brownbird.databaseoperation.DataBaseHandlerSelect;
import com.fentevo.brownbird.sharedpreference.SharedPreferenceManger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() {
        Screens.start();
    }

    @Test
    public void aGoodLoginReachesTheDashboardShowingThatUser() {
        DashBoardActivity dashboard = Screens.login("13", "ravi@13");

        // The employee line joins a code and the full name with a slash.
        assertEquals("BB013/Ravi Kumar", ((TextView) dashboard.findViewById(R.id.txtEmployee)).getText().toString());
        assertEquals("Delivery Executive", ((TextView) dashboard.findViewById(R.id.txtEmployeeType)).getText().toString());
        assertEquals("Central Hub", ((TextView) dashboard.findViewById(R.id.txtBranch)).getText().toString());
        assertTrue(((TextView) dashboard.findViewById(R.id.txtEmailID)).getText().length() > 0);
        DataBaseHandlerSelect select = new DataBaseHandlerSelect(dashboard);
        // The locally stored user ID is 502, not the typed login "13".
        assertEquals("502", select.getUserID());
        // The stored password differs from the typed one, yet funCheckLoginTable still accepts the
        // typed password and rejects a wrong one.
        assertNotEquals("ravi@13", select.getUserPassword());
        assertTrue(select.funCheckLoginTable("502", "ravi@13"));
        assertFalse(select.funCheckLoginTable("502", "wrong"));
        assertTrue(SharedPreferenceManger.isLogin(dashboard));
    }

    @Test
    public void aWrongPasswordOrAnEmptyFieldStaysOnTheLoginScreen() {
        LoginActivity login = Screens.open(LoginActivity.class);
        login.findViewById(R.id.btnLogin).performClick();
        // The empty fields are refused with a toast before anything is sent.
        assertEquals("Please Enter User ID and Password.", ShadowToast.getTextOfLatestToast());

        Screens.type(login, R.id.txtUserId, "13");
        Screens.type(login, R.id.txtPassword, "wrong");
        login.findViewById(R.id.btnLogin).performClick();
        // A wrong password is answered with a dialog, so the test waits for it before checking
        // that nothing was stored.
        Screens.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(SharedPreferenceManger.isLogin(login));
        // An empty user ID means no login row was kept.
        assertEquals("", new DataBaseHandlerSelect(login).getUserID());
    }

    @Test
    public void aProfilePhotoTakenWithTheCameraReachesTheServer() throws Exception {
        DashBoardActivity dashboard = Screens.login("13", "ravi@13");
        dashboard.findViewById(R.id.UploadProfilePhoto).performClick();
        UploadProfileActivity upload = Screens.follow(Screens.nextStarted(dashboard));

        upload.findViewById(R.id.takePicture).performClick();
        // The camera result goes into the upload screen's photo file, which then appears in the
        // profile image.
        Screens.playCamera(upload, upload.photoFile);
        assertTrue(((ImageView) upload.findViewById(R.id.imgProfile)).getDrawable() != null);

        upload.findViewById(R.id.btnUpload).performClick();
        Screens.waitFor(() -> Screens.posted("UploadProfilePhoto").size() == 1);
        Map<String, String> sent = Screens.posted("UploadProfilePhoto").get(0);
        assertEquals("13", sent.get("EmpID"));
        assertFalse(sent.get("ProfilePhoto").isEmpty());
        // Waiting for the result dialog lets the upload finish inside the test.
        Screens.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
    }
}
