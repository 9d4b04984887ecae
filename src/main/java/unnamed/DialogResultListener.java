/*
 * Callback for DialogError's buttons; the parameter carries the retry flag.
 */
package unnamed;

/**
 * Told which button closed the error dialog: true means "run the waiting call again".
 */
public interface DialogResultListener {

    void onDialogResult(boolean refreshedToken);
}
