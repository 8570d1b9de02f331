/*
 * Puts two DashBoardActivity actions behind runtime permissions. The location check needs coarse
 * and fine location under request code 3, and image capture needs camera and external-storage
 * write under code 2. Each WithPermissionCheck method runs its action at once when all its
 * permissions are held, and otherwise asks the system. onRequestPermissionsResult then maps the
 * answer, by request code, to the action, a never-ask handler or a denial handler.
 */
package com.fentevo.brownbird.base;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

@SuppressWarnings({"unused"})
final class DashBoardActivityPermissionsDispatcher {
  // Codes 2 and 3 keep the two flows apart in onRequestPermissionsResult.
  private static final int REQUEST_CAPTUREIMAGE = 2;

  private static final int REQUEST_CHECKLOCATIONONCLICK = 3;

  private static final String[] PERMISSION_CAPTUREIMAGE = new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};

  private static final String[] PERMISSION_CHECKLOCATIONONCLICK = new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};

  private DashBoardActivityPermissionsDispatcher() {
  }

  static void checkLocationOnClickWithPermissionCheck(@NonNull DashBoardActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CHECKLOCATIONONCLICK)) {
      target.checkLocationOnClick();
    } else {
      // Only the location flow offers a rationale; its dialog gets a request object whose proceed
      // asks again under code 3.
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CHECKLOCATIONONCLICK)) {
        target.showRationaleForLocation(new DashBoardActivityCheckLocationOnClickPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_CHECKLOCATIONONCLICK, REQUEST_CHECKLOCATIONONCLICK);
      }
    }
  }

  static void captureImageWithPermissionCheck(@NonNull DashBoardActivity target) {
    // Capture has no rationale step: if either permission is missing, the system is asked straight
    // away, even after an earlier denial.
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CAPTUREIMAGE)) {
      target.captureImage();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_CAPTUREIMAGE, REQUEST_CAPTUREIMAGE);
    }
  }

  static void onRequestPermissionsResult(@NonNull DashBoardActivity target, int requestCode,
      @NonNull int[] grantResults) {
    switch (requestCode) {
      case REQUEST_CAPTUREIMAGE:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.captureImage();
      } else {
        // After a denied capture request, a missing rationale flag is read as "never ask again"
        // and leads to showNeverAskForCamera; otherwise showDeniedForCamera runs.
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CAPTUREIMAGE)) {
          target.showNeverAskForCamera();
        } else {
          target.showDeniedForCamera();
        }
      }
      break;
      case REQUEST_CHECKLOCATIONONCLICK:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.checkLocationOnClick();
      } else {
        // The same rule applies to location, using the location versions of the two handlers.
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CHECKLOCATIONONCLICK)) {
          target.showNeverAskForLocation();
        } else {
          target.showDeniedForLocation();
        }
      }
      break;
      default:
      // Any other request code is ignored.
      break;
    }
  }

  // The weak reference lets the activity be collected while the rationale dialog is pending;
  // proceed and cancel then do nothing.
  private static final class DashBoardActivityCheckLocationOnClickPermissionRequest implements PermissionRequest {
    private final WeakReference<DashBoardActivity> weakTarget;

    private DashBoardActivityCheckLocationOnClickPermissionRequest(@NonNull DashBoardActivity target) {
      this.weakTarget = new WeakReference<DashBoardActivity>(target);
    }

    @Override
    public void proceed() {
      DashBoardActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_CHECKLOCATIONONCLICK, REQUEST_CHECKLOCATIONONCLICK);
    }

    @Override
    public void cancel() {
      DashBoardActivity target = weakTarget.get();
      if (target == null) return;
      target.showDeniedForLocation();
    }
  }
}
