/*
 * View contract for the profile editing screen: fill the name, contact and selection fields, flag
 * validation errors for each field, and trigger navigation, saves and selector dialogs.
 */
package com.velvilor.medpage.mvp.profile;

import com.arellomobile.mvp.MvpView;

public interface ProfileMvpView extends MvpView {

    void showNameFields(String firstName, String lastName, String credential);
    void showContactFields(String countryName, String zipCode, boolean zipCodeVisible);
    void showCredentialField(String credential, boolean visible);
    void showEnabledState(boolean enabled);

    void showFirstNameError();

    void showLastNameError();

    void showCredentialError();

    void showZipError();

    void showMissingValueError();

    void showMissingSelectionError();

    void showValidationError();

    void clearErrors();

    void navigateToLogin();

    void showSaveSuccess();

    void showSelectorDialog(int selectionId, int parentId);

    void showTitle(String subtitle);

    void showTitleWithFlag(String subtitle, boolean commentsAllowed);

    void showFieldState(String field, boolean visible);
    void showFieldVisibility(String field, boolean visible);

    final class ProfileMvpViewDefaults {
        /**
         * Fills in default arguments for showSelectorDialog: bit 2 of mask replaces parentId with
         * -1, and a non-null marker is rejected.
         */
        public static void showSelectorDialog(ProfileMvpView view, int selectionId, int parentId, int mask,
                                              Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: showSelectorDialog");
            } else {
                if ((mask & 2) != 0) {
                    parentId = -1;
                }

                // Example: showSelectorDialog(view, 1, 0, 2, null) reaches the view as
                // showSelectorDialog(1, -1); with mask 0 the caller's parentId passes through
                // unchanged.
                view.showSelectorDialog(selectionId, parentId);
            }
        }
    }
}
