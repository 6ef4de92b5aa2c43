/*
 * Holds a profession's numeric ID and display name, fixed by the constructor and read through
 * package-private getters.
 */
package com.velvilor.medpage;

public class Profession  {
  
  private int professionID = 0;
  private String profession = "";
  
  Profession(int id, String prof) {
    professionID = id;
    profession = prof;
  }
  
  int getProfessionID() {
    return professionID;
  }
  
  String getProfession() {
    return profession;
  }
}
