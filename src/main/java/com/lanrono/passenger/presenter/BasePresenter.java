/*
 * Generic callback interface that passes one result of type R through setSuress.
 */
package com.lanrono.passenger.presenter;

public interface BasePresenter<R> {
    void setSuress(R r);
}
