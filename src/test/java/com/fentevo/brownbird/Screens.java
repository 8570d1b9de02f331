package com.fentevo.brownbird;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.fentevo.brownbird.base.DashBoardActivity;
import com.fentevo.brownbird.base.LoginActivity;
import com.fentevo.brownbird.base.SplashScreenActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import courier.CourierServer;

/** What the screen tests share: a fresh courier stand-in each test, the device's answers, waiting. */
public final class Screens {
    private static CourierServer server;

    private Screens() {
    }

    /**
     * A new courier stand-in on the same port, so AppUrl (read once) keeps pointing at it. The user
     * allows every permission, the device is online and has a location fix.
     */
    public static CourierServer start() {
        int port = server == null ? 0 : server.port();
        if (server != null) {
            server.stop();
        }
        server = CourierServer.start(port);
        System.setProperty("brownbird.baseUrl", server.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        installApp(MediaStore.ACTION_IMAGE_CAPTURE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        forgetFileProviderRoots();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(18.52);
        fix.setLongitude(73.85);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
        return server;
    }

    /** FileProvider keeps the folders of the first test; each test has folders of its own. */
    private static void forgetFileProviderRoots() {
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Installs another app that answers the action (a camera, a gallery). */
    public static void installApp(String action) {
        ComponentName component = new ComponentName("com.example.other", "com.example.other." + action);
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packageManager.addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        packageManager.addIntentFilterForActivity(component, filter);
    }

    public static List<Map<String, String>> posted(String path) {
        return server.posted(path);
    }

    /**
     * Runs the main looper, its clock moving on, until the condition holds or about 20 s pass (counted
     * in turns: Robolectric's clock is the one moving).
     */
    public static void waitFor(BooleanSupplier condition) {
        for (int turn = 0; turn < 2000; turn++) {
            if (condition.getAsBoolean()) {
                return;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                new CountDownLatch(1).await(10, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out");
    }

    /** The next screen the activity started, waiting for it. */
    public static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent);
        return controller.setup().get();
    }

    public static <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /** Opens the splash as the phone's launcher does. */
    public static SplashScreenActivity launch() {
        Application app = RuntimeEnvironment.getApplication();
        return open(SplashScreenActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Opens the screen the intent names, as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Intent intent) {
        try {
            return open((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Waits for the screen to ask for permissions, then plays the user allowing them all. */
    public static void allowRequestedPermissions(Activity activity) {
        ShadowActivity screen = shadowOf(activity);
        waitFor(() -> screen.getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest request = screen.getLastRequestedPermission();
        screen.getNextStartedActivity(); // the system's permission screen
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        int[] granted = new int[request.requestedPermissions.length];
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
    }

    /** A view of the screen's own action-bar view. */
    public static <T extends View> T barView(AppCompatActivity activity, int id) {
        return activity.getSupportActionBar().getCustomView().findViewById(id);
    }

    /** Marks attendance in on the dashboard's dialog: Morning shift, a meter reading, no photo. */
    public static void markAttendanceIn(DashBoardActivity dashboard) {
        int before = posted("attendance").size();
        TextView button = barView(dashboard, R.id.btnAttendence);
        button.performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((RadioButton) dialog.findViewById(R.id.rbtnMorning)).setChecked(true);
        ((EditText) dialog.findViewById(R.id.txtMeterReadings)).setText("1200");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> posted("attendance").size() > before && button.getText().toString().equals("Attendence Out"));
    }

    /** A small JPEG written to the file, as a camera writes its photo. */
    public static File photo(File file) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** The camera app's answer to the screen's request: a photo in the file the screen asked for. */
    public static void playCamera(Activity screen, File photoFile) throws IOException {
        Intent camera = shadowOf(screen).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        photo(photoFile);
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
    }

    /** The first row of the screen's list, laid out. */
    public static View firstRow(Activity screen, int listId) {
        RecyclerView list = screen.findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.getChildAt(0);
    }

    /** Taps the upload button of the report's first row and waits until the server has it and the row shows uploaded. */
    public static void uploadFirstRow(Activity report, int listId, String path) {
        int before = posted(path).size();
        firstRow(report, listId).findViewById(R.id.btnUpload).performClick();
        waitFor(() -> posted(path).size() > before && stripColor(firstRow(report, listId)) == Color.RED);
    }

    /** Taps the form's save button and checks it is refused with the message, no screen opening. */
    public static void assertRefused(Activity form, int saveButton, String message) {
        form.findViewById(saveButton).performClick();
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    /** The colour of a row's type strip: red once uploaded, blue while waiting for upload. */
    public static int stripColor(View row) {
        return ((ColorDrawable) row.findViewById(R.id.lineartype).getBackground()).getColor();
    }

    /** The class name of the next screen the activity starts. */
    public static String nextScreen(Activity activity) {
        return nextStarted(activity).getComponent().getClassName();
    }

    public static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    public static String text(View parent, int id) {
        return text(parent.findViewById(id));
    }

    public static String text(Activity screen, int id) {
        return text(screen.findViewById(id));
    }

    /** Logs in on the real login screen and returns the dashboard it opens. */
    public static DashBoardActivity login(String userId, String password) {
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.txtUserId, userId);
        type(login, R.id.txtPassword, password);
        login.findViewById(R.id.btnLogin).performClick();
        Intent next = nextStarted(login);
        assertTrue(login.isFinishing());
        return follow(next);
    }
}
