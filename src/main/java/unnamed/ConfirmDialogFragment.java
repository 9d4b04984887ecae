/*
 * Builds a confirm dialog whose OK button passes the "DialogClass" argument to a LogoutListener.
 * The listener is held in a plain field, filled by setListener or taken from the host activity by
 * restoreCallbacks.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.solvatec.android.smartlink.R;

/**
 * Sign-out confirmation: accepting tells the listener, with the "DialogClass" argument as value;
 * cancelling only closes the dialog.
 */
public class ConfirmDialogFragment extends DialogFragment {

    private LogoutListener listener;

    public void setListener(LogoutListener listener) {
        this.listener = listener;
    }

    /**
     * Takes the listener again from the host activity, after the dialog was recreated with it.
     */
    public void restoreCallbacks() {
        if (getActivity() instanceof LogoutListener) {
            listener = (LogoutListener) getActivity();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Read once when the dialog is built; requireArguments throws if the fragment was shown
        // without arguments.
        final String value = requireArguments().getString("DialogClass");
        return new AlertDialog.Builder(requireContext())
                .setMessage(R.string.logout_confirmation)
                .setPositiveButton(R.string.mobile_ok, (dialog, which) -> {
                    // With no listener set or restored, OK just closes the dialog.
                    if (listener != null) {
                        listener.onLogoutConfirmed(value);
                    }
                })
                .setNegativeButton(R.string.mobile_cancel, null)
                .create();
    }
}
