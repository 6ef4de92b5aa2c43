package com.velvilor.medpage.mvp.registration;

import java.util.Iterator;

/**
 * Records each view command and forwards it to every attached view.
 */
public class RegistrationViewState extends com.a.a.b.a_2<RegistrationView> implements RegistrationView {
    @Override
    public void showErrorPassword(CharSequence password) {
        // The command is built before any view is checked, so it exists even when no view is
        // attached.
        RegistrationViewState.ShowPasswordError cmd = new RegistrationViewState.ShowPasswordError(password);
        // The command reaches c_.a before b is checked, so it is passed there even when b is null
        // or empty. Only the forwarding and the c_.b call depend on b.
        this.c_.a(cmd);
        if(this.b != null) {
            // An empty b returns here and skips c_.b. A null b also skips it, by falling past the
            // block. So c_.b is reached only after the loop has run over a non-empty b.
            if(this.b.isEmpty()) {
                return;
            }

            // b is walked with a raw Iterator and each element is cast. Anything in b that is not
            // a RegistrationView throws ClassCastException partway through. By then the earlier
            // views have already received the call, and c_.b is never reached.
            Iterator iterator = this.b.iterator();

            while(iterator.hasNext()) {
                RegistrationView view = (RegistrationView)iterator.next();
                view.showErrorPassword(password);
            }

            // This runs once per command, after every view. A view that throws inside the loop
            // ends the method before this call, so c_.b does not see this command.
            this.c_.b(cmd);
        }

    }

    @Override
    public void showOccupation(String city, boolean visible) {
        // The command takes the String first and the flag second, the same order as this method.
        RegistrationViewState.ShowOccupation cmd = new RegistrationViewState.ShowOccupation(city, visible);
        this.c_.a(cmd);
        if(this.b != null) {
            if(this.b.isEmpty()) {
                return;
            }

            Iterator iterator = this.b.iterator();

            while(iterator.hasNext()) {
                RegistrationView view = (RegistrationView)iterator.next();
                view.showOccupation(city, visible);
            }

            this.c_.b(cmd);
        }

    }

    @Override
    public void clearErrors() {
        RegistrationViewState.ClearErrors cmd = new RegistrationViewState.ClearErrors();
        this.c_.a(cmd);
        if(this.b != null) {
            if(this.b.isEmpty()) {
                return;
            }

            Iterator iterator = this.b.iterator();

            while(iterator.hasNext()) {
                RegistrationView view = (RegistrationView)iterator.next();
                view.clearErrors();
            }

            this.c_.b(cmd);
        }

    }

    @Override
    public void showErrorFirstNameEmpty() {
        RegistrationViewState.ShowFirstNameEmptyError cmd = new RegistrationViewState.ShowFirstNameEmptyError();
        this.c_.a(cmd);
        if(this.b != null) {
            if(this.b.isEmpty()) {
                return;
            }

            Iterator iterator = this.b.iterator();

            while(iterator.hasNext()) {
                RegistrationView view = (RegistrationView)iterator.next();
                view.showErrorFirstNameEmpty();
            }

            this.c_.b(cmd);
        }

    }

    @Override
    public void showErrorLastNameEmpty() {
        RegistrationViewState.ShowLastNameEmptyError cmd = new RegistrationViewState.ShowLastNameEmptyError();
        this.c_.a(cmd);
        if(this.b != null) {
            if(this.b.isEmpty()) {
                return;
            }

            Iterator iterator = this.b.iterator();

            while(iterator.hasNext()) {
                RegistrationView view = (RegistrationView)iterator.next();
                view.showErrorLastNameEmpty();
            }

            this.c_.b(cmd);
        }

    }

    @Override
    public void showErrorCredEmpty() {
        RegistrationViewState.ShowCredEmptyError cmd = new RegistrationViewState.ShowCredEmptyError();
        this.c_.a(cmd);
        if(this.b != null) {
            if(this.b.isEmpty()) {
                return;
            }

            Iterator iterator = this.b.iterator();

            while(iterator.hasNext()) {
                RegistrationView view = (RegistrationView)iterator.next();
                view.showErrorCredEmpty();
            }

            this.c_.b(cmd);
        }

    }

    @Override
    public void showErrorZipEmpty() {
        RegistrationViewState.ShowZipEmptyError cmd = new RegistrationViewState.ShowZipEmptyError();
        this.c_.a(cmd);
        if(this.b != null) {
            if(this.b.isEmpty()) {
                return;
            }

            Iterator iterator = this.b.iterator();

            while(iterator.hasNext()) {
                RegistrationView view = (RegistrationView)iterator.next();
                view.showErrorZipEmpty();
            }

            this.c_.b(cmd);
        }

    }

    @Override
    public void showErrorEmailEmpty() {
        RegistrationViewState.ShowEmailEmptyError cmd = new RegistrationViewState.ShowEmailEmptyError();
        this.c_.a(cmd);
        if(this.b != null) {
            if(this.b.isEmpty()) {
                return;
            }

            Iterator iterator = this.b.iterator();

            while(iterator.hasNext()) {
                RegistrationView view = (RegistrationView)iterator.next();
                view.showErrorEmailEmpty();
            }

            this.c_.b(cmd);
        }

    }

    @Override
    public void showErrorEmailNotValid() {
        RegistrationViewState.ShowEmailNotValidError cmd = new RegistrationViewState.ShowEmailNotValidError();
        this.c_.a(cmd);
        if(this.b != null) {
            if(this.b.isEmpty()) {
                return;
            }

            Iterator iterator = this.b.iterator();

            while(iterator.hasNext()) {
                RegistrationView view = (RegistrationView)iterator.next();
                view.showErrorEmailNotValid();
            }

            this.c_.b(cmd);
        }

    }

    @Override
    public void showErrorDegreeNotSelected() {
        RegistrationViewState.ShowDegreeNotSelectedError cmd = new RegistrationViewState.ShowDegreeNotSelectedError();
        this.c_.a(cmd);
        if(this.b != null) {
            if(this.b.isEmpty()) {
                return;
            }

            Iterator iterator = this.b.iterator();

            while(iterator.hasNext()) {
                RegistrationView view = (RegistrationView)iterator.next();
                view.showErrorDegreeNotSelected();
            }

            this.c_.b(cmd);
        }

    }

    @Override
    public void showErrorOccupationNotSelected() {
        RegistrationViewState.ShowOccupationNotSelectedError cmd = new RegistrationViewState.ShowOccupationNotSelectedError();
        this.c_.a(cmd);
        if(this.b != null) {
            if(this.b.isEmpty()) {
                return;
            }

            Iterator iterator = this.b.iterator();

            while(iterator.hasNext()) {
                RegistrationView view = (RegistrationView)iterator.next();
                view.showErrorOccupationNotSelected();
            }

            this.c_.b(cmd);
        }

    }

    @Override
    public void showProgress() {
        RegistrationViewState.ShowProgress cmd = new RegistrationViewState.ShowProgress();
        this.c_.a(cmd);
        if(this.b != null) {
            if(this.b.isEmpty()) {
                return;
            }

            Iterator iterator = this.b.iterator();

            while(iterator.hasNext()) {
                RegistrationView view = (RegistrationView)iterator.next();
                view.showProgress();
            }

            this.c_.b(cmd);
        }

    }

    @Override
    public void hideProgress() {
        RegistrationViewState.HideProgress cmd = new RegistrationViewState.HideProgress();
        this.c_.a(cmd);
        if(this.b != null) {
            if(this.b.isEmpty()) {
                return;
            }

            Iterator iterator = this.b.iterator();

            while(iterator.hasNext()) {
                RegistrationView view = (RegistrationView)iterator.next();
                view.hideProgress();
            }

            this.c_.b(cmd);
        }

    }

    @Override
    public void showUserExists() {
        RegistrationViewState.ShowUserExists cmd = new RegistrationViewState.ShowUserExists();
        this.c_.a(cmd);
        if(this.b != null) {
            if(this.b.isEmpty()) {
                return;
            }

            Iterator iterator = this.b.iterator();

            while(iterator.hasNext()) {
                RegistrationView view = (RegistrationView)iterator.next();
                view.showUserExists();
            }

            this.c_.b(cmd);
        }

    }

    @Override
    public void showErrorIO() {
        RegistrationViewState.ShowIoError cmd = new RegistrationViewState.ShowIoError();
        this.c_.a(cmd);
        if(this.b != null) {
            if(this.b.isEmpty()) {
                return;
            }

            Iterator iterator = this.b.iterator();

            while(iterator.hasNext()) {
                RegistrationView view = (RegistrationView)iterator.next();
                view.showErrorIO();
            }

            this.c_.b(cmd);
        }

    }

    @Override
    public void showSelectorDialog(int title, int stringId) {
        // title and stringId are passed to the command and to each view in the same order. Both
        // are ints, so a swap in one place would compile and go unnoticed.
        RegistrationViewState.ShowSelectorDialog cmd = new RegistrationViewState.ShowSelectorDialog(title, stringId);
        this.c_.a(cmd);
        if(this.b != null) {
            if(this.b.isEmpty()) {
                return;
            }

            Iterator iterator = this.b.iterator();

            while(iterator.hasNext()) {
                RegistrationView view = (RegistrationView)iterator.next();
                view.showSelectorDialog(title, stringId);
            }

            this.c_.b(cmd);
        }

    }

    @Override
    public void showCountry(String country) {
        RegistrationViewState.ShowCountry cmd = new RegistrationViewState.ShowCountry(country);
        this.c_.a(cmd);
        if(this.b != null) {
            if(this.b.isEmpty()) {
                return;
            }

            Iterator iterator = this.b.iterator();

            while(iterator.hasNext()) {
                RegistrationView view = (RegistrationView)iterator.next();
                view.showCountry(country);
            }

            this.c_.b(cmd);
        }

    }

    @Override
    public void showDegree(String firstCap, boolean secondCap) {
        RegistrationViewState.ShowDegree cmd = new RegistrationViewState.ShowDegree(firstCap, secondCap);
        this.c_.a(cmd);
        if(this.b != null) {
            if(this.b.isEmpty()) {
                return;
            }

            Iterator iterator = this.b.iterator();

            while(iterator.hasNext()) {
                RegistrationView view = (RegistrationView)iterator.next();
                view.showDegree(firstCap, secondCap);
            }

            this.c_.b(cmd);
        }

    }

    @Override
    public void enableSubmitButton(boolean open) {
        // The same flag value goes to the command and to every view, so all of them receive it.
        RegistrationViewState.EnableSubmitButton cmd = new RegistrationViewState.EnableSubmitButton(open);
        this.c_.a(cmd);
        if(this.b != null) {
            if(this.b.isEmpty()) {
                return;
            }

            Iterator iterator = this.b.iterator();

            while(iterator.hasNext()) {
                RegistrationView view = (RegistrationView)iterator.next();
                view.enableSubmitButton(open);
            }

            this.c_.b(cmd);
        }

    }

    @Override
    public void showZip(boolean visible) {
        RegistrationViewState.ShowZip cmd = new RegistrationViewState.ShowZip(visible);
        this.c_.a(cmd);
        if(this.b != null) {
            if(this.b.isEmpty()) {
                return;
            }

            Iterator iterator = this.b.iterator();

            while(iterator.hasNext()) {
                RegistrationView view = (RegistrationView)iterator.next();
                view.showZip(visible);
            }

            this.c_.b(cmd);
        }

    }

    @Override
    public void navigateToMainActivity(boolean gotHcpData) {
        // The flag is captured in the command before any view is called, so the command holds the
        // value this call received even if a view navigates away during the loop.
        RegistrationViewState.NavigateToMainActivity cmd = new RegistrationViewState.NavigateToMainActivity(gotHcpData);
        this.c_.a(cmd);
        if(this.b != null) {
            if(this.b.isEmpty()) {
                return;
            }

            Iterator iterator = this.b.iterator();

            while(iterator.hasNext()) {
                RegistrationView view = (RegistrationView)iterator.next();
                view.navigateToMainActivity(gotHcpData);
            }

            this.c_.b(cmd);
        }

    }

    @Override
    public void hideViews(boolean lastname, boolean firstname, boolean middlename, boolean email, boolean password, boolean zip) {
        // The six flags are passed to HideViews and to each view in the same order. A swap in
        // either call would make the attached views and any later a() call disagree.
        RegistrationViewState.HideViews cmd = new RegistrationViewState.HideViews(lastname, firstname, middlename, email, password, zip);
        this.c_.a(cmd);
        if(this.b != null) {
            if(this.b.isEmpty()) {
                return;
            }

            Iterator iterator = this.b.iterator();

            while(iterator.hasNext()) {
                RegistrationView view = (RegistrationView)iterator.next();
                view.hideViews(lastname, firstname, middlename, email, password, zip);
            }

            this.c_.b(cmd);
        }

    }

    @Override
    public void showNpiData(String firstname) {
        // The value named firstname here becomes ShowNpiData.npi. Nothing converts it; the same
        // reference goes to the command and to each view.
        RegistrationViewState.ShowNpiData cmd = new RegistrationViewState.ShowNpiData(firstname);
        this.c_.a(cmd);
        if(this.b != null) {
            if(this.b.isEmpty()) {
                return;
            }

            Iterator iterator = this.b.iterator();

            while(iterator.hasNext()) {
                RegistrationView view = (RegistrationView)iterator.next();
                view.showNpiData(firstname);
            }

            this.c_.b(cmd);
        }

    }

    /**
     * In every command class here, the name passed to super is the RegistrationView method that
     * its a() calls. Keep the two in step when adding or renaming a command. These are inner, not
     * static, classes, so each instance holds a reference to the RegistrationViewState that built
     * it.
     */
    public class ShowZip extends com.a.a.b.b_2<RegistrationView> {
        public final boolean visible;

        ShowZip(boolean visible) {
            // Three class literals are passed to super across the commands. com.a.a.b.a.c is used
            // by ShowOccupationNotSelectedError, NavigateToMainActivity, ShowIoError,
            // ShowUserExists, ShowDegreeNotSelectedError, HideProgress, ShowProgress and
            // ShowSelectorDialog. com.a.a.b.a.b_2 is used by ShowNpiData and HideViews.
            // com.a.a.b.a.a_2 is used by the rest. Changing the literal for one command changes
            // only what super receives for that command.
            super("showZip", com.a.a.b.a.a_2.class);
            this.visible = visible;
        }

        /**
         * a() calls whichever view it is given with the value captured when the command was built,
         * not with any later value.
         */
        @Override
        public void a(RegistrationView view) {
            view.showZip(this.visible);
        }
    }

    public class ShowOccupation extends com.a.a.b.b_2<RegistrationView> {
        public final boolean visible;
        public final String city;

        /**
         * The parameter order matches showOccupation: the String first, then the flag. Both are
         * stored in final fields, so the command always passes back the pair it was built with.
         */
        ShowOccupation(String city, boolean visible) {
            super("showOccupation", com.a.a.b.a.a_2.class);
            this.city = city;
            this.visible = visible;
        }

        @Override
        public void a(RegistrationView view) {
            view.showOccupation(this.city, this.visible);
        }
    }

    public class ShowCredEmptyError extends com.a.a.b.b_2<RegistrationView> {
        ShowCredEmptyError() {
            super("showErrorCredEmpty", com.a.a.b.a.a_2.class);
        }

        @Override
        public void a(RegistrationView view) {
            view.showErrorCredEmpty();
        }
    }

    public class ShowOccupationNotSelectedError extends com.a.a.b.b_2<RegistrationView> {
        ShowOccupationNotSelectedError() {
            super("showErrorOccupationNotSelected", com.a.a.b.a.c.class);
        }

        @Override
        public void a(RegistrationView view) {
            view.showErrorOccupationNotSelected();
        }
    }

    public class ShowLastNameEmptyError extends com.a.a.b.b_2<RegistrationView> {
        ShowLastNameEmptyError() {
            super("showErrorLastNameEmpty", com.a.a.b.a.a_2.class);
        }

        @Override
        public void a(RegistrationView view) {
            view.showErrorLastNameEmpty();
        }
    }

    public class EnableSubmitButton extends com.a.a.b.b_2<RegistrationView> {
        public final boolean open;

        EnableSubmitButton(boolean open) {
            super("enableSubmitButton", com.a.a.b.a.a_2.class);
            this.open = open;
        }

        @Override
        public void a(RegistrationView view) {
            view.enableSubmitButton(this.open);
        }
    }

    public class ShowEmailNotValidError extends com.a.a.b.b_2<RegistrationView> {
        ShowEmailNotValidError() {
            super("showErrorEmailNotValid", com.a.a.b.a.a_2.class);
        }

        @Override
        public void a(RegistrationView view) {
            view.showErrorEmailNotValid();
        }
    }

    public class NavigateToMainActivity extends com.a.a.b.b_2<RegistrationView> {
        public final boolean gotHcpData;

        NavigateToMainActivity(boolean gotHcpData) {
            super("navigateToMainActivity", com.a.a.b.a.c.class);
            this.gotHcpData = gotHcpData;
        }

        @Override
        public void a(RegistrationView view) {
            view.navigateToMainActivity(this.gotHcpData);
        }
    }

    public class ShowCountry extends com.a.a.b.b_2<RegistrationView> {
        public final String country;

        ShowCountry(String country) {
            super("showCountry", com.a.a.b.a.a_2.class);
            this.country = country;
        }

        @Override
        public void a(RegistrationView view) {
            view.showCountry(this.country);
        }
    }

    public class ShowIoError extends com.a.a.b.b_2<RegistrationView> {
        ShowIoError() {
            super("showErrorIO", com.a.a.b.a.c.class);
        }

        @Override
        public void a(RegistrationView view) {
            view.showErrorIO();
        }
    }

    public class ShowZipEmptyError extends com.a.a.b.b_2<RegistrationView> {
        ShowZipEmptyError() {
            super("showErrorZipEmpty", com.a.a.b.a.a_2.class);
        }

        @Override
        public void a(RegistrationView view) {
            view.showErrorZipEmpty();
        }
    }

    public class ShowFirstNameEmptyError extends com.a.a.b.b_2<RegistrationView> {
        ShowFirstNameEmptyError() {
            super("showErrorFirstNameEmpty", com.a.a.b.a.a_2.class);
        }

        @Override
        public void a(RegistrationView view) {
            view.showErrorFirstNameEmpty();
        }
    }

    public class ShowNpiData extends com.a.a.b.b_2<RegistrationView> {
        public final String npi;

        /**
         * showNpiData's parameter is named firstname, but here its value is stored as npi and
         * passed back unchanged by a(). Only the field name differs.
         */
        ShowNpiData(String npi) {
            super("showNpiData", com.a.a.b.a.b_2.class);
            this.npi = npi;
        }

        @Override
        public void a(RegistrationView view) {
            view.showNpiData(this.npi);
        }
    }

    public class ShowUserExists extends com.a.a.b.b_2<RegistrationView> {
        ShowUserExists() {
            super("showUserExists", com.a.a.b.a.c.class);
        }

        @Override
        public void a(RegistrationView view) {
            view.showUserExists();
        }
    }

    public class ShowEmailEmptyError extends com.a.a.b.b_2<RegistrationView> {
        ShowEmailEmptyError() {
            super("showErrorEmailEmpty", com.a.a.b.a.a_2.class);
        }

        @Override
        public void a(RegistrationView view) {
            view.showErrorEmailEmpty();
        }
    }

    public class ShowDegree extends com.a.a.b.b_2<RegistrationView> {
        public final String firstCap;
        public final boolean secondCap;

        /**
         * The String and boolean are stored in the same order that showDegree takes them, and a()
         * passes them back in that order.
         */
        ShowDegree(String firstCap, boolean secondCap) {
            super("showDegree", com.a.a.b.a.a_2.class);
            this.firstCap = firstCap;
            this.secondCap = secondCap;
        }

        @Override
        public void a(RegistrationView view) {
            view.showDegree(this.firstCap, this.secondCap);
        }
    }

    public class ShowDegreeNotSelectedError extends com.a.a.b.b_2<RegistrationView> {
        ShowDegreeNotSelectedError() {
            super("showErrorDegreeNotSelected", com.a.a.b.a.c.class);
        }

        @Override
        public void a(RegistrationView view) {
            view.showErrorDegreeNotSelected();
        }
    }

    public class HideProgress extends com.a.a.b.b_2<RegistrationView> {
        HideProgress() {
            super("hideProgress", com.a.a.b.a.c.class);
        }

        @Override
        public void a(RegistrationView view) {
            view.hideProgress();
        }
    }

    public class ShowProgress extends com.a.a.b.b_2<RegistrationView> {
        ShowProgress() {
            super("showProgress", com.a.a.b.a.c.class);
        }

        @Override
        public void a(RegistrationView view) {
            view.showProgress();
        }
    }

    public class ShowSelectorDialog extends com.a.a.b.b_2<RegistrationView> {
        public final int title;
        public final int stringId;

        /**
         * Both arguments are ints, so the compiler cannot catch them being swapped. The
         * constructor, the fields and a() must all keep title first and stringId second, matching
         * showSelectorDialog.
         */
        ShowSelectorDialog(int title, int stringId) {
            super("showSelectorDialog", com.a.a.b.a.c.class);
            this.title = title;
            this.stringId = stringId;
        }

        @Override
        public void a(RegistrationView view) {
            view.showSelectorDialog(this.title, this.stringId);
        }
    }

    public class HideViews extends com.a.a.b.b_2<RegistrationView> {
        public final boolean lastname;
        public final boolean firstname;
        public final boolean middlename;
        public final boolean email;
        public final boolean password;
        public final boolean zip;

        /**
         * All six flags are booleans, so any two arguments can be swapped without a compile error.
         * The constructor, the assignments and the call in a() must all follow the order of
         * hideViews: lastname, firstname, middlename, email, password, zip.
         */
        HideViews(boolean lastname, boolean firstname, boolean middlename, boolean email, boolean password, boolean zip) {
            super("hideViews", com.a.a.b.a.b_2.class);
            this.lastname = lastname;
            this.firstname = firstname;
            this.middlename = middlename;
            this.email = email;
            this.password = password;
            this.zip = zip;
        }

        @Override
        public void a(RegistrationView view) {
            // The arguments are passed in the same order the constructor took them. Reordering
            // them here alone would apply each flag to a different field.
            view.hideViews(this.lastname, this.firstname, this.middlename, this.email, this.password, this.zip);
        }
    }

    public class ClearErrors extends com.a.a.b.b_2<RegistrationView> {
        ClearErrors() {
            super("clearErrors", com.a.a.b.a.a_2.class);
        }

        @Override
        public void a(RegistrationView view) {
            view.clearErrors();
        }
    }

    public class ShowPasswordError extends com.a.a.b.b_2<RegistrationView> {
        public final CharSequence password;

        /**
         * The CharSequence reference is kept as passed. a() hands that same reference to the view.
         */
        ShowPasswordError(CharSequence password) {
            super("showErrorPassword", com.a.a.b.a.a_2.class);
            this.password = password;
        }

        @Override
        public void a(RegistrationView view) {
            view.showErrorPassword(this.password);
        }
    }
}
