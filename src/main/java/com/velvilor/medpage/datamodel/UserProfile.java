/*
 * Holds one user's profile as mutable fields: names, email, a credential with a visibility flag, a
 * zip code with its own visibility flag, and paired numeric ids and display names for country,
 * profession, speciality, occupation and degree. Only the constructor sets email and
 * credentialVisible, since neither has a setter; every other field can be replaced later. Seven
 * String fields are checked for null both at construction and in their setters, while the
 * speciality, occupation and degree names may stay null. equals, hashCode and toString all cover
 * the same seventeen fields, so two equal profiles always hash alike.
 */
package com.velvilor.medpage.datamodel;

import kotlin.jvm.internal.Intrinsics;

public final class UserProfile {
    private String email;
    private String firstName;
    private String lastName;
    private String credential;
    private boolean credentialVisible;
    private String zipCode;

    public final String getZipCode() {
        return zipCode;
    }

    public final void setZipCode(String zipCode) {
        // checkParameterIsNotNull throws when zipCode is null, before the field changes, so a
        // failed call leaves the old value in place; the message names the placeholder "<set-?>"
        // rather than the field, and the same holds for every other checked setter.
        Intrinsics.checkParameterIsNotNull(zipCode, "<set-?>");
        this.zipCode = zipCode;
    }

    /**
     * Returns the flag paired with zipCode, declared further down; unlike credentialVisible it
     * also has a setter.
     */
    public final boolean getZipCodeVisibility() {
        return zipCodeVisibility;
    }

    public final void setZipCodeVisibility(boolean zipCodeVisibility) {
        this.zipCodeVisibility = zipCodeVisibility;
    }

    public final String getFirstName() {
        return firstName;
    }

    public final void setFirstName(String firstName) {
        Intrinsics.checkParameterIsNotNull(firstName, "<set-?>");
        this.firstName = firstName;
    }

    public final String getLastName() {
        return lastName;
    }

    public final void setLastName(String lastName) {
        Intrinsics.checkParameterIsNotNull(lastName, "<set-?>");
        this.lastName = lastName;
    }

    public final String getEmail() {
        return email;
    }

    public final String getCredential() {
        return credential;
    }

    public final void setCredential(String credential) {
        Intrinsics.checkParameterIsNotNull(credential, "<set-?>");
        this.credential = credential;
    }

    public final boolean getCredentialVisible() {
        return credentialVisible;
    }

    /**
     * Ids and their names are stored independently: setting countryId does not update countryName,
     * and no id is range-checked, so callers must keep each id and name pair in step themselves.
     */
    private boolean zipCodeVisibility;
    private int countryId;
    private String countryName;
    private int professionId;
    private String professionName;
    private int specialityId;
    private String specialityName;
    private int occupationId;
    private String occupationName;
    private int degreeId;
    private String degreeName;

    public final int getCountryId() {
        return countryId;
    }

    public final void setCountryId(int countryId) {
        this.countryId = countryId;
    }

    public final String getCountryName() {
        return countryName;
    }

    public final void setCountryName(String countryName) {
        Intrinsics.checkParameterIsNotNull(countryName, "<set-?>");
        this.countryName = countryName;
    }

    public final int getProfessionId() {
        return professionId;
    }

    public final void setProfessionId(int professionId) {
        this.professionId = professionId;
    }

    public final String getProfessionName() {
        return professionName;
    }

    public final void setProfessionName(String professionName) {
        Intrinsics.checkParameterIsNotNull(professionName, "<set-?>");
        this.professionName = professionName;
    }

    public final int getSpecialityId() {
        return specialityId;
    }

    public final void setSpecialityId(int specialityId) {
        this.specialityId = specialityId;
    }

    public final String getSpecialityName() {
        return specialityName;
    }

    /**
     * This stores the value without a Intrinsics.checkParameterIsNotNull call, as the constructor does for specialityName. The
     * same holds for the occupation and degree names. equals, hashCode and toString already handle
     * null for these fields.
     */
    public final void setSpecialityName(String specialityName) {
        this.specialityName = specialityName;
    }

    public final int getOccupationId() {
        return occupationId;
    }

    public final void setOccupationId(int occupationId) {
        this.occupationId = occupationId;
    }

    public final String getOccupationName() {
        return occupationName;
    }

    public final void setOccupationName(String occupationName) {
        this.occupationName = occupationName;
    }

    public final int getDegreeId() {
        return degreeId;
    }

    public final void setDegreeId(int degreeId) {
        this.degreeId = degreeId;
    }

    public final String getDegreeName() {
        return degreeName;
    }

    public final void setDegreeName(String degreeName) {
        this.degreeName = degreeName;
    }

    @Override
    public String toString() {
        // Lists the fields in constructor order; a null name prints as the text null through
        // string concatenation.
        return "UserProfile(firstName=" + this.firstName + ", lastName=" + this.lastName + ", email=" + this.email + ", credential=" + this.credential + ", credentialVisible=" + this.credentialVisible + ", zipCode=" + this.zipCode + ", zipCodeVisibility=" + this.zipCodeVisibility + ", countryId=" + this.countryId + ", countryName=" + this.countryName + ", professionId=" + this.professionId + ", professionName=" + this.professionName + ", specialityId=" + this.specialityId + ", specialityName=" + this.specialityName + ", occupationId=" + this.occupationId + ", occupationName=" + this.occupationName + ", degreeId=" + this.degreeId + ", degreeName=" + this.degreeName + ")";
    }

    @Override
    public int hashCode() {
        // Builds a base-31 polynomial over the seventeen fields in constructor order: each step
        // multiplies the running total by 31 and adds the next field, with a null String counting
        // 0, a true flag 1 and an id its own value. Because degreeId is added one step before the
        // last field, raising it by 1 raises the result by exactly 31, and int overflow simply
        // wraps.
        String value = this.firstName;
        int result = (value != null ? value.hashCode() : 0) * 31;
        value = this.lastName;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.email;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.credential;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        result = (result + (this.credentialVisible ? 1 : 0)) * 31;
        value = this.zipCode;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        // countryId is added after the multiply, and the next line multiplies again before adding
        // countryName, so every pair of neighbouring fields stays one factor of 31 apart.
        result = (result + (this.zipCodeVisibility ? 1 : 0)) * 31 + this.countryId;
        value = this.countryName;
        result = (result * 31 + (value != null ? value.hashCode() : 0)) * 31 + this.professionId;
        value = this.professionName;
        result = (result * 31 + (value != null ? value.hashCode() : 0)) * 31 + this.specialityId;
        value = this.specialityName;
        result = (result * 31 + (value != null ? value.hashCode() : 0)) * 31 + this.occupationId;
        value = this.occupationName;
        result = (result * 31 + (value != null ? value.hashCode() : 0)) * 31 + this.degreeId;
        value = this.degreeName;
        // The last field is added with no trailing multiply, so degreeName's hash enters with
        // weight 1.
        return result * 31 + (value != null ? value.hashCode() : 0);
    }

    @Override
    public boolean equals(Object other) {
        boolean result;
        check:
        {
            // The same reference returns true at once; otherwise null or any non-UserProfile fails
            // the instanceof test and falls through to false.
            if (this != other) {
                if (other instanceof UserProfile) {
                    UserProfile that = (UserProfile) other;
                    // areEqual treats two nulls as equal and otherwise calls equals, so the
                    // nullable names need no separate null check; the && chain stops at the first
                    // field that differs.
                    if (Intrinsics.areEqual(this.firstName, that.firstName) && Intrinsics.areEqual(this.lastName, that.lastName) && Intrinsics.areEqual(this.email, that.email) && Intrinsics.areEqual(this.credential, that.credential) && this.credentialVisible == that.credentialVisible && Intrinsics.areEqual(this.zipCode, that.zipCode) && this.zipCodeVisibility == that.zipCodeVisibility && this.countryId == that.countryId && Intrinsics.areEqual(this.countryName, that.countryName) && this.professionId == that.professionId && Intrinsics.areEqual(this.professionName, that.professionName) && this.specialityId == that.specialityId && Intrinsics.areEqual(this.specialityName, that.specialityName) && this.occupationId == that.occupationId && Intrinsics.areEqual(this.occupationName, that.occupationName) && this.degreeId == that.degreeId && Intrinsics.areEqual(this.degreeName, that.degreeName)) {
                        // Leaving the labelled block here keeps true and skips the false
                        // assignment below.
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

    /**
     * The arguments come in the same order that toString, hashCode and equals walk the fields.
     */
    public UserProfile(String firstName,
                       String lastName,
                       String email,
                       String credential,
                       boolean credentialVisible,
                       String zipCode,
                       boolean zipCodeVisibility,
                       int countryId,
                       String countryName,
                       int professionId,
                       String professionName,
                       int specialityId,
                       String specialityName,
                       int occupationId,
                       String occupationName,
                       int degreeId,
                       String degreeName) {
        // Only these seven String arguments go through Intrinsics.checkParameterIsNotNull. specialityName, occupationName and
        // degreeName are stored as given.
        Intrinsics.checkParameterIsNotNull(firstName, "firstName");
        Intrinsics.checkParameterIsNotNull(lastName, "lastName");
        Intrinsics.checkParameterIsNotNull(email, "email");
        Intrinsics.checkParameterIsNotNull(credential, "credential");
        Intrinsics.checkParameterIsNotNull(zipCode, "zipCode");
        Intrinsics.checkParameterIsNotNull(countryName, "countryName");
        Intrinsics.checkParameterIsNotNull(professionName, "professionName");
        // The assignments run only after all seven checks pass, so a null argument throws before
        // any field is set.
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.credential = credential;
        this.credentialVisible = credentialVisible;
        this.zipCode = zipCode;
        this.zipCodeVisibility = zipCodeVisibility;
        this.countryId = countryId;
        this.countryName = countryName;
        this.professionId = professionId;
        this.professionName = professionName;
        this.specialityId = specialityId;
        this.specialityName = specialityName;
        this.occupationId = occupationId;
        this.occupationName = occupationName;
        this.degreeId = degreeId;
        this.degreeName = degreeName;
    }
}
