/*
 * The coupon list arrives through setCouponLists, and a failed request comes back as a message
 * through errGetVouchers.
 */
package com.lanrono.passenger.view;

import com.lanrono.passenger.entity.VouchersMode;

import java.util.List;

/**
 * 优惠券列表视图：VoucherListPresenterImpl 调用
 */
public interface VouchersListView {

    void showToast(String text);

    /**
     * 获取优惠券失败
     */
    void errGetVouchers(String msg);

    void setCouponLists(List<VouchersMode> lists);
}
