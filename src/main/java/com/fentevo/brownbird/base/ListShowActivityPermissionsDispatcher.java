/*
 * Gates ListShowActivity's gpsPermissionOnClick on coarse and fine location permission. When
 * permission is missing, it either shows a rationale first or asks directly under code 5. The
 * permission result then runs the action or shows the never-ask or denied dialog. The activity
 * must forward its permission results to onRequestPermissionsResult for any of this to happen.
 */
package com.fentevo.brownbird.base;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class ListShowActivityPermissionsDispatcher
{
  private static final int REQUEST_GPSPERMISSIONONCLICK = 5;
  private static final String[] PERMISSION_GPSPERMISSIONONCLICK=new String[]{"android.permission.ACCESS_COARSE_LOCATION","android.permission.ACCESS_FINE_LOCATION"};
  
  private ListShowActivityPermissionsDispatcher() {}
  
  static void gpsPermissionOnClickWithPermissionCheck(ListShowActivity target) {
      if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GPSPERMISSIONONCLICK)) {
          target.gpsPermissionOnClick();
      } else {
          // When a rationale is due, the system prompt is deferred. The activity gets a request
          // object and decides whether to proceed or cancel.
          if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GPSPERMISSIONONCLICK)) {
              target.showRationaleForLocation(new ListShowActivityGpsPermissionOnClickPermissionRequest(target));
          } else {
              ActivityCompat.requestPermissions(target, PERMISSION_GPSPERMISSIONONCLICK, REQUEST_GPSPERMISSIONONCLICK);
          }
      }
  }
  
  static void onRequestPermissionsResult(ListShowActivity target, int requestCode, int[] grantResults) {
      switch (requestCode) {
        case REQUEST_GPSPERMISSIONONCLICK:
          if (PermissionUtils.verifyPermissions(grantResults)) {
              target.gpsPermissionOnClick();
          } else {
              // No rationale after a denial means the system will no longer prompt, so the
              // never-ask dialog is used.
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
  
  /**
   * Holds the activity weakly, so a pending rationale does not keep a finished activity alive. If
   * the activity is gone, proceed and cancel do nothing.
   */
  private static final class ListShowActivityGpsPermissionOnClickPermissionRequest implements PermissionRequest {
    private final WeakReference<ListShowActivity> weakTarget;
    
    private ListShowActivityGpsPermissionOnClickPermissionRequest(ListShowActivity target) {
      this.weakTarget = new WeakReference<ListShowActivity>(target);
    }
    
    @Override
    public void proceed() {
      ListShowActivity target = weakTarget.get();
      if (target == null) return ;
      // Uses the same code as the direct request, so the result lands in the same case of
      // onRequestPermissionsResult.
      ActivityCompat.requestPermissions(target, PERMISSION_GPSPERMISSIONONCLICK, REQUEST_GPSPERMISSIONONCLICK);
    }
    
    @Override
    public void cancel() {
      ListShowActivity target = weakTarget.get();
      if (target == null) return ;
      // Declining the rationale is handled like a denial.
      target.showDeniedForLocation();
    }
  }
}
