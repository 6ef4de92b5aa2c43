/*
 * Drives a confirmation dialog for a looked-up NPI record. On the first view attach it asks
 * whether the shown name and credential belong to the user. Its two actions each build a
 * UserRegistration and hand it to the view through showRegistrationData. Both actions carry the
 * user and role ids given at construction, and only submitRegistration copies the record's fields.
 */
package com.velvilor.medpage.mvp.dialog.npiresolved;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.arellomobile.mvp.MvpPresenter;
import com.velvilor.medpage.dto.NpiUserDTO;
import com.velvilor.medpage.datamodel.UserRegistration;

public final class NpiConfirmPresenter extends MvpPresenter<RegistrationView> {
    private final int userId;
    private final int roleId;
    /**
     * Checked for null in the constructor, which throws on a null DTO; both the prompt and
     * submitRegistration read it.
     */
    private final NpiUserDTO npiUser;

    public NpiConfirmPresenter(int userId, int roleId, NpiUserDTO npiUserDTO) {
        super();
        Intrinsics.checkParameterIsNotNull(npiUserDTO, "npiUserDTO");
        this.userId = userId;
        this.roleId = roleId;
        this.npiUser = npiUserDTO;
    }

    @Override
    protected void onFirstViewAttach() {
        super.onFirstViewAttach();
        // Joins first name, last name and credential with single spaces, so F, L and C give "F L
        // C, is that you?".
        this.getViewState().showMessage(this.npiUser.getFirstName() + " " + this.npiUser.getLastName() + " " + this.npiUser.getCredential() + ", is that you?");
    }

    public final void submitRegistration() {
        int userId = this.userId;
        int roleId = this.roleId;
        String npiNumber = this.npiUser.getNpiNumber();
        String firstName = this.npiUser.getFirstName();
        String lastName = this.npiUser.getLastName();
        String credential = this.npiUser.getCredential();
        String countryCode = this.npiUser.getCountryCode();
        String postalCode = this.npiUser.getPostalCode();
        // 7936 is the default-argument mask for the trailing optional fields
        UserRegistration registration = new UserRegistration(npiNumber, firstName, lastName, credential, countryCode, postalCode, roleId, userId, false, 0, 0, (String) null, (String) null, 7936, (DefaultConstructorMarker) null);
        this.getViewState().showRegistrationData(registration);
    }

    public final void skipRegistration() {
        int userId = this.userId;
        int roleId = this.roleId;
        // Passes null for all six record fields and keeps only roleId and userId from this
        // presenter.
        UserRegistration registration = new UserRegistration((String) null, (String) null, (String) null, (String) null, (String) null, (String) null, roleId, userId, false, 0, 0, (String) null, (String) null, 7999, (DefaultConstructorMarker) null);
        this.getViewState().showRegistrationData(registration);
    }
}
