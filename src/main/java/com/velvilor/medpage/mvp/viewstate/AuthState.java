/*
 * Models authentication screen states as a small class hierarchy. Seven states carry no data, and
 * each exists as one shared instance built in its static initializer, so callers can compare them
 * by reference. ShowEmail is the only state that carries a value, and its equality and hash come
 * from that email string.
 */
package com.velvilor.medpage.mvp.viewstate;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class AuthState {
    private AuthState() {}

    /**
     * Takes a marker argument it ignores and delegates to the private no-argument constructor; the
     * nested states call that private constructor directly.
     */
    public AuthState(DefaultConstructorMarker marker) {
        this();
    }

    public static final class Reset extends AuthState {
        public static final Reset INSTANCE;

        private Reset() { super(); }

        static {
            // Created once when the nested class is initialized; the private constructor keeps any
            // second instance from being made.
            INSTANCE = new Reset();
        }
    }

    public static final class Done extends AuthState {
        public static final Done INSTANCE;

        private Done() { super(); }

        static {
            INSTANCE = new Done();
        }
    }

    public static final class Submit extends AuthState {
        public static final Submit INSTANCE;

        private Submit() { super(); }

        static {
            INSTANCE = new Submit();
        }
    }

    public static final class Cancel extends AuthState {
        public static final Cancel INSTANCE;

        private Cancel() { super(); }

        static {
            INSTANCE = new Cancel();
        }
    }

    public static final class Finish extends AuthState {
        public static final Finish INSTANCE;
        private Finish() { super(); }

        static {
            INSTANCE = new Finish();
        }
    }

    public static final class Failed extends AuthState {
        public static final Failed INSTANCE;

        private Failed() { super(); }

        static {
            INSTANCE = new Failed();
        }
    }

    public static final class Start extends AuthState {

        public static final Start INSTANCE;

        private Start() { super(); }

        static {
            INSTANCE = new Start();
        }
    }

    public static final class ShowEmail extends AuthState {
        private final String email;

        public ShowEmail(String email) {
            super();
            this.email = email;
        }

        public final String getEmail() { return this.email; }

        /**
         * The same reference is equal at once; otherwise the other object must be a ShowEmail
         * whose email matches by a null-tolerant comparison, so two instances with null emails are
         * equal.
         */
        @Override
        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof ShowEmail) {
                    ShowEmail showEmail = (ShowEmail) other;
                    if (Intrinsics.areEqual((Object) this.email, (Object) showEmail.email)) {
                        return true;
                    }
                }

                return false;
            }

            return true;
        }

        /**
         * A null email hashes to 0, which matches equals treating two null emails as equal.
         */
        @Override
        public int hashCode() {
            String email = this.email;
            int hash;
            if (email != null) {
                hash = email.hashCode();
            } else {
                hash = 0;
            }

            return hash;
        }

        @Override
        public String toString() { return "ShowEmail(email=" + this.email + ")"; }
    }
}
