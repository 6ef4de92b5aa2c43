/*
 * Keeps a profile screen's view calls so that a view attached late, or attached again, still
 * receives them. Each view method here builds a command object holding its arguments and hands it
 * to the inherited mViewCommands queue. It then forwards the call to every view in mViews. Each
 * nested command passes a tag string and a Moxy strategy class to ViewCommand, and the strategy
 * decides whether the command stays queued for replay or is removed once delivered. On replay, a
 * command's apply() calls one view method with its stored arguments, so a new view ends up in the
 * same state as one that saw the live calls.
 */
package com.velvilor.medpage.mvp.profile;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;

// Forwards each call to the attached views and records it as a command for views attached later.
public class ProfileViewState extends MvpViewState<ProfileMvpView>
		implements ProfileMvpView {

	@Override
	public void showNameFields(String firstName, String lastName, String middleName) {
		// The command is built and passed to mViewCommands.beforeApply before the view check, so mViewCommands.beforeApply gets it even when
		// no view is attached. mViewCommands.afterApply runs only after every view in mViews has been called, and is
		// skipped if mViews is null or empty or if a view throws. Every method below follows this same
		// order.
		FillNameCommand command = new FillNameCommand(firstName, lastName, middleName);
		// Under AddToEndSingleStrategy a new FillNameCommand replaces any queued command tagged
		// fillName. For example, calling with ("Ann", "Lee", null) and then ("Ann", "Ray", null)
		// leaves one queued command, and a view attached afterwards gets only the second set.
		mViewCommands.beforeApply(command);

		// A null mViews and an empty mViews are handled alike: the call ends right after mViewCommands.beforeApply.
		if (mViews == null || mViews.isEmpty()) return;

		// Views are called in mViews iteration order, each with the same arguments the command holds.
		for (ProfileMvpView v : mViews)
			v.showNameFields(firstName, lastName, middleName);

		// AddToEndSingleStrategy leaves the command in the queue here, so the latest names remain
		// available for replay.
		mViewCommands.afterApply(command);
	}

	@Override
	public void showContactFields(String country, String zipCode, boolean enabled) {
		// country, zipCode and enabled are stored in one command, and its apply() passes them back
		// together.
		ShowCountryCommand command = new ShowCountryCommand(country, zipCode, enabled);
		// Only one command tagged showCountry stays queued, so replay gives all three values from
		// the latest call rather than mixing them with older calls field by field.
		mViewCommands.beforeApply(command);

		if (mViews == null || mViews.isEmpty()) return;

		for (ProfileMvpView v : mViews)
			v.showContactFields(country, zipCode, enabled);

		mViewCommands.afterApply(command);
	}

	@Override
	public void showCredentialField(String credential, boolean enabled) {
		// The credential and its flag are queued as one command under the tag showCred, so an
		// older pair is replaced as a whole.
		ShowCredCommand command = new ShowCredCommand(credential, enabled);
		mViewCommands.beforeApply(command);

		if (mViews == null || mViews.isEmpty()) return;

		for (ProfileMvpView v : mViews)
			v.showCredentialField(credential, enabled);

		mViewCommands.afterApply(command);
	}

	@Override
	public void showEnabledState(boolean enabled) {
		// Unlike the other calls that carry a flag, this one is queued under
		// OneExecutionStateStrategy, so the flag reaches a late view once and is then removed from
		// the queue.
		ShowSpecialtyNotSelectedCommand command =
				new ShowSpecialtyNotSelectedCommand(enabled);
		mViewCommands.beforeApply(command);

		if (mViews == null || mViews.isEmpty()) return;

		for (ProfileMvpView v : mViews)
			v.showEnabledState(enabled);

		mViewCommands.afterApply(command);
	}

	@Override
	public void showFirstNameError() {
		ShowFirstNameEmptyCommand command =
				new ShowFirstNameEmptyCommand();
		// When no view is attached, the loop and afterApply are skipped and the error stays
		// queued. The next view to attach gets showFirstNameError once, and the command is removed
		// after that replay.
		mViewCommands.beforeApply(command);

		if (mViews == null || mViews.isEmpty()) return;

		for (ProfileMvpView v : mViews)
			v.showFirstNameError();

		// Under OneExecutionStateStrategy, afterApply removes the command here, so a view attached
		// later does not see this error again.
		mViewCommands.afterApply(command);
	}

	@Override
	public void showLastNameError() {
		ShowLastNameEmptyCommand command =
				new ShowLastNameEmptyCommand();
		mViewCommands.beforeApply(command);

		if (mViews == null || mViews.isEmpty()) return;

		for (ProfileMvpView v : mViews)
			v.showLastNameError();

		mViewCommands.afterApply(command);
	}

	@Override
	public void showCredentialError() {
		ShowCredEmptyCommand command = new ShowCredEmptyCommand();
		// OneExecutionStateStrategy adds each call to the end of the queue without merging by tag.
		// Three calls made while no view is attached are therefore replayed as three
		// showCredentialError calls.
		mViewCommands.beforeApply(command);

		if (mViews == null || mViews.isEmpty()) return;

		for (ProfileMvpView v : mViews)
			v.showCredentialError();

		mViewCommands.afterApply(command);
	}

	@Override
	public void showZipError() {
		ShowZipInvalidCommand command = new ShowZipInvalidCommand();
		mViewCommands.beforeApply(command);

		if (mViews == null || mViews.isEmpty()) return;

		for (ProfileMvpView v : mViews)
			v.showZipError();

		mViewCommands.afterApply(command);
	}

	@Override
	public void showMissingValueError() {
		ShowOccupationNotSelectedCommand command =
				new ShowOccupationNotSelectedCommand();
		// ShowOccupationNotSelectedCommand.apply calls showMissingValueError, the same method this
		// loop calls, so replay and live delivery reach the view the same way.
		mViewCommands.beforeApply(command);

		if (mViews == null || mViews.isEmpty()) return;

		for (ProfileMvpView v : mViews)
			v.showMissingValueError();

		mViewCommands.afterApply(command);
	}

	@Override
	public void showMissingSelectionError() {
		ShowDegreeNotSelectedCommand command = new ShowDegreeNotSelectedCommand();
		// Like the other error commands, this one is queued at the end and kept only until it has
		// been delivered.
		mViewCommands.beforeApply(command);

		if (mViews == null || mViews.isEmpty()) return;

		for (ProfileMvpView v : mViews)
			v.showMissingSelectionError();

		mViewCommands.afterApply(command);
	}

	@Override
	public void showValidationError() {
		ShowNotValidCommand command = new ShowNotValidCommand();
		mViewCommands.beforeApply(command);

		if (mViews == null || mViews.isEmpty()) return;

		for (ProfileMvpView v : mViews)
			v.showValidationError();

		mViewCommands.afterApply(command);
	}

	@Override
	public void clearErrors() {
		ClearErrorsCommand command = new ClearErrorsCommand();
		// Error and clear commands share the OneExecutionStateStrategy queue in call order. If
		// showZipError and then clearErrors are called with no view attached, a late view receives
		// the error first and then the clear.
		mViewCommands.beforeApply(command);

		if (mViews == null || mViews.isEmpty()) return;

		for (ProfileMvpView v : mViews)
			v.clearErrors();

		mViewCommands.afterApply(command);
	}

	@Override
	public void navigateToLogin() {
		// Navigation takes the same path as display calls, so mViewCommands.beforeApply receives this command even when
		// no view is attached.
		NavigateToLoginCommand command = new NavigateToLoginCommand();
		mViewCommands.beforeApply(command);

		if (mViews == null || mViews.isEmpty()) return;

		for (ProfileMvpView v : mViews)
			v.navigateToLogin();

		mViewCommands.afterApply(command);
	}

	@Override
	public void showSaveSuccess() {
		// This call is queued as NavigateToMainSettingsCommand under the tag
		// navigateToMainSettings. Replay goes through that command's apply(), which calls
		// showSaveSuccess.
		NavigateToMainSettingsCommand command = new NavigateToMainSettingsCommand();
		mViewCommands.beforeApply(command);

		if (mViews == null || mViews.isEmpty()) return;

		for (ProfileMvpView v : mViews)
			v.showSaveSuccess();

		mViewCommands.afterApply(command);
	}

	@Override
	public void showSelectorDialog(int type, int index) {
		// type and index are stored unchanged, so a dialog replayed on a late view opens with the
		// values from this call. No range is checked here.
		ShowSelectorDialogCommand command = new ShowSelectorDialogCommand(type, index);
		mViewCommands.beforeApply(command);

		if (mViews == null || mViews.isEmpty()) return;

		for (ProfileMvpView v : mViews)
			v.showSelectorDialog(type, index);

		mViewCommands.afterApply(command);
	}

	@Override
	public void showTitle(String title) {
		// The title is queued under the tag showProfession, and only the latest one stays for
		// replay.
		ShowProfessionCommand command = new ShowProfessionCommand(title);
		mViewCommands.beforeApply(command);

		if (mViews == null || mViews.isEmpty()) return;

		for (ProfileMvpView v : mViews)
			v.showTitle(title);

		mViewCommands.afterApply(command);
	}

	@Override
	public void showTitleWithFlag(String title, boolean enabled) {
		// The tags showSpecialty, showDegree and showOccupation differ, so these three commands
		// never replace one another in the queue, even though each holds a string and a flag.
		ShowSpecialtyCommand command = new ShowSpecialtyCommand(title, enabled);
		mViewCommands.beforeApply(command);

		if (mViews == null || mViews.isEmpty()) return;

		for (ProfileMvpView v : mViews)
			v.showTitleWithFlag(title, enabled);

		mViewCommands.afterApply(command);
	}

	@Override
	public void showFieldState(String title, boolean enabled) {
		// A later showFieldState call replaces only the queued showDegree command, leaving the
		// showTitleWithFlag and showFieldVisibility values in place.
		ShowDegreeCommand command = new ShowDegreeCommand(title, enabled);
		mViewCommands.beforeApply(command);

		if (mViews == null || mViews.isEmpty()) return;

		for (ProfileMvpView v : mViews)
			v.showFieldState(title, enabled);

		mViewCommands.afterApply(command);
	}

	@Override
	public void showFieldVisibility(String title, boolean enabled) {
		// The title and flag are replayed together from the latest call, the same as for the two
		// methods above.
		ShowOccupationCommand command = new ShowOccupationCommand(title, enabled);
		mViewCommands.beforeApply(command);

		if (mViews == null || mViews.isEmpty()) return;

		for (ProfileMvpView v : mViews)
			v.showFieldVisibility(title, enabled);

		mViewCommands.afterApply(command);
	}

	/**
	 * Commands whose super call passes com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy.class are the error, clear, navigation and
	 * dialog ones. Those passing com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy.class carry field values: fillName, showCountry,
	 * showCred, showProfession, showSpecialty, showDegree and showOccupation.
	 */
	public class ShowNotValidCommand extends ViewCommand<ProfileMvpView> {
		ShowNotValidCommand() {
			// The name passed to super matches the view method that apply() calls. Every command here
			// keeps that pairing, so renaming a view method means updating this string too.
			super("showNotValid", com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy.class);
		}

		@Override
		public void apply(ProfileMvpView viewState) {
			// Replay hands apply() only the view, so any value the view method needs has to be
			// stored in the command.
			viewState.showValidationError();
		}
	}

	public class ClearErrorsCommand extends ViewCommand<ProfileMvpView> {
		ClearErrorsCommand() {
			super("clearErrors", com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy.class);
		}

		@Override
		public void apply(ProfileMvpView viewState) {
			// Because this command is removed after delivery, only errors queued before it are
			// cleared on a late view.
			viewState.clearErrors();
		}
	}

	public class NavigateToLoginCommand extends ViewCommand<ProfileMvpView> {
		NavigateToLoginCommand() {
			super("navigateToLogin", com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy.class);
		}

		@Override
		public void apply(ProfileMvpView viewState) {
			// Like the live call, replay of this command triggers navigation on the view and then
			// drops the command.
			viewState.navigateToLogin();
		}
	}

	public class NavigateToMainSettingsCommand extends ViewCommand<ProfileMvpView> {
		NavigateToMainSettingsCommand() {
			super("navigateToMainSettings", com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy.class);
		}

		@Override
		public void apply(ProfileMvpView viewState) {
			viewState.showSaveSuccess();
		}
	}

	public class ShowSelectorDialogCommand extends ViewCommand<ProfileMvpView> {
		/**
		 * Both ints are set once in the constructor and passed to showSelectorDialog unchanged.
		 */
		public final int type;
		public final int index;

		ShowSelectorDialogCommand(int type, int index) {
			super("showSelectorDialog", com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy.class);
			this.type = type;
			this.index = index;
		}

		@Override
		public void apply(ProfileMvpView viewState) {
			viewState.showSelectorDialog(type, index);
		}
	}

	public class ShowProfessionCommand extends ViewCommand<ProfileMvpView> {
		/**
		 * profession holds the value given to showTitle, which apply() passes back.
		 */
		public final String profession;

		ShowProfessionCommand(String profession) {
			super("showProfession", com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy.class);
			this.profession = profession;
		}

		@Override
		public void apply(ProfileMvpView viewState) {
			viewState.showTitle(profession);
		}
	}

	public class ShowSpecialtyCommand extends ViewCommand<ProfileMvpView> {
		public final String specialty;
		public final boolean enabled;

		ShowSpecialtyCommand(String specialty, boolean enabled) {
			super("showSpecialty", com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy.class);
			// specialty and enabled are stored as a pair, so a replay cannot pair a new specialty
			// with an old flag.
			this.specialty = specialty;
			this.enabled = enabled;
		}

		@Override
		public void apply(ProfileMvpView viewState) {
			viewState.showTitleWithFlag(specialty, enabled);
		}
	}

	public class ShowDegreeCommand extends ViewCommand<ProfileMvpView> {
		public final String degree;
		public final boolean enabled;

		ShowDegreeCommand(String degree, boolean enabled) {
			super("showDegree", com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy.class);
			// degree and enabled both come from a single showFieldState call.
			this.degree = degree;
			this.enabled = enabled;
		}

		@Override
		public void apply(ProfileMvpView viewState) {
			viewState.showFieldState(degree, enabled);
		}
	}

	public class ShowOccupationCommand extends ViewCommand<ProfileMvpView> {
		public final String occupation;
		public final boolean enabled;

		ShowOccupationCommand(String occupation, boolean enabled) {
			super("showOccupation", com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy.class);
			// occupation and enabled are replayed together through showFieldVisibility.
			this.occupation = occupation;
			this.enabled = enabled;
		}

		@Override
		public void apply(ProfileMvpView viewState) {
			viewState.showFieldVisibility(occupation, enabled);
		}
	}

	public class ShowDegreeNotSelectedCommand extends ViewCommand<ProfileMvpView> {
		ShowDegreeNotSelectedCommand() {
			super("showDegreeNotSelected", com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy.class);
		}

		@Override
		public void apply(ProfileMvpView viewState) {
			viewState.showMissingSelectionError();
		}
	}

	public class ShowCredEmptyCommand extends ViewCommand<ProfileMvpView> {
		ShowCredEmptyCommand() {
			super("showCredEmpty", com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy.class);
		}

		@Override
		public void apply(ProfileMvpView viewState) {
			// showCredentialError takes no arguments, so this command stores nothing beyond its
			// tag and strategy.
			viewState.showCredentialError();
		}
	}

	public class ShowOccupationNotSelectedCommand extends ViewCommand<ProfileMvpView> {
		ShowOccupationNotSelectedCommand() {
			super("showOccupationNotSelected", com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy.class);
		}

		@Override
		public void apply(ProfileMvpView viewState) {
			viewState.showMissingValueError();
		}
	}

	/**
	 * This is the only command built with com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy.class that carries a value. Its enabled
	 * flag is passed back unchanged.
	 */
	public class ShowSpecialtyNotSelectedCommand extends ViewCommand<ProfileMvpView> {
		public final boolean enabled;

		ShowSpecialtyNotSelectedCommand(boolean enabled) {
			super("showSpecialtyNotSelected", com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy.class);
			// enabled is fixed at construction and reaches the view through showEnabledState on
			// replay.
			this.enabled = enabled;
		}

		@Override
		public void apply(ProfileMvpView viewState) {
			viewState.showEnabledState(enabled);
		}
	}

	public class ShowZipInvalidCommand extends ViewCommand<ProfileMvpView> {
		ShowZipInvalidCommand() {
			super("showZipInvalid", com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy.class);
		}

		@Override
		public void apply(ProfileMvpView viewState) {
			// The zip code itself is not held here; the view only receives the error call.
			viewState.showZipError();
		}
	}

	public class ShowFirstNameEmptyCommand extends ViewCommand<ProfileMvpView> {
		ShowFirstNameEmptyCommand() {
			super("showFirstNameEmpty", com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy.class);
		}

		@Override
		public void apply(ProfileMvpView viewState) {
			viewState.showFirstNameError();
		}
	}

	public class ShowLastNameEmptyCommand extends ViewCommand<ProfileMvpView> {
		ShowLastNameEmptyCommand() {
			super("showLastNameEmpty", com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy.class);
		}

		@Override
		public void apply(ProfileMvpView viewState) {
			viewState.showLastNameError();
		}
	}

	public class ShowCredCommand extends ViewCommand<ProfileMvpView> {
		/**
		 * The fields are public final, so the values held for replay cannot be reassigned once the
		 * command is built.
		 */
		public final String credential;
		public final boolean enabled;

		ShowCredCommand(String credential, boolean enabled) {
			super("showCred", com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy.class);
			this.credential = credential;
			this.enabled = enabled;
		}

		@Override
		public void apply(ProfileMvpView viewState) {
			viewState.showCredentialField(credential, enabled);
		}
	}

	public class ShowCountryCommand extends ViewCommand<ProfileMvpView> {
		public final String country;
		public final String zipCode;
		public final boolean enabled;

		ShowCountryCommand(String country,
		                   String zipCode,
		                   boolean enabled) {
			// zipCode is stored next to country, so replacing this command replaces both values at
			// once.
			super("showCountry", com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy.class);
			this.country = country;
			this.zipCode = zipCode;
			this.enabled = enabled;
		}

		@Override
		public void apply(ProfileMvpView viewState) {
			viewState.showContactFields(country, zipCode, enabled);
		}
	}

	public class FillNameCommand extends ViewCommand<ProfileMvpView> {
		/**
		 * All three names are captured at construction, and a later showNameFields call creates a
		 * new command rather than changing this one.
		 */
		public final String firstName;
		public final String lastName;
		public final String middleName;

		FillNameCommand(String firstName,
		                String lastName,
		                String middleName) {
			super("fillName", com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy.class);
			this.firstName = firstName;
			this.lastName = lastName;
			this.middleName = middleName;
		}

		@Override
		public void apply(ProfileMvpView viewState) {
			// The names are passed back in the order the constructor took them: first, last,
			// middle.
			viewState.showNameFields(firstName, lastName, middleName);
		}
	}
}
