// Stand-in for Play Core's InstallState and InstallStateUpdatedListener.
package com.google.android.play.core.install

class InstallState(private val installStatus: Int) {
    fun installStatus() = installStatus
}

fun interface InstallStateUpdatedListener {
    fun onStateUpdate(state: InstallState)
}
