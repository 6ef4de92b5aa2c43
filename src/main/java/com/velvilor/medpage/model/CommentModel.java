/*
 * BaseModel subclass with no members beyond the inherited loading and error state.
 */
package com.velvilor.medpage.model;

public class CommentModel extends BaseModel {

}
