/*
 * Runs a settings screen whose rows and switches read and write the default SharedPreferences
 * through one shared editor, committing after each change. onCreate restores switch states, labels
 * and the saved face-down action from those preferences, wires the rows to onClick, and registers
 * the accelerometer listener when face-down was left enabled. Row clicks flip their switch, and
 * onCheckedChanged then saves the new state; the face-down action is chosen in a dialog that calls
 * back onActionSelected, which stores mode 0, 1 or 2 under "selectedPos", asking for a URL or an
 * app first where needed. The sensor listener reads that mode when the phone lies face down.
 * onStop unregisters the listener and schedules a one-shot check that may finish this screen and
 * MainActivity.
 */
package photo.video.hide.gallerylock;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.support.v7.widget.SwitchCompat;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.formats.NativeAppInstallAdView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.AdListener;
import unnamed.AdLoader;
import unnamed.AdRequest;
import unnamed.InterstitialAd;
import unnamed.NativeAdData;
import unnamed.NativeAd;
import unnamed.FaceDownActionDialog;
import unnamed.AppPromptHelper;
import unnamed.NetworkUtils;
import unnamed.AppUtils;
import unnamed.BillingHelper;
import unnamed.AppConfig;

public class SettingActivity extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener,FaceDownActionDialog.OnActionSelectedListener {
    /**
     * Set to the newest instance in onCreate; later passed to AppUtils.loadNightMode and
     * AppPromptHelper.showHint.
     */
    public static SettingActivity instance;
    private static String licenseKey;
    private static String billingId;
    /**
     * Holds the action position last requested: onActionSelected sets it, and an invalid URL in
     * the website dialog sets it to 2.
     */
    public int pendingAction;
    private InterstitialAd interstitialAd;
    private KeyguardManager keyguardManager;
    private ProgressDialog progressDialog;
    /**
     * One editor is shared by every handler, so any handler's commit also writes whatever other
     * puts are still pending on it.
     */
    SharedPreferences.Editor prefEditor;
    SharedPreferences prefs;
    Sensor accelerometer;
    SensorManager sensorManager;
    private FingerprintManager fingerprintManager;
    PowerManager powerManager;
    SwitchCompat equalSwitch;
    TelephonyManager telephonyManager;
    View nightModeView;
    RelativeLayout adFreeLayout;
    TextView faceDownActionText;
    private BillingHelper resultHandler;
    String selectedPackage;
    /**
     * True only when onCreate found at least one accelerometer; onCheckedChanged refuses to enable
     * face-down without one.
     */
    boolean hasAccelerometer;
    int lastSelection;
    SwitchCompat faceDownSwitch;
    TextView intervalText;
    String websiteUrl;
    boolean faceDownEnabled;
    /**
     * Face-down action mode, persisted as "selectedPos": 0 goes to the home screen, 1 launches the
     * saved package, 2 opens the saved URL.
     */
    public int selectedMode;
    SwitchCompat fingerSwitch;
    TextView recoveryEmailText;
    String websiteAddress;
    /**
     * Set on the first face-down reading and not cleared anywhere in this class, so the face-down
     * action runs at most once per activity instance.
     */
    boolean sensorTriggered;
    SwitchCompat nightSwitch;
    // Runs the configured action once the phone is turned face down
    private SensorEventListener sensorListener = new SensorEventListener() {
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        // values[2] is acceleration along the z axis in m/s²: about +9.8 when the screen faces up,
        // about -9.8 when it faces down.
        public void onSensorChanged(SensorEvent event) {
            float z = event.values[2];
            // A face-up reading, e.g. z = 9.8, returns here; a tilted reading such as z = 3.0
            // fails both band tests and is ignored too.
            if ((z > 9.0F) && (z < 10.0F)) {
                return;
            }
            // Only a reading between -10 and -9, e.g. z = -9.8, counts as face down.
            if ((z > -10.0F) && (z < -9.0F)) {
                if (!SettingActivity.this.sensorTriggered) {
                    SettingActivity.this.sensorTriggered = true;
                    // The three mode checks are independent ifs, but selectedMode holds a single
                    // value, so only one action runs for a given reading.
                    if (SettingActivity.this.selectedMode == 1) {
                        AppUtils.launchApp(SettingActivity.this.getApplicationContext(), SettingActivity.this.getPackageManager(), SettingActivity.this.prefs.getString("Package_Name", null));
                    }
                    if (SettingActivity.this.selectedMode == 2) {
                        // The URL is read fresh from preferences, so the last value saved by the
                        // website dialog is used.
                        SettingActivity.this.websiteUrl = SettingActivity.this.prefs.getString("URL_Name", null);
                        SettingActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(SettingActivity.this.websiteUrl)));
                        SettingActivity.this.selectionMade = true;
                        SettingActivity.this.selectedMode = 2;
                    }
                    // Mode 0 starts the home launcher, which moves this app's task to the
                    // background.
                    if (SettingActivity.this.selectedMode == 0) {
                        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
                        homeIntent.addCategory(Intent.CATEGORY_HOME);
                        // The launcher starts in its own task.
                        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        SettingActivity.this.startActivity(homeIntent);
                    }
                }
            }
        }
    };
    /**
     * Shows the clicked view's tag as a toast; onCreate gives the fingerprint row a String tag
     * explaining why its switch is disabled, and the cast here needs that tag to be a String.
     */
    View.OnClickListener toastClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            Toast.makeText(SettingActivity.this.getApplicationContext(), (String) v.getTag(), Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * True after an app is picked or the sensor opens a URL; false after an invalid URL or a
     * cancelled website dialog.
     */
    boolean selectionMade = false;

    private void populateAdView(NativeAd nativeAd, NativeAppInstallAdView adView) {
        // Each view-role setter must run before the matching getter cast below, since the getters
        // return the views registered here.
        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setImageView(adView.findViewById(R.id.appinstall_image));
        adView.setBodyView(adView.findViewById(R.id.appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
        // Only the first image is shown; with an empty list the image view keeps whatever the
        // inflated layout gave it.
        List<NativeAdData.NativeAdImage> images = nativeAd.getImages();
        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }
        // The ad object is attached after all child views are filled.
        adView.setNativeAd(nativeAd);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void showIntervalDialog() {
        final CharSequence[] labels = {"1 sec", "2 sec", "4 sec", "8 sec", "20 sec", "40 sec", "1 min"};
        final int[] seconds = {1, 2, 4, 8, 20, 40, 60};
        AlertDialog.Builder builder;
        // Lollipop and later get the Material light alert theme; older versions use the default
        // dialog theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(this);
        }
        builder.setTitle("Select Slideshow Interval");
        builder.setItems(labels, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                SettingActivity.this.intervalText.setText(labels[which]);
                SettingActivity.this.prefEditor.putInt("interval", seconds[which]);
                // commit writes synchronously, so the new interval is on disk before the click
                // handler returns.
                SettingActivity.this.prefEditor.commit();
            }
        });
        builder.create().show();
    }

    /**
     * Filters the installed packages down to those that have a launch intent, i.e. an entry the
     * launcher can start, keeping getInstalledApplications' order; with no such apps the list is
     * empty.
     */
    public List<ApplicationInfo> getLaunchableApps(Context context) {
        PackageManager packageManager = context.getPackageManager();
        List<ApplicationInfo> installed = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);
        ArrayList<ApplicationInfo> launchable = new ArrayList<ApplicationInfo>();
        Iterator<ApplicationInfo> iterator = installed.iterator();
        while (iterator.hasNext()) {
            ApplicationInfo app = iterator.next();
            if (packageManager.getLaunchIntentForPackage(app.packageName) != null) {
                launchable.add(app);
            }
        }
        return launchable;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void showWebsiteDialog() {
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(this);
        }
        builder.setTitle("New Website");
        builder.setMessage("Enter your URL here").setPositiveButton("OK", null).setNegativeButton("CANCEL", null);
        // Back presses and outside touches do not close the dialog; only the two buttons do.
        builder.setCancelable(false);
        final EditText urlInput = new EditText(getApplicationContext());
        urlInput.setTextColor(Color.BLACK);
        urlInput.setTypeface(AppUtils.typeface);
        // The email-address variation only shapes the soft keyboard; the actual URL check happens
        // when OK is pressed.
        urlInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        // The EditText is set as the dialog's view after create and before show, so it appears
        // below the message.
        final AlertDialog websiteDialog = builder.create();
        websiteDialog.setView(urlInput);
        websiteDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            public void onShow(final DialogInterface dialog) {
                // Replacing the positive button's click listener stops the default auto-dismiss,
                // so an invalid URL leaves the dialog open for another try.
                websiteDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        String input = urlInput.getEditableText().toString();
                        String url = input;
                        if (Patterns.WEB_URL.matcher(input).matches()) {
                            if ((!input.startsWith("https://")) && (!input.startsWith("http://"))) {
                                url = "http://" + input;
                            }
                            // On a valid URL the address, mode 2 and the label are all updated
                            // together, so the face-down listener sees the new URL on its next
                            // trigger.
                            SettingActivity.this.websiteAddress = url;
                            dialog.dismiss();
                            SettingActivity.this.selectedMode = 2;
                            SettingActivity.this.prefEditor.putString("URL_Name", SettingActivity.this.websiteAddress);
                            SettingActivity.this.prefEditor.putInt("selectedPos", SettingActivity.this.selectedMode);
                            SettingActivity.this.prefEditor.commit();
                            SettingActivity.this.faceDownActionText.setText(SettingActivity.this.getResources().getString(R.string.action_website) + url);
                        } else {
                            Toast.makeText(SettingActivity.this.getApplicationContext(), "INVALID URL", Toast.LENGTH_SHORT).show();
                            SettingActivity.this.selectionMade = false;
                            SettingActivity.this.pendingAction = 2;
                        }
                        // Runs for both valid and invalid input.
                        SettingActivity.this.lastSelection = 2;
                    }
                });
                // Cancelling only closes the dialog and saves nothing.
                websiteDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        websiteDialog.dismiss();
                        SettingActivity.this.selectionMade = false;
                    }
                });
            }
        });
        websiteDialog.show();
    }

    @Override
    public void onActionSelected(int position) {
        this.pendingAction = position;
        switch (position) {
            case 2:
                showWebsiteDialog();
                if (this.selectionMade) {
                    this.pendingAction = this.selectedMode;
                    return;
                }
                this.pendingAction = position;
                return;
            case 1:
                showAppPicker();
                if (this.selectionMade) {
                    this.pendingAction = this.selectedMode;
                    return;
                }
                this.pendingAction = position;
                return;
            case 0:
                // Close-app needs no further input, so the mode, the "CloseAppIns" marker and the
                // label are saved at once.
                this.selectedMode = 0;
                this.prefEditor.putString("CloseAppIns", "CLS_APP");
                this.prefEditor.putInt("selectedPos", this.selectedMode);
                this.prefEditor.commit();
                this.faceDownActionText.setText(getResources().getString(R.string.action_close_app));
                return;
        }
    }

    /**
     * Builds the list from getLaunchableApps each time it opens, then waits for one tap;
     * dismissing the dialog without a tap saves nothing.
     */
    public void showAppPicker() {
        AppListAdapter adapter = new AppListAdapter(this, getLaunchableApps(this), getPackageManager());
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.app_layout);
        ListView listView = dialog.findViewById(R.id.lvApp);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ApplicationInfo app = (ApplicationInfo) parent.getAdapter().getItem(position);
                // The package name feeds the sensor's mode-1 launch, and the label string is
                // stored separately under "app_name" for display.
                SettingActivity.this.selectedPackage = app.packageName;
                SettingActivity.this.prefEditor.putString("Package_Name", SettingActivity.this.selectedPackage);
                SettingActivity.this.prefEditor.putString("app_name", String.valueOf(app.loadLabel(SettingActivity.this.getPackageManager())));
                SettingActivity.this.selectionMade = true;
                SettingActivity.this.selectedMode = 1;
                SettingActivity.this.prefEditor.putInt("selectedPos", SettingActivity.this.selectedMode);
                SettingActivity.this.prefEditor.commit();
                SettingActivity.this.lastSelection = 1;
                dialog.dismiss();
                // The label is read back from preferences, which the commit above has just
                // written.
                SettingActivity.this.faceDownActionText.setText(SettingActivity.this.getResources().getString(R.string.action_another_app) + SettingActivity.this.prefs.getString("app_name", ""));
            }
        });
        dialog.show();
    }

    /**
     * Requests one app-install native ad; on load the ad_app_install layout is inflated, filled by
     * populateAdView, and replaces whatever the native_ad frame held.
     */
    public void loadNativeAd() {
        AdLoader.AdLoaderBuilder builder = new AdLoader.AdLoaderBuilder(this, NetworkUtils.NATIVE_AD_UNIT_ID);
        builder.forAppInstallAd(new NativeAd.NativeAdListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAd nativeAd) {
                FrameLayout frameLayout = SettingActivity.this.findViewById(R.id.native_ad);
                NativeAppInstallAdView adView = (NativeAppInstallAdView) SettingActivity.this.getLayoutInflater().inflate(R.layout.ad_app_install, null);
                SettingActivity.this.populateAdView(nativeAd, adView);
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }
        });
        builder.withAdListener(new AdListener() {
            // A failed load is ignored, leaving the native_ad frame as laid out.
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        }).build().loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shows a progress dialog until an interstitial either loads or fails. The change-password
     * screen opens only after the ad is closed or has failed, and only when view is that row.
     */
    public void google_load(final View view) {
        // The progress dialog is shown before the request starts, and both the loaded and failed
        // callbacks dismiss it.
        this.progressDialog.show();
        this.progressDialog.setMessage("Please Wait....");
        this.interstitialAd = new InterstitialAd(this);
        this.interstitialAd.setAdUnitId(NetworkUtils.INTERSTITIAL_AD_UNIT_ID);
        this.interstitialAd.loadAd(new AdRequest.Builder().build());
        // The listener is attached right after loadAd is called on this thread.
        this.interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // onAdLoaded opens nothing itself; for the change-password row, the next screen
                // waits for onAdClosed.
                if (SettingActivity.this.interstitialAd.isLoaded()) {
                    SettingActivity.this.interstitialAd.show();
                }
                SettingActivity.this.progressDialog.dismiss();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                SettingActivity.this.progressDialog.dismiss();
                // Compares by identity with a fresh findViewById, which returns the same view
                // object the click handler passed in.
                if (view == SettingActivity.this.findViewById(R.id.rl_changePassword)) {
                    SettingActivity.this.startActivity(new Intent(SettingActivity.this.getApplicationContext(), ChangePasscodeActivity.class));
                    SettingActivity.this.overridePendingTransition(R.anim.activitychange, 0);
                }
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClosed() {
                if (view == SettingActivity.this.findViewById(R.id.rl_changePassword)) {
                    SettingActivity.this.startActivity(new Intent(SettingActivity.this.getApplicationContext(), ChangePasscodeActivity.class));
                    SettingActivity.this.overridePendingTransition(R.anim.activitychange, 0);
                }
            }

            @Override
            public void onAdLeftApplication() {
            }
        });
    }

    /**
     * The billing helper gets the first chance at any result; when it reports the result as
     * handled, only super runs and the email label is left alone.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if ((this.resultHandler != null) && (this.resultHandler.handleActivityResult(requestCode, resultCode, data))) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        // 87 matches the request code used when SetEmailActivity is started from the recovery row.
        if ((requestCode == 87) && (resultCode == RESULT_OK)) {
            this.recoveryEmailText.setText(this.prefs.getString("regEmail", "you did not set any e-mailId to recover password"));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.face_btn:
                this.faceDownEnabled = isChecked;
                if (isChecked) {
                    // Enabling face-down also registers the listener at once, so the feature works
                    // without leaving the screen.
                    if (this.hasAccelerometer) {
                        this.prefEditor.putBoolean("faceDown", true);
                        this.prefEditor.commit();
                        this.sensorManager.registerListener(this.sensorListener, this.accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
                    } else {
                        Toast.makeText(getApplicationContext(), "Accelerometer sensor is not preset to avail this function.", Toast.LENGTH_SHORT).show();
                        // Unchecking here calls this method again with isChecked false, which
                        // saves faceDown as false and unregisters the listener.
                        this.faceDownSwitch.setChecked(false);
                    }
                } else {
                    this.prefEditor.putBoolean("faceDown", false);
                    this.prefEditor.commit();
                    this.sensorManager.unregisterListener(this.sensorListener);
                }
                break;
            case R.id.finger_btn:
                this.prefEditor.putBoolean("isFinger", isChecked);
                if (!isChecked) {
                    Toast.makeText(getApplicationContext(), "Fingerprint Disabled", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), "Fingerprint enabled for calculator and App lock", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.equal_btn:
                this.prefEditor.putBoolean("needEqual", isChecked);
                if (isChecked) {
                    Toast.makeText(getApplicationContext(), "Remember to press = button after enter correct password into calculator", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.night_btn:
                // The static AppUtils.nightMode is updated along with the preference, so other
                // screens reading it see the change.
                AppUtils.nightMode = isChecked;
                this.prefEditor.putBoolean("isNightMode", isChecked);
                if (isChecked) {
                    // The overlay is made visible before fading in, since it may have been GONE
                    // from onCreate.
                    this.nightModeView.setVisibility(View.VISIBLE);
                    this.nightModeView.animate().alpha(1.0F);
                } else {
                    // Turning night mode off only fades the overlay to transparent; its visibility
                    // stays as it was.
                    this.nightModeView.animate().alpha(0.0F);
                }
                break;
        }
        this.prefEditor.commit();
    }

    /**
     * Every case returns, so the default case sitting between other cases changes nothing. Toggle
     * rows only flip their switch, and onCheckedChanged does the saving.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_changePassword:
                // With a network connection, change-password goes through google_load and its
                // interstitial; without one, the screen opens at once.
                if (NetworkUtils.isNetworkAvailable(this)) {
                    google_load(findViewById(R.id.rl_changePassword));
                    return;
                } else {
                    startActivity(new Intent(getApplicationContext(), ChangePasscodeActivity.class));
                    overridePendingTransition(R.anim.activitychange, 0);
                    return;
                }
            case R.id.rl_recovery:
                Intent recoveryIntent = new Intent(getApplicationContext(), SetEmailActivity.class);
                recoveryIntent.putExtra("fromReset", true);
                // Request code 87 is the one onActivityResult checks to refresh the recovery email
                // label.
                startActivityForResult(recoveryIntent, 87);
                overridePendingTransition(R.anim.activitychange, android.R.anim.fade_out);
                return;
            case R.id.rlFaceDown:
                this.faceDownSwitch.setChecked(!this.faceDownSwitch.isChecked());
                return;
            case R.id.rlFaceDownAction:
                // The dialog receives the current selectedMode as "position", and the chosen
                // position comes back through onActionSelected.
                FaceDownActionDialog actionDialog = new FaceDownActionDialog();
                Bundle args = new Bundle();
                args.putInt("position", this.selectedMode);
                actionDialog.setArguments(args);
                actionDialog.show(getFragmentManager(), "alert_dialog_radio");
                return;
            default:
                return;
            case R.id.rlHint:
                AppPromptHelper.showHint(instance);
                return;
            case R.id.rl_rateApp:
                // Without a network connection, tapping rate-app does nothing.
                if (NetworkUtils.isNetworkAvailable(this)) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(NetworkUtils.rateAppUrl)));
                }
                return;
            case R.id.rl_uninstall_protection:
                // "isNew" is cleared and committed before the uninstall-protection screen starts.
                this.prefEditor.putBoolean("isNew", false);
                this.prefEditor.commit();
                startActivity(new Intent(getApplicationContext(), UninstallProtectionActivity.class));
                return;
            case R.id.rlBack:
                onBackPressed();
                return;
            case R.id.rlFingerMode:
                this.fingerSwitch.setChecked(!this.fingerSwitch.isChecked());
                return;
            case R.id.rlEqual:
                this.equalSwitch.setChecked(!this.equalSwitch.isChecked());
                return;
            case R.id.rlNightMode:
                this.nightSwitch.setChecked(!this.nightSwitch.isChecked());
                return;
            case R.id.rl_interval:
                showIntervalDialog();
                return;
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On Lollipop and later the status and navigation bars become transparent over the
        // gradient window background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            Drawable background = getResources().getDrawable(R.drawable.gradient_back);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(android.R.color.transparent));
            window.setNavigationBarColor(getResources().getColor(android.R.color.transparent));
            window.setBackgroundDrawable(background);
        }
        setContentView(R.layout.activity_setting);
        instance = this;
        licenseKey = getResources().getString(R.string.lic_key);
        billingId = getResources().getString(R.string.billing_id);
        loadNativeAd();
        this.progressDialog = new ProgressDialog(this);
        this.powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        this.telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        this.prefs = PreferenceManager.getDefaultSharedPreferences(this);
        this.prefEditor = this.prefs.edit();
        this.nightModeView = findViewById(R.id.viewNightMode);
        this.adFreeLayout = findViewById(R.id.rlAdFree);
        this.adFreeLayout.setOnClickListener(this);
        // The ad-free row is shown only when "hideAd" is explicitly false and purchases are
        // enabled; an unset "hideAd" counts as true and hides it.
        if ((this.prefs.getBoolean("hideAd", true)) || (!AppConfig.purchaseEnabled)) {
            this.adFreeLayout.setVisibility(View.GONE);
        }
        findViewById(R.id.rl_changePassword).setOnClickListener(this);
        findViewById(R.id.rlFaceDown).setOnClickListener(this);
        findViewById(R.id.rlFaceDownAction).setOnClickListener(this);
        findViewById(R.id.rl_uninstall_protection).setOnClickListener(this);
        findViewById(R.id.rl_recovery).setOnClickListener(this);
        findViewById(R.id.rlNightMode).setOnClickListener(this);
        findViewById(R.id.rl_interval).setOnClickListener(this);
        findViewById(R.id.rlEqual).setOnClickListener(this);
        findViewById(R.id.rl_rateApp).setOnClickListener(this);
        findViewById(R.id.rlBack).setOnClickListener(this);
        findViewById(R.id.rlHint).setOnClickListener(this);
        this.nightSwitch = findViewById(R.id.night_btn);
        // Night mode is loaded into AppUtils first, the switch mirrors it, and the overlay starts
        // GONE before setVisibilityByNightMode decides whether to show it.
        AppUtils.loadNightMode(instance);
        this.nightSwitch.setChecked(AppUtils.nightMode);
        this.nightModeView.setVisibility(View.GONE);
        AppUtils.setVisibilityByNightMode(this.nightModeView);
        this.fingerSwitch = findViewById(R.id.finger_btn);
        this.nightSwitch.setOnCheckedChangeListener(this);
        this.faceDownSwitch = findViewById(R.id.face_btn);
        this.faceDownEnabled = this.prefs.getBoolean("faceDown", false);
        this.faceDownSwitch.setChecked(this.faceDownEnabled);
        this.faceDownSwitch.setOnCheckedChangeListener(this);
        this.equalSwitch = findViewById(R.id.equal_btn);
        this.equalSwitch.setChecked(this.prefs.getBoolean("needEqual", false));
        this.equalSwitch.setOnCheckedChangeListener(this);
        ((TextView) findViewById(R.id.tvQue)).setText(this.prefs.getString("seq_question", "Doesn't save any question yet."));
        ((TextView) findViewById(R.id.tvAns)).setText(this.prefs.getString("seq_answer", "default"));
        View fingerRow = findViewById(R.id.rlFingerMode);
        // Three outcomes: below Android M or without fingerprint hardware, the switch is disabled
        // and the row toasts the hardware message; with hardware but no secure lock screen or no
        // enrolled fingerprint, it is disabled and the row toasts the enrollment message;
        // otherwise the row toggles the switch and the saved "isFinger" value is restored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
            this.fingerprintManager = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);
            if (this.fingerprintManager.isHardwareDetected()) {
                if ((!this.keyguardManager.isKeyguardSecure()) ||
                        (!this.fingerprintManager.hasEnrolledFingerprints())) {
                    fingerRow.setTag("Please set atLeast one fingerprint on your phone");
                    fingerRow.setOnClickListener(this.toastClickListener);
                    this.fingerSwitch.setClickable(false);
                    this.fingerSwitch.setEnabled(false);
                } else {
                    fingerRow.setOnClickListener(this);
                    this.fingerSwitch.setChecked(this.prefs.getBoolean("isFinger", false));
                    this.fingerSwitch.setOnCheckedChangeListener(this);
                }
            } else {
                this.fingerSwitch.setClickable(false);
                this.fingerSwitch.setEnabled(false);
                fingerRow.setTag("Suitable FingerPrint hardware not detected in your phone");
                fingerRow.setOnClickListener(this.toastClickListener);
            }
        } else {
            this.fingerSwitch.setClickable(false);
            this.fingerSwitch.setEnabled(false);
            fingerRow.setTag("Suitable FingerPrint hardware not detected in your phone");
            fingerRow.setOnClickListener(this.toastClickListener);
        }
        this.recoveryEmailText = findViewById(R.id.textView5);
        this.recoveryEmailText.setText(this.prefs.getString("regEmail", "you did not set any e-mailId to recover password"));
        this.recoveryEmailText.setTypeface(AppUtils.typeface);
        this.intervalText = findViewById(R.id.tvIntervalTime);
        this.faceDownActionText = findViewById(R.id.tvFDAction);
        this.intervalText.setTypeface(AppUtils.typeface);
        this.faceDownActionText.setTypeface(AppUtils.typeface);
        // With nothing saved, the interval shows as "2 sec".
        this.intervalText.setText("" + this.prefs.getInt("interval", 2) + " sec");
        this.selectedMode = this.prefs.getInt("selectedPos", 0);
        String actionText;
        if (this.selectedMode == 0) {
            actionText = getResources().getString(R.string.action_close_app);
        } else if (this.selectedMode == 1) {
            actionText = getResources().getString(R.string.action_another_app) + this.prefs.getString("app_name", "");
        } else {
            actionText = getResources().getString(R.string.action_website) + this.prefs.getString("URL_Name", "");
        }
        this.faceDownActionText.setText(actionText);

        // An exception here is swallowed, leaving hasAccelerometer false.
        try {
            this.sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
            // The first accelerometer in the list is used.
            List<Sensor> sensors = this.sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
            if (sensors.size() > 0) {
                this.hasAccelerometer = true;
                this.accelerometer = sensors.get(0);
            } else {
                this.hasAccelerometer = false;
            }
        } catch (Exception e) {
        }
        // onResume also registers the listener, and it runs right after onCreate.
        if (this.faceDownEnabled) {
            this.sensorManager.registerListener(this.sensorListener, this.accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    protected void onPause() {
        // Replaces the exit transition with the exit animation each time the screen pauses.
        overridePendingTransition(0, R.anim.exit);
        super.onPause();
    }

    protected void onResume() {
        super.onResume();
        // Registers again after onStop's unregister, so face-down detection resumes when the
        // screen returns.
        if (this.faceDownEnabled) {
            this.sensorManager.registerListener(this.sensorListener, this.accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void onStart() {
        super.onStart();
    }

    public void onStop() {
        super.onStop();
        // The listener is removed only when face-down is on, the only case in which it was
        // registered.
        if (this.faceDownEnabled) {
            this.sensorManager.unregisterListener(this.sensorListener);
        }
        if (this.telephonyManager != null) {
            // Runs once, 1000 ms after the activity stops, on the Timer's own thread. If a call is
            // active or another package is on top, both this and MainActivity finish. If the
            // screen is off, the calculator opens first and then both finish. The Timer then ends.
            final Timer timer = new Timer();
            // A new Timer is created on each stop; the finally block cancels it after the single
            // run, whether the task returns or throws.
            timer.schedule(new TimerTask() {
                public void run() {
                    try {
                        if ((AppUtils.isInCall(SettingActivity.this.telephonyManager)) || (!AppUtils.getTopPackage(SettingActivity.this.getApplicationContext()).equals(SettingActivity.this.getPackageName()))) {
                            MainActivity.instance.finish();
                            SettingActivity.this.finish();
                        }
                        // Checked after the first test, so both finish paths can run in the same
                        // pass.
                        if (!AppUtils.isScreenInteractive(SettingActivity.this.powerManager)) {
                            SettingActivity.this.startActivity(new Intent(SettingActivity.this.getApplicationContext(), CalculatorActivity.class));
                            MainActivity.instance.finish();
                            SettingActivity.this.finish();
                        }
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        timer.cancel();
                    }
                }
            }, 1000L);
        }
    }
}
