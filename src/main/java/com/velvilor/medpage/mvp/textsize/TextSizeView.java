/*
 * View calls that TextSizePresenter makes: show a size, switch the minus and plus buttons on or
 * off, and close the dialog.
 */
package com.velvilor.medpage.mvp.textsize;

import com.arellomobile.mvp.MvpView;

public interface TextSizeView extends MvpView {
    void dismissDialog();

    void showTextSize(int textSize);

    void setDecreaseEnabled(boolean enabled);

    void setIncreaseEnabled(boolean enabled);
}
