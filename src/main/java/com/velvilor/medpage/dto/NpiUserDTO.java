/*
 * Carries an NPI number together with a person's first and last name, credential, country code and
 * postal code, each bound to a JSON key through SerializedName. The main constructor requires the
 * first three to be non-null. The defaulting constructor fills those three with empty strings and
 * the rest with null, so the no-arg constructor yields a blank but accepted instance. equals and
 * hashCode cover all six fields.
 */
package com.velvilor.medpage.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class NpiUserDTO {


    @SerializedName("npiNumber")
    @Expose
    private final String npiNumber;

    @SerializedName("firstName")
    @Expose
    private final String firstName;

    @SerializedName("lastName")
    @Expose
    private final String lastName;

    @SerializedName("credential")
    @Expose
    private final String credential;

    @SerializedName("countryCode")
    @Expose
    private final String countryCode;

    @SerializedName("postalCode")
    @Expose
    private final String postalCode;


    public NpiUserDTO(String npiNumber, 
                      String firstName, 
                      String lastName, 
                      String credential, 
                      String countryCode, 
                      String postalCode) {

        // Rejects null for the three required fields only; credential, country code and postal
        // code may still be null.
        Intrinsics.checkParameterIsNotNull(npiNumber, "npiNumber");
        Intrinsics.checkParameterIsNotNull(firstName, "firstName");
        Intrinsics.checkParameterIsNotNull(lastName, "lastName");
        this.npiNumber = npiNumber;
        this.firstName = firstName;
        this.lastName = lastName;
        this.credential = credential;
        this.countryCode = countryCode;
        this.postalCode = postalCode;
    }

    public NpiUserDTO(String str, 
                      String str2, 
                      String str3, 
                      String str4, 
                      String str5, 
                      String str6, 
                      int i, DefaultConstructorMarker gVar) {
        // Bits 1, 2 and 4 swap in empty strings, which pass the null checks, while bits 8, 16 and
        // 32 swap in null; e.g. mask 5 replaces npiNumber and lastName with empty strings and
        // keeps the other four arguments.
        this((i & 1) != 0 ? "" : str,
                (i & 2) != 0 ? "" : str2,
                (i & 4) != 0 ? "" : str3,
                (i & 8) != 0 ? (String) null : str4,
                (i & 16) != 0 ? (String) null : str5,
                (i & 32) != 0 ? (String) null : str6);
    }

    public final String getNpiNumber() {
        return this.npiNumber;
    }

    public final String getFirstName() {
        return this.firstName;
    }

    public final String getLastName() {
        return this.lastName;
    }

    public final String getCredential() {
        return this.credential;
    }

    public final String getCountryCode() {
        return this.countryCode;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof NpiUserDTO) {
                NpiUserDTO npiUserDTO = (NpiUserDTO) obj;
                if (Intrinsics.areEqual((Object) this.npiNumber, (Object) npiUserDTO.npiNumber) && Intrinsics.areEqual((Object) this.firstName, (Object) npiUserDTO.firstName) && Intrinsics.areEqual((Object) this.lastName, (Object) npiUserDTO.lastName) && Intrinsics.areEqual((Object) this.credential, (Object) npiUserDTO.credential) && Intrinsics.areEqual((Object) this.countryCode, (Object) npiUserDTO.countryCode) && Intrinsics.areEqual((Object) this.postalCode, (Object) npiUserDTO.postalCode)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public final String getPostalCode() {
        return this.postalCode;
    }

    /**
     * Chains the six fields in declaration order with multiplier 31, counting each null optional
     * field as 0; reordering these steps would change every hash.
     */
    public int hashCode() {
        String str = this.npiNumber;
        int i = 0;
        int hashCode = (str != null ? str.hashCode() : 0) * 31;
        str = this.firstName;
        hashCode = (hashCode + (str != null ? str.hashCode() : 0)) * 31;
        str = this.lastName;
        hashCode = (hashCode + (str != null ? str.hashCode() : 0)) * 31;
        str = this.credential;
        hashCode = (hashCode + (str != null ? str.hashCode() : 0)) * 31;
        str = this.countryCode;
        hashCode = (hashCode + (str != null ? str.hashCode() : 0)) * 31;
        str = this.postalCode;
        if (str != null) {
            i = str.hashCode();
        }
        return hashCode + i;
    }

    public String toString() {
        // Prints the postal code under the label zipCode, which differs from both the field name
        // and its JSON key.
        return "NpiUserDTO(npiNumber=" + this.npiNumber + ", firstName=" + this.firstName + ", lastName=" + this.lastName + ", credential=" + this.credential + ", countryCode=" + this.countryCode + ", zipCode=" + this.postalCode + ")";
    }

    public NpiUserDTO() {
        // Mask 63 discards all six nulls passed here, giving empty npiNumber, firstName and
        // lastName and null for the other three fields.
        this(null, null, null, null, null, null, 63, (DefaultConstructorMarker) null);

    }
}
