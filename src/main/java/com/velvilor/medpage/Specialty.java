package com.velvilor.medpage;

/* -- ------------------------------------------------------------------------

   Specialty

   Data structure for specialties code and description

   method           description

   Specialty        constructor

   getSpecialtyID

   getSpecialty

-------------------------------------------------------------------------- */

public class Specialty {
  private int specialtyID = 0;
  private String specialty = "";
  
  /**
   * Values are fixed at construction. There are no setters.
   */
  Specialty (int specialtyID, String specialty) {
    this.specialtyID = specialtyID;
    this.specialty = specialty;
  }
  
  int getSpecialtyID() {
    return specialtyID;
  }
  
  String getSpecialty() {
    return specialty;
  }
}
