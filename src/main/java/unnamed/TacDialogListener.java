/*
 * Callbacks TacErrorDialog uses for its accept and cancel buttons.
 */
package unnamed;

/**
 * Answers of the terms and conditions dialog.
 */
public interface TacDialogListener {

    void onTacAccepted();

    void onTacDeclined(String informativeMessage);

    void onCancelClick();
}
