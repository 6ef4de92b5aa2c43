/*
 * Returns a new ResetPasswordViewState on each call, so the instances it produces never share a
 * command queue.
 */
package com.velvilor.medpage.mvp.resetpassword;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class ResetPasswordViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new ResetPasswordViewState();
    }
}
