/*
 * Empty class declaring no fields or methods; its instances hold no data.
 */
package com.velvilor.medpage.events;

public class EmptyEntity {
}
