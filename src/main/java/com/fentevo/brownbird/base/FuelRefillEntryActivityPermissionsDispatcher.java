/*
 * Calls the activity's captureImage only when camera and external-storage write permissions are
 * both held; otherwise it requests them under code 4. The permission result is routed back here to
 * capture the photo or to show one of the activity's denial dialogs.
 */
package com.fentevo.brownbird.base;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class FuelRefillEntryActivityPermissionsDispatcher
{
  private static final int REQUEST_CAPTUREIMAGE = 4;
  private static final String[] PERMISSION_CAPTUREIMAGE=new String[]{"android.permission.CAMERA","android.permission.WRITE_EXTERNAL_STORAGE"};
  
  private FuelRefillEntryActivityPermissionsDispatcher() {}
  
  static void captureImageWithPermissionCheck(FuelRefillEntryActivity target){
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CAPTUREIMAGE)) {
      target.captureImage();
    } else {
      ActivityCompat.requestPermissions(target,PERMISSION_CAPTUREIMAGE,REQUEST_CAPTUREIMAGE);
    }
  }
  
  static void onRequestPermissionsResult(FuelRefillEntryActivity target, int requestCode,int[] grantResults){
    switch (requestCode) {
      case REQUEST_CAPTUREIMAGE:
      // verifyPermissions requires every result to be granted. After a denial, no rationale means
      // the system will not ask again, so the settings dialog is shown instead of the plain
      // notice.
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.captureImage();
      } else {
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target,PERMISSION_CAPTUREIMAGE)) {
          target.showNeverAskForCamera();
        } else {
          target.showDeniedForCamera();
        }
      }
      break;
      default:
      break;
    }
  }
}
