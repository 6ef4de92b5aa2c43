/*
 * A serializable holder for one user's profile: login email and password, user ID, names,
 * credential, profession and specialty as ID-plus-name pairs, zip code, country, CME flag and
 * last-modified date. Strings start empty and IDs start at 0, so callers test `length() == 0` for
 * "unset". Settings, for example, treats an empty user ID as unregistered. Instances are stored
 * with Java serialization under a fixed serialVersionUID.
 */
package com.velvilor.medpage;

import android.util.Log;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Date;

/* -- ----------------------------------------------------------------------

   User

   The User class stores all information about a registered user
   of the application

   Methods            description

   User               Constructor

   readObject         deserializes user

   getUserID
   setUserID

   getFirstName
   setFirstName

   getLastName
   setLastName

   getCredential
   setCredential

   getProfessionID
   setProfessionID

   getProfession
   setProfession

   getSpecialtyID
   setSpecialtyID

   getSpecialty
   setSpecialty

   getZipCode
   setZipCode

   setCountry
   getCountry

   getProfileModified
   setProfileModified

---------------------------------------------------------------------- */


public class User implements Serializable {
  /**
   * A fixed value keeps stored users readable while the fields stay compatible; changing it makes
   * older serialized users fail with InvalidClassException.
   */
  private static final long serialVersionUID = 1L;
 
  private String userEmail = "";
  private String userPassword = "";
  
  /**
   * An empty ID marks an unregistered user; Settings picks Welcome or Login on this test.
   */
  private String userID = "";
  
  private String firstName = "";
  private String lastName = "";
  private String credential = "";
  
  private int professionID = 0;
  private String profession = "";  // Physician, Pharmacist...
  
  /**
   * The ID and the name are kept in separate fields; Specialties sets both together, and matches
   * the current choice on the ID alone.
   */
  private int specialtyID = 0;
  private String specialty = "";
  
  private String zipCode = "";
  
  private Country country = null;
  
  /**
   * This is a boxed Boolean; callers use it directly in if conditions, so it is unboxed there.
   */
  private Boolean cmeIsOn = true;
  
  private Date profileModified = null;
  
  /**
   * The other defaults come from the field initializers; the constructor adds a fresh Country and
   * switches CME on.
   */
  User() {
    country = new Country();
    cmeIsOn = true;  // default for new users
  }
  
  /**
   * Exceptions thrown while reading the default fields are logged and rethrown, so a
   * partially read user is never returned.
   */
  private void readObject(ObjectInputStream ois) throws ClassNotFoundException, IOException {
 
    try {
      ois.defaultReadObject();
    } catch (Exception e) {
      // String.valueOf turns a null exception message into the text "null", so the log call always
      // gets a string.
      Log.e("read channel", String.valueOf(e.getMessage()), e);
      throw e;
    }
  }
  
  
  Date getProfileModified() {
    return profileModified;
  }
  void setProfileModified(Date profileModified) {
    this.profileModified = profileModified;
  }
  
  Boolean getCmeIsOn() {
    return cmeIsOn;
  }
  void setCmeIsOn(Boolean cmeIsOn) {
    this.cmeIsOn = cmeIsOn;
  }



  String getUserEmail() {
    return userEmail;
  }
  
  void setUserEmail(String userEmail) {
    this.userEmail = userEmail;
  }
  
  String getUserPassword() {
    return userPassword;
  }
  
  void setUserPassword(String userPassword) {
    this.userPassword = userPassword;
  }
  
  String getUserID() {
    return userID;
  }

  void setUserID(String userID) {
    this.userID = userID;
  }

  String getFirstName() {
    return firstName;
  }

  void setFirstName(String firstName) {
    this.firstName = firstName;
  }

  String getLastName() {
    return lastName;
  }

  void setLastName(String lastName) {
    this.lastName = lastName;
  }

  String getCredential() {
    return credential;
  }

  void setCredential(String credential) {
    this.credential = credential;
  }

  int getProfessionID() {
    return professionID;
  }
  
  void setProfessionID(int professionID) {
    this.professionID = professionID;
  }
  
  String getProfession() {
    return profession;
  }
  
  void setProfession(String profession) {
    this.profession = profession;
  }
  
  int getSpecialtyID() {
    return specialtyID;
  }
  
  void setSpecialtyID(int specialtyID) {
    this.specialtyID = specialtyID;
  }
  
  String getSpecialty() {
    return specialty;
  }
  void setSpecialty(String specialty) {
    this.specialty = specialty;
  }
  
  String getZipCode() {
    return zipCode;
  }
  
  void setZipCode(String zipCode) {
    this.zipCode = zipCode;
  }
 
  
  void setCountry(Country newCountry) {
    this.country = newCountry;
  }
  
  Country getCountry() {
    // Constructors and field initializers do not run during deserialization, and setCountry
    // accepts null, so a missing Country is created here instead of being returned as null.
    if (country == null)  country = new Country();
    return country;
  }
}
