/*
 * Clears and returns the stored SettingsItem photos and exposes the photo count as a Subject that
 * callers can observe.
 */
package com.velvilor.medpage.repository;

import com.velvilor.medpage.mvp.settings.SettingsItem;

import io.reactivex.subjects.Subject;

import java.util.ArrayList;

public interface PhotoRepository {

    void clearPhotos();

    ArrayList<SettingsItem> getPhotos();

    Subject<Integer> observePhotoCount();
}
