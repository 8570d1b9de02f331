/*
 * Gates a location action in SallerReturnReportActivity. When coarse and fine location are both
 * granted, gpsPermissionOnClick runs at once. Otherwise it shows the activity's rationale or asks
 * the system directly. The system's answer comes back through onRequestPermissionsResult under
 * request code 10, which runs the action or reports the denial.
 */
package com.fentevo.brownbird.base;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class SallerReturnReportActivityPermissionsDispatcher {
    private static final int REQUEST_GPSPERMISSIONONCLICK = 10;
    private static final String[] PERMISSION_GPSPERMISSIONONCLICK = new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};

    private SallerReturnReportActivityPermissionsDispatcher() {
    }

    static void gpsPermissionOnClickWithPermissionCheck(SallerReturnReportActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GPSPERMISSIONONCLICK)) {
            target.gpsPermissionOnClick();
        } else {
            // When the platform advises a rationale, the activity gets a request object and later
            // calls proceed or cancel on it.
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GPSPERMISSIONONCLICK)) {
                target.showRationaleForLocation(new SallerReturnReportActivityGpsPermissionOnClickPermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_GPSPERMISSIONONCLICK, REQUEST_GPSPERMISSIONONCLICK);
            }
        }
    }

    /**
     * Codes other than 10 are ignored. A denial with no rationale advised is treated as
     * never-ask-again; any other denial is treated as a plain denial.
     */
    static void onRequestPermissionsResult(SallerReturnReportActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_GPSPERMISSIONONCLICK:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.gpsPermissionOnClick();
                } else {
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
     * Holds the activity only weakly, so a pending rationale does not keep it alive; proceed and
     * cancel do nothing once it has been collected.
     */
    private static final class SallerReturnReportActivityGpsPermissionOnClickPermissionRequest implements PermissionRequest {
        private final WeakReference<SallerReturnReportActivity> weakTarget;

        private SallerReturnReportActivityGpsPermissionOnClickPermissionRequest(SallerReturnReportActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            SallerReturnReportActivity target = this.weakTarget.get();
            if (target != null) {
                ActivityCompat.requestPermissions(target, PERMISSION_GPSPERMISSIONONCLICK, REQUEST_GPSPERMISSIONONCLICK);
            }
        }

        @Override
        public void cancel() {
            SallerReturnReportActivity target = this.weakTarget.get();
            if (target != null) {
                target.showDeniedForLocation();
            }
        }
    }
}
