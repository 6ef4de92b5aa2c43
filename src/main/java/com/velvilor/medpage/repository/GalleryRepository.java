package com.velvilor.medpage.repository;

import com.velvilor.medpage.mvp.settings.SettingsItem;

import io.a.b_2;

import java.util.ArrayList;

/**
 * Clearing and saving return b_2 here, not void.
 */
public interface GalleryRepository {

    b_2 clearGallery();

    b_2 savePhoto(SettingsItem photo);

    ArrayList<SettingsItem> getPhotos();
}
