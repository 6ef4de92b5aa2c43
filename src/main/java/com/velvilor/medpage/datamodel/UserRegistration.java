/*
 * Carries the fields of a registration request, namely npiNumber, names, credential, country code,
 * zip code, speciality, profession, occupation and degree ids, an isReceiveEmail flag, a password
 * and an email, and lets Android pass it between components as a Parcelable. writeToParcel
 * flattens the thirteen fields in a fixed order, and the Parcel constructor, reached through
 * CREATOR, reads them back in the same order, so the two lists must change together. The
 * no-argument constructor routes through a mask-driven constructor that replaces every argument
 * with null, 0 or false. No String field is null-checked, so any of them may be null.
 */
package com.velvilor.medpage.datamodel;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.os.Parcel;
import android.os.Parcelable;

public final class UserRegistration implements Parcelable {
    /**
     * Android looks up this static field by the name CREATOR when rebuilding objects from a
     * Parcel; the marker argument is passed as null.
     */
    public static final UserRegistration.ParcelCreator CREATOR = new UserRegistration.ParcelCreator((DefaultConstructorMarker) null);
    private String npiNumber;
    private String firstName;
    private String lastName;
    private String credential;
    private String countryCode;

    public final String getZipCode() {
        return this.zipCode;
    }

    public final void setZipCode(String zipCode) {
        // Unlike UserProfile's setters, these accept null, since nothing in this class checks a
        // String field.
        this.zipCode = zipCode;
    }

    public final void setReceiveEmail(boolean isReceiveEmail) {
        this.isReceiveEmail = isReceiveEmail;
    }

    public final String getFirstName() {
        return this.firstName;
    }

    public final void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public final String getLastName() {
        return this.lastName;
    }

    public final void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public final String getCredential() {
        return this.credential;
    }

    public final void setCredential(String credential) {
        this.credential = credential;
    }

    public final String getCountryCode() {
        return this.countryCode;
    }

    public final void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    /**
     * specialityId and professionId have getters but no setters, so, like npiNumber, they are
     * assigned only by the constructors.
     */
    private String zipCode;
    private int specialityId;
    private int professionId;
    private boolean isReceiveEmail;

    public final int getSpecialityId() {
        return this.specialityId;
    }

    public final int getProfessionId() {
        return this.professionId;
    }

    public final boolean isReceiveEmail() {
        return this.isReceiveEmail;
    }

    public final int getOccupationId() {
        return this.occupationId;
    }

    public final void setOccupationId(int occupationId) {
        this.occupationId = occupationId;
    }

    public final int getDegreeId() {
        return this.degreeId;
    }

    public final void setDegreeId(int degreeId) {
        this.degreeId = degreeId;
    }

    public final String getPassword() {
        return this.password;
    }

    public final void setPassword(String password) {
        this.password = password;
    }

    public final String getEmail() {
        return this.email;
    }

    public final void setEmail(String email) {
        this.email = email;
    }

    private int occupationId;
    private int degreeId;
    private String password;
    private String email;

    public final String getNpiNumber() {
        return this.npiNumber;
    }

    @Override
    public String toString() {
        return "UserRegistration(npiNumber=" + this.npiNumber + ", firstName=" + this.firstName + ", lastName=" + this.lastName + ", credential=" + this.credential + ", countryCode=" + this.countryCode + ", zipCode=" + this.zipCode + ", specialityId=" + this.specialityId + ", professionId=" + this.professionId + ", isReceiveEmail=" + this.isReceiveEmail + ", occupationId=" + this.occupationId + ", degreeId=" + this.degreeId + ", password=" + this.password + ", email=" + this.email + ")";
    }

    @Override
    public int hashCode() {
        // A base-31 polynomial over the thirteen fields in constructor order, with a null counting
        // 0 and the flag 1 or 0: email enters with weight 1, password with 31 and degreeId with
        // 961, so raising degreeId by 1 raises the result by 961, subject to int wraparound.
        String value = this.npiNumber;
        int result = (value != null ? value.hashCode() : 0) * 31;
        value = this.firstName;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.lastName;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.credential;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.countryCode;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.zipCode;
        result = (result + (value != null ? value.hashCode() : 0)) * 31 + this.specialityId;
        result = result * 31 + this.professionId;
        result = (result * 31 + (this.isReceiveEmail ? 1 : 0)) * 31 + this.occupationId;
        result = result * 31 + this.degreeId;
        // This lone multiply is the 31 step between degreeId and password that the other lines
        // fold into their own expressions.
        result *= 31;
        value = this.password;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.email;
        return result + (value != null ? value.hashCode() : 0);
    }

    @Override
    public boolean equals(Object other) {
        boolean result;
        check:
        {
            // The same reference is true, null or another type is false, and otherwise every field
            // must match.
            if (this != other) {
                if (other instanceof UserRegistration) {
                    UserRegistration that = (UserRegistration) other;
                    // The String fields use null-safe areEqual, while the ints and the flag
                    // compare with ==.
                    if (Intrinsics.areEqual(this.npiNumber, that.npiNumber) && Intrinsics.areEqual(this.firstName, that.firstName) && Intrinsics.areEqual(this.lastName, that.lastName) && Intrinsics.areEqual(this.credential, that.credential) && Intrinsics.areEqual(this.countryCode, that.countryCode) && Intrinsics.areEqual(this.zipCode, that.zipCode) && this.specialityId == that.specialityId && this.professionId == that.professionId && this.isReceiveEmail == that.isReceiveEmail && this.occupationId == that.occupationId && this.degreeId == that.degreeId && Intrinsics.areEqual(this.password, that.password) && Intrinsics.areEqual(this.email, that.email)) {
                        result = true;
                        break check;
                    }
                }

                result = false;
            } else {
                result = true;
            }
        }

        return result;
    }

    @Override
    public int describeContents() {
        // A result of 0 flags no special contents such as file descriptors; every value written is
        // a String, an int or a byte.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The order of these writes is the format: the Parcel constructor must read six Strings,
        // two ints, a byte, two ints and two Strings in this sequence, or every later value shifts
        // into the wrong field.
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        parcel.writeString(this.npiNumber);
        parcel.writeString(this.firstName);
        parcel.writeString(this.lastName);
        parcel.writeString(this.credential);
        parcel.writeString(this.countryCode);
        parcel.writeString(this.zipCode);
        parcel.writeInt(this.specialityId);
        parcel.writeInt(this.professionId);
        // The boolean is written as byte 1 or 0, and the reader turns any nonzero byte back into
        // true.
        parcel.writeByte((byte) (this.isReceiveEmail ? 1 : 0));
        parcel.writeInt(this.occupationId);
        parcel.writeInt(this.degreeId);
        parcel.writeString(this.password);
        parcel.writeString(this.email);
    }

    public UserRegistration(String npiNumber,
                            String firstName,
                            String lastName,
                            String credential,
                            String countryCode,
                            String zipCode,
                            int specialityId,
                            int professionId,
                            boolean isReceiveEmail,
                            int occupationId,
                            int degreeId,
                            String password,
                            String email) {
        // Every argument is stored as given, null included.
        this.npiNumber = npiNumber;
        this.firstName = firstName;
        this.lastName = lastName;
        this.credential = credential;
        this.countryCode = countryCode;
        this.zipCode = zipCode;
        this.specialityId = specialityId;
        this.professionId = professionId;
        this.isReceiveEmail = isReceiveEmail;
        this.occupationId = occupationId;
        this.degreeId = degreeId;
        this.password = password;
        this.email = email;
    }

    // Each set bit in mask replaces the matching argument with its default value.
    public UserRegistration(String npiNumber, String firstName, String lastName, String credential, String countryCode, String zipCode, int specialityId, int professionId, boolean isReceiveEmail, int occupationId, int degreeId, String password, String email, int mask, DefaultConstructorMarker marker) {
        // The bits run in parameter order, from 1 for npiNumber up to 4096 for email; for example,
        // mask 6 sets bits 2 and 4, so firstName and lastName become null and the rest pass
        // through. The marker argument is never read and only gives this constructor a distinct
        // signature.
        this((mask & 1) != 0 ? null : npiNumber,
                (mask & 2) != 0 ? null : firstName,
                (mask & 4) != 0 ? null : lastName,
                (mask & 8) != 0 ? null : credential,
                (mask & 16) != 0 ? null : countryCode,
                (mask & 32) != 0 ? null : zipCode,
                (mask & 64) != 0 ? 0 : specialityId,
                (mask & 128) != 0 ? 0 : professionId,
                (mask & 256) != 0 ? false : isReceiveEmail,
                (mask & 512) != 0 ? 0 : occupationId,
                (mask & 1024) != 0 ? 0 : degreeId,
                (mask & 2048) != 0 ? null : password,
                (mask & 4096) != 0 ? null : email);
    }

    public UserRegistration(Parcel parcel) {
        // this(...) must be the first statement, so the null check sits inside the first argument;
        // Java evaluates arguments left to right, so requireParcel runs before any read and the
        // reads follow writeToParcel's order.
        this(requireParcel(parcel).readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readInt(), parcel.readInt(), parcel.readByte() != (byte) 0, parcel.readInt(), parcel.readInt(), parcel.readString(), parcel.readString());
    }

    // Null check on the parcel before any field is read from it.
    private static Parcel requireParcel(Parcel parcel) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        return parcel;
    }

    public UserRegistration() {
        // 8191 is 2^13 - 1, which sets all thirteen mask bits, so every argument is replaced by
        // its default; the values passed here already equal those defaults, giving all nulls,
        // zeros and false.
        this((String) null, (String) null, (String) null, (String) null, (String) null, (String) null, 0, 0, false, 0, 0, (String) null, (String) null, 8191, (DefaultConstructorMarker) null);
    }

    /**
     * Implements the raw Creator interface; the typed create methods do the work and the
     * overridden methods forward to them.
     */
    public static final class ParcelCreator implements android.os.Parcelable.Creator {

        public UserRegistration createRegistration(Parcel parcel) {
            Intrinsics.checkParameterIsNotNull(parcel, "parcel");
            // The parcel is checked here and again by requireParcel inside the constructor.
            return new UserRegistration(parcel);
        }

        public UserRegistration[] createRegistrationArray(int size) {
            // Returns an array of the requested size with every slot null, as every new object
            // array starts.
            return new UserRegistration[size];
        }

        @Override
        public Object createFromParcel(Parcel parcel) {
            return this.createRegistration(parcel);
        }

        @Override
        public Object[] newArray(int size) {
            return this.createRegistrationArray(size);
        }

        /**
         * This constructor is reachable from outside only through the marker constructor below,
         * which is the one CREATOR uses.
         */
        private ParcelCreator() {
        }

        public ParcelCreator(DefaultConstructorMarker marker) {
            this();
        }
    }
}
