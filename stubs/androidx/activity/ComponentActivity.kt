// Stand-in for AndroidX Activity's ComponentActivity: the Activity Result API for a permission request, on the framework's requestPermissions.
package androidx.activity

import android.app.Activity
import android.content.pm.PackageManager
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts

open class ComponentActivity : Activity() {
    private val permissionCallbacks = ArrayList<ActivityResultCallback<Boolean>>()

    /**
     * Accepts registration at any point, unlike AndroidX, which throws IllegalStateException if an
     * already started activity registers.
     */
    fun registerForActivityResult(
        contract: ActivityResultContracts.RequestPermission,
        callback: ActivityResultCallback<Boolean>
    ): ActivityResultLauncher<String> {
        val requestCode = FIRST_REQUEST_CODE + permissionCallbacks.size
        permissionCallbacks += callback
        return object : ActivityResultLauncher<String>() {
            override fun launch(input: String) = requestPermissions(arrayOf(input), requestCode)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        permissionCallbacks.getOrNull(requestCode - FIRST_REQUEST_CODE)
            ?.onActivityResult(grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED)
    }

    private companion object {
        const val FIRST_REQUEST_CODE = 0xA000
    }
}
