/*
 * Parcelable holder for an aarti entry's name, video link, first page and image list, so it can
 * travel between components in an intent or bundle.
 */
package main.sam.com.marathishayari.models

import android.os.Parcel
import android.os.Parcelable

class AartiNameModel() : Parcelable {
    var name: String? = null
    var youtubeUrl: String? = null
    var firstPage: String? = null
    var image: List<String> = listOf()

    /**
     * Fields are read in the same order writeToParcel writes them. Changing one side without the
     * other misreads every later field.
     */
    constructor(parcel: Parcel) : this() {
        name = parcel.readString()
        youtubeUrl = parcel.readString()
        firstPage =  parcel.readString()
        image = parcel.createStringArrayList()!!
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(youtubeUrl)
        parcel.writeString(firstPage)
        parcel.writeStringList(image)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android looks up.
     */
    companion object CREATOR : Parcelable.Creator<AartiNameModel> {
        override fun createFromParcel(parcel: Parcel): AartiNameModel {
            return AartiNameModel(parcel)
        }

        override fun newArray(size: Int): Array<AartiNameModel?> {
            return arrayOfNulls(size)
        }
    }

}
