/*
 * Turns the app's device-administrator status on or off and shows which state is current. When the
 * admin is active, the toggle removes it at once. Otherwise the toggle opens the system activation
 * screen with an explanation, and the outcome is read back in onActivityResult. The displayed
 * state is read from DevicePolicyManager on every resume and after every result instead of being
 * tracked locally, so it also follows changes made in system settings.
 */
package photo.video.hide.gallerylock;

import android.app.Activity;
import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class UninstallProtectionActivity extends Activity {

    /**
     * An empty receiver that serves only as the component named in the activation request and in
     * the admin checks.
     */
    public static class AdminReceiver extends DeviceAdminReceiver {
    }

    static final int ENABLE_ADMIN = 5121;
    DevicePolicyManager dpm;
    ComponentName adminComponent;
    TextView stateText;
    Button toggleButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dpm = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
        adminComponent = new ComponentName(this, AdminReceiver.class);
        int pad = (int) (24 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        TextView info = new TextView(this);
        info.setText("When uninstall protection is on, the app cannot be uninstalled until the protection is turned off here.");
        root.addView(info);
        stateText = new TextView(this);
        stateText.setTextSize(18);
        stateText.setPadding(0, pad, 0, pad);
        root.addView(stateText);
        toggleButton = new Button(this);
        root.addView(toggleButton);
        setContentView(root);

        toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dpm.isAdminActive(adminComponent)) {
                    // Removal is not synchronous, so the label is set to off directly instead of
                    // querying the admin state again.
                    dpm.removeActiveAdmin(adminComponent);
                    showState(false);
                } else {
                    Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
                    intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, adminComponent);
                    intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, "Activate to protect the app from being uninstalled.");
                    // The request code is not checked on return; any result simply triggers a
                    // fresh read of the state.
                    startActivityForResult(intent, ENABLE_ADMIN);
                }
            }
        });
    }

    private void showState(boolean active) {
        stateText.setText(active ? "Uninstall protection is ON" : "Uninstall protection is OFF");
        toggleButton.setText(active ? "Turn off" : "Turn on");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reading the state here also covers the first display, because onResume follows onCreate.
        showState(dpm.isAdminActive(adminComponent));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        showState(dpm.isAdminActive(adminComponent));
    }
}
