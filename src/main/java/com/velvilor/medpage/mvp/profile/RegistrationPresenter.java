package com.velvilor.medpage.mvp.profile;

import com.a.a.b.a_2;
import com.a.a.b.b_2;

// Forwards each call to the attached views and records it as a command for views attached later.
public class RegistrationPresenter extends a_2<ProfileMvpView>
		implements ProfileMvpView {

	@Override
	public void fillName(String firstName, String lastName, String middleName) {
		// The command is built and passed to c_.a before the view check, so c_.a gets it even when
		// no view is attached. c_.b runs only after every view in b has been called, and is
		// skipped if b is null or empty or if a view throws. Every method below follows this same
		// order.
		FillNameCommand command = new FillNameCommand(firstName, lastName, middleName);
		c_.a(command);

		// A null b and an empty b are handled alike: the call ends right after c_.a.
		if (b == null || b.isEmpty()) return;

		// Views are called in b's iteration order, each with the same arguments the command holds.
		for (ProfileMvpView v : b)
			v.fillName(firstName, lastName, middleName);

		c_.b(command);
	}

	@Override
	public void showCountry(String country, String zipCode, boolean enabled) {
		// country, zipCode and enabled are stored in one command, and its a() passes them back
		// together.
		ShowCountryCommand command = new ShowCountryCommand(country, zipCode, enabled);
		c_.a(command);

		if (b == null || b.isEmpty()) return;

		for (ProfileMvpView v : b)
			v.showCountry(country, zipCode, enabled);

		c_.b(command);
	}

	@Override
	public void showCred(String credential, boolean enabled) {
		ShowCredCommand command = new ShowCredCommand(credential, enabled);
		c_.a(command);

		if (b == null || b.isEmpty()) return;

		for (ProfileMvpView v : b)
			v.showCred(credential, enabled);

		c_.b(command);
	}

	@Override
	public void showSpecialtyNotSelected(boolean enabled) {
		ShowSpecialtyNotSelectedCommand command =
				new ShowSpecialtyNotSelectedCommand(enabled);
		c_.a(command);

		if (b == null || b.isEmpty()) return;

		for (ProfileMvpView v : b)
			v.showSpecialtyNotSelected(enabled);

		c_.b(command);
	}

	@Override
	public void showFirstNameEmpty() {
		ShowFirstNameEmptyCommand command =
				new ShowFirstNameEmptyCommand();
		c_.a(command);

		if (b == null || b.isEmpty()) return;

		for (ProfileMvpView v : b)
			v.showFirstNameEmpty();

		c_.b(command);
	}

	@Override
	public void showLastNameEmpty() {
		ShowLastNameEmptyCommand command =
				new ShowLastNameEmptyCommand();
		c_.a(command);

		if (b == null || b.isEmpty()) return;

		for (ProfileMvpView v : b)
			v.showLastNameEmpty();

		c_.b(command);
	}

	@Override
	public void showCredEmpty() {
		ShowCredEmptyCommand command = new ShowCredEmptyCommand();
		c_.a(command);

		if (b == null || b.isEmpty()) return;

		for (ProfileMvpView v : b)
			v.showCredEmpty();

		c_.b(command);
	}

	@Override
	public void showZipInvalid() {
		ShowZipInvalidCommand command = new ShowZipInvalidCommand();
		c_.a(command);

		if (b == null || b.isEmpty()) return;

		for (ProfileMvpView v : b)
			v.showZipInvalid();

		c_.b(command);
	}

	@Override
	public void showOccupationNotSelected() {
		ShowOccupationNotSelectedCommand command =
				new ShowOccupationNotSelectedCommand();
		c_.a(command);

		if (b == null || b.isEmpty()) return;

		for (ProfileMvpView v : b)
			v.showOccupationNotSelected();

		c_.b(command);
	}

	@Override
	public void showDegreeNotSelected() {
		ShowDegreeNotSelectedCommand command = new ShowDegreeNotSelectedCommand();
		c_.a(command);

		if (b == null || b.isEmpty()) return;

		for (ProfileMvpView v : b)
			v.showDegreeNotSelected();

		c_.b(command);
	}

	@Override
	public void showNotValid() {
		ShowNotValidCommand command = new ShowNotValidCommand();
		c_.a(command);

		if (b == null || b.isEmpty()) return;

		for (ProfileMvpView v : b)
			v.showNotValid();

		c_.b(command);
	}

	@Override
	public void clearErrors() {
		ClearErrorsCommand command = new ClearErrorsCommand();
		c_.a(command);

		if (b == null || b.isEmpty()) return;

		for (ProfileMvpView v : b)
			v.clearErrors();

		c_.b(command);
	}

	@Override
	public void navigateToLogin() {
		// Navigation takes the same path as display calls, so c_.a receives this command even when
		// no view is attached.
		NavigateToLoginCommand command = new NavigateToLoginCommand();
		c_.a(command);

		if (b == null || b.isEmpty()) return;

		for (ProfileMvpView v : b)
			v.navigateToLogin();

		c_.b(command);
	}

	@Override
	public void navigateToMainSettings() {
		NavigateToMainSettingsCommand command = new NavigateToMainSettingsCommand();
		c_.a(command);

		if (b == null || b.isEmpty()) return;

		for (ProfileMvpView v : b)
			v.navigateToMainSettings();

		c_.b(command);
	}

	@Override
	public void showSelectorDialog(int type, int index) {
		// type and index are stored and forwarded as given, with no range check here.
		ShowSelectorDialogCommand command = new ShowSelectorDialogCommand(type, index);
		c_.a(command);

		if (b == null || b.isEmpty()) return;

		for (ProfileMvpView v : b)
			v.showSelectorDialog(type, index);

		c_.b(command);
	}

	@Override
	public void showProfession(String title) {
		ShowProfessionCommand command = new ShowProfessionCommand(title);
		c_.a(command);

		if (b == null || b.isEmpty()) return;

		for (ProfileMvpView v : b)
			v.showProfession(title);

		c_.b(command);
	}

	@Override
	public void showSpecialty(String title, boolean enabled) {
		ShowSpecialtyCommand command = new ShowSpecialtyCommand(title, enabled);
		c_.a(command);

		if (b == null || b.isEmpty()) return;

		for (ProfileMvpView v : b)
			v.showSpecialty(title, enabled);

		c_.b(command);
	}

	@Override
	public void showDegree(String title, boolean enabled) {
		ShowDegreeCommand command = new ShowDegreeCommand(title, enabled);
		c_.a(command);

		if (b == null || b.isEmpty()) return;

		for (ProfileMvpView v : b)
			v.showDegree(title, enabled);

		c_.b(command);
	}

	@Override
	public void showOccupation(String title, boolean enabled) {
		ShowOccupationCommand command = new ShowOccupationCommand(title, enabled);
		c_.a(command);

		if (b == null || b.isEmpty()) return;

		for (ProfileMvpView v : b)
			v.showOccupation(title, enabled);

		c_.b(command);
	}

	/**
	 * Commands whose super call passes com.a.a.b.a.c.class are the error, clear, navigation and
	 * dialog ones. Those passing com.a.a.b.a.a_2.class carry field values: fillName, showCountry,
	 * showCred, showProfession, showSpecialty, showDegree and showOccupation.
	 */
	public class ShowNotValidCommand extends b_2<ProfileMvpView> {
		ShowNotValidCommand() {
			// The name passed to super matches the view method that a() calls. Every command here
			// keeps that pairing, so renaming a view method means updating this string too.
			super("showNotValid", com.a.a.b.a.c.class);
		}

		@Override
		public void a(ProfileMvpView viewState) {
			viewState.showNotValid();
		}
	}

	public class ClearErrorsCommand extends b_2<ProfileMvpView> {
		ClearErrorsCommand() {
			super("clearErrors", com.a.a.b.a.c.class);
		}

		@Override
		public void a(ProfileMvpView viewState) {
			viewState.clearErrors();
		}
	}

	public class NavigateToLoginCommand extends b_2<ProfileMvpView> {
		NavigateToLoginCommand() {
			super("navigateToLogin", com.a.a.b.a.c.class);
		}

		@Override
		public void a(ProfileMvpView viewState) {
			viewState.navigateToLogin();
		}
	}

	public class NavigateToMainSettingsCommand extends b_2<ProfileMvpView> {
		NavigateToMainSettingsCommand() {
			super("navigateToMainSettings", com.a.a.b.a.c.class);
		}

		@Override
		public void a(ProfileMvpView viewState) {
			viewState.navigateToMainSettings();
		}
	}

	/**
	 * These command classes are inner, not static, so each instance also holds a reference to the
	 * presenter that created it.
	 */
	public class ShowSelectorDialogCommand extends b_2<ProfileMvpView> {
		public final int type;
		public final int index;

		ShowSelectorDialogCommand(int type, int index) {
			super("showSelectorDialog", com.a.a.b.a.c.class);
			this.type = type;
			this.index = index;
		}

		@Override
		public void a(ProfileMvpView viewState) {
			viewState.showSelectorDialog(type, index);
		}
	}

	/**
	 * The field is named profession, but it holds the value showProfession received as title.
	 */
	public class ShowProfessionCommand extends b_2<ProfileMvpView> {
		public final String profession;

		ShowProfessionCommand(String profession) {
			super("showProfession", com.a.a.b.a.a_2.class);
			this.profession = profession;
		}

		@Override
		public void a(ProfileMvpView viewState) {
			viewState.showProfession(profession);
		}
	}

	public class ShowSpecialtyCommand extends b_2<ProfileMvpView> {
		public final String specialty;
		public final boolean enabled;

		ShowSpecialtyCommand(String specialty, boolean enabled) {
			super("showSpecialty", com.a.a.b.a.a_2.class);
			this.specialty = specialty;
			this.enabled = enabled;
		}

		@Override
		public void a(ProfileMvpView viewState) {
			viewState.showSpecialty(specialty, enabled);
		}
	}

	public class ShowDegreeCommand extends b_2<ProfileMvpView> {
		public final String degree;
		public final boolean enabled;

		ShowDegreeCommand(String degree, boolean enabled) {
			super("showDegree", com.a.a.b.a.a_2.class);
			this.degree = degree;
			this.enabled = enabled;
		}

		@Override
		public void a(ProfileMvpView viewState) {
			viewState.showDegree(degree, enabled);
		}
	}

	public class ShowOccupationCommand extends b_2<ProfileMvpView> {
		public final String occupation;
		public final boolean enabled;

		ShowOccupationCommand(String occupation, boolean enabled) {
			super("showOccupation", com.a.a.b.a.a_2.class);
			this.occupation = occupation;
			this.enabled = enabled;
		}

		@Override
		public void a(ProfileMvpView viewState) {
			viewState.showOccupation(occupation, enabled);
		}
	}

	public class ShowDegreeNotSelectedCommand extends b_2<ProfileMvpView> {
		ShowDegreeNotSelectedCommand() {
			super("showDegreeNotSelected", com.a.a.b.a.c.class);
		}

		@Override
		public void a(ProfileMvpView viewState) {
			viewState.showDegreeNotSelected();
		}
	}

	public class ShowCredEmptyCommand extends b_2<ProfileMvpView> {
		ShowCredEmptyCommand() {
			super("showCredEmpty", com.a.a.b.a.c.class);
		}

		@Override
		public void a(ProfileMvpView viewState) {
			viewState.showCredEmpty();
		}
	}

	public class ShowOccupationNotSelectedCommand extends b_2<ProfileMvpView> {
		ShowOccupationNotSelectedCommand() {
			super("showOccupationNotSelected", com.a.a.b.a.c.class);
		}

		@Override
		public void a(ProfileMvpView viewState) {
			viewState.showOccupationNotSelected();
		}
	}

	/**
	 * This is the only command built with com.a.a.b.a.c.class that carries a value. Its enabled
	 * flag is passed back unchanged.
	 */
	public class ShowSpecialtyNotSelectedCommand extends b_2<ProfileMvpView> {
		public final boolean enabled;

		ShowSpecialtyNotSelectedCommand(boolean enabled) {
			super("showSpecialtyNotSelected", com.a.a.b.a.c.class);
			this.enabled = enabled;
		}

		@Override
		public void a(ProfileMvpView viewState) {
			viewState.showSpecialtyNotSelected(enabled);
		}
	}

	public class ShowZipInvalidCommand extends b_2<ProfileMvpView> {
		ShowZipInvalidCommand() {
			super("showZipInvalid", com.a.a.b.a.c.class);
		}

		@Override
		public void a(ProfileMvpView viewState) {
			viewState.showZipInvalid();
		}
	}

	public class ShowFirstNameEmptyCommand extends b_2<ProfileMvpView> {
		ShowFirstNameEmptyCommand() {
			super("showFirstNameEmpty", com.a.a.b.a.c.class);
		}

		@Override
		public void a(ProfileMvpView viewState) {
			viewState.showFirstNameEmpty();
		}
	}

	public class ShowLastNameEmptyCommand extends b_2<ProfileMvpView> {
		ShowLastNameEmptyCommand() {
			super("showLastNameEmpty", com.a.a.b.a.c.class);
		}

		@Override
		public void a(ProfileMvpView viewState) {
			viewState.showLastNameEmpty();
		}
	}

	public class ShowCredCommand extends b_2<ProfileMvpView> {
		public final String credential;
		public final boolean enabled;

		ShowCredCommand(String credential, boolean enabled) {
			super("showCred", com.a.a.b.a.a_2.class);
			this.credential = credential;
			this.enabled = enabled;
		}

		@Override
		public void a(ProfileMvpView viewState) {
			viewState.showCred(credential, enabled);
		}
	}

	public class ShowCountryCommand extends b_2<ProfileMvpView> {
		public final String country;
		public final String zipCode;
		public final boolean enabled;

		ShowCountryCommand(String country,
		                   String zipCode,
		                   boolean enabled) {
			super("showCountry", com.a.a.b.a.a_2.class);
			this.country = country;
			this.zipCode = zipCode;
			this.enabled = enabled;
		}

		@Override
		public void a(ProfileMvpView viewState) {
			viewState.showCountry(country, zipCode, enabled);
		}
	}

	/**
	 * The fields are public and final, so the arguments are fixed when the command is built and
	 * can be read from outside. The string references are kept exactly as passed, and null values
	 * are forwarded unchanged.
	 */
	public class FillNameCommand extends b_2<ProfileMvpView> {
		public final String firstName;
		public final String lastName;
		public final String middleName;

		FillNameCommand(String firstName,
		                String lastName,
		                String middleName) {
			super("fillName", com.a.a.b.a.a_2.class);
			this.firstName = firstName;
			this.lastName = lastName;
			this.middleName = middleName;
		}

		@Override
		public void a(ProfileMvpView viewState) {
			viewState.fillName(firstName, lastName, middleName);
		}
	}
}
