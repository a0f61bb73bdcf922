/*
 * Dialog fragment that lists three face-down actions as a single-choice list with the stored
 * choice pre-checked; a tap reports the index to the hosting activity and closes the dialog.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import photo.video.hide.gallerylock.R;

public class FaceDownActionDialog extends DialogFragment {

    public interface OnActionSelectedListener {
        void onActionSelected(int position);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The "position" argument selects the pre-checked row; with no arguments or no such key,
        // row 0 is checked.
        int position = getArguments() != null ? getArguments().getInt("position", 0) : 0;
        String[] items = {
                label(R.string.action_close_app),
                label(R.string.action_another_app),
                label(R.string.action_website)};
        return new AlertDialog.Builder(getActivity())
                .setTitle("Face down action")
                .setSingleChoiceItems(items, position, new DialogInterface.OnClickListener() {
                    // The host activity must implement OnActionSelectedListener or the cast throws
                    // ClassCastException; which is 0, 1 or 2 in the order of items.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((OnActionSelectedListener) getActivity()).onActionSelected(which);
                        dismiss();
                    }
                })
                .create();
    }

    // The strings are prefixes for the chosen app or site ("Open app: "), so the trailing colon
    // is dropped for the choice labels.
    private String label(int id) {
        // replace removes every colon, and trim then drops the space that was left behind.
        return getString(id).replace(":", "").trim();
    }
}
