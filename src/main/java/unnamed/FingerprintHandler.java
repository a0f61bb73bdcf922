/*
 * Runs one fingerprint authentication and forwards its success or failed match to a
 * FingerprintCallback. startListening stores the callback and a new CancellationSignal.
 * stopListening cancels that signal and sets selfCancelled, which silences later callbacks until
 * resetState clears it. For that reason, resetState must be called before listening again after a
 * stop.
 */
package unnamed;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.support.v4.content.ContextCompat;

@TargetApi(Build.VERSION_CODES.M)
public class FingerprintHandler extends FingerprintManager.AuthenticationCallback {

    public interface FingerprintCallback {
        void onAuthenticated();

        void onFailed();
    }

    public CancellationSignal cancellationSignal;
    private Context context;
    private FingerprintCallback callback;
    private boolean selfCancelled;

    public FingerprintHandler(Context context) {
        this.context = context;
    }

    public void startListening(FingerprintManager manager, FingerprintManager.CryptoObject cryptoObject, FingerprintCallback callback) {
        this.callback = callback;
        cancellationSignal = new CancellationSignal();
        // Without USE_FINGERPRINT this returns quietly: a signal exists, but nothing is listening,
        // so no callback ever fires.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        manager.authenticate(cryptoObject, cancellationSignal, 0, this, null);
    }

    public void stopListening() {
        if (cancellationSignal != null) {
            // The flag is set before cancel, so a result delivered during or after cancellation is
            // ignored.
            selfCancelled = true;
            cancellationSignal.cancel();
        }
    }

    public void resetState() {
        selfCancelled = false;
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        // Only success and a failed match are forwarded; errors and help messages fall through to
        // the base class's empty handlers.
        if (!selfCancelled && callback != null) callback.onAuthenticated();
    }

    @Override
    public void onAuthenticationFailed() {
        if (!selfCancelled && callback != null) callback.onFailed();
    }
}
