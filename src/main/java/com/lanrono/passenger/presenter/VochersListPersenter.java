/*
 * Declares two voucher fetches: one for unused vouchers and one for the general list.
 */
package com.lanrono.passenger.presenter;

public interface VochersListPersenter {

    void getUnusedVoucherLists();

    void getVouchListPresenter();
}
