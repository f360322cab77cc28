/*
 * Callback contract for a login conversion, reporting only success or failure.
 */
package com.galbevel.gamesdk.mvpView;

public interface LoginConvertView {
    public void loginConvertSuccess();
    public void loginConvertFailure();
}
