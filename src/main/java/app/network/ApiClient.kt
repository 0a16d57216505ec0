package app.network

import api.ServiceLocator
import api.UserApi

/** The user API (base URL zalvalix-api), as the scripts code reaches it. */
object ApiClient {
    @JvmStatic
    val api: UserApi
        get() = ServiceLocator.getUserApi()
}
