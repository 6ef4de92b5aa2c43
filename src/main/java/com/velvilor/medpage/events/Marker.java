/*
 * Empty class with no members, so every instance is stateless and interchangeable.
 */
package com.velvilor.medpage.events;

public class Marker {
}
