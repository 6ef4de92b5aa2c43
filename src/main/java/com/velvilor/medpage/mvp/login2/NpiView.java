/*
 * Lists the calls a presenter can make on the registration-start screen: show or hide the
 * profession, specialty and NPI values, open the selector and edit dialogs, report a missing
 * choice, and navigate away. The nested helpers let a caller drop chosen arguments in favour of
 * fixed defaults.
 */
package com.velvilor.medpage.mvp.login2;

import com.arellomobile.mvp.MvpView;
import com.velvilor.medpage.datamodel.UserRegistration;
import com.velvilor.medpage.dto.NpiUserDTO;

public interface NpiView extends MvpView {
    void showProfession(String profession);

    void showNpi(boolean visible, String npi);

    void showSpecialty(boolean visible, String specialty, boolean keepOpen);

    /**
     * NpiPresenter passes 1 or 2 as the first argument, and -1 or the selected profession code as
     * the second.
     */
    void showListSelectorDialog(int professionCode, int specialtyCode);

    void showEditNpiDialog(String npi);

    void navigateToSignIn();

    void navigateToEndReg(UserRegistration dto);

    void showNpiResolvedDialog(NpiUserDTO npiResult, int professionCode, int specialtyCode);

    void showProfessionEmpty();

    void showSpecialtyEmpty(boolean visible);

    // Default-argument helpers: each set bit in the mask replaces that argument with its default value.
    final class NpiViewDefaults {
        public static void showProfession$default(NpiView view, String profession, int mask, Object handler) {
            // Each helper requires a null handler; any other value throws
            // UnsupportedOperationException before the view is touched.
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: showProfession");
            }
            view.showProfession((mask & 1) != 0 ? (String) null : profession);
        }

        public static void showNpi$default(NpiView view, boolean visible, String npi, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: showNpi");
            }
            view.showNpi(visible, (mask & 2) != 0 ? (String) null : npi);
        }

        public static void showSpecialty$default(NpiView view, boolean visible, String specialty, boolean keepOpen, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: showSpecialty");
            }
            // Bit value 2 nulls the specialty and bit value 4 forces keepOpen to true; for example
            // mask 6 with (true, "x", false) gives showSpecialty(true, null, true).
            view.showSpecialty(visible, (mask & 2) != 0 ? (String) null : specialty, (mask & 4) != 0 ? true : keepOpen);
        }

        public static void showListSelectorDialog$default(NpiView view, int professionCode, int specialtyCode, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: showListSelectorDialog");
            }
            // Bit value 2 replaces the second argument with -1, so (1, 0) with mask 2 becomes (1,
            // -1).
            view.showListSelectorDialog(professionCode, (mask & 2) != 0 ? -1 : specialtyCode);
        }
    }
}
