// Stand-in for AndroidX Activity's ActivityResultContracts (the single-permission request).
package androidx.activity.result.contract

class ActivityResultContracts private constructor() {
    class RequestPermission
}
