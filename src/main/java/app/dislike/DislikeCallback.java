/*
 * Callback for a dislike choice: a selected position and value, a cancel, or the dialog being
 * shown.
 */
package app.dislike;

public interface DislikeCallback {
    void onSelected(int position, String value);

    void onCancel();

    void onShow();
}
