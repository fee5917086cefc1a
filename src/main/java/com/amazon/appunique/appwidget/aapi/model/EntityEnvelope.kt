/*
 * Defines a parcelable envelope holding an optional type, a generic entity, optional string
 * metadata and a resource descriptor, plus nested error types. Each writeToParcel writes its
 * fields in a fixed order, and the matching createFromParcel reads them back in that same order,
 * so the two must change together. Resource and Details are written inline through their own
 * writeToParcel rather than as tagged parcelables, so readers call their createFromParcel directly
 * at the same position.
 */
package com.amazon.appunique.appwidget.aapi.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class EntityEnvelope<out T : Parcelable?> internal constructor(
    val type: String?,
    @field:Keep
    val entity: T?, // Data object
    val metadata: Map<String, String>?,
    val resource: Resource
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeString(type)
        writeParcelable(entity, flags)
        // A 0/1 flag comes first so that a null map and an empty map stay distinct after reading;
        // for {"a": "1"} the parcel holds 1, 1, "a", "1".
        if (metadata == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(metadata.size)
            for ((key, value) in metadata) {
                writeString(key)
                writeString(value)
            }
        }
        resource.writeToParcel(out, flags)
    }

    companion object CREATOR : Parcelable.Creator<EntityEnvelope<*>> {
        /**
         * Returns EntityEnvelope<*> because the entity's type parameter is not stored;
         * readParcelable uses this class's loader, so the entity class must be visible to it.
         */
        override fun createFromParcel(parcel: Parcel): EntityEnvelope<*> = EntityEnvelope(
            parcel.readString(),
            parcel.readParcelable(EntityEnvelope::class.java.classLoader),
            // metadata: presence flag, then size followed by key/value pairs
            parcel.readInt().let { hasMetadata ->
                if (hasMetadata == 0) {
                    null
                } else {
                    val metadataSize = parcel.readInt()
                    // The map is sized from the stored count, and LinkedHashMap keeps the pairs in
                    // the order they were written.
                    LinkedHashMap<String, String>(metadataSize).apply {
                        for (i in 0 until metadataSize) put(parcel.readString()!!, parcel.readString()!!)
                    }
                }
            },
            Resource.createFromParcel(parcel)
        )

        override fun newArray(size: Int): Array<EntityEnvelope<*>?> = arrayOfNulls(size)
    }

    @Keep
    data class Error(
        val code: String,
        val details: Details,
        val encryptedInternalInfo: String?,
        val status: Int
    ) : Parcelable {
        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
            writeString(code)
            // Details has no presence flag, so it is always written and read right after code.
            details.writeToParcel(this, flags)
            writeString(encryptedInternalInfo)
            writeInt(status)
        }

        companion object CREATOR : Parcelable.Creator<Error> {
            /**
             * Code is non-null, so readString()!! holds for parcels made by writeToParcel;
             * encryptedInternalInfo may read back as null.
             */
            override fun createFromParcel(parcel: Parcel): Error = Error(
                parcel.readString()!!,
                Details.createFromParcel(parcel),
                parcel.readString(),
                parcel.readInt()
            )

            override fun newArray(size: Int): Array<Error?> = arrayOfNulls(size)
        }
    }

    data class Details(
        val message: String,
        val url: String
    ) : Parcelable {
        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
            writeString(message)
            writeString(url)
        }

        companion object CREATOR : Parcelable.Creator<Details> {
            override fun createFromParcel(parcel: Parcel): Details = Details(
                parcel.readString()!!,
                parcel.readString()!!
            )

            override fun newArray(size: Int): Array<Details?> = arrayOfNulls(size)
        }
    }

    data class Resource(
        val url: String,
        val types: List<String>,
    ) : Parcelable {
        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
            writeString(url)
            // This is read back by createStringArrayList, which returns the strings in the same
            // order.
            writeStringList(types)
        }

        companion object CREATOR : Parcelable.Creator<Resource> {
            override fun createFromParcel(parcel: Parcel): Resource = Resource(
                parcel.readString()!!,
                parcel.createStringArrayList()!!
            )

            override fun newArray(size: Int): Array<Resource?> = arrayOfNulls(size)
        }
    }
}
