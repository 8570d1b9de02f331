/*
 * Runs three OfferLetterActivity actions (reading a PDF, deleting a PDF list, downloading a
 * payslip) only once WRITE_EXTERNAL_STORAGE is held. Each WithPermissionCheck method calls the
 * action at once if the permission is present. Otherwise it stores a GrantableRequest holding the
 * call's arguments in a static pending field, then either passes it to the activity's rationale
 * callback or asks the system directly. The activity must forward its permission result to
 * onRequestPermissionsResult, which replays the stored request on success or shows a denied or
 * never-ask message, then clears the field.
 */
package com.fentevo.brownbird.base;

import android.content.Context;

import androidx.core.app.ActivityCompat;

import com.fentevo.brownbird.properties.PDFInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class OfferLetterActivityPermissionsDispatcher {

    /**
     * Each flow has its own request code (6, 7, 8) so the result switch can route a system answer
     * back to the right pending request.
     */
    private static final int REQUEST_PDFREADERPAYSLIP = 6;

    private static final String[] PERMISSION_PDFREADERPAYSLIP = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * Static and single-valued, so a second reading check before the first result arrives replaces
     * the earlier request and its context.
     */
    private static GrantableRequest PENDING_PDFREADERPAYSLIP;

    private static final int REQUEST_DELETEPDFWITHPERMISSION = 7;

    private static final String[] PERMISSION_DELETEPDFWITHPERMISSION = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"};

    private static GrantableRequest PENDING_DELETEPDFWITHPERMISSION;

    private static final int REQUEST_DOWNLOADPAYSLIP = 8;

    private static final String[] PERMISSION_DOWNLOADPAYSLIP = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"};

    private static GrantableRequest PENDING_DOWNLOADPAYSLIP;

    private OfferLetterActivityPermissionsDispatcher() {
    }

    /**
     * If the permission is held, the list is deleted immediately; otherwise the list is captured
     * in a request object so the deletion can run later with the same argument.
     */
    static void deletePdfWithPermissionWithPermissionCheck(OfferLetterActivity target, ArrayList<PDFInfo> pdfLists) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_DELETEPDFWITHPERMISSION)) {
            target.deletePdfWithPermission(pdfLists);
        } else {
            // Stored before asking, because the system answer arrives later in
            // onRequestPermissionsResult, which reads this field to call grant().
            PENDING_DELETEPDFWITHPERMISSION = new OfferLetterActivityDeletePdfWithPermissionPermissionRequest(target, pdfLists);
            // True when the user has denied before without choosing never-ask; the activity then
            // gets the request and decides whether to call proceed() (ask) or cancel() (denied
            // message).
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_DELETEPDFWITHPERMISSION)) {
                target.showRationaleForCamera(PENDING_DELETEPDFWITHPERMISSION);
            } else {
                // No rationale needed, so the system dialog is shown straight away and the answer
                // comes back with code 7.
                ActivityCompat.requestPermissions(target, PERMISSION_DELETEPDFWITHPERMISSION, REQUEST_DELETEPDFWITHPERMISSION);
            }
        }
    }

    /**
     * Same flow as deletion, keeping the Context in the pending request so PDFReaderPaySlip
     * receives it after a grant.
     */
    static void PDFReaderPaySlipWithPermissionCheck(OfferLetterActivity target, Context context) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_PDFREADERPAYSLIP)) {
            target.PDFReaderPaySlip(context);
        } else {
            PENDING_PDFREADERPAYSLIP = new OfferLetterActivityPDFReaderPaySlipPermissionRequest(target, context);
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_PDFREADERPAYSLIP)) {
                target.showRationaleForCamera(PENDING_PDFREADERPAYSLIP);
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_PDFREADERPAYSLIP, REQUEST_PDFREADERPAYSLIP);
            }
        }
    }

    /**
     * Same flow again; monthID and year are kept as given and passed unchanged to downloadPaySlip
     * once granted.
     */
    static void downloadPaySlipWithPermissionCheck(OfferLetterActivity target, String monthID, String year) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_DOWNLOADPAYSLIP)) {
            target.downloadPaySlip(monthID, year);
        } else {
            PENDING_DOWNLOADPAYSLIP = new OfferLetterActivityDownloadPaySlipPermissionRequest(target, monthID, year);
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_DOWNLOADPAYSLIP)) {
                target.showRationaleForCamera(PENDING_DOWNLOADPAYSLIP);
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_DOWNLOADPAYSLIP, REQUEST_DOWNLOADPAYSLIP);
            }
        }
    }

    /**
     * Must be called from the activity's permission result callback with the code it received;
     * codes 6, 7 and 8 are handled here and any other code is ignored.
     */
    static void onRequestPermissionsResult(OfferLetterActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PDFREADERPAYSLIP:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    // A result can arrive with no stored request, for example after the static
                    // field was cleared; then nothing is run.
                    if(PENDING_PDFREADERPAYSLIP!=null){
                        PENDING_PDFREADERPAYSLIP.grant();
                    }
                } else {
                    // After a denial, a false rationale answer means the user chose never-ask, so
                    // the activity shows the never-ask message instead of the plain denial.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_PDFREADERPAYSLIP)) {
                        target.showNeverAskForCamera();
                    } else {
                        target.showDeniedForCamera();
                    }
                }
                // Cleared whether granted or denied, so a later result with the same code cannot
                // replay this request.
                PENDING_PDFREADERPAYSLIP = null;
                break;
            case REQUEST_DELETEPDFWITHPERMISSION:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if(PENDING_DELETEPDFWITHPERMISSION!=null){
                        PENDING_DELETEPDFWITHPERMISSION.grant();
                    }
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_DELETEPDFWITHPERMISSION)) {
                        target.showNeverAskForCamera();
                    } else {
                        target.showDeniedForCamera();
                    }
                }
                PENDING_DELETEPDFWITHPERMISSION = null;
                break;
            case REQUEST_DOWNLOADPAYSLIP:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if(PENDING_DOWNLOADPAYSLIP!=null){
                        PENDING_DOWNLOADPAYSLIP.grant();
                    }
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_DOWNLOADPAYSLIP)) {
                        target.showNeverAskForCamera();
                    } else {
                        target.showDeniedForCamera();
                    }
                }
                PENDING_DOWNLOADPAYSLIP = null;
                break;
            default:
                break;
        }
    }

    /**
     * Pending request for PDF reading: the activity is held weakly so a destroyed activity is not
     * kept alive, while the Context is held strongly until the request is dropped.
     */
    private static final class OfferLetterActivityPDFReaderPaySlipPermissionRequest implements GrantableRequest {

        private final WeakReference<OfferLetterActivity> weakTarget;

        private final Context context;

        private OfferLetterActivityPDFReaderPaySlipPermissionRequest(OfferLetterActivity target, Context context) {
            this.weakTarget = new WeakReference<>(target);
            this.context = context;
        }

        /**
         * Called from the rationale UI to go on and show the system dialog; a collected activity
         * makes it return without asking.
         */
        @Override
        public void proceed() {
            OfferLetterActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_PDFREADERPAYSLIP, REQUEST_PDFREADERPAYSLIP);
        }

        /**
         * Called when the user declines the rationale; shows the same denial message used after a
         * system denial.
         */
        @Override
        public void cancel() {
            OfferLetterActivity target = weakTarget.get();
            if (target == null) return;
            target.showDeniedForCamera();
        }

        /**
         * Invoked from onRequestPermissionsResult after a successful grant to run the deferred
         * action with the saved context.
         */
        @Override
        public void grant() {
            OfferLetterActivity target = weakTarget.get();
            if (target == null) return;
            target.PDFReaderPaySlip(context);
        }
    }

    /**
     * Same pattern as the reading request, carrying the PDF list so grant() deletes exactly the
     * list passed to the original check.
     */
    private static final class OfferLetterActivityDeletePdfWithPermissionPermissionRequest implements GrantableRequest {

        private final WeakReference<OfferLetterActivity> weakTarget;

        private final ArrayList<PDFInfo> pdfLists;

        private OfferLetterActivityDeletePdfWithPermissionPermissionRequest(OfferLetterActivity target, ArrayList<PDFInfo> pdfLists) {
            this.weakTarget = new WeakReference<>(target);
            this.pdfLists = pdfLists;
        }

        @Override
        public void proceed() {
            OfferLetterActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_DELETEPDFWITHPERMISSION, REQUEST_DELETEPDFWITHPERMISSION);
        }

        @Override
        public void cancel() {
            OfferLetterActivity target = weakTarget.get();
            if (target == null) return;
            target.showDeniedForCamera();
        }

        @Override
        public void grant() {
            OfferLetterActivity target = weakTarget.get();
            if (target == null) return;
            target.deletePdfWithPermission(pdfLists);
        }
    }

    /**
     * Same pattern, carrying monthID and year for the deferred payslip download.
     */
    private static final class OfferLetterActivityDownloadPaySlipPermissionRequest implements GrantableRequest {

        private final WeakReference<OfferLetterActivity> weakTarget;

        private final String monthID;

        private final String year;

        private OfferLetterActivityDownloadPaySlipPermissionRequest(OfferLetterActivity target, String monthID,
                                                                    String year) {
            this.weakTarget = new WeakReference<>(target);
            this.monthID = monthID;
            this.year = year;
        }

        @Override
        public void proceed() {
            OfferLetterActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_DOWNLOADPAYSLIP, REQUEST_DOWNLOADPAYSLIP);
        }

        @Override
        public void cancel() {
            OfferLetterActivity target = weakTarget.get();
            if (target == null) return;
            target.showDeniedForCamera();
        }

        @Override
        public void grant() {
            OfferLetterActivity target = weakTarget.get();
            if (target == null) return;
            target.downloadPaySlip(monthID, year);
        }
    }
}
