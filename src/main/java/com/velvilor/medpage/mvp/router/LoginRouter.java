/*
 * Calls a login screen makes on its host to navigate and to show progress, errors or an empty
 * result.
 */
package com.velvilor.medpage.mvp.router;

import com.velvilor.medpage.datamodel.UserRegistration;

public interface LoginRouter {
    void showArticle(UserRegistration article);
    void onRetry();
    void onSelectionChanged(int range, int loadDataRange);
    void showError(String message);
    void setRefreshing(boolean refreshing);
    void showLoading();
    void hideLoading();

    void showEmptyState();
}
