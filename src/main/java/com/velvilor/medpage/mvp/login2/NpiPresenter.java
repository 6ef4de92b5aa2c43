/*
 * Holds the choices made on the first registration screen: a profession, then a specialty, and
 * optionally a resolved NPI record. It pushes every change to the view through getViewState(). The
 * two codes start at -1, meaning nothing chosen. Choosing a profession clears the specialty and
 * hides the NPI row, and choosing a specialty shows that row again. onContinue checks the fields
 * in order and then reports the first missing choice, shows the resolved-NPI dialog, or navigates
 * on with a new UserRegistration. On the first view attach, initialize resets the view and calls
 * interactor.sync().
 */
package com.velvilor.medpage.mvp.login2;

import kotlin.jvm.internal.DefaultConstructorMarker;

import com.velvilor.medpage.datamodel.UserRegistration;
import com.velvilor.medpage.dto.NpiUserDTO;
import com.velvilor.medpage.mvp.base.DisposablePresenter;
import com.velvilor.medpage.config.SyncTrigger;
import com.velvilor.medpage.repository.SyncRepository;
import com.velvilor.medpage.utils.CommentRules;

public final class NpiPresenter extends DisposablePresenter<NpiView> {
    /**
     * -1 means no profession chosen; onContinue tests for it with < 0 and openSpecialtyList with
     * >= 0.
     */
    private int professionCode;
    private int specialtyCode;
    private String professionName;
    private String specialtyName;
    /**
     * Null until onNpiResolved supplies a record; onContinue uses it to choose between the
     * resolved-NPI dialog and direct navigation.
     */
    private NpiUserDTO npiResult;
    private final SyncRepository interactor;

    @Override
    protected void onFirstViewAttach() {
        super.onFirstViewAttach();
        this.initialize();
    }

    public final void selectProfession(int code, String profName) {
        this.professionCode = code;
        this.professionName = profName;
        // openSpecialtyList builds the specialty list from the profession code, so a new
        // profession puts the old specialty back to -1.
        this.specialtyCode = -1;
        this.specialtyName = null;
        this.getViewState().showProfession(profName);
        // Mask 2 drops the name, giving showSpecialty(true, null, isAllowedCode(code)); the NPI
        // row stays hidden until a specialty is picked.
        NpiView.NpiViewDefaults.showSpecialty$default(this.getViewState(), true, null, CommentRules.INSTANCE.isAllowedCode(code), 2, null);
        NpiView.NpiViewDefaults.showNpi$default(this.getViewState(), false, null, 2, null);
    }

    public final void onNpiResolved(NpiUserDTO npiResult) {
        this.npiResult = npiResult;
        this.getViewState().showNpi(true, npiResult != null ? npiResult.getNpiNumber() : null);
        if (npiResult != null) {
            this.getViewState().showNpiResolvedDialog(npiResult, this.professionCode, this.specialtyCode);
        }

    }

    public final void selectSpecialty(int code, String specName) {
        this.specialtyCode = code;
        this.specialtyName = specName;
        // Mask 4 forces keepOpen, giving showSpecialty(true, specName, true).
        NpiView.NpiViewDefaults.showSpecialty$default(this.getViewState(), true, specName, false, 4, null);
        NpiView view = this.getViewState();
        NpiUserDTO result = this.npiResult;
        view.showNpi(true, result != null ? result.getNpiNumber() : null);
    }

    public final void onEndRegistrationRequested(UserRegistration dto) {
        this.getViewState().navigateToEndReg(dto);
    }

    public final void initialize() {
        NpiView.NpiViewDefaults.showProfession$default(this.getViewState(), null, 1, null);
        NpiView.NpiViewDefaults.showSpecialty$default(this.getViewState(), false, null, true, 2, null);
        NpiView.NpiViewDefaults.showNpi$default(this.getViewState(), false, null, 2, null);
        // Reached through onFirstViewAttach, this runs after the view has been reset to its empty
        // state.
        this.interactor.sync();
    }

    public final void onSignInRequested() {
        this.getViewState().navigateToSignIn();
    }

    public final void onContinue() {
        if (this.professionCode < 0) {
            this.getViewState().showProfessionEmpty();
        } else if (this.specialtyCode < 0) {
            this.getViewState().showSpecialtyEmpty(CommentRules.INSTANCE.isAllowedCode(this.professionCode));
        } else {
            // Example: profession 3 and specialty 5 with no NPI record navigates straight on with
            // a UserRegistration holding 5 and 3; with a record, the dialog is shown instead.
            if (this.npiResult == null) {
                NpiView view = this.getViewState();
                int profession = this.professionCode;
                int specialty = this.specialtyCode;
                view.navigateToEndReg(new UserRegistration(null, null, null, null, null, null, specialty, profession, false, 0, 0, null, null, 7999, null));
            } else {
                NpiView view = this.getViewState();
                NpiUserDTO result = this.npiResult;
                view.showNpiResolvedDialog(result, this.professionCode, this.specialtyCode);
            }

        }
    }

    public final void openProfessionList() {
        // Mask 2 replaces the 0 with -1, so the view receives showListSelectorDialog(1, -1).
        NpiView.NpiViewDefaults.showListSelectorDialog$default(this.getViewState(), 1, 0, 2, null);
    }

    public final void openSpecialtyList() {
        // Does nothing until a profession is chosen, because the second argument must be a real
        // profession code.
        if (this.professionCode >= 0) {
            this.getViewState().showListSelectorDialog(2, this.professionCode);
        }

    }

    public final void editNpi() {
        NpiView view = this.getViewState();
        NpiUserDTO result = this.npiResult;
        view.showEditNpiDialog(result != null ? result.getNpiNumber() : null);
    }

    public NpiPresenter() {
        // Mask 1 sets bit 0, so the null repository is replaced by a new SyncTrigger.
        this(null, 1, null);
    }

    public NpiPresenter(SyncRepository interactor) {
        super();
        this.interactor = interactor;
        this.professionCode = -1;
        this.specialtyCode = -1;
    }

    // Falls back to a new SyncTrigger when bit 0 of the mask is set.
    public NpiPresenter(SyncRepository interactor, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? (SyncRepository) new SyncTrigger() : interactor);
    }
}
