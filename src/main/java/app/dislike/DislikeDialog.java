/*
 * Dialog contract: attach a DislikeCallback, then show the dialog.
 */
package app.dislike;

public interface DislikeDialog {
    void setDislikeCallback(DislikeCallback dislikeCallback);

    void showDislikeDialog();
}
