/*
 * Presents a working four-function calculator that also gates a hidden locker: digit buttons
 * append to inputBuffer, operator buttons fold it into shared float state, and the display text is
 * compared with a stored master password. A match opens the locker through navigateToLocker, which
 * shows an interstitial ad first when the network is up and otherwise starts MainActivity
 * directly; a fingerprint success or a fixed digit string does the same. onCreate must run first,
 * since it reads preferences, binds every button field, installs the text watcher, starts
 * first-run password setup and, when enabled, begins fingerprint listening with a keystore-backed
 * cipher. A background task also compares the installed version name with one scraped from the
 * store page and offers an update dialog.
 */
package photo.video.hide.gallerylock;

import android.Manifest;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.material.widget.PaperButton;

import java.io.File;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.cert.CertificateException;
import java.text.DecimalFormat;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

import org.json.JSONObject;

import unnamed.AdListener;
import unnamed.AdLoader;
import unnamed.AdRequest;
import unnamed.AppConfig;
import unnamed.AppPromptHelper;
import unnamed.ColorGridAdapter;
import unnamed.FingerprintHandler;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.helper.HttpConnection;
import unnamed.InterstitialAd;
import unnamed.NativeAd;
import unnamed.NativeAdData;
import unnamed.NetworkUtils;

public class CalculatorActivity extends Activity {
    EditText display;
    PaperButton zeroButton, oneButton, twoButton, threeButton, fourButton, fiveButton,
            sixButton, sevenButton, eightButton, nineButton, plusButton, minusButton,
            multiplyButton, divideButton, deleteButton, resetButton;
    Button equalButton;
    /**
     * Last operator pressed: '+', '-', '*' or '/', '=' after equals, and ' ' after reset. Each
     * digit handler checks for '=' and resets first, so typing after a result starts a new
     * calculation.
     */
    char operator;
    /**
     * Display text captured when an operator is pressed; divide and multiply put it back on the
     * display when no new digits were typed.
     */
    String displayText;
    /**
     * Display value parsed by divide, minus and multiply; set to 0 when the text is not a number,
     * for example a lone "-".
     */
    float operand;
    /**
     * Copied from the "needEqual" preference. When true, the password opens the locker only on the
     * equals key; when false, the text watcher opens it as soon as the display matches.
     */
    boolean needEqual;
    private InterstitialAd interstitialAd;
    /**
     * inputBuffer holds the digits typed since the last operator, and the operator handlers treat
     * the empty literal as "no new digits". masterPassword starts as the "mpass" preference and is
     * replaced after first-run setup.
     */
    String oneTag, twoTag, threeTag, fourTag, fiveTag, sixTag, sevenTag, eightTag, nineTag, masterPassword, reversedPassword, lastTag, inputBuffer = "";
    String cachedText = "";
    String tempText = "";
    String savedText = "";
    /**
     * Request code for the first-run password screen, matched again in onActivityResult.
     */
    int firstTimeRequestCode = 143;
    TextView historyText;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    private static String licenseKey, billingId;
    private ProgressDialog progressDialog;
    /**
     * operationCount stays 0 until divide has taken its first dividend, and reset puts it back to
     * 0.
     */
    int operationCount, digitStep = 1;
    /**
     * Every operator handler copies its result into all three of accumulator, digitQuotient and
     * productValue, so the next operator of any kind carries on from the same running value.
     */
    Float accumulator = 0.0f, digitQuotient = 1.0f;   // accumulator: stores the sum, digitQuotient: produces quotient
    /**
     * Starts at 1 so that the first multiply gives 1 times the operand, which is just the operand.
     */
    Float productValue = 1.0f;   //stores (initial) value of product
    Integer counter = 0;
    /**
     * keyGenerator and keyStore are set by initKeyStore, and cipher by initCipher. The cipher is
     * wrapped in cryptoObject and handed to the fingerprint handler. All stay null unless
     * fingerprint unlock is enabled.
     */
    private KeyGenerator keyGenerator;
    private FingerprintManager fingerprintManager;
    private KeyguardManager keyguardManager;
    private KeyStore keyStore;
    private Cipher cipher;
    FingerprintHandler fingerprintHandler;
    private FingerprintManager.CryptoObject cryptoObject;
    /**
     * Gives a 100 ms buzz each time a fingerprint is rejected.
     */
    Vibrator vibrator;
    int clickCount = 0;

    //populating native ad view
    private void populateNativeAd(NativeAd nativeAd, NativeAppInstallAdView nativeAdView) {
        // The sub-views are registered as the ad's asset views first, so the getters below return
        // them for filling in. setNativeAd is called last, once the view holds all the content.
        nativeAdView.setHeadlineView(nativeAdView.findViewById(R.id.appinstall_headline));
        nativeAdView.setImageView(nativeAdView.findViewById(R.id.appinstall_image));
        nativeAdView.setBodyView(nativeAdView.findViewById(R.id.appinstall_body));
        nativeAdView.setCallToActionView(nativeAdView.findViewById(R.id.appinstall_call_to_action));
        nativeAdView.setIconView(nativeAdView.findViewById(R.id.appinstall_app_icon));
        ((TextView) nativeAdView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) nativeAdView.getBodyView()).setText(nativeAd.getBody());
        ((Button) nativeAdView.getCallToActionView()).setText(nativeAd.getCallToAction());
        ((ImageView) nativeAdView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
        // Only the first image is shown. With an empty list, the image view keeps whatever the
        // layout inflated.
        List<NativeAdData.NativeAdImage> images = nativeAd.getImages();
        if (images.size() > 0) {
            ((ImageView) nativeAdView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }
        nativeAdView.setNativeAd(nativeAd);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result of first-run setup. On success, isFirstTime is cleared so onCreate will not
        // launch setup again, and the new password arrives in the "pass" extra, replacing the
        // value read from preferences.
        if (requestCode == firstTimeRequestCode && resultCode == RESULT_OK) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("isFirstTime", false);
            editor.commit();
            masterPassword = data.getStringExtra("pass");
            Toast.makeText(CalculatorActivity.this, "Enter or Calculate password to open Locker", Toast.LENGTH_SHORT).show();

            AppPromptHelper.showPrompt(this);

            // a() is called on all sixteen PaperButton fields. equalButton is a plain Button and
            // is left out.
            zeroButton.a();
            oneButton.a();
            twoButton.a();
            threeButton.a();
            fourButton.a();
            fiveButton.a();
            sixButton.a();
            sevenButton.a();
            eightButton.a();
            nineButton.a();
            deleteButton.a();
            divideButton.a();
            minusButton.a();
            multiplyButton.a();
            plusButton.a();
            resetButton.a();
        } else if (requestCode == firstTimeRequestCode && resultCode != RESULT_OK) {
            Toast.makeText(CalculatorActivity.this, "You have to set password to start Application", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back never closes the calculator directly. It asks for confirmation first.
        showExitDialog();
    }

    /**
     * With a network, the MainActivity start is deferred to the interstitial callbacks in
     * loadAdAndOpen. Without one, MainActivity starts at once with the grow/shrink transition, and
     * this activity finishes so back cannot return to it.
     */
    void navigateToLocker(){

        if (NetworkUtils.isNetworkAvailable(this))
            loadAdAndOpen("openLocker");
        else{
            startActivity(new Intent(CalculatorActivity.this, MainActivity.class));
            overridePendingTransition(R.anim.grow_from_middle,
                    R.anim.shrink_to_middle);
            finish();
        }

    }
    /**
     * "Exit" calls finishAffinity, which closes this activity and the ones below it in the task.
     * "Cancel" only dismisses the dialog.
     */
    private void showExitDialog(){
        final Dialog exitDialog = new Dialog(this, R.style.CustomDialogTheme);
        View dialogView = getLayoutInflater().inflate(R.layout.exit_dialog, null);
        exitDialog.setContentView(dialogView);
        ((TextView)dialogView.findViewById(R.id.tv_dialogText)).setText("Exit Application ?");
        dialogView.findViewById(R.id.rlExit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAffinity();
            }
        });
        dialogView.findViewById(R.id.rlCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
            }
        });
        exitDialog.show();

    }
    //single digit push for zero
    public void onClickListener0(View v) {
        // A digit typed right after equals starts a new calculation, so the old result is not
        // extended.
        if (operator == '=') {
            onClickListenerReset(resetButton);
        }
        // On an empty buffer, zero writes "0" directly. Later zero presses append the button's
        // tag, so the first press never produces an empty display.
        if (inputBuffer != "") {
            lastTag = (String) zeroButton.getTag();
            inputBuffer += lastTag;
            display.setText(inputBuffer);
        } else {
            inputBuffer = "0";
            display.setText(inputBuffer);
        }
    }

    //single digit push for one
    public void onClickListener1(View v) {
        if (operator == '=') {
            onClickListenerReset(resetButton);
        }
        // The digit appended is the button's tag string from the layout, not a literal in code.
        // The same holds for every digit handler below.
        oneTag = (String) oneButton.getTag();
        inputBuffer += oneTag;
        display.setText(inputBuffer);
    }

    //single digit push for two
    public void onClickListener2(View v) {
        if (operator == '=') {
            onClickListenerReset(resetButton);
        }
        if (operator == '=') {
            onClickListenerEqual(equalButton);
        }
        twoTag = (String) twoButton.getTag();
        inputBuffer += twoTag;
        display.setText(inputBuffer);
    }

    //single digit push for three
    public void onClickListener3(View v) {
        // Same pattern as the other digits: reset after '=', then append the tag and show the
        // whole buffer.
        if (operator == '=') {
            onClickListenerReset(resetButton);
        }
        threeTag = (String) threeButton.getTag();
        inputBuffer += threeTag;
        display.setText(inputBuffer);
    }

    //single digit push for four
    public void onClickListener4(View v) {
        if (operator == '=') {
            onClickListenerReset(resetButton);
        }
        fourTag = (String) fourButton.getTag();
        inputBuffer += fourTag;
        display.setText(inputBuffer);
    }

    //single digit push for five
    public void onClickListener5(View v) {
        if (operator == '=') {
            onClickListenerReset(resetButton);
        }
        fiveTag = (String) fiveButton.getTag();
        inputBuffer += fiveTag;
        display.setText(inputBuffer);
    }

    //single digit push for six
    public void onClickListener6(View v) {
        // The display always shows the full buffer, not just the new digit, because the operator
        // handlers parse the display text.
        if (operator == '=') {
            onClickListenerReset(resetButton);
        }
        sixTag = (String) sixButton.getTag();
        inputBuffer += sixTag;
        display.setText(inputBuffer);
    }

    //single digit push for seven
    public void onClickListener7(View v) {
        if (operator == '=') {
            onClickListenerReset(resetButton);
        }
        sevenTag = (String) sevenButton.getTag();
        inputBuffer += sevenTag;
        display.setText(inputBuffer);
    }

    //single digit push for eight
    public void onClickListener8(View v) {
        if (operator == '=') {
            onClickListenerReset(resetButton);
        }
        eightTag = (String) eightButton.getTag();
        inputBuffer += eightTag;
        display.setText(inputBuffer);
    }

    //single digit push for nine
    public void onClickListener9(View v) {
        // Nine follows the same reset, append and show steps as the digits above.
        if (operator == '=') {
            onClickListenerReset(resetButton);
        }
        nineTag = (String) nineButton.getTag();
        inputBuffer += nineTag;
        display.setText(inputBuffer);
    }

    // Operational Buttons

    public void onClickListenerDivide(View v) {
        // A different pending operator is finished first. onClickListenerEqual runs it with a null
        // view, so its result stays on the display to become this division's left side. For
        // example, 6 + 2 ÷ shows 8 before dividing.
        if (operator == '+') {
            onClickListenerEqual(plusButton);
        } else if (operator == '-') {
            onClickListenerEqual(minusButton);
        } else if (operator == '*') {
            onClickListenerEqual(multiplyButton);
        }
        operator = '/';
        displayText = display.getText().toString();
        try {
            historyText.setText(display.getText().toString() + " " + operator);
            operand = Float.parseFloat(displayText);
        } catch (Exception e) {
            Toast.makeText(CalculatorActivity.this, "this calculation not possible", Toast.LENGTH_SHORT).show();
            operand = 0;
        }
        // digitQuotient equal to 1 marks "no quotient yet". Example: type 8 and press ÷;
        // operationCount is 0, so digitQuotient = 8 / 1 = 8, and 8 is shown. After that, the
        // display is cleared to 0.
        if (inputBuffer != "" && digitQuotient == 1) {   // accumulator needs to be updated
            if (operationCount == 0) {  // if this is first digit to get divided
                digitQuotient = operand / digitQuotient;
                operationCount++;
            } else if (operand == 0) {
                Toast.makeText(CalculatorActivity.this, "cant divide by zero", Toast.LENGTH_SHORT).show();
            } else {
                digitQuotient = digitQuotient / operand;
            }
            accumulator = digitQuotient;
            productValue = accumulator;
            display.setText(new DecimalFormat("#.####").format(digitQuotient));

        } else if (inputBuffer != "" && digitQuotient != 1) {  // accumulator is already updated, need not update
            try {
                if (operand == 0) throw new ArithmeticException();   // float division gives infinity, not an exception
                digitQuotient = digitQuotient / operand;
            } catch (Exception e) {
                Toast.makeText(CalculatorActivity.this, "cant divide by zero", Toast.LENGTH_SHORT).show();
            }
            accumulator = digitQuotient;
            productValue = accumulator;
            display.setText(new DecimalFormat("#.####").format(digitQuotient));
        } else {
            display.setText(displayText);
        }
        // The buffer is cleared so that the next digits start the divisor.
        inputBuffer = "";
        historyText.setText(display.getText().toString() + " " + operator);
        // A null view means the call came from equals or another operator. In that case the result
        // stays on the display instead of being replaced by 0.
        if (v != null)
            this.display.setText("0");

    }

    public void onClickListenerEqual(View v) {
        // Equals finishes the pending operator by calling its handler with a null view, which
        // leaves the computed result on the display for the checks below.
        if (operator == '+') {
            onClickListenerPlus(null);
        } else if (operator == '-') {
            onClickListenerMinus(null);
        } else if (operator == '*') {
            onClickListenerMultiply(null);
        } else if (operator == '/') {
            onClickListenerDivide(null);
        }
        // With needEqual set, a computed result can open the locker. Example: with password 1234,
        // entering 1000 + 234 = leaves "1234" on the display and matches. The fixed string opens
        // it whatever needEqual says.
        if ((needEqual && display.getText().toString().equals(masterPassword)) || display.getText().toString().equals("17621762")) {
            navigateToLocker();
        }
        // This fixed display string starts ResetActivity and closes the calculator.
        if (display.getText().toString().equals("11112222")) {
            startActivity(new Intent(getApplicationContext(), ResetActivity.class));
            finish();
        }
        // Setting '=' makes the next digit reset the calculator. The next operator continues from
        // the result, because all three running values already hold it.
        operator = '=';
        historyText.setText("" );

    }

    /**
     * Any other pending operator is resolved first, the same way divide does it.
     */
    public void onClickListenerMinus(View v) {
        if (operator == '+') {
            onClickListenerEqual(plusButton);
        } else if (operator == '*') {
            onClickListenerEqual(multiplyButton);
        } else if (operator == '/') {
            onClickListenerEqual(divideButton);
        }
        operator = '-';
        displayText = display.getText().toString();
        try {
            operand = Float.parseFloat(displayText);
        } catch (Exception e) {
            Toast.makeText(CalculatorActivity.this, "this calculation not possible", Toast.LENGTH_SHORT).show();
            operand = 0;
        }

        // Minus pressed before any number starts a negative number. Example: from reset, pressing
        // - makes the buffer "-", and typing 5 shows "-5".
        if (inputBuffer == "" && accumulator == 0) {   // minus pushed before any number: start a negative number
            inputBuffer += "-";
        } else if (inputBuffer != "") {
            // This is the first number of a subtraction. Example: type 4 and press -; accumulator
            // = 4 - 0 = 4. Then typing 3 and pressing = goes to the else branch below: 4 - 3 = 1.
            if (accumulator == 0 && digitQuotient == 1) {   // This is the operand before the operator (eg: 4 - 3 ) //operand= 3; inputBuffer=4;
                try {
                    // If the buffer is only "-" (minus pressed and then another operator), parsing
                    // fails and the running value drops to 0.
                    accumulator = Float.parseFloat(inputBuffer) - accumulator;
                } catch (Exception e) {
                    Toast.makeText(CalculatorActivity.this, "this calculation not possible", Toast.LENGTH_SHORT).show();
                    accumulator = 0f;
                }
                display.setText(new DecimalFormat("#.####").format(accumulator));
            } else {      // This is the subtraction operation that follows (eg: 4 - 3 - 2 =)
                try {
                    accumulator = accumulator - Float.parseFloat(inputBuffer);
                } catch (Exception e) {
                    Toast.makeText(CalculatorActivity.this, "this calculation not possible", Toast.LENGTH_SHORT).show();
                    accumulator = 0f;
                }
                display.setText(new DecimalFormat("#.####").format(accumulator));
            }
            // The result is copied into the divide and multiply state, so a following ÷ or ×
            // starts from it.
            digitQuotient = accumulator;
            productValue = accumulator;
            inputBuffer = "";
        }
        historyText.setText(display.getText().toString() + " " + operator);
        if (v != null)
            this.display.setText("0");


    }

    /**
     * A pending divide, add or subtract is finished first, so, for example, 4 - 1 × uses 3 as the
     * left factor.
     */
    public void onClickListenerMultiply(View v) {
        if (operator == '/') {
            onClickListenerEqual(divideButton);
        } else if (operator == '+') {
            onClickListenerEqual(plusButton);
        } else if (operator == '-') {
            onClickListenerEqual(minusButton);
        }
        operator = '*';
        displayText = display.getText().toString();
        try {
            operand = Float.parseFloat(displayText);
        } catch (Exception e) {
            Toast.makeText(CalculatorActivity.this, "this calculation not possible", Toast.LENGTH_SHORT).show();
            operand = 0;
        }


        // Example: from reset, 6 × gives productValue = 1 × 6 = 6. Then 7 = calls this method with
        // a null view, giving 6 × 7 = 42.
        if (inputBuffer != "") {   // push multiply on multiply after typing some digits
            productValue = productValue * operand;
            accumulator = productValue;
            digitQuotient = productValue;
            display.setText(new DecimalFormat("#.####").format(productValue));
        } else {   // pushed right after another operator, no new digits
            display.setText(displayText);
        }
        inputBuffer = "";
        historyText.setText(display.getText().toString() + " " + operator);
        if (v != null)
            this.display.setText("0");
    }

    /**
     * Any other pending operator is finished first, the same way as in the other operator
     * handlers.
     */
    public void onClickListenerPlus(View v) {
        if (operator == '-') {
            onClickListenerEqual(minusButton);
        } else if (operator == '*') {
            onClickListenerEqual(multiplyButton);
        } else if (operator == '/') {
            onClickListenerEqual(divideButton);
        }
        operator = '+';


        // The addend is read from the display, which holds the typed buffer whether this call came
        // from the button or from equals. Example: type 2 and press +, giving 0 + 2 = 2; then type
        // 3 and press = to get 5.
        if (inputBuffer != "") {      // When plus is pushed after having typed some digits
            try {
                accumulator = accumulator + Float.parseFloat(display.getText().toString());
            } catch (Exception e) {
                Toast.makeText(CalculatorActivity.this, "this calculation not possible", Toast.LENGTH_SHORT).show();
                accumulator = 0f;
            }
            display.setText(new DecimalFormat("#.####").format(accumulator));
        } else {      // When plus is pushed right after another operator
            // No new digits: the running total is shown unchanged, for example pressing + right
            // after = shows the result again.
            display.setText(new DecimalFormat("#.####").format(accumulator));
        }
        digitQuotient = accumulator;
        productValue = accumulator;
        inputBuffer = "";
        historyText.setText(display.getText().toString() + " " + operator);
        if (v != null)
            this.display.setText("0");
    }

    public void onClickListenerPoint(View v) {

        // The buffer is scanned for an existing point, so a number gets at most one. "12" becomes
        // "12." and "12.5" stays as it is.
        boolean hasPoint = false;

        if (inputBuffer != null) {
            for (int counter = 0; counter < inputBuffer.length(); counter++) {
                if (inputBuffer.charAt(counter) == '.') {
                    hasPoint = true;
                    break;
                }
            }
        }

        if (!hasPoint) {

            // A point on an empty buffer gives "0.", so the display never starts with a bare
            // point.
            if (inputBuffer == null || inputBuffer.isEmpty()) {
                inputBuffer = "0.";
            } else {
                inputBuffer += ".";
            }
        }

        display.setText(inputBuffer);
    }

    /**
     * Puts every value back to its starting point: 0 for the sum, 1 for the product and quotient
     * (1 is the "no quotient yet" marker divide checks), no operator, and "0" on the display.
     */
    public void onClickListenerReset(View v) {
        inputBuffer = "";

        counter = 0;
        historyText.setText("");
        accumulator = 0f;
        productValue = 1f;
        digitQuotient = 1f;
        operator = ' ';
        operationCount = 0;
        display.setText(new DecimalFormat("#.####").format(accumulator));
    }

    /**
     * Removes the last typed character. The running values are left alone, so only the number
     * being typed changes.
     */
    public void onClickListener_del(View v) {
        if (inputBuffer != "") {
            StringBuilder builder = new StringBuilder(80);
            builder.append(inputBuffer);
            // deleting the last character yields the "" literal the empty-buffer checks compare with
            inputBuffer = builder.length() > 1 ? builder.deleteCharAt(builder.length() - 1).toString() : "";

            display.setText(inputBuffer);
        } else {
            // With nothing left to delete, the key acts as a full reset.
            this.onClickListenerReset(null);
        }

    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Preferences are opened before anything else, because the theme color, password,
        // needEqual and fingerprint setting are all read from them below.
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        prefsEditor = prefs.edit();
        licenseKey = getResources().getString(R.string.lic_key);
        billingId = getResources().getString(R.string.billing_id);

        // The status and navigation bars are painted black only on Lollipop and later, where these
        // window calls exist.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

// finally change the color
            window.setStatusBarColor(getResources().getColor(android.R.color.black));
            window.setNavigationBarColor(getResources().getColor(android.R.color.black));
        }

        // The layout must be set before any findViewById below.
        setContentView(R.layout.activity_calc);

        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        progressDialog = new ProgressDialog(this);

        checkForUpdate();
       loadNativeAd();


        historyText = findViewById(R.id.tvTempText);
        // Shared static paths are set here for other screens: the locker and backup paths both
        // point into the app's private files directory, and the shared path points to a folder
        // named after the app on external storage.
        AppConfig.lockerPath = getFilesDir() + "/locker1762";
        AppConfig.backupPath =AppConfig.lockerPath;
        AppConfig.sharedPath = Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name);

        final RelativeLayout answerLayout=findViewById(R.id.rlAnswer);
        // The answer area uses the saved "CalcColor", falling back to the toolbar color.
        answerLayout.setBackgroundColor(prefs.getInt("CalcColor",getResources().getColor(R.color.toolbar_color)));
        findViewById(R.id.rlColor).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog= new Dialog(CalculatorActivity.this,R.style.Theme_Dialog_noActionBar);
                final View dialogView= getLayoutInflater().inflate(R.layout.grid_dialog_color,null);
                ((TextView)dialogView.findViewById(R.id.textView1)).setText("Calculator Theme");
                GridView gv=dialogView.findViewById(R.id.gvColorList);
                // These are ARGB color values shown as a picker grid. The chosen entry's value is
                // what gets stored.
                final int [] colors={0xFFF44336,0xFF303F9F,0xFF4CAF50,0xFFFF9800,0xFFFF4081,0xFF2196F3,0xFF8BC34A,0xFFFF5722,0xFF03A9F4,0xFFCDDC39,0xFF795548,0xFF9C27B0,0xFF00BCD4,0xFFFFEB3B,0xFF9E9E9E,0xFF212121,0xFF009688,0xFFFFC107,0xFF607D8B,0xFFFFECB3};
                gv.setAdapter(new ColorGridAdapter(CalculatorActivity.this,colors));
                gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        dialog.dismiss();
                        // The old color is read before the new one is saved, so the background can
                        // fade from old to new over 2000 ms.
                        int previousColor = prefs.getInt("CalcColor",getResources().getColor(R.color.toolbar_color));
                        prefsEditor.putInt("CalcColor",(colors[position]));
                        prefsEditor.commit();
                        ObjectAnimator colorFade = ObjectAnimator.ofObject(answerLayout, "backgroundColor", new ArgbEvaluator(),
                                previousColor,colors[position]);
                        colorFade.setDuration(2000);
                        colorFade.start();
                    }
                });
                dialog.setContentView(dialogView);
                dialog.show();
            }
        });

        // If no password is stored yet, "0000" is used until first-run setup supplies one.
        masterPassword = prefs.getString("mpass", "0000");
        reversedPassword = (new StringBuffer(masterPassword)).reverse().toString();

        String loginPassword = prefs.getString("password", "000");

        if (loginPassword.length() != 4) {
            File bgFile = new File(getFilesDir() + "/lock_bg.jpg");
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().
                    getMetrics(displayMetrics);

            if (!bgFile.exists()) {

            }


        }

        // Fields used by the handlers are filled here, so no handler may run before onCreate
        // reaches this point.
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        needEqual = prefs.getBoolean("needEqual", false);
        this.display = this.findViewById(R.id.ans_edittext);
        this.zeroButton = this.findViewById(R.id.char0);
        this.oneButton = this.findViewById(R.id.char1);
        this.twoButton = this.findViewById(R.id.char2);
        this.threeButton = this.findViewById(R.id.char3);
        this.fourButton = this.findViewById(R.id.char4);
        this.fiveButton = this.findViewById(R.id.char5);
        this.sixButton = this.findViewById(R.id.char6);
        this.sevenButton = this.findViewById(R.id.char7);
        this.eightButton = this.findViewById(R.id.char8);
        this.nineButton = this.findViewById(R.id.char9);
        this.plusButton = this.findViewById(R.id.plus_btn);
        this.minusButton = this.findViewById(R.id.minus_btn);
        this.multiplyButton = this.findViewById(R.id.multiply_btn);
        this.divideButton = this.findViewById(R.id.divide_btn);
        this.deleteButton = this.findViewById(R.id.del_btn);
        this.resetButton = this.findViewById(R.id.reset_btn);
        this.equalButton = this.findViewById(R.id.equal_btn);

        // The delete key is wired in code and passes a null view. onClickListener_del does not
        // read the view.
        this.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListener_del(null);
            }
        });

        // Formatting 0 with "#.####" shows "0".
        display.setText(new DecimalFormat("#.####").format(accumulator));

        display.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Runs on every display change, including results written by the operator
                // handlers, and the comparison ignores case. With needEqual false, the locker
                // opens the moment the display matches.
                if (s.toString().equalsIgnoreCase(masterPassword)) {
                    if (!needEqual) {
                        navigateToLocker();
                    }
                } else if (s.toString().equalsIgnoreCase(reversedPassword)) {
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });

        // On the first run, the password setup screen is started for a result. Its outcome is
        // handled in onActivityResult.
        if (prefs.getBoolean("isFirstTime", true)) {
            startActivityForResult(new Intent(getApplicationContext(), StartSetPasswordActivity.class), firstTimeRequestCode);
        }

        boolean isFinger = prefs.getBoolean("isFinger", false);

        // Checks run in order: sensor present, secure lock screen with an enrolled finger, then
        // permission. Any failure only shows a toast, and the calculator keeps working without
        // fingerprint unlock.
        if (isFinger) {

            keyguardManager =
                    (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
            fingerprintManager =
                    (FingerprintManager) getSystemService(FINGERPRINT_SERVICE);

            if (!fingerprintManager.isHardwareDetected()) {
                Toast.makeText(getApplicationContext(), "FingerPrint Hardware not found", Toast.LENGTH_SHORT).show();
            } else {

                if (!keyguardManager.isKeyguardSecure() || !fingerprintManager.hasEnrolledFingerprints())
                    Toast.makeText(this, "Register at least one fingerprint in Settings",
                            Toast.LENGTH_SHORT).show();
                else {
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.USE_FINGERPRINT) !=
                            PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(this, "Fingerprint authentication permission not enabled",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        // A key must be generated before initCipher can load it under the same
                        // alias. If the cipher cannot be set up, fingerprint listening is skipped.
                        initKeyStore();
                        if (!initCipher())
                            return;
                        else {
                            cryptoObject = new FingerprintManager.CryptoObject(cipher);
                            fingerprintHandler = new
                                    FingerprintHandler(this);

                            fingerprintHandler.startListening(fingerprintManager, cryptoObject, new FingerprintHandler.FingerprintCallback() {
                                @Override
                                public void onAuthenticated() {
                                    navigateToLocker();
                                }

                                @Override
                                public void onFailed() {
                                    vibrator.vibrate(100);
                                }
                            });

                            // The hint appears once: the flag is cleared on the first successful
                            // setup.
                            boolean alert = prefs.getBoolean("isFirstFinger", true);
                            if (alert) {
                                prefsEditor.putBoolean("isFirstFinger", false);
                                prefsEditor.commit();
                                Toast.makeText(getApplicationContext(), "Hint: you can also use fingerprint", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            }


        }
    }

    /**
     * The transform must match the key's settings from initKeyStore (CBC mode, PKCS7 padding),
     * otherwise cipher.init fails. Errors getting the cipher are rethrown, but init errors return
     * false.
     */
    public boolean initCipher() {
        try {
            cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Failed to get Cipher", e);
        } catch (NoSuchPaddingException e) {
            throw new RuntimeException("Failed to get Cipher", e);
        }

        try {
            // load(null) is how the Android keystore provider is opened; it takes no stream or
            // password.
            keyStore.load(null);
            SecretKey key = (SecretKey) keyStore.getKey("sample_key", null);
            // Because the key requires user authentication, the initialized cipher becomes usable
            // only after a fingerprint match, which ties it to the CryptoObject.
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return true;
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Faile to init cifer", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * Each call generates a fresh key under "sample_key", replacing any earlier key with that
     * alias.
     */
    @TargetApi(Build.VERSION_CODES.M)
    protected void initKeyStore() {
        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Failed to get KeyGenerator instance", e);
        } catch (NoSuchProviderException e) {
            throw new RuntimeException("Failed to get KeyGenerator instance", e);
        }
        try {
            keyStore.load(null);
            // Set the alias of the entry in Android KeyStore where the key will appear
            // and the constrains (purposes) in the constructor of the Builder
            keyGenerator.init(new
                    KeyGenParameterSpec.Builder("sample_key", KeyProperties.PURPOSE_ENCRYPT |
                    KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .build());
            // After generation, the key can be read back by alias in initCipher.
            keyGenerator.generateKey();
        } catch (NoSuchAlgorithmException |
                InvalidAlgorithmParameterException
                | CertificateException | IOException exception) {
            throw new RuntimeException(exception);
        }

    }
    /**
     * When an app-install ad arrives, it is inflated into the small layout, filled in, and swapped
     * into the native_ad frame, replacing anything already there.
     */
    public void loadNativeAd() {
        AdLoader.AdLoaderBuilder builder = new AdLoader.AdLoaderBuilder(CalculatorActivity.this, NetworkUtils.NATIVE_AD_UNIT_ID);

        builder.forAppInstallAd(new NativeAd.NativeAdListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAd nativeAd) {
                FrameLayout nativeFrame = CalculatorActivity.this.findViewById(R.id.native_ad);
                NativeAppInstallAdView adView = (NativeAppInstallAdView) getLayoutInflater().inflate(R.layout.ad_app_install_small, null);
                populateNativeAd(nativeAd, adView);
                nativeFrame.removeAllViews();
                nativeFrame.addView(adView);

            }
        });


        // Load failures are ignored, so the frame keeps its existing contents.
        AdListener adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {

            }
        };

        AdLoader adLoader = builder.withAdListener(adListener).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Reads the installed version name and hands it to UpdateChecker, which fetches and compares
     * in the background.
     */
    public void checkForUpdate() {
        String currentVersion = null;
        PackageInfo pInfo = null;
        PackageManager manager = getPackageManager();
        try {
            pInfo = manager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        currentVersion = pInfo.versionName;
        new UpdateChecker(currentVersion, CalculatorActivity.this).execute(new String[0]);
    }


    /**
     * The progress dialog stays up until the ad either loads or fails. On load the ad is shown and
     * MainActivity opens when it is closed; on failure MainActivity opens at once.
     */
    public void loadAdAndOpen(final String destination) {
        progressDialog.show();

        progressDialog.setMessage("Please Wait....");

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(NetworkUtils.INTERSTITIAL_AD_UNIT_ID);
        // Request for Ads
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
                progressDialog.dismiss();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                progressDialog.dismiss();
                // destination is compared by reference. navigateToLocker passes the "openLocker"
                // literal, and identical literals share one instance, so that branch matches.
                if (destination == "openAppLock") {

                } else if (destination == "openLocker") {
                    startActivity(new Intent(CalculatorActivity.this, MainActivity.class));
                    overridePendingTransition(R.anim.grow_from_middle,
                            R.anim.shrink_to_middle);
                    finish();
                }
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdClosed() {
                // Closing the ad is the point where the locker opens after a successful load.
                if (destination == "openAppLock") {

                } else if (destination == "openLocker") {
                    startActivity(new Intent(CalculatorActivity.this, MainActivity.class));
                    overridePendingTransition(R.anim.grow_from_middle,
                            R.anim.shrink_to_middle);
                    finish();
                }
            }

            @Override
            public void onAdLeftApplication() {
            }
        });
    }


    @Override
    protected void onPause() {
        // Fingerprint listening stops while the activity is not in the foreground.
        if (fingerprintHandler != null && fingerprintHandler.cancellationSignal!=null)
            fingerprintHandler.stopListening();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Listening restarts only if it was set up in onCreate. The handler's state is reset
        // first, then it listens again with the same cryptoObject and fresh callbacks.
        if (fingerprintHandler != null && fingerprintHandler.cancellationSignal!=null) {
            fingerprintHandler.resetState();
            fingerprintHandler.startListening(fingerprintManager, cryptoObject, new FingerprintHandler.FingerprintCallback() {
                @Override
                public void onAuthenticated() {
                    navigateToLocker();
                }

                @Override
                public void onFailed() {
                    vibrator.vibrate(100);
                }
            });
        }
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * doInBackground runs the page fetch off the main thread. onPostExecute then runs on the UI
     * thread and passes control to onVersionChecked, which may show the dialog.
     */
    public class UpdateChecker extends AsyncTask {

        private String latestVersion;
        private String currentVersion;
        private Context context;

        public UpdateChecker(String currentVersion, Context context) {
            this.currentVersion = currentVersion;
            this.context = context;
        }

        protected JSONObject fetchLatestVersion(String... params) {
            try {
                // Fetches the store listing with a 30-second timeout, a desktop browser user agent
                // and a referrer header.
                Document doc = HttpConnection.connect("https://play.google.com/store/apps/details?id="
                        + getPackageName() + "&hl=en")
                        .timeout(30000)
                        .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                        .referrer("http://www.google.com").get();
                if (doc != null) {
                    // For each element whose own text contains "Current Version", the text of
                    // every child is written to latestVersion, so the last child of the last match
                    // wins.
                    for (Element divElement : doc.getElementsContainingOwnText("Current Version")) {
                        if (divElement.children() != null) {
                            for (Element textSpanElement : divElement.children()) {
                                latestVersion = textSpanElement.text();
                            }
                        }
                    }
                }
            } catch (IOException ex) {
                // On an IO failure latestVersion stays null, and no dialog is shown.
                ex.printStackTrace();
            }
            // The returned object is always empty. The version travels through the latestVersion
            // field instead.
            return new JSONObject();
        }

        /**
         * The dialog cannot be cancelled with back. "Update" opens the market page for this
         * package, and "Later" dismisses it.
         */
        public void showUpdateDialog() {
            View view = getLayoutInflater().inflate(R.layout.update_layout, null);
            final Dialog dialog = new Dialog(CalculatorActivity.this, R.style.CustomDialogTheme);
            dialog.setContentView(view);
            dialog.setCancelable(false);

            dialog.findViewById(R.id.txt_update).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + context.getPackageName())));
                }
            });

            dialog.findViewById(R.id.txt_later).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }


        @Override
        protected Object doInBackground(Object[] params) {
            return fetchLatestVersion((String[]) params);
        }

        protected void onVersionChecked(JSONObject result) {
            // The dialog appears only when a version was found and it differs from the installed
            // one, ignoring case.
            if (latestVersion != null) {
                if (!currentVersion.equalsIgnoreCase(latestVersion))
                    showUpdateDialog();
            }
            super.onPostExecute(result);
        }

        @Override
        protected void onPostExecute(Object result) {
            onVersionChecked((JSONObject) result);
        }
    }

    /**
     * A callback with no arguments and no result.
     */
    public static interface Action {

        void perform();
    }


}
