/*
 * Gson model for a category: the short JSON keys map to a name and a list of subcategories, each
 * with a title and numeric id, and the list starts empty rather than null.
 */
package com.velvilor.medpage.ui.readingroom;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CategoryResponse {
  @Expose
  @SerializedName("a")
  public String name;

  @Expose
  @SerializedName("i")
  public ArrayList<Subcategory> subcategories = new ArrayList<>();

  public static class Subcategory {
    @Expose
    @SerializedName("t")
    public String title;

    @Expose
    @SerializedName("id")
    public long categoryId;
  }
}
