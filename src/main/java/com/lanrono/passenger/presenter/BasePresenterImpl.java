/*
 * No-op BasePresenter: the constructor and setSuress do nothing with their input.
 */
package com.lanrono.passenger.presenter;

public class BasePresenterImpl<R> implements BasePresenter<R> {
    public BasePresenterImpl() {

    }

    @Override
    public void setSuress(R r) {

    }
}
