/*
 * Abstract base for models, keeping a loading flag and an error message, each set through its own
 * setter.
 */
package com.velvilor.medpage.model;

public abstract class BaseModel {

    private boolean loading;
    private String errorMessage;

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

}
