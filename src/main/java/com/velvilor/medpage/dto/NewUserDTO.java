/*
 * Wraps the reply to a create-user call: the outer type holds one createUserRequest object. The
 * nested type carries the user and master user ids, an integer result, suggested channels as one
 * string, a list of enabled notification names and a profile modified date, each bound by Gson to
 * its SerializedName key. The nested main constructor rejects a null notification list, and its
 * default path substitutes an empty list, so a no-arg instance passes that check. Equality and
 * hashing compare every field, including the date, which has no getter.
 */
package com.velvilor.medpage.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.Date;
import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Only the implicit no-arg constructor exists here, so createUserRequest starts out null.
 */
public final class NewUserDTO {


    @SerializedName("createUserRequest")
    @Expose
    private NewUserResponseDTO createUserRequest;

    public final NewUserResponseDTO getCreateUserRequest() {
        return this.createUserRequest;
    }

	public boolean equals(Object o) {
		if (this != o) {
			if (o instanceof NewUserDTO) {
				NewUserDTO newUserDTO = (NewUserDTO) o;
				if (Intrinsics.areEqual(this.createUserRequest, newUserDTO.createUserRequest)) {
					return true;
				}
			}
			return false;
		}
		return true;
	}

	public int hashCode() {
		NewUserResponseDTO newUserResponseDTO = this.createUserRequest;
		// A null inner object hashes to 0, which agrees with equals treating two nulls as equal.
		return newUserResponseDTO != null ? newUserResponseDTO.hashCode() : 0;
	}

	public String toString() {
		// The log text labels the field root rather than createUserRequest, so it does not match
		// the JSON key.
		return "NewUserDTO(root=" + this.createUserRequest + ")";
	}


	public static final class NewUserResponseDTO {
		@SerializedName("userID")
		@Expose
		private final String userID;

		@SerializedName("masterUserID")
		@Expose
		private final String masterUserID;

		@SerializedName("result")
		@Expose
		private final int result;

		@SerializedName("suggestedChannels")
		@Expose
		private final String suggestedChannels;

		@SerializedName("enabledNotifications")
		@Expose
		private final List<String> enabledNotifications;

		@SerializedName("profileModifiedDate")
		@Expose
		private final Date profileModifiedDate;

		public NewUserResponseDTO(String userID,
								  String masterUserID,
								  int result,
								  String suggestedChannels,
								  List<String> enabledNotifications,
								  Date profileModifiedDate) {

			// Throws before any field is assigned, so every instance built through these
			// constructors holds a non-null notification list.
			Intrinsics.checkParameterIsNotNull(enabledNotifications, "enabledNotifications");
			this.userID = userID;
			this.masterUserID = masterUserID;
			this.result = result;
			this.suggestedChannels = suggestedChannels;
			this.enabledNotifications = enabledNotifications;
			this.profileModifiedDate = profileModifiedDate;
		}

		public NewUserResponseDTO(String str, String str2, int i, String str3, List list, Date date, int i2, DefaultConstructorMarker gVar) {
			// Each mask bit from 1 to 32 replaces one argument, in order, with its default; bit 16
			// yields an empty list rather than null, so the null check above still passes.
			this((i2 & 1) != 0 ? (String) null : str,
				 (i2 & 2) != 0 ? (String) null : str2,
				 (i2 & 4) != 0 ? 0 : i,
				 (i2 & 8) != 0 ? (String) null : str3,
				 (i2 & 16) != 0 ? CollectionsKt.emptyList() : list,
				 (i2 & 32) != 0 ? (Date) null : date);
		}

		public final String getUserID() {
			return this.userID;
		}

		public final String getMasterUserID() {
			return this.masterUserID;
		}

		public final int getResult() {
			return this.result;
		}

		public final String getSuggestedChannels() {
			return this.suggestedChannels;
		}

		public final List<String> getEnabledNotifications() {
			return this.enabledNotifications;
		}

		public boolean equals(Object o) {
			if (this != o) {
				if (o instanceof NewUserResponseDTO) {
					NewUserResponseDTO newUserResponseDTO = (NewUserResponseDTO) o;
					if (Intrinsics.areEqual((Object) this.userID, (Object) newUserResponseDTO.userID) && Intrinsics.areEqual((Object) this.masterUserID, (Object) newUserResponseDTO.masterUserID) && this.result == newUserResponseDTO.result && Intrinsics.areEqual((Object) this.suggestedChannels, (Object) newUserResponseDTO.suggestedChannels) && Intrinsics.areEqual(this.enabledNotifications, newUserResponseDTO.enabledNotifications) && Intrinsics.areEqual(this.profileModifiedDate, newUserResponseDTO.profileModifiedDate)) {
						return true;
					}
				}
				return false;
			}
			return true;
		}

		public int hashCode() {
			String str = this.userID;
			int i = 0;
			int hashCode = (str != null ? str.hashCode() : 0) * 31;
			String str2 = this.masterUserID;
			// Folds the fields left to right with multiplier 31, adding result as a plain int and
			// counting each null reference as 0.
			hashCode = (((hashCode + (str2 != null ? str2.hashCode() : 0)) * 31) + this.result) * 31;
			str2 = this.suggestedChannels;
			hashCode = (hashCode + (str2 != null ? str2.hashCode() : 0)) * 31;
			List<String> list = this.enabledNotifications;
			hashCode = (hashCode + (list != null ? list.hashCode() : 0)) * 31;
			Date date = this.profileModifiedDate;
			if (date != null) {
				i = date.hashCode();
			}
			return hashCode + i;
		}

		public String toString() {
			return "NewUserResponseDTO(userID=" + this.userID + ", masterUserID=" + this.masterUserID + ", result=" + this.result + ", suggestedChannels=" + this.suggestedChannels + ", enabledNotifications=" + this.enabledNotifications + ", profileModifiedDate=" + this.profileModifiedDate + ")";
		}

		public NewUserResponseDTO() {
			// Mask 63 sets all six bits, so every argument passed here is ignored: the strings and
			// date become null, result becomes 0 and the list becomes empty.
			this(null, null, 0, null, null, null, 63, (DefaultConstructorMarker) null);

		}

	}

}
