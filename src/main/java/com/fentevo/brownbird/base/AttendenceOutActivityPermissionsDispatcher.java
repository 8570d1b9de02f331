/*
 * Decides whether the OUT click may run. When coarse and fine location are both held it calls
 * gpsPermissionOnClick directly; otherwise it shows the activity's rationale dialog or asks the
 * system under request code 1. The answer comes back through onRequestPermissionsResult, which
 * runs the click, shows the never-ask dialog or shows the denial toast.
 */
package com.fentevo.brownbird.base;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

@SuppressWarnings({"unused"})
final class AttendenceOutActivityPermissionsDispatcher {
  // Must match between the request and the result check; a result under any other code falls to
  // the default branch and is ignored.
  private static final int REQUEST_GPSPERMISSIONONCLICK = 1;

  private static final String[] PERMISSION_GPSPERMISSIONONCLICK = new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};

  private AttendenceOutActivityPermissionsDispatcher() {
  }

  static void gpsPermissionOnClickWithPermissionCheck(@NonNull AttendenceOutActivity target) {
    // Passes only when every listed permission is already granted.
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GPSPERMISSIONONCLICK)) {
      target.gpsPermissionOnClick();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GPSPERMISSIONONCLICK)) {
        target.showRationaleForLocation(new AttendenceOutActivityGpsPermissionOnClickPermissionRequest(target));
      } else {
        // The answer arrives later in the activity's onRequestPermissionsResult, which forwards it
        // here.
        ActivityCompat.requestPermissions(target, PERMISSION_GPSPERMISSIONONCLICK, REQUEST_GPSPERMISSIONONCLICK);
      }
    }
  }

  static void onRequestPermissionsResult(@NonNull AttendenceOutActivity target, int requestCode,
      @NonNull int[] grantResults) {
    switch (requestCode) {
      case REQUEST_GPSPERMISSIONONCLICK:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.gpsPermissionOnClick();
      } else {
        // A denial with no rationale flag is read as "never ask again", so the settings dialog
        // appears instead of the toast.
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GPSPERMISSIONONCLICK)) {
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

  // Holds the activity weakly so that a pending rationale dialog does not keep it alive; both
  // methods do nothing once it has been collected.
  private static final class AttendenceOutActivityGpsPermissionOnClickPermissionRequest implements PermissionRequest {
    private final WeakReference<AttendenceOutActivity> weakTarget;

    private AttendenceOutActivityGpsPermissionOnClickPermissionRequest(@NonNull AttendenceOutActivity target) {
      this.weakTarget = new WeakReference<AttendenceOutActivity>(target);
    }

    @Override
    public void proceed() {
      AttendenceOutActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_GPSPERMISSIONONCLICK, REQUEST_GPSPERMISSIONONCLICK);
    }

    @Override
    public void cancel() {
      AttendenceOutActivity target = weakTarget.get();
      if (target == null) return;
      target.showDeniedForLocation();
    }
  }
}
