/*
 * Actions of the screen shown after a carpool order succeeds: cancelling, complaints, order
 * details and driver tracking.
 */
package com.lanrono.passenger.presenter;

public interface PinCheSuccessPresenter {
    void cancelOrder(int orderId);
    void getDriverLatLng(int orderId);
    void complaintOrderDriver(int orderId);
    void stopGetDriver();
    void getGetPassengerFixedOnCarOkList(int orderId);
    void getFixedOrderInfo();
    void getGetDemandPointList(int orderId);
}
