/*
 * Callback ConfirmDialogFragment calls when its OK button is pressed.
 */
package unnamed;

/**
 * Told when the sign-out confirmation dialog is accepted; value is the dialog's "DialogClass".
 */
public interface LogoutListener {

    void onLogoutConfirmed(String value);
}
