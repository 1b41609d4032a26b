/*
 * Fetches voucher lists through VouchersListModeImpl and serves as its own network listener, so
 * both requests share one success handler and one failure handler. The boolean passed to the model
 * selects unused vouchers (true) or the general list (false). Either way, the parsed list goes to
 * the same view setter.
 */
package com.lanrono.passenger.presenter;

import com.lanrono.passenger.conect.MyData;
import com.lanrono.passenger.entity.ReturnMode;
import com.lanrono.passenger.entity.VouchersMode;
import com.lanrono.passenger.interfa.NetWorkListener;
import com.lanrono.passenger.model.VouchersListMode;
import com.lanrono.passenger.model.VouchersListModeImpl;
import com.lanrono.passenger.view.VouchersListView;

import java.util.List;

public class VoucherListPresenterImpl implements NetWorkListener, VochersListPersenter {

    private VouchersListMode vouchersListMode;

    private VouchersListView vouchersListView;

    public VoucherListPresenterImpl(VouchersListView vouchersListView){
        this.vouchersListView=vouchersListView;
        vouchersListMode=new VouchersListModeImpl();
    }


    @Override
    public void failure(String message) {
        vouchersListView.showToast(message);
        // The message is both shown as a toast and passed to errGetVouchers, so the view can also
        // switch to an error state.
        vouchersListView.errGetVouchers(message);
    }

    /**
     * 获取可用的红包
     */
    @Override
    public void getUnusedVoucherLists() {
        vouchersListMode.getVouchersLists(this,true);
    }

    @Override
    public void getVouchListPresenter() {
        vouchersListMode.getVouchersLists(this,false);
    }

    @Override
    public void success(ReturnMode result) {

        // Whitespace around the response text is trimmed before it is parsed as a VouchersMode
        // list.
        String vouchers = result.getData().toString().trim();
        List<VouchersMode> mVouchers = MyData.getPersons(vouchers, VouchersMode.class);
        vouchersListView.setCouponLists(mVouchers);
    }
}
