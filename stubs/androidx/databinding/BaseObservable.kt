// Stand-in for AndroidX Data Binding's BaseObservable.
package androidx.databinding

/**
 * This class is empty, with no notifyChange or property callbacks, unlike Data Binding's
 * BaseObservable.
 */
open class BaseObservable
