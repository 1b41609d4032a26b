/*
 * The main-page presenter fills the screen through these setters. They carry status flags for
 * enterprise, employee, sign rule, message and authentication, plus the trip list, notice, banner
 * ads and fixed-carpool state. Unfinished orders are handed over as a Message or an Intent, so the
 * screen can open the matching page. isMainListDataNull lets the presenter ask whether the list
 * already holds data. MainPresenterImp holds the older presenter's two calls.
 */
package com.lanrono.passenger.view;

import android.content.Intent;
import android.os.Message;

import com.lanrono.passenger.entity.AdMode;
import com.lanrono.passenger.entity.MainOrder;
import com.lanrono.passenger.entity.PassengerInitData;
import com.amap.api.maps.model.LatLng;

import java.util.List;

/**
 * 主页面视图：PassengerMainPresenterImpl（及旧的 MainPresenter）调用，MainPageActivity 实现
 */
public interface MainPageView {

    /**
     * 列表是否已经显示过数据
     */
    boolean isMainListDataNull();

    /**
     * 定位当前地址
     */
    void mainLocation();

    void setIsEnterprise(boolean isEnterprise);

    void setIsEnterpriseEmp(boolean isEnterpriseEmp);

    void setIsHaveSignRule(boolean isHaveSignRule);

    void setIsReadMessage(boolean isReadMessage);

    void setIsAuthentication(boolean flag);

    /**
     * 行程列表（第0行为固定拼车状态）
     */
    void setMainListData(List<MainOrder> lists);

    /**
     * 公告
     */
    void setBoard(PassengerInitData.Board board);

    /**
     * banner
     */
    void setPassengerAdList(List<AdMode> list);

    /**
     * 固定拼车状态，object 为附带数据（企业认证信息）
     */
    void setFixedPassengerInit(int status, Object object);

    /**
     * 未完成订单：what 1 订单进行中，2 支付/评价，obj 为 OrderDetail
     */
    void startOrderPay(Message message);

    void startOrderEvaluation(Intent intent);

    void setLocationDriver(String str);

    void showConnectWarning(int status);

    void showToast(String text);

    /**
     * 旧版主页 presenter 的接口
     */
    interface MainPresenterImp {
        void location();

        void getneardriverinfo(String city, LatLng latLng);
    }
}
