/*
 * Exposes one sync call that takes no arguments and returns nothing.
 */
package com.velvilor.medpage.repository;

public interface SyncRepository {

    void sync();

}
