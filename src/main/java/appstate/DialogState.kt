package appstate

import app.signin.SignInPrompter

/**
 * In-memory state of the app's dialogs. [signInDismissed] is the sign-in prompter's "shown this
 * session" flag under the name the sign-in dialog sets it by: once the dialog is dismissed, it is
 * not offered again until the process restarts.
 */
object DialogState {
    var signInDismissed: Boolean
        get() = SignInPrompter.dialogShown
        set(value) {
            SignInPrompter.dialogShown = value
        }
}
