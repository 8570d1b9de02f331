/*
 * Runs PickupReportActivity's gpsPermissionOnClick only when both coarse and fine location
 * permissions are held. The check method either calls it directly, hands a new request object to
 * the activity's rationale callback, or asks the system with code 9. No pending request is stored:
 * because the action takes no arguments, onRequestPermissionsResult calls gpsPermissionOnClick
 * itself on success, or shows the never-ask or denied message.
 */
package com.fentevo.brownbird.base;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class PickupReportActivityPermissionsDispatcher {

    private static final int REQUEST_GPSPERMISSIONONCLICK = 9;

    /**
     * Both permissions are checked together, so the action runs only when every one of them is
     * granted.
     */
    private static final String[] PERMISSION_GPSPERMISSIONONCLICK = new String[] {"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};

    private PickupReportActivityPermissionsDispatcher() {
    }

    static void gpsPermissionOnClickWithPermissionCheck(PickupReportActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GPSPERMISSIONONCLICK)) {
            target.gpsPermissionOnClick();
        } else {
            // A fresh request object is created for each rationale; its proceed() re-asks with the
            // same code, so the result still reaches onRequestPermissionsResult.
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GPSPERMISSIONONCLICK)) {
                target.showRationaleForLocation(new PickupReportActivityGpsPermissionOnClickPermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_GPSPERMISSIONONCLICK, REQUEST_GPSPERMISSIONONCLICK);
            }
        }
    }

    static void onRequestPermissionsResult(PickupReportActivity target, int requestCode, int[] grantResults) {
        // Only code 9 is handled; results for other codes fall through with no effect.
        if (requestCode == REQUEST_GPSPERMISSIONONCLICK) {
            if (PermissionUtils.verifyPermissions(grantResults)) {
                target.gpsPermissionOnClick();
            } else {
                // A false rationale answer after a denial means never-ask was chosen, so the
                // never-ask message is shown rather than the plain denial.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GPSPERMISSIONONCLICK)) {
                    target.showNeverAskForLocation();
                } else {
                    target.showDeniedForLocation();
                }
            }
        }
    }

    /**
     * Plain PermissionRequest with no grant(): the success path is handled directly in
     * onRequestPermissionsResult, and the activity is held weakly so proceed() and cancel() do
     * nothing once it is gone.
     */
    private static final class PickupReportActivityGpsPermissionOnClickPermissionRequest implements PermissionRequest {

        private final WeakReference<PickupReportActivity> weakTarget;

        private PickupReportActivityGpsPermissionOnClickPermissionRequest(PickupReportActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            PickupReportActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_GPSPERMISSIONONCLICK, REQUEST_GPSPERMISSIONONCLICK);
        }

        @Override
        public void cancel() {
            PickupReportActivity target = weakTarget.get();
            if (target == null) return;
            target.showDeniedForLocation();
        }
    }
}
