/*
 * Runs the main menu once a login exists: onCreate sends a client without a login to
 * LoginActivity, and otherwise checks for app updates, builds the fullscreen layout and wires a
 * six-entry menu whose clicks open the matching screens. The EPG entry asks for confirmation, then
 * runs a ContentSync behind a progress dialog before opening TvActivity. DownloadTask fetches an
 * update package and reports percent progress through the shared progressDialog field. It hands
 * the package to installApk only if isSignedLikeThisApp matches its certificates. A missing
 * storage permission makes the task ask for it, and onRequestPermissionsResult starts a new
 * download once it is granted.
 */
package org.dordevex.dark;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.github.javiersantos.appupdater.AppUpdater;
import com.github.javiersantos.appupdater.enums.Display;
import com.github.javiersantos.appupdater.enums.UpdateFrom;
import com.qview.pro.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

public class HomeActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private static String logTag = "MainActivity";
    private TextView titleView = null;
    /**
     * Created in DownloadTask.onPreExecute; the task's progress and result callbacks act on the
     * dialog it last created.
     */
    ProgressDialog progressDialog;
    private int requestCode = 1;

    /**
     * Opens SettingsActivity with a slide transition; overridePendingTransition takes effect only
     * when called right after startActivity.
     */
    private void setUpSettingsButton() {
        ImageView setings_button = findViewById(R.id.settings_button);
        setings_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this, SettingsActivity.class));
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);

            }
        });
    }
    /**
     * Clicks go to onItemClick, which matches on these labels lowercased, so renaming an entry
     * here needs the same change there.
     */
    private void setupMainMenu() {
        final String[] items = {"LIVE TV", "ON DEMAND", "SERIES", "EPG", "ACCOUNT", "CATCH UP"};
        final ListView menu = findViewById(R.id.mainMenu);
        menu.setAdapter(new ArrayAdapter(HomeActivity.this, R.layout.list_item, items));

        menu.setOnItemClickListener(this);
        menu.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down events act, so one press wraps once instead of again on key-up.
                if (event.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }
                // wrap the selection around at both ends of the menu
                int selectedItemPosition = menu.getSelectedItemPosition();
                if (selectedItemPosition == items.length - 1 && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    menu.setSelection(0);
                } else if (selectedItemPosition == 0 && keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    menu.setSelection(items.length - 1);
                }
                // Returning false in every case leaves the key to the ListView's own handling
                // after any wrap.
                return false;
            }
        });
        menu.setSelected(true);
    }

    private void hideNavButtons() {
        ImageView backButton = findViewById(R.id.back_btn);
        ImageView settingsButton = findViewById(R.id.settings_button);
        backButton.setVisibility(View.GONE);
        settingsButton.setVisibility(View.GONE);
    }

    /**
     * Returns true on every release below M without checking, and from M on only when
     * WRITE_EXTERNAL_STORAGE has not been granted.
     */
    private boolean needsStoragePermission() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED;
    }

    private void startDownload() {
        new DownloadTask().execute();
    }

   /**
    * Asks the system to install app-release.apk from the given directory; the file is exposed as a
    * FileProvider content URI, and the read-URI grant lets the installer open it without storage
    * access of its own.
    */
   void installApk(String path) {
        Uri apk = FileProvider.getUriForFile(
                getApplicationContext(),
                getApplicationContext().getPackageName() + ".provider",
                new File(path, "app-release.apk")
        );


        Log.e("path",apk+"----"+String.valueOf(needsStoragePermission()));





        Intent intent = new Intent(Intent.ACTION_VIEW);
        // EXTRA_RETURN_RESULT asks the installer to report its outcome back as an activity result
        // under requestCode.
        intent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        intent.putExtra(Intent.EXTRA_RETURN_RESULT, true);

        // The literal authority must match a provider declared for the app, or getUriForFile
        // throws IllegalArgumentException.
        Uri fileUri = FileProvider.getUriForFile(this,"org.dordevex.dark.provider", new File(path, "app-release.apk"));
        intent.setDataAndType(fileUri, "application/vnd.android.package-archive");



        startActivityForResult(intent, requestCode);
    }

    /**
     * With no login the activity opens LoginActivity and finishes without building a layout;
     * super.onCreate still runs in that branch because an Activity must always call through to it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        FontHelper.overrideFont(this,"MONOSPACE","fonts/OpenSans.ttf");
        XtreamClient client = new XtreamClient(getApplicationContext());
        if (!client.isLoggedIn()) {
            startActivity(new Intent(this, LoginActivity.class));
            super.onCreate(savedInstanceState);
            finish();
        }
        else {
            // The update check reads a JSON description and shows a dialog; showAppUpdated(true)
            // also tells the user when the app is already current.
            new AppUpdater(this).setUpdateFrom(UpdateFrom.JSON).setUpdateJSON("http://updates.example/update.json")
                    .setDisplay(Display.DIALOG).showAppUpdated(true).start();
            // The title feature must be requested before setContentView, or the platform throws
            // AndroidRuntimeException.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentView(R.layout.activity_home);
            hideNavButtons();
            setUpSettingsButton();
            setupMainMenu();
            new BaseActivity.MovieRefreshTask().execute("");
            isExternalStorageMounted();
            super.onCreate(savedInstanceState);
        }
    }

    /**
     * Maps the clicked label, lowercased, to a target screen; every branch that sets intent ends
     * in one startActivity with the enter/leave animation. For example "LIVE TV" becomes "live tv"
     * and opens TvActivity, while EPG leaves intent null and acts through its dialog.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final ListView lv = findViewById(R.id.mainMenu);
        String selectedItem = String.valueOf(lv.getItemAtPosition(position)).toLowerCase();
        Intent intent = null;



        if (selectedItem.equals("account")) {
            intent = new Intent(getApplicationContext(), AccountActivity.class);
        }

        if (selectedItem.equals("live tv")) {
            intent = new Intent(getApplicationContext(), TvActivity.class);
        }

        if (selectedItem.equals("epg")) {

            // Choosing yes shows a non-cancelable progress dialog and runs syncAll; onResponse
            // shows the success toast, and onFinished opens TvActivity and then dismisses the
            // dialog.
            new AlertDialog.Builder(this)
                    .setTitle("EPG")
                    .setMessage("Do you want to update EPG data?")
                    .setIcon(android.R.drawable.ic_dialog_info)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            final ProgressDialog progress = new ProgressDialog(HomeActivity.this);
                            progress.setTitle("EPG");
                            progress.setMessage("Updating...");
                            progress.setCancelable(false);
                            progress.show();

                            new ContentSync(getApplicationContext()).setCallback(new ApiCallback() {

                        @Override
                        public void onFinished() {

                                startActivity(new Intent(getApplicationContext(), TvActivity.class));
                                overridePendingTransition(R.anim.animation_enter, R.anim.anim_leave);
                            progress.dismiss();
                        }

                        @Override
                        public void onResponse(String response) {
                            Toast.makeText(getApplicationContext(), "EPG successfully updated", Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void onError(VolleyError error) {

                        }
                            }).syncAll();
                        }})
                    .setNegativeButton(android.R.string.no, null).show();

        }


        if (selectedItem.equals("sports replays")) {
            intent = new Intent(getApplicationContext(), ActivityVod.class);
        }

        if (selectedItem.equals("on demand")) {
            intent = new Intent(getApplicationContext(), ActivityVod.class);
        }

        if (selectedItem.equals("catch up")) {
            intent = new Intent(getApplicationContext(), CatchupActivity.class);
        }

        if (selectedItem.equals("series")) {
            intent = new Intent(getApplicationContext(), ActivitySeries.class);
        }


        if (intent != null) {
            startActivity(intent);
            overridePendingTransition(R.anim.animation_enter, R.anim.anim_leave);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denied permission ends here; asking again from the download would only be denied again.
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // The result is not matched to a request code; the storage request from DownloadTask is
        // the only one shown, and each grant starts a fresh task.
        startDownload();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setRandomBackground();
    }
    ///////Server update
    class DownloadTask extends AsyncTask<String, Integer, Boolean> {

        /**
         * Runs on the worker thread; the Boolean reaches onPostExecute on the UI thread.
         */
        @Override
        protected Boolean doInBackground(String... urls) {
            return downloadApk(urls);
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            updateProgress(progress);
        }
        /**
         * Returns true only after the package was written, verified and passed to installApk; a
         * missing permission, a signature mismatch or any exception yields false.
         */
        protected Boolean downloadApk(String... urls) {

            boolean updateDone = false;
            File outputFile;

            try {
                if (ContextCompat.checkSelfPermission(HomeActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {
                    Log.e("se","permision granted");
                URL url = new URL("https://downloads.example/apk/app-update.apk");
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                connection.setDoOutput(false);
                connection.connect();

                // The file goes into a Download folder nested inside the public downloads
                // directory, and installApk receives this same directory to find app-release.apk.
                String downloadDir = Environment.getExternalStoragePublicDirectory (Environment.DIRECTORY_DOWNLOADS)+"/Download";

                File updateDirectory = new File(downloadDir);
                updateDirectory.mkdirs();

                outputFile = new File(updateDirectory, "app-release.apk");
                // Any earlier copy is removed so the download starts from an empty file.
                if (outputFile.exists()) {
                    outputFile.delete();
                }

                FileOutputStream fos = new FileOutputStream(outputFile);
                InputStream is = connection.getInputStream();
                // expected size of the downloaded package in bytes
                int total_size = 7431692;
                byte[] buffer = new byte[1024];
                int bytesRead;
                int percent;
                int downloaded = 0;
                while ((bytesRead = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, bytesRead);
                    downloaded += bytesRead;
                    // Integer division against the fixed size: 3715846 of 7431692 bytes gives 50,
                    // and all 7431692 give 100, which updateProgress shows as Finishing.
                    percent = downloaded * 100 / total_size;
                    publishProgress(percent);
                }
                // Both streams close before the signature check, so the package reader sees the
                // complete file.
                fos.close();
                is.close();
                // Only a package signed with this app's own key goes to the installer.
                if (!isSignedLikeThisApp(outputFile)) {
                    return false;
                }
                installApk(downloadDir);
                updateDone = true;


                }
                else {
                // When Android says a rationale should be shown, no request is made and the task
                // still ends with false.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(HomeActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    ActivityCompat.requestPermissions(HomeActivity.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            1);
                }
            }
            } catch (Exception e) {
                // Any failure, including NameNotFoundException from isSignedLikeThisApp or an I/O
                // error, is logged and becomes a false result.
                Log.e("dfs", "Update Error: " + e.getMessage());
                updateDone = false;
            }

            return updateDone;
        }

        /**
         * Turns the indeterminate dialog from onPreExecute into a 0 to 100 bar; values above 99
         * show Finishing instead of a percentage.
         */
        protected void updateProgress(Integer... progress) {
            super.onProgressUpdate(progress);
            progressDialog.setIndeterminate(false);
            progressDialog.setMax(100);
            progressDialog.setProgress(progress[0]);
            String msg;
            if (progress[0] > 99) {
                msg = "Finishing... ";
            } else {
                msg = "Downloading... " + progress[0] + "%";
            }
            progressDialog.setMessage(msg);
        }

        /**
         * Neither the back key nor an outside touch can dismiss this dialog, so it stays until
         * showResult closes it.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(HomeActivity.this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Downloading...");
            progressDialog.setIndeterminate(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            showResult(result);
        }

        /**
         * False here covers both failures and the run that only asked for permission, so both show
         * the error toast.
         */
        protected void showResult(Boolean result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            if (result) {
                Toast.makeText(getApplicationContext(), "Update Done", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), "Error: Try Again", Toast.LENGTH_SHORT).show();
            }

        }
    }

    // True when the package file has the same signing certificates as the installed app.
    boolean isSignedLikeThisApp(File apk) throws PackageManager.NameNotFoundException {
        // Arrays.equals compares the two certificate arrays element by element in order; a file
        // the package manager cannot parse gives null and so false.
        PackageManager pm = getPackageManager();
        PackageInfo update = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
        PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
        return update != null && update.signatures != null
                && Arrays.equals(update.signatures, installed.signatures);
    }

    // Downloaded backgrounds are saved as they are.
    @Override
    protected android.graphics.Bitmap processBitmap(android.graphics.Bitmap bitmap) {
        return bitmap;
    }
}
