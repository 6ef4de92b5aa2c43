package com.velvilor.medpage.repository;

import com.velvilor.medpage.mvp.settings.SettingsItem;

import io.reactivex.Completable;

import java.util.ArrayList;

/**
 * Clearing and saving return Completable here, not void.
 */
public interface GalleryRepository {

    Completable clearGallery();

    Completable savePhoto(SettingsItem photo);

    ArrayList<SettingsItem> getPhotos();
}
