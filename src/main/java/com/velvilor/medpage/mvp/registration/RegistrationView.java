/*
 * Lists every screen action RegistrationPresenter can request: field visibility, per-field error
 * messages, progress, selector dialogs, and the chosen country, degree or occupation. DefaultImpls
 * holds static helpers that use a bit mask to fill in default arguments before calling the real
 * interface method.
 */
package com.velvilor.medpage.mvp.registration;

import com.arellomobile.mvp.MvpView;

public interface RegistrationView extends MvpView {

    void showErrorMessage(CharSequence error);

    void setSubmitEnabled(boolean isEnabled);

    /**
     * The flags say which input fields are visible, in this fixed order; RegistrationPresenter
     * passes them by position.
     */
    void setFieldVisibility(boolean firstName, boolean lastName,
                            boolean credential, boolean zipcode,
                            boolean email, boolean password);

    void clearErrors();

    void showFirstNameEmpty();

    void showLastNameEmpty();

    void showOtherEmpty();

    void showSpecialtyEmpty();

    void showEmailEmpty();

    void showEmailInvalid();

    void showProgress();

    void hideProgress();

    void showNetworkError();

    void showGenericError();

    void showDegreeEmpty();

    void showOccupationEmpty();

    void setCountryName(String countryName);

    void setProgressVisibleState(boolean isVisible);

    void setDegreeName(String degree);

    void showSelectorDialog(int selectorType, int currentId);

    void setButtonEnabled(boolean isEnabled);

    void showDegree(String degree, boolean isRequired);

    void showOccupation(String occupation, boolean isRequired);

    /**
     * Each helper throws UnsupportedOperationException when superCall is non-null; otherwise each
     * set mask bit replaces its argument with a default.
     */
    public final class DefaultImpls {

        /**
         * Bit 2 replaces currentId with -1; for example mask 2 with currentId 0 ends in
         * showSelectorDialog(selectorType, -1).
         */
        public static void showSelectorDialog(RegistrationView regView, int selectorType, int currentId, int $mask, Object superCall) {
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: showSelectorDialog");
            } else {
                if (($mask & 2) != 0) {
                    currentId = -1;
                }

                regView.showSelectorDialog(selectorType, currentId);
            }
        }


        /**
         * Bit 1 sets occupation to null and bit 2 forces required to false; mask 1, as
         * ViewUpdateAction passes, keeps the caller's required flag.
         */
        public static void showOccupation(RegistrationView regView, String occupation, boolean required, int $mask, Object superCall) {
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: showOccupation");
            } else {
                if (($mask & 1) != 0) {
                    occupation = (String) null;
                }

                if (($mask & 2) != 0) {
                    required = false;
                }

                regView.showOccupation(occupation, required);
            }
        }

        /**
         * Uses the same mask rules as showOccupation, applied to the degree name and its required
         * flag.
         */
        public static void showDegree(RegistrationView regView, String degree, boolean required, int $mask, Object superCall) {
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: showDegree");
            } else {
                if (($mask & 1) != 0) {
                    degree = (String) null;
                }

                if (($mask & 2) != 0) {
                    required = false;
                }
                regView.showDegree(degree, required);
            }
        }
    }
}
