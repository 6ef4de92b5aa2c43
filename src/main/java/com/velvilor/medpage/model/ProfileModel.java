/*
 * BaseModel subclass adding nothing to the inherited loading and error state.
 */
package com.velvilor.medpage.model;

public class ProfileModel extends BaseModel {

}
