/*
 * Manages the location and phone-state permission flow for SplashScreenActivity before it calls
 * onGPS. onGPSWithPermissionCheck runs onGPS at once, shows the activity's rationale dialog, or
 * requests the permissions under its own request code. The activity forwards the answer to
 * onRequestPermissionsResult, which runs onGPS or one of the two denial handlers.
 */
package com.fentevo.brownbird.base;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class SplashScreenActivityPermissionsDispatcher {
  private static final int REQUEST_ONGPS = 11;

  /**
   * All three permissions must be granted together; hasSelfPermissions and verifyPermissions both
   * require every entry.
   */
  private static final String[] PERMISSION_ONGPS = new String[] {"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION", "android.permission.READ_PHONE_STATE"};

  private SplashScreenActivityPermissionsDispatcher() {
  }

  static void onGPSWithPermissionCheck(@NonNull SplashScreenActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_ONGPS)) {
      target.onGPS();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_ONGPS)) {
        target.showRationaleForLocation(new SplashScreenActivityOnGPSPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_ONGPS, REQUEST_ONGPS);
      }
    }
  }

  static void onRequestPermissionsResult(@NonNull SplashScreenActivity target, int requestCode,
      @NonNull int[] grantResults) {
    switch (requestCode) {
      case REQUEST_ONGPS:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.onGPS();
      } else {
        // After a denial, the absence of a rationale means the user chose never ask again, so the
        // settings route is offered; otherwise it is a plain denial and the activity finishes.
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_ONGPS)) {
          target.showNeverAskForLocation();
        } else {
          target.showDeniedForLocation();
        }
      }
      break;
      default:
      break;
    }
  }

  /**
   * Handed to the rationale dialog. The weak reference keeps a lingering dialog listener from
   * holding a destroyed activity, and both methods do nothing once the activity has been
   * collected.
   */
  private static final class SplashScreenActivityOnGPSPermissionRequest implements PermissionRequest {
    private final WeakReference<SplashScreenActivity> weakTarget;

    private SplashScreenActivityOnGPSPermissionRequest(SplashScreenActivity target) {
      this.weakTarget = new WeakReference<SplashScreenActivity>(target);
    }

    @Override
    public void proceed() {
      SplashScreenActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_ONGPS, REQUEST_ONGPS);
    }

    @Override
    public void cancel() {
      SplashScreenActivity target = weakTarget.get();
      if (target == null) return;
      target.showDeniedForLocation();
    }
  }
}
