/*
 * Builds a single-button alert dialog whose title and message are string resource ids carried in
 * the fragment arguments. The static newInstance forwards to Companion.newInstance, which stores
 * the ids under "TITLE_ID" and "MSG_ID"; onCreateDialog reads them back under the same keys and
 * passes 0 for either one when the dialog has no arguments.
 */
package com.velvilor.medpage.mvp.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatDialogFragment;

import com.velvilor.medpage.R;
import com.velvilor.medpage.extensions.FragmentKt;

import java.util.HashMap;

import kotlin.TuplesKt;

public final class MessageDialog extends AppCompatDialogFragment {

    public static final Companion Companion = new Companion();

    private HashMap viewCache;


    /**
     * Same result as Companion.newInstance; it only forwards the two ids.
     */
    public static MessageDialog newInstance(int titleId, int messageId) {
        return Companion.newInstance(titleId, messageId);
    }

    public static final class Companion {
        private Companion() {}

        public final MessageDialog newInstance(int titleId, int messageId) {
            MessageDialog dialog = new MessageDialog();
            return (MessageDialog) FragmentKt.withArguments((Fragment) dialog,
                    TuplesKt.to("TITLE_ID", Integer.valueOf(titleId)),
                    TuplesKt.to("MSG_ID", Integer.valueOf(messageId))
            );
        }
    }


    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        Bundle titleArguments = getArguments();
        // Arguments are fetched separately for title and message, and each lookup falls back to 0
        // on its own when getArguments() returns null.
        builder.setTitle(titleArguments != null ? titleArguments.getInt("TITLE_ID") : 0);
        Bundle messageArguments = getArguments();
        AlertDialog dialog = builder
                .setMessage(messageArguments != null ? messageArguments.getInt("MSG_ID") : 0)
                .setPositiveButton(R.string.ok_text, null)
                .create();
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }
}
