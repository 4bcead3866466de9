/*
 * Observable, parcelable holder of a single image URL, written to and read from a parcel as one
 * string.
 */
package main.sam.com.marathishayari.models

import android.os.Parcel
import android.os.Parcelable

import androidx.databinding.BaseObservable

class GalleryImageModel : BaseObservable, Parcelable {
    var imageUrl: String? = null
        /**
         * Only the parcel constructor sets this, so an instance made with the public constructor
         * keeps a null URL.
         */
        private set

    constructor() : super() {}
    private constructor(`in`: Parcel) : super() {
        imageUrl = `in`.readString()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(imageUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GalleryImageModel> = object : Parcelable.Creator<GalleryImageModel> {
            override fun createFromParcel(`in`: Parcel): GalleryImageModel {
                return GalleryImageModel(`in`)
            }

            override fun newArray(size: Int): Array<GalleryImageModel?> {
                return arrayOfNulls<GalleryImageModel?>(size)
            }
        }
    }
}
