/*
 * Empty class with no fields or methods; instances hold no state at all.
 */
package com.velvilor.medpage.events;

public class Stub {
}
