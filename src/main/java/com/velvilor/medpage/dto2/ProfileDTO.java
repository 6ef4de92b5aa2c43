/*
 * Maps the JSON profile response, whose single "profile" key holds a nested ProfileItemDTO with
 * the user's identity, occupation, location, channel and notification settings. Fields are not
 * final but have no setters, so values come only from the full constructor or from Gson writing
 * them after it calls the no-arg constructor. ProfileDTO's equality, hash and string output simply
 * delegate to the nested item, which covers all sixteen of its fields. Getters return the stored
 * references directly, so the lists and the Date are shared with callers.
 */
package com.velvilor.medpage.dto2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public final class ProfileDTO {

    /**
     * Stays null when the JSON has no "profile" key, so callers of getProfile must handle null.
     * equals and hashCode already do, and a null profile hashes to 0.
     */
    @SerializedName("profile")
    @Expose
    private ProfileItemDTO profile;

    public ProfileItemDTO getProfile() {
        return profile;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        return o instanceof ProfileDTO && Objects.equals(profile, ((ProfileDTO) o).profile);
    }

    @Override
    public int hashCode() {
        return profile != null ? profile.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "ProfileDTO(profile=" + profile + ")";
    }


    public static final class ProfileItemDTO {
        /**
         * Has no getter; it is read only by equals, hashCode and toString.
         */
        @SerializedName("userID")
        @Expose
        private String userId;

        @SerializedName("masterUserID")
        @Expose
        private String masterUserId;

        @SerializedName("firstName")
        @Expose
        private String firstName;

        @SerializedName("lastName")
        @Expose
        private String lastName;

        @SerializedName("occupation")
        @Expose
        private String occupation;

        @SerializedName("degree")
        @Expose
        private String degree;

        @SerializedName("countryCode")
        @Expose
        private String countryCode;

        @SerializedName("credential")
        @Expose
        private String credential;

        /**
         * A plain int, so a missing key leaves 0 when the object comes from the no-arg
         * constructor.
         */
        @SerializedName("profession")
        @Expose
        private int profession;

        @SerializedName("specialty")
        @Expose
        private int specialty;

        @SerializedName("zipCode")
        @Expose
        private String zipCode;

        /**
         * Like userId, it has no getter and is visible only through equals, hashCode and toString.
         */
        @SerializedName("cmeOn")
        @Expose
        private boolean cmeOn;

        /**
         * Date is mutable and getProfileModifiedDate returns this same instance, so a caller who
         * changes it also changes this object's equality and hash code.
         */
        @SerializedName("profileModifiedDate")
        @Expose
        private Date profileModifiedDate;

        /*
            "channels": [
                "prescriber"
            ],
        */
        @SerializedName("channels")
        @Expose
        private List<String> channels;

        /*
            "enabledNotifications": [
                "news",
                "critiques"
            ],
        */
        @SerializedName("enabledNotifications")
        @Expose
        private List<String> enabledNotifications;

        @SerializedName("npiNumber")
        @Expose
        private String npiNumber;

        /**
         * Assigns every argument unchanged; the lists and the Date are kept by reference, not
         * copied.
         */
        public ProfileItemDTO(String userId,
                              String masterUserId,
                              String firstName,
                              String lastName,
                              String occupation,
                              String degree,
                              String countryCode,
                              String credential,
                              int profession,
                              int specialty,
                              String zipCode,
                              boolean cmeOn,
                              Date profileModifiedDate,
                              List<String> channels,
                              List<String> enabledNotifications,
                              String npiNumber) {
            this.userId = userId;
            this.masterUserId = masterUserId;
            this.firstName = firstName;
            this.lastName = lastName;
            this.occupation = occupation;
            this.degree = degree;
            this.countryCode = countryCode;
            this.credential = credential;
            this.profession = profession;
            this.specialty = specialty;
            this.zipCode = zipCode;
            this.cmeOn = cmeOn;
            this.profileModifiedDate = profileModifiedDate;
            this.channels = channels;
            this.enabledNotifications = enabledNotifications;
            this.npiNumber = npiNumber;
        }

        /**
         * Used when Gson builds the object: strings, the date and npiNumber start null, numbers
         * start at 0 and cmeOn at false, and both lists start empty. Missing "channels" or
         * "enabledNotifications" keys therefore leave empty lists instead of null.
         */
        public ProfileItemDTO() {
            this(null, null, null, null, null, null, null, null, 0, 0, null, false,
                    null, new ArrayList<String>(), new ArrayList<String>(), null);
        }

        public String getMasterUserId() {
            return masterUserId;
        }

        public String getFirstName() {
            return firstName;
        }

        public String getLastName() {
            return lastName;
        }

        public String getOccupation() {
            return occupation;
        }

        public String getDegree() {
            return degree;
        }

        public String getCountryCode() {
            return countryCode;
        }

        public String getCredential() {
            return credential;
        }

        public int getProfession() {
            return profession;
        }

        public int getSpecialty() {
            return specialty;
        }

        public String getZipCode() {
            return zipCode;
        }

        public Date getProfileModifiedDate() {
            return profileModifiedDate;
        }

        /**
         * Returns the live list, so edits made by the caller change this profile and its hash
         * code.
         */
        public List<String> getChannels() {
            return channels;
        }

        public List<String> getEnabledNotifications() {
            return enabledNotifications;
        }

        public String getNpiNumber() {
            return npiNumber;
        }

        /**
         * Compares all sixteen fields: profession, specialty and cmeOn by value, the rest
         * null-safely through Objects.equals. Lists are compared element by element, in order.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof ProfileItemDTO)) return false;
            ProfileItemDTO item = (ProfileItemDTO) o;
            return Objects.equals(userId, item.userId) &&
                    Objects.equals(masterUserId, item.masterUserId) &&
                    Objects.equals(firstName, item.firstName) &&
                    Objects.equals(lastName, item.lastName) &&
                    Objects.equals(occupation, item.occupation) &&
                    Objects.equals(degree, item.degree) &&
                    Objects.equals(countryCode, item.countryCode) &&
                    Objects.equals(credential, item.credential) &&
                    profession == item.profession &&
                    specialty == item.specialty &&
                    Objects.equals(zipCode, item.zipCode) &&
                    cmeOn == item.cmeOn &&
                    Objects.equals(profileModifiedDate, item.profileModifiedDate) &&
                    Objects.equals(channels, item.channels) &&
                    Objects.equals(enabledNotifications, item.enabledNotifications) &&
                    Objects.equals(npiNumber, item.npiNumber);
        }

        @Override
        public int hashCode() {
            // Folds the fields in the same order as equals with multiplier 31, each null adding 0.
            // For a profile from the no-arg constructor every term is 0 until channels, whose
            // empty list hashes to 1, giving 1. The empty enabledNotifications then gives 31*1+1 =
            // 32, and the null npiNumber gives 31*32, so the result is 992.
            int result = userId != null ? userId.hashCode() : 0;
            result = 31 * result + (masterUserId != null ? masterUserId.hashCode() : 0);
            result = 31 * result + (firstName != null ? firstName.hashCode() : 0);
            result = 31 * result + (lastName != null ? lastName.hashCode() : 0);
            result = 31 * result + (occupation != null ? occupation.hashCode() : 0);
            result = 31 * result + (degree != null ? degree.hashCode() : 0);
            result = 31 * result + (countryCode != null ? countryCode.hashCode() : 0);
            result = 31 * result + (credential != null ? credential.hashCode() : 0);
            result = 31 * result + profession;
            result = 31 * result + specialty;
            result = 31 * result + (zipCode != null ? zipCode.hashCode() : 0);
            result = 31 * result + (cmeOn ? 1 : 0);
            result = 31 * result + (profileModifiedDate != null ? profileModifiedDate.hashCode() : 0);
            result = 31 * result + (channels != null ? channels.hashCode() : 0);
            result = 31 * result + (enabledNotifications != null ? enabledNotifications.hashCode() : 0);
            result = 31 * result + (npiNumber != null ? npiNumber.hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            // Prints all sixteen fields, using the JSON spellings userID and masterUserID for the
            // two id fields.
            return "ProfileItemDTO(userID=" + userId + ", masterUserID=" + masterUserId + ", firstName=" + firstName +
                    ", lastName=" + lastName + ", occupation=" + occupation + ", degree=" + degree +
                    ", countryCode=" + countryCode + ", credential=" + credential + ", profession=" + profession +
                    ", specialty=" + specialty + ", zipCode=" + zipCode + ", cmeOn=" + cmeOn +
                    ", profileModifiedDate=" + profileModifiedDate + ", channels=" + channels +
                    ", enabledNotifications=" + enabledNotifications + ", npiNumber=" + npiNumber + ")";
        }
    }
}
