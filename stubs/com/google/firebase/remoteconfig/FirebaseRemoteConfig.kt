// Stand-in for Firebase Remote Config (not served here): values in memory.
package com.google.firebase.remoteconfig

object FirebaseRemoteConfig {
    var values = mapOf<String, Any>()

    fun getInstance() = this

    fun getString(key: String) = values[key]?.toString() ?: ""

    fun getBoolean(key: String) = values[key].toString().toBoolean()
}
