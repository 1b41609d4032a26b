/*
 * Declares the presenter calls of a match list: loading the list, selecting an item by position,
 * and getShareCity.
 */
package com.lanrono.passenger.presenter;

public interface WorkMathPresenter {


    void selectMatchListItem(int poistion );


    void getMatchingList(  );
    void getShareCity();
}
