/*
 * Builds a non-cancelable alert from its arguments and routes its outcomes to two listeners: the
 * buttons go through report to the DialogResultListener, and the back key goes to the
 * DialogBackListener. Both live in plain fields, so a recreated dialog has none until the setters
 * or restoreCallbacks fill them. restoreCallbacks only takes those the host activity implements.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.solvatec.android.smartlink.R;

/**
 * Error dialog built from its arguments: "title", "message", "buttonText" and "shouldRetry". Its
 * button reports true to the result listener when it is a retry (run the waiting call again) and
 * false otherwise; a retry dialog also offers cancel, which reports false.
 */
public class DialogError extends DialogFragment {

    private DialogResultListener resultListener;
    private DialogBackListener backListener;

    public void setResultListener(DialogResultListener resultListener) {
        this.resultListener = resultListener;
    }

    public void setBackListener(DialogBackListener backListener) {
        this.backListener = backListener;
    }

    /**
     * Takes the listeners again from the host activity, after the dialog was recreated with it.
     */
    public void restoreCallbacks() {
        if (getActivity() instanceof DialogResultListener) {
            resultListener = (DialogResultListener) getActivity();
        }
        if (getActivity() instanceof DialogBackListener) {
            backListener = (DialogBackListener) getActivity();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        final boolean shouldRetry = args.getBoolean("shouldRetry");
        // Back and outside touches no longer close the dialog, so the key listener below is the
        // only way a back press is noticed.
        setCancelable(false);
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext())
                .setTitle(args.getString("title"))
                .setMessage(args.getString("message"))
                .setPositiveButton(args.getString("buttonText"), (dialog, which) -> report(shouldRetry));
        if (shouldRetry) {
            builder.setNegativeButton(R.string.mobile_cancel, (dialog, which) -> report(false));
        }
        AlertDialog dialog = builder.create();
        // Handles back on key release only; without a back listener it returns false and, as the
        // dialog is non-cancelable, back then does nothing.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && backListener != null) {
                    backListener.onDialogBackPressed();
                    return true;
                }
                return false;
            }
        });
        return dialog;
    }

    /**
     * The dialog closes on either button even when no result listener is set; the press is then
     * lost.
     */
    private void report(boolean retry) {
        if (resultListener != null) {
            resultListener.onDialogResult(retry);
        }
    }
}
