/*
 * Models the outcomes of a sign-in attempt. Five outcomes carry no data and are each one shared
 * instance made in a static initializer, so they can be compared by reference. ErrorBlank carries
 * two flags saying which inputs were blank and is compared by value.
 */
package com.velvilor.medpage.mvp.viewstate;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class SignInResult {
    private SignInResult() {}

    public SignInResult(DefaultConstructorMarker marker) {
        this();
    }

    public static final class Valid extends SignInResult {
        public static final Valid INSTANCE;

        private Valid() { super(); }

        static {
            // Built once on class initialization; the private constructor blocks further
            // instances.
            INSTANCE = new Valid();
        }
    }

    public static final class Pending extends SignInResult {
        public static final Pending INSTANCE;
        private Pending() { super(); }

        static {
            INSTANCE = new Pending();
        }
    }

    public static final class Unknown extends SignInResult {
        public static final Unknown INSTANCE;
        private Unknown() { super(); }

        static {
            INSTANCE = new Unknown();
        }
    }

    public static final class Rejected extends SignInResult {
        public static final Rejected INSTANCE;
        private Rejected() { super(); }

        static {
            INSTANCE = new Rejected();
        }
    }

    public static final class Accepted extends SignInResult {
        public static final Accepted INSTANCE;
        private Accepted() { super(); }

        static {
            INSTANCE = new Accepted();
        }
    }

    public static final class ErrorBlank extends SignInResult {
        private final boolean emailBlank;
        private final boolean passBlank;

        /**
         * Either flag, both or neither may be set; nothing here requires at least one of them to
         * be true.
         */
        public ErrorBlank(boolean emailBlank, boolean passBlank) {
            super();
            this.emailBlank = emailBlank;
            this.passBlank = passBlank;
        }

        public final boolean getEmailBlank() { return this.emailBlank; }

        public final boolean getPassBlank() { return this.passBlank; }

        /**
         * Equal when it is the same object or another ErrorBlank with both flags matching.
         */
        @Override
        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof ErrorBlank) {
                    ErrorBlank errorBlank = (ErrorBlank) other;
                    if (this.emailBlank == errorBlank.emailBlank && this.passBlank == errorBlank.passBlank) {
                        return true;
                    }
                }

                return false;
            }

            return true;
        }

        /**
         * Each flag counts as 1 or 0, combined as email times 31 plus pass: both blank gives 32,
         * only email gives 31, only pass gives 1 and neither gives 0, so all four combinations
         * hash apart.
         */
        @Override
        public int hashCode() {
            int emailHash = this.emailBlank ? 1 : 0;
            int passHash = this.passBlank ? 1 : 0;
            return emailHash * 31 + passHash;
        }

        @Override
        public String toString() { return "ErrorBlank(emailBlank=" + this.emailBlank + ", passBlank=" + this.passBlank + ")"; }
    }
}
