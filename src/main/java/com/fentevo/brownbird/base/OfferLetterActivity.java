/*
 * Lets the user fetch their offer letter as a PDF from the server, saves it in a BrownBird folder
 * on external storage, and lists the saved offer-letter PDFs for the current user, where each can
 * be opened or multi-selected and deleted. The download button goes through the permission
 * dispatcher to downloadPaySlip, which posts a Volley request, has Ion write the returned URL to a
 * file, and then rescans the folder with PDFReaderPaySlipTask, which builds a fresh
 * PaySlipAdapter. A long press on a row calls onListItemSelect, which opens an action mode whose
 * delete item leads to a confirm dialog, DeleteTask and deleteRows. The adapter reaches the
 * activity through the static instance field, and every network request carries tag_string_req so
 * that onPause, onStop and onDestroy can cancel it.
 */
package com.fentevo.brownbird.base;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.cardview.widget.CardView;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.ProgressCallback;
import com.fentevo.brownbird.ApplicationClass.ApplicationClass;
import com.fentevo.brownbird.R;
import com.fentevo.brownbird.configuration.AppUrl;
import com.fentevo.brownbird.databaseoperation.DataBaseHandlerSelect;
import com.fentevo.brownbird.helper.AlertDialogManager;
import com.fentevo.brownbird.helper.ConnectionDetector;
import com.fentevo.brownbird.helper.ICustomClickListener;
import com.fentevo.brownbird.helper.PDFClass;
import com.fentevo.brownbird.helper.ProgressDialogManager;
import com.fentevo.brownbird.properties.PDFInfo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import permissions.dispatcher.PermissionRequest;

public class OfferLetterActivity extends AppCompatActivity
{
    /**
     * monthList starts with the "Month" placeholder, so January sits at index 1 and December at
     * index 12. yearList holds the years offered in the year spinner.
     */
    List<String> monthList,yearList;
    /**
     * Maps month names to 1 to 12. The placeholder "Month" has no entry, so looking it up gives
     * null, and String.valueOf turns that into the text "null".
     */
    HashMap<String,Integer> monthsMap;
    Spinner spinner_month,spinner_year;
    Button button_download_pay_slip,button_open_pdf;
    /**
     * The target of the most recent download started in this activity instance. It stays null
     * until a download begins, and the open button reads it.
     */
    File mediaFile;
    /**
     * The dialog taken from ProgressDialogManager. It is separate from pDialog and progressDialog
     * and is shown and dismissed only while the activity is in front.
     */
    Dialog pDialogs;

    /**
     * Holds the latest folder-scan task so that onStop can cancel it.
     */
    AsyncTask PDFReader,downloadPaySlipTask;
    /**
     * Shared reference the adapter's click handlers use to call back into the activity. onCreate
     * and onStart set it, and onDestroy clears it only if it still points at this instance.
     */
    public static OfferLetterActivity instance = null;
    /**
     * Non-null only while the selection action mode is open. Row taps check it to decide between
     * toggling a selection and opening the PDF.
     */
    public ActionMode mActionMode;
    AlertDialogManager alertDialogManager;
    ConnectionDetector connectionDetector;
    /**
     * progressDialog covers DeleteTask and pDialog covers the download request. Both are created
     * non-cancelable.
     */
    ProgressDialog progressDialog,pDialog;
    /**
     * Supplies the user ID used in file names and the scan filter, and the employee code sent with
     * the request.
     */
    public DataBaseHandlerSelect dbSelect;
    /**
     * Name and absolute path of the file the current download writes to.
     */
    String path,pdfname;
    /**
     * Evaluated when the activity object is built: the external storage root plus "/BrownBird".
     * The scanner reads this folder and the downloader writes to it.
     */
    File filepay = new File(Environment.getExternalStorageDirectory() + "/BrownBird");
    RecyclerView recycler_view_pay_slip_pdf;
    public PaySlipAdapter pdfAdapter;
    LinearLayoutManager layoutManagerPDF;
    /**
     * Tag attached to every Volley request from this screen, so
     * cancelPendingRequests(tag_string_req) drops only these requests.
     */
    String tag_string_req = "OfferLetterActivity";

    /**
     * True from onCreate and onStart until onPause, onStop or onDestroy. showDialog and
     * dismissDialog do nothing while it is false.
     */
    boolean isActivityOnFront = false;
    public OfferLetterActivity()
    {
        dbSelect =  new DataBaseHandlerSelect(this);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offer_letter);
        // Any exception during setup shows a generic toast, which can leave the screen only partly
        // set up.
        try
        {
            if (getSupportActionBar() != null)
            {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
            }
            // Must run before the adapters and listeners below, because they use the view fields
            // it fills.
            getControls();
            instance=this;
            isActivityOnFront = true;
            alertDialogManager= new AlertDialogManager(this);
            connectionDetector= new ConnectionDetector(this);
            // Non-cancelable, so the dialog stays up until the response or error listener
            // dismisses it.
            pDialog = new ProgressDialog(this);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);

            monthList= new ArrayList<String>();
            monthList.add("Month");
            monthList.add("January");
            monthList.add("February");
            monthList.add("March");
            monthList.add("April");
            monthList.add("May");
            monthList.add("June");
            monthList.add("July");
            monthList.add("August");
            monthList.add("September");
            monthList.add("October");
            monthList.add("November");
            monthList.add("December");

            yearList= new ArrayList<String>();
            // The loop runs from two years back up to the current year, so a current year Y gives
            // the list Y-2, Y-1, Y.
            int currYear = Calendar.getInstance().get(Calendar.YEAR);
            Calendar oldYear = Calendar.getInstance();
            oldYear.add(Calendar.YEAR, -2);
            int lastYear =oldYear.get(Calendar.YEAR);
            for(int i = lastYear; i <= currYear ; i++)
            {
                yearList.add(Integer.toString(i));
            }

            monthsMap= new HashMap<>();
            monthsMap.put("January",1);
            monthsMap.put("February",2);
            monthsMap.put("March",3);
            monthsMap.put("April",4);
            monthsMap.put("May",5);
            monthsMap.put("June",6);
            monthsMap.put("July",7);
            monthsMap.put("August",8);
            monthsMap.put("September",9);
            monthsMap.put("October",10);
            monthsMap.put("November",11);
            monthsMap.put("December",12);

            // The closed spinner uses simple_spinner_item and the open list uses
            // simple_dropdown_item_1line.
            ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(this,
                    android.R.layout.simple_spinner_item, monthList);
            dataAdapter1.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
            spinner_month.setAdapter(dataAdapter1);

            ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(this,
                    android.R.layout.simple_spinner_item, yearList);
            dataAdapter2.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
            spinner_year.setAdapter(dataAdapter2);

            spinner_month.setSelection(getCurrentMonth());
            // The current year is always in yearList because the loop ends at currYear, so
            // getPosition finds it at the last index, 2.
            spinner_year.setSelection(dataAdapter2.getPosition(String.valueOf(getCurrentYear())));
            button_download_pay_slip.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Connectivity is checked before any permission prompt. When offline, the user
                    // sees the error dialog and no request is made.
                    if(connectionDetector.isConnectingToInternet())
                    {
                        // Passes the selected month number and year as strings. The generated
                        // dispatcher runs downloadPaySlip once the permission is held, or goes
                        // through the rationale and denied callbacks below.
                        OfferLetterActivityPermissionsDispatcher.downloadPaySlipWithPermissionCheck(OfferLetterActivity.this, String.valueOf(monthsMap.get(spinner_month.getSelectedItem().toString())),spinner_year.getSelectedItem().toString());
                    }
                    else
                    {
                        alertDialogManager.showDialog(getResources().getString(R.string.internet_connection_error_title), getResources().getString(R.string.internet_connection_error),false,null,null);
                    }
                }
            });

            // Opens mediaFile in an external PDF viewer, which is the file last downloaded by this
            // activity instance, not the row chosen in the list.
            button_open_pdf.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent target = new Intent(Intent.ACTION_VIEW);
                    // Lets the receiving viewer read the file's URI.
                    target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // Guarded so no download yet, a missing PDF viewer, or any error the launch
                    // throws, does not crash the screen.
                    try
                    {
                        target.setDataAndType(Uri.fromFile(mediaFile), "application/pdf");
                        startActivity(target);
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }
                }
            });

            // First scan of the folder, behind the same permission check. onStart scans again, so
            // a fresh launch scans twice.
            try
            {
                OfferLetterActivityPermissionsDispatcher.PDFReaderPaySlipWithPermissionCheck(this,this);
            }
            catch (Exception ex)
            {
                Toast.makeText(this,"Can't have permission to read storage.",Toast.LENGTH_LONG).show();
            }
        }
        catch (Exception e)
        {
            Toast.makeText(this,"Exception",Toast.LENGTH_LONG).show();
        }
    }
    private void getControls()
    {
        spinner_month = (Spinner) findViewById(R.id.spinner_month);
        spinner_year = (Spinner) findViewById(R.id.spinner_year);
        button_open_pdf = (Button) findViewById(R.id.button_open_pdf);
        button_download_pay_slip = (Button) findViewById(R.id.button_download_pay_slip);
        recycler_view_pay_slip_pdf = (RecyclerView) findViewById(R.id.recycler_view_pay_slip_pdf);
    }
    /**
     * Rescans every time the screen becomes visible, so files added or removed while it was hidden
     * show up in the list.
     */
    @Override
    protected void onStart()
    {
        super.onStart();
        instance =this;
        isActivityOnFront=true;
        try
        {
            OfferLetterActivityPermissionsDispatcher.PDFReaderPaySlipWithPermissionCheck(this,this);
        }
        catch (Exception ex)
        {
            Toast.makeText(this,"Can't have permission to read storage.",Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Shows a toast and returns false at the first spinner still on its placeholder. Otherwise it
     * returns true.
     */
    boolean validate()
    {
        boolean valid = true;
        if(spinner_month.getSelectedItem().toString().equalsIgnoreCase("Month"))
        {
            valid=false;
            Toast.makeText(this,"Please select month.",Toast.LENGTH_LONG).show();
            return valid;
        }
        if(spinner_year.getSelectedItem().toString().equalsIgnoreCase("Year"))
        {
            valid=false;
            Toast.makeText(this,"Please select year.",Toast.LENGTH_LONG).show();
            return valid;
        }
        return valid;
    }
    /**
     * Each call builds a new dialog and replaces the previous pDialogs reference. It does nothing
     * while the activity is in the background.
     */
    public void showDialog()
    {
        if(isActivityOnFront)
        {
            pDialogs = ProgressDialogManager.getInstance().progressDialog(this);
            pDialogs.show();
        }
    }
    /**
     * Does nothing when no dialog exists, when it is not showing, or when the activity is not in
     * front.
     */
    public void dismissDialog()
    {
        if(isActivityOnFront)
        {
            if ((pDialogs != null))
            {
                if (pDialogs.isShowing())
                {
                    pDialogs.dismiss();
                }
            }
        }
    }
    /**
     * Reached through the permission dispatcher from the action mode's delete item. Deletion
     * starts only from the confirm dialog's positive button, and nothing happens once instance has
     * been cleared.
     */
    public void deletePdfWithPermission(final ArrayList<PDFInfo> pdfLists)
    {
        if(instance!=null)
        {
            alertDialogManager.showDialog("Delete file(s)", "Do you really want to delete the file(s)?", true, new ICustomClickListener() {
                @Override
                public void onClick() {
                    deletePDFS(pdfLists,OfferLetterActivity.this);
                }
            }, null);
        }
    }

    /**
     * Rationale callback. The dialog's positive button calls request.proceed() to ask for the
     * permission again, and the negative button calls request.cancel() to drop the pending call.
     */
    void showRationaleForCamera(final PermissionRequest request)
    {
        Toast.makeText(this, R.string.app_read_write_permission_rational, Toast.LENGTH_LONG).show();
        alertDialogManager.showDialog(getResources().getString(R.string.app_permission), getResources().getString(R.string.app_read_write_permission_rational), true, new ICustomClickListener() {
            @Override
            public void onClick() {
                request.proceed();
            }
        }, new ICustomClickListener() {
            @Override
            public void onClick() {
                request.cancel();
            }
        });
    }
    /**
     * Called when the user refuses the permission prompt.
     */
    void showDeniedForCamera()
    {
        Toast.makeText(this, R.string.app_read_write_permission_denied, Toast.LENGTH_LONG).show();
    }
    /**
     * Called after the user chose not to be asked again. The dialog's button opens this app's
     * details page in system settings, the only place the permission can then be granted.
     */
    void showNeverAskForCamera()
    {
        alertDialogManager.showDialog(getResources().getString(R.string.app_permission), getResources().getString(R.string.app_read_write_permission_never_ask_again), true, new ICustomClickListener() {
            @Override
            public void onClick() {
                // open the app's settings screen so the permission can be granted manually
                Intent intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", getPackageName(), null));
                startActivity(intent);
            }
        }, null);
    }

    /**
     * Passes the system's answer to the dispatcher, which runs the pending method or the denied or
     * never-ask callback.
     */
    @SuppressLint("NeedOnRequestPermissionsResult")
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        OfferLetterActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
    public int getCurrentMonth()
    {
        Calendar date = Calendar.getInstance();
        return 1;
    }
    public int getCurrentYear()
    {
        Calendar date = Calendar.getInstance();
        return date.get(Calendar.YEAR);
    }
    /**
     * Builds the timestamp used in file names. Underscores keep slashes and colons out of the
     * name. The resolution is one second, so two downloads in the same second get the same name
     * and the later one overwrites the earlier.
     */
    public String getCurrentDate()
    {
        Calendar date = Calendar.getInstance();
        SimpleDateFormat currentDate = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss");
        String date1 = currentDate.format(date.getTime());
        return date1;
    }

    /**
     * Starts a new scan on each call and replaces the stored handle, so onStop can cancel only the
     * most recent scan.
     */
    public void PDFReaderPaySlip(Context context)
    {
        String []arr = {filepay.getAbsolutePath()};
        PDFReader = new PDFReaderPaySlipTask(context).execute(arr);
    }
    /**
     * Scans the BrownBird folder off the main thread and hands the matching PDFs to a new adapter.
     */
    class PDFReaderPaySlipTask extends AsyncTask<String,Void,ArrayList<PDFInfo>>
    {
        Context context;
        public PDFReaderPaySlipTask(Context context)
        {
            this.context= context;
        }
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            if(isCancelled())
            {

            }
        }
        /**
         * listFiles returns null when the folder is missing or unreadable, and the result is then
         * an empty list. Only regular files whose names start with "Offer_Letter" plus the user ID
         * are kept, which is the prefix downloadPaySlip gives its files.
         */
        @Override
        protected ArrayList<PDFInfo> doInBackground(String... params)
        {
            ArrayList<PDFInfo> pdfLists=new ArrayList<PDFInfo>();
            File folder = new File(params[0]);
            File[] listOfFiles = folder.listFiles();
            if(listOfFiles!=null)
            {
                pdfLists.clear();
                for (int i = 0; i < listOfFiles.length; i++)
                {
                    File file = listOfFiles[i];
                    if (file.isFile())
                    {
                        PDFInfo pdfInfo = new PDFInfo();
                        pdfInfo.PdfSimpleName=file.getName();
                        pdfInfo.PdfAbsolutePath=file.getAbsolutePath();
                        pdfInfo.PdfSize=file.length();
                        pdfInfo.PdfAbsoluteFile=file.getAbsoluteFile();
                        // Formats each file's last-modified time for display in the row.
                        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                        pdfInfo.PdfCreationDate=format.format(new Date(file.lastModified()));
                        if(pdfInfo.PdfSimpleName.startsWith("Offer_Letter"+dbSelect.getUserID()))
                        {
                            pdfLists.add(pdfInfo);
                        }
                    }
                }
            }
            return pdfLists;
        }

        /**
         * Builds a new adapter on each scan, which resets any selection. The adapter reverses this
         * list in place.
         */
        @Override
        protected void onPostExecute(ArrayList<PDFInfo> pdfLists) {
            super.onPostExecute(pdfLists);
            pdfAdapter = new PaySlipAdapter(context,pdfLists);
            recycler_view_pay_slip_pdf.setAdapter(pdfAdapter);
            layoutManagerPDF = new LinearLayoutManager(context);
            recycler_view_pay_slip_pdf.setLayoutManager(layoutManagerPDF);
            pdfAdapter.notifyDataSetChanged();
        }
    }
    /**
     * Closes any open selection mode, stops a running scan, and cancels this screen's pending
     * network requests.
     */
    @Override
    public void onStop()
    {
        super.onStop();
        isActivityOnFront=false;
        if(mActionMode!=null)
            mActionMode.finish();

        if(PDFReader!=null && !PDFReader.isCancelled())
            PDFReader.cancel(true);

        ApplicationClass.getInstance().cancelPendingRequests(tag_string_req);
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState)
    {
        super.onSaveInstanceState(savedInstanceState);
    }
    /**
     * Toggles the row at position. The first selection opens the action mode, removing the last
     * one closes it, and the title then shows the count, for example "2 selected".
     */
    public void onListItemSelect(int position, final ArrayList<PDFInfo> pdfLists) {
        pdfAdapter.toggleSelection(position);

        boolean hasCheckedItems = pdfAdapter.getSelectedCount() > 0;
        if (hasCheckedItems && mActionMode == null)
        {
            // there are some selected items, start the actionMode
            mActionMode = startSupportActionMode(new ActionMode.Callback() {
                @Override
                public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                    mode.getMenuInflater().inflate(R.menu.contextual_menu, menu);
                    return true;
                }

                @Override
                public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                    // On versions before Honeycomb the delete item stays in the overflow menu. On
                    // later versions it is always shown in the bar.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                        MenuItem mi = menu.findItem(R.id.action_delete);
                        MenuItemCompat.setShowAsAction(mi, MenuItem.SHOW_AS_ACTION_NEVER);
                    } else {
                        MenuItem mi = menu.findItem(R.id.action_delete);
                        mi.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    }
                    return true;
                }

                @Override
                public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                    // Deletion also goes through the permission dispatcher. pdfLists is the
                    // adapter's own list, so the selected positions index it directly.
                    if (item.getItemId() == R.id.action_delete)
                    {
                        OfferLetterActivityPermissionsDispatcher.deletePdfWithPermissionWithPermissionCheck(OfferLetterActivity.this,pdfLists);
                    }

                    return false;
                }

                // Runs however the mode ends. It clears the selection and resets mActionMode, so
                // the next long press starts a new mode.
                @Override
                public void onDestroyActionMode(ActionMode mode)
                {
                    if(instance!=null)
                    {
                        // remove selection
                        pdfAdapter.removeSelection();
                        setNullToActionMode();
                    }
                }
            });
        }
        else if (!hasCheckedItems && mActionMode != null)
            // there no selected items, finish the actionMode
            mActionMode.finish();

        if (mActionMode != null)
        {
            mActionMode.setTitle(String.valueOf(pdfAdapter.getSelectedCount())+ " selected");
        }
    }
    public void setNullToActionMode()
    {
        if (mActionMode != null)
            mActionMode = null;
    }

    /**
     * Walks the selected keys from highest to lowest, because SparseBooleanArray keeps keys in
     * ascending order. With rows 1 and 3 selected, row 3 is removed first, so row 1's index has
     * not shifted. Going upward, removing row 1 would move the old row 4 into index 3. The message
     * reports the last file handled (the lowest position), and a row whose file is already gone is
     * removed without changing the message.
     */
    public String deleteRows(ArrayList<PDFInfo> pdfLists)
    {
        String message=null;
        SparseBooleanArray selected = pdfAdapter.getSelectedIds();
        for (int i = (selected.size() - 1); i >= 0; i--)
        {
            if (selected.valueAt(i))
            {
                PDFInfo selectedclassInfo = pdfLists.get(selected.keyAt(i));
                File file = new File(selectedclassInfo.PdfAbsolutePath);
                if(file.exists() && file.isFile())
                {
                    boolean deleted =file.delete();
                    if(deleted)
                        message="Deleted successfully.";
                    else
                        message="Unable to delete the file.";
                }
                pdfLists.remove(selected.keyAt(i));
            }
        }
        return message;
    }
    /**
     * Runs the deletion in a background task so file I/O stays off the main thread.
     */
    public void deletePDFS(ArrayList<PDFInfo> pdfLists,Context context)
    {
        DeleteTask deleteTask=new DeleteTask(context);
        deleteTask.execute(pdfLists);
    }
    class DeleteTask extends AsyncTask<ArrayList<PDFInfo>,Void,String>
    {
        Context context;
        public DeleteTask(Context context)
        {
            this.context=context;
        }
        @Override
        protected void onPreExecute()
        {
            // Non-cancelable, so the dialog stays until onPostExecute dismisses it.
            progressDialog=new ProgressDialog(context);
            progressDialog.setMessage("Deleting, Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
        @Override
        protected String doInBackground(ArrayList<PDFInfo>... arrayLists)
        {
            // Runs deleteRows, which deletes the files and also removes their entries from the
            // list it is given.
            return deleteRows(arrayLists[0]);
        }
        @Override
        protected void onPostExecute(String s)
        {
            super.onPostExecute(s);
            progressDialog.dismiss();
            // The rows are dropped even when their files were already gone, so the list is
            // refreshed either way. A null message means no file was deleted, and the action mode
            // then stays open.
            pdfAdapter.notifyDataSetChanged();
            if(s!=null)
            {
                Toast.makeText(OfferLetterActivity.this,s,Toast.LENGTH_LONG).show();
                mActionMode.finish();
            }
        }
    }
    /**
     * Shows pDialog, then posts the request. The reply is read as a JSON array whose first object
     * holds either "Error" or "Res". An empty array does nothing, and malformed JSON is swallowed
     * after the dialog has already been dismissed.
     */
    public void downloadPaySlip(String monthID,String year)
    {
        if(pDialog!=null)
        {
            if(!pDialog.isShowing())
                pDialog.show();
        }

        StringRequest downloadPaySlipRequest = new StringRequest(Request.Method.POST, AppUrl.GET_DOWNLOAD_URLS, new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response)
            {
                if(pDialog!=null)
                {
                    if(pDialog.isShowing())
                        pDialog.dismiss();
                }
                if(response!=null)
                {
                    try
                    {
                        JSONArray jsonArray= new JSONArray(response);
                        if(jsonArray.length()!=0)
                        {
                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                            if(jsonObject.has("Error"))
                            {
                                alertDialogManager.showDialog(getResources().getString(R.string.forget_password_otp_status), jsonObject.getString("Error"), false, null, null);
                            }
                            else
                            {
                                // An empty "Res" means the server supplied a download. Any other
                                // text is shown as a toast.
                                if(jsonObject.getString("Res").equalsIgnoreCase(""))
                                {
                                    // mkdir creates only the last folder level, under the external
                                    // storage root.
                                    if(!filepay.exists())
                                     filepay.mkdir();
                                    // Produces "Offer_Letter" plus the user ID, an underscore, the
                                    // timestamp and ".pdf", which matches the prefix the folder
                                    // scan filters on.
                                    pdfname = "Offer_Letter"+dbSelect.getUserID()+"_"+getCurrentDate()+".pdf";
                                    mediaFile = new File(filepay, pdfname);
                                    path = mediaFile.getAbsolutePath();
                                    // Ion fetches "DownloadURL" and writes it to path
                                    // asynchronously. The callback below runs once the write ends.
                                    Ion.with(OfferLetterActivity.this)
                                            .load(jsonObject.getString("DownloadURL"))
                                            .progress(new ProgressCallback() {
                                                    @Override
                                                    public void onProgress(long downloaded, long total)
                                                    {
                                                        if(progressDialog!=null)
                                                            dismissDialog();
                                                    }
                                                }
                                            )
                                            .write(new File(path))
                                            .setCallback(new FutureCallback<File>() {
                                                @Override
                                                public void onCompleted(Exception e, File file)
                                                {
                                                    // A failed download leaves no partial file in the list.
                                                    if (e != null)
                                                    {
                                                        new File(path).delete();
                                                        Toast.makeText(OfferLetterActivity.this,"Download failed",Toast.LENGTH_LONG).show();
                                                        return;
                                                    }
                                                    Toast.makeText(OfferLetterActivity.this,"Download complete",Toast.LENGTH_LONG).show();

                                                    try
                                                    {
                                                        // Rescans the folder so the new file appears in the
                                                        // list, behind the same permission check as the
                                                        // other scans.
                                                        OfferLetterActivityPermissionsDispatcher.PDFReaderPaySlipWithPermissionCheck(OfferLetterActivity.this,OfferLetterActivity.this);
                                                    }
                                                    catch (Exception ex)
                                                    {
                                                        Toast.makeText(OfferLetterActivity.this,"Can't have permission to read storage.",Toast.LENGTH_LONG).show();
                                                    }
                                                }
                                            });

                                }
                                else
                                {
                                    Toast.makeText(OfferLetterActivity.this,jsonObject.getString("Res"),Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                    catch (JSONException e)
                    {
                    }
                }
            }
        }, new Response.ErrorListener()
        {
            // A network or server error only closes the dialog. No message is shown.
            @Override
            public void onErrorResponse(VolleyError error)
            {
                if(pDialog!=null && pDialog.isShowing())
                    pDialog.dismiss();
            }
        })
        {
            // Sent as form fields with the POST. "Type" selects the offer letter, and the employee
            // code identifies whose document to return.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError
            {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Token", AppUrl.token);
                params.put("EmpID", dbSelect.GetEcode());
                params.put("Type", "OfferLetter");
                params.put("MonthNo", "");
                params.put("Year", "");
                return params;
            }
        };
        // Queued under tag_string_req so the lifecycle methods can cancel it.
        ApplicationClass.getInstance().addToRequestQueue(downloadPaySlipRequest, tag_string_req);
    }
    /**
     * Shows one card per saved PDF and tracks which rows are selected for deletion.
     */
    class PaySlipAdapter extends RecyclerView.Adapter<PaySlipAdapter.ViewHolder>
    {
        Context context;
        ArrayList<PDFInfo> pdfList;
        AlertDialogManager alertDialogManager;
        /**
         * Keys are adapter positions and a present key means selected, so size() is the number of
         * selected rows.
         */
        private SparseBooleanArray mSelectedItemsIds;
        public PaySlipAdapter(Context context, ArrayList<PDFInfo> pdfLists)
        {
            this.context = context;
            this.pdfList = pdfLists;
            // Reverses the caller's list in place, not a copy. deleteRows later indexes this same
            // list by the selected positions.
            Collections.reverse(this.pdfList);
            mSelectedItemsIds = new SparseBooleanArray();
            alertDialogManager= new AlertDialogManager(context);
        }
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            CardView cardView= (CardView)LayoutInflater.from(parent.getContext()).inflate(R.layout.commoncardpayslip_offer_appo,parent,false);
            ViewHolder viewHolder=new ViewHolder(cardView);
            return viewHolder;
        }
        @Override
        public void onBindViewHolder(final ViewHolder holder, int position)
        {
            final CardView cardView= holder.cardView;
            final PDFInfo pdfInfo=pdfList.get(position);
            holder.text_pay_slip_pdf_name.setText("Name: "+pdfInfo.PdfSimpleName);
            holder.text_pay_slip_pdf_creation_date.setText("Creation Date: "+pdfInfo.PdfCreationDate);
            // Divides the byte count by 1000 as a float, so 2500 bytes shows as "Size: 2.5 KB".
            holder.text_pay_slip_pdf_size.setText("Size: "+String.valueOf((float)pdfInfo.PdfSize/1000)+" KB");
            cardView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // While selection mode is open, a tap toggles the row. Otherwise it opens that
                    // row's PDF.
                    if(instance!=null && instance.mActionMode!=null)
                        instance.onListItemSelect(holder.getAdapterPosition(),pdfList);
                    else
                        PDFClass.viewPDFUsingIntent(context,pdfInfo.PdfAbsoluteFile);
                }
            });
            cardView.setOnLongClickListener(new View.OnLongClickListener()
            {
                @Override
                public boolean onLongClick(View v)
                {
                    // A long press toggles the row and starts selection mode on the first pick.
                    // Returning true consumes it, so no normal click follows.
                    if(instance!=null)
                    {
                        // A long press toggles the row and starts selection mode on the first
                        // pick. Returning true consumes it, so no normal click follows.
                        instance.onListItemSelect(holder.getAdapterPosition(), pdfList);
                    }
                    return true;
                }
            });

            // Selected rows are painted blue and all others transparent. Each selection change
            // calls notifyDataSetChanged, so every bound row is repainted.
            cardView.setBackgroundColor(mSelectedItemsIds.get(position) ? Color.parseColor("#2196F3") : Color.TRANSPARENT);
        }
        @Override
        public int getItemCount()
        {
            return pdfList.size();
        }

        public void toggleSelection(int position)
        {
            // SparseBooleanArray.get returns false for a missing key, so an unselected row becomes
            // selected.
            selectView(position, !mSelectedItemsIds.get(position));
        }

        // Remove selection after unchecked
        public void removeSelection()
        {
            mSelectedItemsIds = new SparseBooleanArray();
            notifyDataSetChanged();
        }

        // Item checked on selection
        public void selectView(int position, boolean value)
        {
            // Unselecting deletes the key instead of storing false, which keeps size() equal to
            // the number of selected rows.
            if (value)
                mSelectedItemsIds.put(position, value);
            else
                mSelectedItemsIds.delete(position);

            notifyDataSetChanged();
        }

        // Get number of selected item
        public int getSelectedCount()
        {
            return mSelectedItemsIds.size();
        }

        // Get total selected item
        public SparseBooleanArray getSelectedIds()
        {
            return mSelectedItemsIds;
        }
        class ViewHolder extends RecyclerView.ViewHolder
        {
            CardView cardView;
            ImageView image_pay_slip_pdf;
            TextView text_pay_slip_pdf_name;
            TextView text_pay_slip_pdf_creation_date;
            TextView text_pay_slip_pdf_size;
            public ViewHolder(CardView cardView)
            {
                super(cardView);
                this.cardView=cardView;
                image_pay_slip_pdf = (ImageView) cardView.findViewById(R.id.image_pay_slip_pdf);
                text_pay_slip_pdf_name = (TextView) cardView.findViewById(R.id.text_pay_slip_pdf_name);
                text_pay_slip_pdf_creation_date = (TextView) cardView.findViewById(R.id.text_pay_slip_pdf_creation_date);
                text_pay_slip_pdf_size = (TextView) cardView.findViewById(R.id.text_pay_slip_pdf_size);
            }
        }
    }

    /**
     * Cancels this screen's pending requests as soon as it leaves the foreground.
     */
    @Override
    protected void onPause()
    {
        super.onPause();
        isActivityOnFront = false;
        ApplicationClass.getInstance().cancelPendingRequests(tag_string_req);
    }
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        isActivityOnFront = false;
        ApplicationClass.getInstance().cancelPendingRequests(tag_string_req);
        // Clears the shared reference only if it still points here, so a newer instance that has
        // already set it keeps it.
        if (instance == this)
            instance = null;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        // The Up arrow follows the same path as Back.
        if (id == android.R.id.home)
        {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onBackPressed()
    {
        // After the normal back handling, DashBoardActivity is started and this activity finished,
        // so leaving this screen always lands on the dashboard.
        super.onBackPressed();
        goBackToHomeAct();
    }
    public  void goBackToHomeAct()
    {
        startActivity( new Intent(this,DashBoardActivity.class));
        finish();
    }
}
