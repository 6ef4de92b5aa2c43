/*
 * Each RegistrationView call is wrapped in a matching inner command, given to the inherited
 * mViewCommands.beforeApply, then forwarded to each view in the inherited mViews set, and closed
 * with mViewCommands.afterApply if any view was there. The inner command classes hold the call's
 * arguments in final fields, and their apply() repeats the same view call for whichever view they
 * are given. This lets the recorded commands be replayed on a view later, using the values
 * captured at call time. Both mViews and mViewCommands come from MvpViewState and are shared by
 * all the methods. Every method keeps the same order: build the command, call beforeApply, forward
 * to each view, call afterApply.
 */
package com.velvilor.medpage.mvp.registration;

import java.util.Iterator;

/**
 * Records each view command and forwards it to every attached view.
 */
public class RegistrationViewState extends com.arellomobile.mvp.viewstate.MvpViewState<RegistrationView> implements RegistrationView {
    /**
     * The CharSequence is captured in ShowPasswordError before any view sees it, so the recorded
     * command and the forwarded calls carry the same reference. The command's tag is
     * showErrorPassword, not the method name.
     */
    @Override
    public void showErrorMessage(CharSequence password) {
        RegistrationViewState.ShowPasswordError cmd = new RegistrationViewState.ShowPasswordError(password);
        // The command reaches mViewCommands.beforeApply before b is checked, so it is passed there even when b is null
        // or empty. Only the forwarding and the mViewCommands.afterApply call depend on b.
        this.mViewCommands.beforeApply(cmd);
        if(this.mViews != null) {
            // An empty b returns here and skips mViewCommands.afterApply. A null b also skips it, by falling past the
            // block. So mViewCommands.afterApply is reached only after the loop has run over a non-empty b.
            if(this.mViews.isEmpty()) {
                return;
            }

            // b is walked with a raw Iterator and each element is cast. Anything in b that is not
            // a RegistrationView throws ClassCastException partway through. By then the earlier
            // views have already received the call, and mViewCommands.afterApply is never reached.
            Iterator iterator = this.mViews.iterator();

            while(iterator.hasNext()) {
                RegistrationView view = (RegistrationView)iterator.next();
                view.showErrorMessage(password);
            }

            // This runs once per command, after every view. A view that throws inside the loop
            // ends the method before this call, so mViewCommands.afterApply does not see this command.
            this.mViewCommands.afterApply(cmd);
        }

    }

    /**
     * The command keeps city first and visible second, the same order showOccupation takes them. A
     * null city is stored and forwarded as is, since nothing here checks it.
     */
    @Override
    public void showOccupation(String city, boolean visible) {
        RegistrationViewState.ShowOccupation cmd = new RegistrationViewState.ShowOccupation(city, visible);
        // For example, with two views attached, one call gives beforeApply one ShowOccupation,
        // then makes two showOccupation view calls, then calls afterApply with that same object.
        // With zero views, only the beforeApply step happens.
        this.mViewCommands.beforeApply(cmd);
        if(this.mViews != null) {
            // Returning here leaves the command with the beforeApply step alone. The command
            // object is not referenced again by this method.
            if(this.mViews.isEmpty()) {
                return;
            }

            // The raw Iterator yields Object, so each element is cast back to RegistrationView one
            // at a time, inside the loop.
            Iterator iterator = this.mViews.iterator();

            while(iterator.hasNext()) {
                RegistrationView view = (RegistrationView)iterator.next();
                // Views are called in the iteration order of mViews, each with the same two local
                // values that were stored in the command.
                view.showOccupation(city, visible);
            }

            // afterApply is called once, after the last view, with the very object beforeApply
            // received, not with a new command.
            this.mViewCommands.afterApply(cmd);
        }

    }

    /**
     * ClearErrors carries no data, so each call builds a fresh empty command. Its tag and the view
     * method it calls are both clearErrors.
     */
    @Override
    public void clearErrors() {
        // A new instance is made on every call, even though every ClearErrors instance applies the
        // same call.
        RegistrationViewState.ClearErrors cmd = new RegistrationViewState.ClearErrors();
        this.mViewCommands.beforeApply(cmd);
        if(this.mViews != null) {
            if(this.mViews.isEmpty()) {
                return;
            }

            Iterator iterator = this.mViews.iterator();

            while(iterator.hasNext()) {
                RegistrationView view = (RegistrationView)iterator.next();
                view.clearErrors();
            }

            this.mViewCommands.afterApply(cmd);
        }

    }

    /**
     * The command is ShowFirstNameEmptyError with tag showErrorFirstNameEmpty, and its apply()
     * calls showFirstNameEmpty. The call flow matches showOccupation, with no arguments to
     * capture.
     */
    @Override
    public void showFirstNameEmpty() {
        RegistrationViewState.ShowFirstNameEmptyError cmd = new RegistrationViewState.ShowFirstNameEmptyError();
        this.mViewCommands.beforeApply(cmd);
        if(this.mViews != null) {
            if(this.mViews.isEmpty()) {
                return;
            }

            Iterator iterator = this.mViews.iterator();

            while(iterator.hasNext()) {
                RegistrationView view = (RegistrationView)iterator.next();
                view.showFirstNameEmpty();
            }

            this.mViewCommands.afterApply(cmd);
        }

    }

    /**
     * The command is ShowLastNameEmptyError with tag showErrorLastNameEmpty. Its apply() makes the
     * same showLastNameEmpty call that is forwarded here.
     */
    @Override
    public void showLastNameEmpty() {
        RegistrationViewState.ShowLastNameEmptyError cmd = new RegistrationViewState.ShowLastNameEmptyError();
        this.mViewCommands.beforeApply(cmd);
        if(this.mViews != null) {
            if(this.mViews.isEmpty()) {
                return;
            }

            Iterator iterator = this.mViews.iterator();

            while(iterator.hasNext()) {
                RegistrationView view = (RegistrationView)iterator.next();
                view.showLastNameEmpty();
            }

            this.mViewCommands.afterApply(cmd);
        }

    }

    /**
     * The command class is ShowCredEmptyError with tag showErrorCredEmpty, yet its apply() calls
     * showOtherEmpty, which is also the method forwarded below.
     */
    @Override
    public void showOtherEmpty() {
        RegistrationViewState.ShowCredEmptyError cmd = new RegistrationViewState.ShowCredEmptyError();
        this.mViewCommands.beforeApply(cmd);
        if(this.mViews != null) {
            if(this.mViews.isEmpty()) {
                return;
            }

            Iterator iterator = this.mViews.iterator();

            while(iterator.hasNext()) {
                RegistrationView view = (RegistrationView)iterator.next();
                view.showOtherEmpty();
            }

            this.mViewCommands.afterApply(cmd);
        }

    }

    /**
     * The command class is ShowZipEmptyError with tag showErrorZipEmpty, and its apply() calls
     * showSpecialtyEmpty, the same method forwarded to each view here.
     */
    @Override
    public void showSpecialtyEmpty() {
        RegistrationViewState.ShowZipEmptyError cmd = new RegistrationViewState.ShowZipEmptyError();
        this.mViewCommands.beforeApply(cmd);
        if(this.mViews != null) {
            if(this.mViews.isEmpty()) {
                return;
            }

            Iterator iterator = this.mViews.iterator();

            while(iterator.hasNext()) {
                RegistrationView view = (RegistrationView)iterator.next();
                view.showSpecialtyEmpty();
            }

            this.mViewCommands.afterApply(cmd);
        }

    }

    /**
     * The command is ShowEmailEmptyError with tag showErrorEmailEmpty. It carries no data, and its
     * apply() calls showEmailEmpty.
     */
    @Override
    public void showEmailEmpty() {
        RegistrationViewState.ShowEmailEmptyError cmd = new RegistrationViewState.ShowEmailEmptyError();
        this.mViewCommands.beforeApply(cmd);
        if(this.mViews != null) {
            if(this.mViews.isEmpty()) {
                return;
            }

            Iterator iterator = this.mViews.iterator();

            while(iterator.hasNext()) {
                RegistrationView view = (RegistrationView)iterator.next();
                view.showEmailEmpty();
            }

            this.mViewCommands.afterApply(cmd);
        }

    }

    /**
     * The command is ShowEmailNotValidError with tag showErrorEmailNotValid. Its apply() calls
     * showEmailInvalid, the method forwarded here.
     */
    @Override
    public void showEmailInvalid() {
        RegistrationViewState.ShowEmailNotValidError cmd = new RegistrationViewState.ShowEmailNotValidError();
        this.mViewCommands.beforeApply(cmd);
        if(this.mViews != null) {
            if(this.mViews.isEmpty()) {
                return;
            }

            Iterator iterator = this.mViews.iterator();

            while(iterator.hasNext()) {
                RegistrationView view = (RegistrationView)iterator.next();
                view.showEmailInvalid();
            }

            this.mViewCommands.afterApply(cmd);
        }

    }

    /**
     * The command is ShowDegreeNotSelectedError. Unlike the name, last name, other, specialty and
     * email checks above, it is built with OneExecutionStateStrategy.
     */
    @Override
    public void showDegreeEmpty() {
        RegistrationViewState.ShowDegreeNotSelectedError cmd = new RegistrationViewState.ShowDegreeNotSelectedError();
        this.mViewCommands.beforeApply(cmd);
        if(this.mViews != null) {
            if(this.mViews.isEmpty()) {
                return;
            }

            Iterator iterator = this.mViews.iterator();

            while(iterator.hasNext()) {
                RegistrationView view = (RegistrationView)iterator.next();
                view.showDegreeEmpty();
            }

            this.mViewCommands.afterApply(cmd);
        }

    }

    /**
     * The command is ShowOccupationNotSelectedError, built with OneExecutionStateStrategy like the
     * degree check above it.
     */
    @Override
    public void showOccupationEmpty() {
        RegistrationViewState.ShowOccupationNotSelectedError cmd = new RegistrationViewState.ShowOccupationNotSelectedError();
        this.mViewCommands.beforeApply(cmd);
        if(this.mViews != null) {
            if(this.mViews.isEmpty()) {
                return;
            }

            Iterator iterator = this.mViews.iterator();

            while(iterator.hasNext()) {
                RegistrationView view = (RegistrationView)iterator.next();
                view.showOccupationEmpty();
            }

            this.mViewCommands.afterApply(cmd);
        }

    }

    /**
     * ShowProgress takes no arguments, and its apply() calls showProgress.
     */
    @Override
    public void showProgress() {
        RegistrationViewState.ShowProgress cmd = new RegistrationViewState.ShowProgress();
        this.mViewCommands.beforeApply(cmd);
        if(this.mViews != null) {
            if(this.mViews.isEmpty()) {
                return;
            }

            Iterator iterator = this.mViews.iterator();

            while(iterator.hasNext()) {
                RegistrationView view = (RegistrationView)iterator.next();
                view.showProgress();
            }

            this.mViewCommands.afterApply(cmd);
        }

    }

    /**
     * HideProgress is a separate class from ShowProgress, with its own tag hideProgress. A
     * showProgress call and a hideProgress call therefore create two distinct commands with
     * different tags.
     */
    @Override
    public void hideProgress() {
        // A new HideProgress is built for each call, even when no view is attached to receive it.
        RegistrationViewState.HideProgress cmd = new RegistrationViewState.HideProgress();
        this.mViewCommands.beforeApply(cmd);
        if(this.mViews != null) {
            if(this.mViews.isEmpty()) {
                return;
            }

            Iterator iterator = this.mViews.iterator();

            while(iterator.hasNext()) {
                RegistrationView view = (RegistrationView)iterator.next();
                view.hideProgress();
            }

            this.mViewCommands.afterApply(cmd);
        }

    }

    /**
     * The command class is ShowUserExists with tag showUserExists, but its apply() calls
     * showNetworkError, which matches what is forwarded here.
     */
    @Override
    public void showNetworkError() {
        RegistrationViewState.ShowUserExists cmd = new RegistrationViewState.ShowUserExists();
        this.mViewCommands.beforeApply(cmd);
        if(this.mViews != null) {
            if(this.mViews.isEmpty()) {
                return;
            }

            Iterator iterator = this.mViews.iterator();

            while(iterator.hasNext()) {
                RegistrationView view = (RegistrationView)iterator.next();
                view.showNetworkError();
            }

            this.mViewCommands.afterApply(cmd);
        }

    }

    /**
     * The command class is ShowIoError with tag showErrorIO. Its apply() calls showGenericError,
     * the same method forwarded to each view.
     */
    @Override
    public void showGenericError() {
        RegistrationViewState.ShowIoError cmd = new RegistrationViewState.ShowIoError();
        this.mViewCommands.beforeApply(cmd);
        if(this.mViews != null) {
            if(this.mViews.isEmpty()) {
                return;
            }

            Iterator iterator = this.mViews.iterator();

            while(iterator.hasNext()) {
                RegistrationView view = (RegistrationView)iterator.next();
                view.showGenericError();
            }

            this.mViewCommands.afterApply(cmd);
        }

    }

    /**
     * The two ints are captured in ShowSelectorDialog and also forwarded, unchanged, as title then
     * stringId.
     */
    @Override
    public void showSelectorDialog(int title, int stringId) {
        // The argument order here must match the constructor's (title, stringId), because swapping
        // two ints compiles without error.
        RegistrationViewState.ShowSelectorDialog cmd = new RegistrationViewState.ShowSelectorDialog(title, stringId);
        this.mViewCommands.beforeApply(cmd);
        if(this.mViews != null) {
            if(this.mViews.isEmpty()) {
                return;
            }

            Iterator iterator = this.mViews.iterator();

            while(iterator.hasNext()) {
                RegistrationView view = (RegistrationView)iterator.next();
                view.showSelectorDialog(title, stringId);
            }

            this.mViewCommands.afterApply(cmd);
        }

    }

    /**
     * The command class is ShowCountry with tag showCountry. The country string is stored in it
     * and forwarded as given, including null.
     */
    @Override
    public void setCountryName(String country) {
        RegistrationViewState.ShowCountry cmd = new RegistrationViewState.ShowCountry(country);
        this.mViewCommands.beforeApply(cmd);
        if(this.mViews != null) {
            if(this.mViews.isEmpty()) {
                return;
            }

            Iterator iterator = this.mViews.iterator();

            while(iterator.hasNext()) {
                RegistrationView view = (RegistrationView)iterator.next();
                view.setCountryName(country);
            }

            this.mViewCommands.afterApply(cmd);
        }

    }

    /**
     * The String and boolean go into ShowDegree in call order, and the same two locals are
     * forwarded to each view.
     */
    @Override
    public void showDegree(String firstCap, boolean secondCap) {
        RegistrationViewState.ShowDegree cmd = new RegistrationViewState.ShowDegree(firstCap, secondCap);
        this.mViewCommands.beforeApply(cmd);
        if(this.mViews != null) {
            if(this.mViews.isEmpty()) {
                return;
            }

            Iterator iterator = this.mViews.iterator();

            while(iterator.hasNext()) {
                RegistrationView view = (RegistrationView)iterator.next();
                view.showDegree(firstCap, secondCap);
            }

            this.mViewCommands.afterApply(cmd);
        }

    }

    /**
     * The command class is EnableSubmitButton with tag enableSubmitButton. Its apply() calls
     * setProgressVisibleState with the stored open flag.
     */
    @Override
    public void setProgressVisibleState(boolean open) {
        RegistrationViewState.EnableSubmitButton cmd = new RegistrationViewState.EnableSubmitButton(open);
        this.mViewCommands.beforeApply(cmd);
        if(this.mViews != null) {
            if(this.mViews.isEmpty()) {
                return;
            }

            Iterator iterator = this.mViews.iterator();

            while(iterator.hasNext()) {
                RegistrationView view = (RegistrationView)iterator.next();
                view.setProgressVisibleState(open);
            }

            this.mViewCommands.afterApply(cmd);
        }

    }

    /**
     * The command class is ShowZip with tag showZip, and its apply() calls setSubmitEnabled with
     * the captured flag.
     */
    @Override
    public void setSubmitEnabled(boolean visible) {
        RegistrationViewState.ShowZip cmd = new RegistrationViewState.ShowZip(visible);
        this.mViewCommands.beforeApply(cmd);
        if(this.mViews != null) {
            if(this.mViews.isEmpty()) {
                return;
            }

            Iterator iterator = this.mViews.iterator();

            while(iterator.hasNext()) {
                RegistrationView view = (RegistrationView)iterator.next();
                view.setSubmitEnabled(visible);
            }

            this.mViewCommands.afterApply(cmd);
        }

    }

    /**
     * The command class is NavigateToMainActivity, built with OneExecutionStateStrategy. Its
     * apply() only calls setButtonEnabled with the stored flag and does nothing else.
     */
    @Override
    public void setButtonEnabled(boolean gotHcpData) {
        // gotHcpData is read once here. Both the command and the views get that same boolean.
        RegistrationViewState.NavigateToMainActivity cmd = new RegistrationViewState.NavigateToMainActivity(gotHcpData);
        this.mViewCommands.beforeApply(cmd);
        if(this.mViews != null) {
            if(this.mViews.isEmpty()) {
                return;
            }

            Iterator iterator = this.mViews.iterator();

            while(iterator.hasNext()) {
                RegistrationView view = (RegistrationView)iterator.next();
                view.setButtonEnabled(gotHcpData);
            }

            this.mViewCommands.afterApply(cmd);
        }

    }

    @Override
    public void setFieldVisibility(boolean lastname, boolean firstname, boolean middlename, boolean email, boolean password, boolean zip) {
        // The six flags are passed to HideViews and to each view in the same order. A swap in
        // either call would make the attached views and any later apply() call disagree.
        RegistrationViewState.HideViews cmd = new RegistrationViewState.HideViews(lastname, firstname, middlename, email, password, zip);
        this.mViewCommands.beforeApply(cmd);
        if(this.mViews != null) {
            if(this.mViews.isEmpty()) {
                return;
            }

            Iterator iterator = this.mViews.iterator();

            while(iterator.hasNext()) {
                RegistrationView view = (RegistrationView)iterator.next();
                // Each view receives the six locals in declaration order, the same order HideViews
                // stores them.
                view.setFieldVisibility(lastname, firstname, middlename, email, password, zip);
            }

            this.mViewCommands.afterApply(cmd);
        }

    }

    /**
     * The command class is ShowNpiData with tag showNpiData, and it stores the argument under the
     * field name npi. Both it and the views get the same reference.
     */
    @Override
    public void setDegreeName(String firstname) {
        // ShowNpiData is one of the two commands built with AddToEndStrategy rather than
        // AddToEndSingleStrategy.
        RegistrationViewState.ShowNpiData cmd = new RegistrationViewState.ShowNpiData(firstname);
        this.mViewCommands.beforeApply(cmd);
        if(this.mViews != null) {
            if(this.mViews.isEmpty()) {
                return;
            }

            Iterator iterator = this.mViews.iterator();

            while(iterator.hasNext()) {
                RegistrationView view = (RegistrationView)iterator.next();
                view.setDegreeName(firstname);
            }

            this.mViewCommands.afterApply(cmd);
        }

    }

    /**
     * In every command class here, the name passed to super is the RegistrationView method that
     * its apply() calls. Keep the two in step when adding or renaming a command. These are inner, not
     * static, classes, so each instance holds a reference to the RegistrationViewState that built
     * it.
     */
    public class ShowZip extends com.arellomobile.mvp.viewstate.ViewCommand<RegistrationView> {
        /**
         * The flag is final, so it stays as it was when the command was built.
         */
        public final boolean visible;

        ShowZip(boolean visible) {
            // Three class literals are passed to super across the commands. com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy is used
            // by ShowOccupationNotSelectedError, NavigateToMainActivity, ShowIoError,
            // ShowUserExists, ShowDegreeNotSelectedError, HideProgress, ShowProgress and
            // ShowSelectorDialog. com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy is used by ShowNpiData and HideViews.
            // com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy is used by the rest. Changing the literal for one command changes
            // only what super receives for that command.
            super("showZip", com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy.class);
            this.visible = visible;
        }

        /**
         * apply() calls whichever view it is given with the value captured when the command was built,
         * not with any later value.
         */
        @Override
        public void apply(RegistrationView view) {
            view.setSubmitEnabled(this.visible);
        }
    }

    /**
     * ShowOccupation stores city and visible in final fields. apply() passes them back as city
     * then visible, the order showOccupation declares.
     */
    public class ShowOccupation extends com.arellomobile.mvp.viewstate.ViewCommand<RegistrationView> {
        public final boolean visible;
        /**
         * The reference is kept as passed, so a null city reaches apply() unchanged.
         */
        public final String city;

        ShowOccupation(String city, boolean visible) {
            super("showOccupation", com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy.class);
            this.city = city;
            this.visible = visible;
        }

        @Override
        public void apply(RegistrationView view) {
            view.showOccupation(this.city, this.visible);
        }
    }

    /**
     * ShowCredEmptyError has no fields, so all its instances behave the same: each apply() makes
     * one showOtherEmpty call.
     */
    public class ShowCredEmptyError extends com.arellomobile.mvp.viewstate.ViewCommand<RegistrationView> {
        ShowCredEmptyError() {
            super("showErrorCredEmpty", com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(RegistrationView view) {
            view.showOtherEmpty();
        }
    }

    /**
     * ShowOccupationNotSelectedError has no fields, and its apply() calls showOccupationEmpty.
     */
    public class ShowOccupationNotSelectedError extends com.arellomobile.mvp.viewstate.ViewCommand<RegistrationView> {
        ShowOccupationNotSelectedError() {
            super("showErrorOccupationNotSelected", com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RegistrationView view) {
            view.showOccupationEmpty();
        }
    }

    /**
     * ShowLastNameEmptyError has no fields, and its apply() calls showLastNameEmpty on the view it
     * is given.
     */
    public class ShowLastNameEmptyError extends com.arellomobile.mvp.viewstate.ViewCommand<RegistrationView> {
        ShowLastNameEmptyError() {
            super("showErrorLastNameEmpty", com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(RegistrationView view) {
            view.showLastNameEmpty();
        }
    }

    /**
     * EnableSubmitButton keeps the open flag from construction. apply() passes it to
     * setProgressVisibleState, not to setSubmitEnabled.
     */
    public class EnableSubmitButton extends com.arellomobile.mvp.viewstate.ViewCommand<RegistrationView> {
        public final boolean open;

        EnableSubmitButton(boolean open) {
            super("enableSubmitButton", com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy.class);
            this.open = open;
        }

        @Override
        public void apply(RegistrationView view) {
            view.setProgressVisibleState(this.open);
        }
    }

    /**
     * ShowEmailNotValidError carries nothing, and its apply() calls showEmailInvalid.
     */
    public class ShowEmailNotValidError extends com.arellomobile.mvp.viewstate.ViewCommand<RegistrationView> {
        ShowEmailNotValidError() {
            super("showErrorEmailNotValid", com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(RegistrationView view) {
            view.showEmailInvalid();
        }
    }

    /**
     * NavigateToMainActivity stores gotHcpData, and its apply() makes a single setButtonEnabled
     * call with it.
     */
    public class NavigateToMainActivity extends com.arellomobile.mvp.viewstate.ViewCommand<RegistrationView> {
        public final boolean gotHcpData;

        NavigateToMainActivity(boolean gotHcpData) {
            super("navigateToMainActivity", com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy.class);
            this.gotHcpData = gotHcpData;
        }

        @Override
        public void apply(RegistrationView view) {
            view.setButtonEnabled(this.gotHcpData);
        }
    }

    /**
     * ShowCountry keeps the country string as given, and apply() passes it to setCountryName.
     */
    public class ShowCountry extends com.arellomobile.mvp.viewstate.ViewCommand<RegistrationView> {
        public final String country;

        ShowCountry(String country) {
            super("showCountry", com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy.class);
            this.country = country;
        }

        @Override
        public void apply(RegistrationView view) {
            view.setCountryName(this.country);
        }
    }

    /**
     * ShowIoError carries nothing, and its apply() calls showGenericError on the view it receives.
     */
    public class ShowIoError extends com.arellomobile.mvp.viewstate.ViewCommand<RegistrationView> {
        ShowIoError() {
            super("showErrorIO", com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RegistrationView view) {
            view.showGenericError();
        }
    }

    /**
     * ShowZipEmptyError carries nothing, and its apply() calls showSpecialtyEmpty.
     */
    public class ShowZipEmptyError extends com.arellomobile.mvp.viewstate.ViewCommand<RegistrationView> {
        ShowZipEmptyError() {
            super("showErrorZipEmpty", com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(RegistrationView view) {
            view.showSpecialtyEmpty();
        }
    }

    /**
     * ShowFirstNameEmptyError carries nothing, and its apply() calls showFirstNameEmpty.
     */
    public class ShowFirstNameEmptyError extends com.arellomobile.mvp.viewstate.ViewCommand<RegistrationView> {
        ShowFirstNameEmptyError() {
            super("showErrorFirstNameEmpty", com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(RegistrationView view) {
            view.showFirstNameEmpty();
        }
    }

    public class ShowNpiData extends com.arellomobile.mvp.viewstate.ViewCommand<RegistrationView> {
        public final String npi;

        /**
         * showNpiData's parameter is named firstname, but here its value is stored as npi and
         * passed back unchanged by apply(). Only the field name differs.
         */
        ShowNpiData(String npi) {
            super("showNpiData", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.npi = npi;
        }

        @Override
        public void apply(RegistrationView view) {
            view.setDegreeName(this.npi);
        }
    }

    /**
     * ShowUserExists carries nothing, and its apply() calls showNetworkError.
     */
    public class ShowUserExists extends com.arellomobile.mvp.viewstate.ViewCommand<RegistrationView> {
        ShowUserExists() {
            super("showUserExists", com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RegistrationView view) {
            view.showNetworkError();
        }
    }

    /**
     * ShowEmailEmptyError carries nothing, and its apply() calls showEmailEmpty.
     */
    public class ShowEmailEmptyError extends com.arellomobile.mvp.viewstate.ViewCommand<RegistrationView> {
        ShowEmailEmptyError() {
            super("showErrorEmailEmpty", com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(RegistrationView view) {
            view.showEmailEmpty();
        }
    }

    public class ShowDegree extends com.arellomobile.mvp.viewstate.ViewCommand<RegistrationView> {
        public final String firstCap;
        public final boolean secondCap;

        /**
         * The String and boolean are stored in the same order that showDegree takes them, and apply()
         * passes them back in that order.
         */
        ShowDegree(String firstCap, boolean secondCap) {
            super("showDegree", com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy.class);
            this.firstCap = firstCap;
            this.secondCap = secondCap;
        }

        @Override
        public void apply(RegistrationView view) {
            view.showDegree(this.firstCap, this.secondCap);
        }
    }

    /**
     * ShowDegreeNotSelectedError carries nothing, and its apply() calls showDegreeEmpty.
     */
    public class ShowDegreeNotSelectedError extends com.arellomobile.mvp.viewstate.ViewCommand<RegistrationView> {
        ShowDegreeNotSelectedError() {
            super("showErrorDegreeNotSelected", com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RegistrationView view) {
            view.showDegreeEmpty();
        }
    }

    /**
     * HideProgress carries nothing, and its apply() calls hideProgress.
     */
    public class HideProgress extends com.arellomobile.mvp.viewstate.ViewCommand<RegistrationView> {
        HideProgress() {
            super("hideProgress", com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RegistrationView view) {
            view.hideProgress();
        }
    }

    /**
     * ShowProgress carries nothing, and its apply() calls showProgress.
     */
    public class ShowProgress extends com.arellomobile.mvp.viewstate.ViewCommand<RegistrationView> {
        ShowProgress() {
            super("showProgress", com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RegistrationView view) {
            view.showProgress();
        }
    }

    public class ShowSelectorDialog extends com.arellomobile.mvp.viewstate.ViewCommand<RegistrationView> {
        public final int title;
        public final int stringId;

        /**
         * Both arguments are ints, so the compiler cannot catch them being swapped. The
         * constructor, the fields and apply() must all keep title first and stringId second, matching
         * showSelectorDialog.
         */
        ShowSelectorDialog(int title, int stringId) {
            super("showSelectorDialog", com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy.class);
            this.title = title;
            this.stringId = stringId;
        }

        @Override
        public void apply(RegistrationView view) {
            view.showSelectorDialog(this.title, this.stringId);
        }
    }

    /**
     * HideViews holds one final flag per field, six in all, and they are set only in the
     * constructor.
     */
    public class HideViews extends com.arellomobile.mvp.viewstate.ViewCommand<RegistrationView> {
        public final boolean lastname;
        public final boolean firstname;
        public final boolean middlename;
        public final boolean email;
        public final boolean password;
        public final boolean zip;

        /**
         * All six flags are booleans, so any two arguments can be swapped without a compile error.
         * The constructor, the assignments and the call in apply() must all follow the order of
         * hideViews: lastname, firstname, middlename, email, password, zip.
         */
        HideViews(boolean lastname, boolean firstname, boolean middlename, boolean email, boolean password, boolean zip) {
            super("hideViews", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.lastname = lastname;
            this.firstname = firstname;
            this.middlename = middlename;
            this.email = email;
            this.password = password;
            this.zip = zip;
        }

        @Override
        public void apply(RegistrationView view) {
            view.setFieldVisibility(this.lastname, this.firstname, this.middlename, this.email, this.password, this.zip);
        }
    }

    /**
     * ClearErrors carries nothing, and its apply() calls clearErrors.
     */
    public class ClearErrors extends com.arellomobile.mvp.viewstate.ViewCommand<RegistrationView> {
        ClearErrors() {
            super("clearErrors", com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(RegistrationView view) {
            view.clearErrors();
        }
    }

    /**
     * ShowPasswordError holds the one CharSequence given to showErrorMessage.
     */
    public class ShowPasswordError extends com.arellomobile.mvp.viewstate.ViewCommand<RegistrationView> {
        public final CharSequence password;

        /**
         * The CharSequence reference is kept as passed. apply() hands that same reference to the view.
         */
        ShowPasswordError(CharSequence password) {
            super("showErrorPassword", com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy.class);
            this.password = password;
        }

        @Override
        public void apply(RegistrationView view) {
            // The view receives the stored reference itself, so whatever that CharSequence holds
            // when apply() runs is what the view gets.
            view.showErrorMessage(this.password);
        }
    }
}
