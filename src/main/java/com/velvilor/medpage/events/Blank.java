/*
 * Empty class with no fields or methods, so instances carry no state.
 */
package com.velvilor.medpage.events;

public class Blank {
}
