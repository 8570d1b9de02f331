/*
 * Runs the app once the way a phone start does and reports where it ends up. A courier server is
 * started first. Then either the given user logs in through the login screen, or the location and
 * phone-state permissions are denied so the splash has to ask for them. The splash is launched,
 * its requests are allowed in the second case, and the screen it leads to is followed. That
 * screen's visible text goes to standard output and a PNG of its window to
 * target/start-screen.png.
 */
package com.fentevo.brownbird;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentevo.brownbird.base.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The start command (see README): starts the courier stand-in, then launches the app as a phone's
 * launcher does, plays the user allowing the permissions the splash asks for, and prints the screen
 * the app reaches, with a screenshot in target/start-screen.png. With -Dlogin=USERID:PASSWORD the
 * user first logs in (earlier today) on the login screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp")
public class StartApp {

    @Test
    public void start() throws IOException {
        Screens.start();
        Application app = RuntimeEnvironment.getApplication();
        // The -Dlogin value is split at the first colon only, so a password may contain colons; a
        // value with no colon makes user[1] throw ArrayIndexOutOfBoundsException.
        String login = System.getProperty("login", "");
        if (!login.isEmpty()) {
            String[] user = login.split(":", 2);
            Screens.login(user[0], user[1]).finish();
        } else {
            shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        }
        SplashScreenActivity splash = Screens.launch();
        if (login.isEmpty()) {
            Screens.allowRequestedPermissions(splash);
        }
        Activity screen = Screens.follow(Screens.nextStarted(splash));
        // Runs pending main-looper work so the followed screen has laid out and filled its views
        // before they are printed and drawn; createBitmap throws on a zero width or height.
        shadowOf(Looper.getMainLooper()).idle();

        View root = screen.getWindow().getDecorView();
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        print(root);
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        File file = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }

    /**
     * Walks the view tree depth first and skips any view that is not VISIBLE, together with its
     * children. A TextView, EditText and Button included, prints its text, or its hint in
     * parentheses when the text is empty; with no hint that shows "(null)".
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getText().length() > 0 ? text.getText().toString() : "(" + text.getHint() + ")";
            System.out.println("  " + view.getClass().getSimpleName() + ": " + shown);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
