/*
 * Runs checkLocationOnClick on AttendenceINActivity only once both coarse and fine location
 * permission are granted. If they are missing, it either shows the activity's rationale dialog or
 * asks the system directly. The rationale dialog gets a request object that can ask again or
 * report the denial. The system's answer returns through onRequestPermissionsResult under request
 * code 0.
 */
package com.fentevo.brownbird.base;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class AttendenceINActivityPermissionsDispatcher {
    private static final int REQUEST_CHECKLOCATIONONCLICK = 0;

    private static final String[] PERMISSION_CHECKLOCATIONONCLICK = new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};

    private AttendenceINActivityPermissionsDispatcher() {
    }

    static void checkLocationOnClickWithPermissionCheck(AttendenceINActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CHECKLOCATIONONCLICK)) {
            target.checkLocationOnClick();
        } else {
            // The rationale applies when the user has refused before without choosing never ask
            // again.
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CHECKLOCATIONONCLICK)) {
                target.showRationaleForLocation(new AttendenceINActivityCheckLocationOnClickPermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_CHECKLOCATIONONCLICK, REQUEST_CHECKLOCATIONONCLICK);
            }
        }
    }

    static void onRequestPermissionsResult(AttendenceINActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CHECKLOCATIONONCLICK:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.checkLocationOnClick();
                } else {
                    // After a refusal, a missing rationale flag means never ask again was chosen,
                    // so the user is pointed to settings; otherwise it is a plain denial.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CHECKLOCATIONONCLICK)) {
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
     * Holds the activity weakly, so a pending rationale dialog does not keep a destroyed screen
     * alive; once the activity is collected, proceed and cancel do nothing.
     */
    private static final class AttendenceINActivityCheckLocationOnClickPermissionRequest implements PermissionRequest {
        private final WeakReference<AttendenceINActivity> weakTarget;

        private AttendenceINActivityCheckLocationOnClickPermissionRequest(AttendenceINActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            AttendenceINActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_CHECKLOCATIONONCLICK, REQUEST_CHECKLOCATIONONCLICK);
        }

        @Override
        public void cancel() {
            AttendenceINActivity target = weakTarget.get();
            if (target == null) return;
            target.showDeniedForLocation();
        }
    }
}
