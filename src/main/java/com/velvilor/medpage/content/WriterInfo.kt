/*
 * Holds one writer's profile as read by Gson, where each annotated constructor field maps to the
 * JSON key in its SerializedName, and photoImageData carries no Gson annotations. Equality and
 * hashing rest on writerId alone, so two instances with the same id but different names or photos
 * count as the same writer in sets and maps.
 */
package com.velvilor.medpage.content

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.Arrays
import java.util.Date

class WriterInfo
constructor(
        @field:[Expose SerializedName("werpID")] val writerId: Int = 0,
        @field:[Expose SerializedName("first")] var first: String?=null,
        @field:[Expose SerializedName("last")] var last: String?=null,
        @field:[Expose SerializedName("imageURL")] val imageURL: String?=null,
        @field:[Expose SerializedName("bio")] var bio: String?=null,
        @field:[Expose SerializedName("twitterHandle")] var twitterHandle: String?=null,
        @field:[Expose SerializedName("email")] var email: String?=null,
        @field:[Expose SerializedName("lastModifieldDate")] val lastModifiedDate: Date?=null,
        var photoImageData: ByteArray? = null
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as WriterInfo

        // Only the id is compared; every other field, including the photo bytes, is ignored.
        return writerId == other.writerId
    }

    override fun hashCode(): Int {
        // The id itself is the hash, which keeps hashCode consistent with equals.
        return writerId
    }

    override fun toString(): String {
        // Arrays.toString prints the byte contents rather than the array identity, and prints
        // "null" when there is no photo.
        return "WriterInfo(writerId=$writerId, first=$first, last=$last, photofileURL=$imageURL, bio=$bio, twitterhandle=$twitterHandle, email=$email, lastModifiedDate=$lastModifiedDate, photoImageData=${Arrays.toString(photoImageData)})"
    }
}
