/*
 * BaseModel subclass with only the inherited loading flag and error message.
 */
package com.velvilor.medpage.model;

public class SearchModel extends BaseModel {

}
