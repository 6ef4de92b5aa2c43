/*
 * BaseModel subclass adding nothing, so it carries only loading and error state.
 */
package com.velvilor.medpage.model;

public class ArticleModel extends BaseModel {

}
