/*
 * Carries a document name and an optional url across a Parcel. writeToParcel writes name then url,
 * and Creator reads them back in that same order, so the two must change together.
 */
package itsg.stocksg.model

import android.os.Parcel
import android.os.Parcelable

data class Document(val name: String, val url: String?): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(url)
    }

    class Creator: Parcelable.Creator<Document> {
        override fun createFromParcel(source: Parcel): Document {
            // Name is asserted non-null, while url keeps any null that was written.
            return Document(source.readString()!!, source.readString())
        }

        override fun newArray(size: Int): Array<Document?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Document> = Creator()
    }
}
