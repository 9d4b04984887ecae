/*
 * Replaces DialogError's dialog with a terms dialog and its own listener. The inherited result and
 * back listeners take no part, and the cancel button calls onCancelClick.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.solvatec.android.smartlink.R;

/**
 * Terms and conditions dialog for the "url" argument: accept or cancel, it cannot be dismissed
 * otherwise.
 */
public class TacErrorDialog extends DialogError {

    private TacDialogListener listener;

    public void setListener(TacDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A listener set before showing wins; otherwise the host activity is used if it implements
        // TacDialogListener.
        if (listener == null && getActivity() instanceof TacDialogListener) {
            listener = (TacDialogListener) getActivity();
        }
        setCancelable(false);
        // The "url" argument is formatted into the message string; requireArguments throws if
        // there are no arguments.
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.tac_title)
                .setMessage(getString(R.string.tac_message, requireArguments().getString("url")))
                .setPositiveButton(R.string.tac_accept, (dialog, which) -> listener.onTacAccepted())
                .setNegativeButton(R.string.mobile_cancel, (dialog, which) -> listener.onCancelClick())
                .create();
    }
}
