/*
 * Shows an indeterminate, cancelable progress dialog whose message is a string resource id passed
 * through the fragment arguments. Companion.newInstance stores the id under "MESSAGE" and
 * onCreateDialog reads it back; a LoadingDialog built without arguments falls back to
 * R.string.loading_text.
 */
package com.velvilor.medpage.mvp.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;

import com.velvilor.medpage.R;
import com.velvilor.medpage.extensions.FragmentKt;

import java.util.HashMap;

import kotlin.Pair;
import kotlin.TuplesKt;

public final class LoadingDialog extends DialogFragment {

    public static final Companion Companion = new Companion();

    private HashMap viewCache;


    public static final class Companion {
        private Companion() {}

        /**
         * The key "MESSAGE" must match the one onCreateDialog reads, or the stored id is not
         * found.
         */
        public final LoadingDialog newInstance(int messageId) {
            LoadingDialog dialog = new LoadingDialog();
            return (LoadingDialog) FragmentKt.withArguments((Fragment) dialog, new Pair[]{
                    TuplesKt.to("MESSAGE", Integer.valueOf(messageId))
            });
        }
    }


    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getContext());
        dialog.setIndeterminate(true);
        dialog.setCancelable(true);
        Bundle arguments = getArguments();
        // getArguments() is null only when no arguments were set, so newInstance(someStringId)
        // shows that string while a plain new LoadingDialog() shows the loading text.
        dialog.setMessage(getString(arguments != null ? arguments.getInt("MESSAGE") : R.string.loading_text));
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

}
