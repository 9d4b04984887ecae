/*
 * Callback DialogError calls when back is released over it.
 */
package unnamed;

/**
 * Told when back is pressed while the error dialog is showing.
 */
public interface DialogBackListener {

    void onDialogBackPressed();
}
