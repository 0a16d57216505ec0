/*
 * Calls the logout API and then clears the local session. If the call throws, the session is still
 * cleared. In both cases the callback runs on the main thread with true and null.
 */
package app.session

import android.util.Log
import api.ServiceLocator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

suspend fun LogoutCoroutine(token: String, callback: (Boolean, String?) -> Unit) {
    try {
        ServiceLocator.getUserApi().logout("Bearer $token")
        UserManager.sessionStore.value.logout()
        CoroutineScope(Dispatchers.Main).launch { callback(true, null) }
    } catch (e: Exception) {
        Log.e("UserManager", "Logout error: ${e.message}")
        UserManager.sessionStore.value.logout()
        CoroutineScope(Dispatchers.Main).launch { callback(true, null) }
    }
}
