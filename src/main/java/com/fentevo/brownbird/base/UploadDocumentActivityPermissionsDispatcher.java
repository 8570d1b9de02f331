/*
 * Gates two image actions of UploadDocumentActivity behind runtime permissions. Camera capture
 * needs CAMERA and WRITE_EXTERNAL_STORAGE and requests them directly when they are missing.
 * Gallery browsing needs READ_EXTERNAL_STORAGE; it may first pass a pending request to the
 * activity's rationale UI and keeps that request in a static field until the result arrives.
 * onRequestPermissionsResult must receive the activity's permission results so the action runs on
 * grant, or the denied or never-ask message shows on refusal.
 */
package com.fentevo.brownbird.base;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class UploadDocumentActivityPermissionsDispatcher {

    /**
     * Request codes 12 and 13 tell the result handler which flow a result belongs to; any other
     * code is ignored.
     */
    private static final int REQUEST_BROWSEPICFROMGALLERY = 12;

    private static final String[] PERMISSION_BROWSEPICFROMGALLERY = new String[]{"android.permission.READ_EXTERNAL_STORAGE"};
    /**
     * Holds the deferred gallery call between the request and its result;
     * onRequestPermissionsResult clears it after every gallery result, granted or not.
     */
    private static GrantableRequest PENDING_BROWSEPICFROMGALLERY;
    private static final int REQUEST_CAPTUREIMAGE = 13;

    private static final String[] PERMISSION_CAPTUREIMAGE = new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};
    private UploadDocumentActivityPermissionsDispatcher() {
    }

    /**
     * Runs capture at once if both permissions are held. Otherwise the result arrives later under
     * code 13; camera has no rationale step and no pending object.
     */
    static void captureImageWithPermissionCheck(UploadDocumentActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CAPTUREIMAGE)) {
            target.captureImage();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_CAPTUREIMAGE, REQUEST_CAPTUREIMAGE);
        }
    }

    static void browsePicFromGalleryWithPermissionCheck(UploadDocumentActivity target, int value) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_BROWSEPICFROMGALLERY)) {
            target.browsePicFromGallery(value);
        } else {
            // Stores the caller's value so it can be replayed to browsePicFromGallery once access
            // is granted.
            PENDING_BROWSEPICFROMGALLERY = new UploadDocumentActivityBrowsePicFromGalleryPermissionRequest(target, value);
            // When a rationale is due, the activity receives the pending request and chooses
            // proceed, which requests again, or cancel, which shows the denied message.
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_BROWSEPICFROMGALLERY)) {
                target.showRationaleForBrowsePic(PENDING_BROWSEPICFROMGALLERY);
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_BROWSEPICFROMGALLERY, REQUEST_BROWSEPICFROMGALLERY);
            }
        }
    }

    static void onRequestPermissionsResult(UploadDocumentActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_BROWSEPICFROMGALLERY:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (PENDING_BROWSEPICFROMGALLERY != null) {
                        PENDING_BROWSEPICFROMGALLERY.grant();
                    }
                } else {
                    // After a refusal, Android reports that no rationale is needed when the user
                    // chose not to be asked again, so that case gets the never-ask message.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_BROWSEPICFROMGALLERY)) {
                        target.showNeverAskForBrowsePic();
                    } else {
                        target.showDeniedForBrowsePic();
                    }
                }
                // Cleared here so a stale request can never be granted by a later result.
                PENDING_BROWSEPICFROMGALLERY = null;
                break;
            case REQUEST_CAPTUREIMAGE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.captureImage();
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CAPTUREIMAGE)) {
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

    /**
     * Holds the activity only weakly, so the static pending field does not keep a destroyed
     * activity in memory. Each method does nothing once the activity has been collected.
     */
    private static final class UploadDocumentActivityBrowsePicFromGalleryPermissionRequest implements GrantableRequest {

        /**
         * Holds the value passed to browsePicFromGallery, not the permission request code.
         */
        private final int requestCode;

        private final WeakReference<UploadDocumentActivity> weakTarget;

        private UploadDocumentActivityBrowsePicFromGalleryPermissionRequest(UploadDocumentActivity target, int requestCode) {
            this.weakTarget = new WeakReference<UploadDocumentActivity>(target);
            this.requestCode = requestCode;
        }

        @Override
        public void proceed() {
            UploadDocumentActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_BROWSEPICFROMGALLERY, REQUEST_BROWSEPICFROMGALLERY);
        }

        @Override
        public void cancel() {
            UploadDocumentActivity target = weakTarget.get();
            if (target == null) return;
            target.showDeniedForBrowsePic();
        }

        @Override
        public void grant() {
            UploadDocumentActivity target = weakTarget.get();
            if (target == null) return;
            target.browsePicFromGallery(this.requestCode);
        }
    }
}
