/*
 * Empty class with no fields or methods; instances carry no state.
 */
package com.velvilor.medpage.model;

public class Placeholder {
}
