/*
 * Shows a text-size picker as an AlertDialog. The layout's sample text and number label show the
 * size, and the minus, plus and Save buttons call TextSizePresenter, which answers through the
 * TextSizeView methods here. showTextSize and the two enable setters rely on view fields that are
 * set only in onCreateDialog. If they are called earlier, they throw an uninitialized-property
 * exception.
 */
package com.velvilor.medpage.mvp.textsize;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velvilor.medpage.R;
import com.velvilor.medpage.mvp.base.BaseMptFragment;
import com.velvilor.medpage.utils.DrawableTint;

import java.util.HashMap;

public final class TextSizeDialogFragment extends BaseMptFragment implements TextSizeView {
    public static final Companion Companion = new Companion(null);
    /**
     * Filled by TextSizeModule's binding and read through getPresenter, which throws while this is
     * still null.
     */
    public TextSizePresenter presenter;
    private TextView textExample;
    private TextView textSizeLabel;
    private ImageButton decreaseButton;
    private ImageButton increaseButton;
    /**
     * Cleared in clearViewCache, which onDestroyView calls; a null value is allowed.
     */
    private HashMap viewCache;
    /**
     * Fixed to "TextSizeFragment" and returned as the screen name.
     */
    private final String fragmentTag;

    public TextSizeDialogFragment() {
        fragmentTag = "TextSizeFragment";
    }

    @Override
    public String getScreenName() {
        return this.fragmentTag;
    }

    @Override
    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    public final TextSizePresenter getPresenter() {
        TextSizePresenter presenter = this.presenter;
        if (presenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }

        return presenter;
    }

    @Override
    public void dismissDialog() {
        this.dismiss();
    }

    // Tints the button with the accent color when enabled, grey otherwise
    private final void setButtonEnabled(boolean enabled, ImageButton button) {
        // Returns early when the state already matches, so repeated calls at the 12 or 28 limit do
        // not tint the drawable again.
        if (button.isEnabled() == enabled) {
            return;
        }

        // Tints the button's current drawable and sets it back, using a colour from the resources
        // and the activity from getMptActivity as context.
        button.setImageDrawable(DrawableTint.tintDrawable((Context) this.getMptActivity(), button.getDrawable(),
                this.getResources().getColor(enabled ? R.color.accent_color : R.color.light_grey)));
        button.setEnabled(enabled);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated with a null parent because AlertDialog.setView attaches it. Each of the four
        // lookups below must find its view, or the following check throws.
        View dialogView = LayoutInflater.from(this.getContext()).inflate(R.layout.fragment_settings_textsize, (ViewGroup) null, false);
        View foundView = dialogView.findViewById(R.id.text_example);
        Intrinsics.checkExpressionValueIsNotNull(foundView, "dialogView.findViewById(R.id.text_example)");
        this.textExample = (TextView) foundView;
        foundView = dialogView.findViewById(R.id.text_size_label);
        Intrinsics.checkExpressionValueIsNotNull(foundView, "dialogView.findViewById(R.id.text_size_label)");
        this.textSizeLabel = (TextView) foundView;
        foundView = dialogView.findViewById(R.id.decrease);
        Intrinsics.checkExpressionValueIsNotNull(foundView, "dialogView.findViewById(R.id.decrease)");
        this.decreaseButton = (ImageButton) foundView;
        foundView = dialogView.findViewById(R.id.increase);
        Intrinsics.checkExpressionValueIsNotNull(foundView, "dialogView.findViewById(R.id.increase)");
        this.increaseButton = (ImageButton) foundView;
        ImageButton button = this.decreaseButton;
        if (button == null) {
            Intrinsics.throwUninitializedPropertyAccessException("decreaseView");
        }

        // Each click only asks the presenter, which changes the size and calls back showTextSize
        // and the enable setters.
        View.OnClickListener listener = (View.OnClickListener) (new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                TextSizeDialogFragment.this.getPresenter().decreaseTextSize();
            }
        });
        button.setOnClickListener(listener);
        button = this.increaseButton;
        if (button == null) {
            Intrinsics.throwUninitializedPropertyAccessException("increaseView");
        }

        listener = (View.OnClickListener) (new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                TextSizeDialogFragment.this.getPresenter().increaseTextSize();
            }
        });
        button.setOnClickListener(listener);
        // Builds a cancelable dialog with the text-size title. Save calls saveTextSize, which
        // stores the size and then dismisses. Cancel passes a null listener, so the dialog closes
        // with the size unsaved.
        AlertDialog dialog = (new AlertDialog.Builder((Context) this.getActivity())).setCancelable(true).setTitle(R.string.text_size).setView(dialogView).setPositiveButton(R.string.save, (DialogInterface.OnClickListener) (new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int which) {
                TextSizeDialogFragment.this.getPresenter().saveTextSize();
            }
        })).setNegativeButton(R.string.cancel, (DialogInterface.OnClickListener) null).create();
        Intrinsics.checkExpressionValueIsNotNull(dialog, "AlertDialog.Builder(acti\u2026                .create()");
        return (Dialog) dialog;
    }

    @Override
    public void showTextSize(int textSize) {
        TextView textView = this.textExample;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("textExample");
        }

        // TextView.setTextSize(float) reads the value in scaled pixels, so 16 shows the sample at
        // 16sp.
        textView.setTextSize((float) textSize);
        textView = this.textSizeLabel;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("textSizeLabel");
        }

        // The label shows the plain number, for example "16".
        textView.setText((CharSequence) String.valueOf(textSize));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after the base class has torn down the view.
        this.clearViewCache();
    }

    @Override
    public void setDecreaseEnabled(boolean enabled) {
        ImageButton button = this.decreaseButton;
        if (button == null) {
            Intrinsics.throwUninitializedPropertyAccessException("decreaseView");
        }

        // Goes through setButtonEnabled, which also re-tints the button.
        this.setButtonEnabled(enabled, button);
    }

    @Override
    public void setIncreaseEnabled(boolean enabled) {
        ImageButton button = this.increaseButton;
        if (button == null) {
            Intrinsics.throwUninitializedPropertyAccessException("increaseView");
        }

        this.setButtonEnabled(enabled, button);
    }

    /**
     * Empty holder; the marker constructor only calls the private one.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
