/*
 * Connects an AccountSecurityView to its own AccountSecurityModeImpl. Each action starts a model
 * request with an anonymous NetWorkListener, and that listener turns the ReturnMode or the error
 * message into view calls. The list request parses the response data into AccountSecurity objects.
 * The unbind and bind requests show a progress dialog first, cancel it in both callbacks, and
 * toast the server message or the error text. The presenter keeps no state beyond the view and
 * model references.
 */
package com.lanrono.passenger.presenter;

import com.lanrono.passenger.conect.MyData;
import com.lanrono.passenger.entity.AccountSecurity;
import com.lanrono.passenger.entity.ReturnMode;
import com.lanrono.passenger.interfa.NetWorkListener;
import com.lanrono.passenger.model.AccountSecurityMode;
import com.lanrono.passenger.model.AccountSecurityModeImpl;
import com.lanrono.passenger.view.AccountSecurityView;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import java.util.List;

public class AccountSecurityPresenterImpl implements AccountSecurityPresenter {
    AccountSecurityView accountSecurityView;
    private AccountSecurityMode accountSecurityMode;

    /**
     * The model is built here rather than passed in, so each presenter gets its own
     * AccountSecurityModeImpl.
     */
    public AccountSecurityPresenterImpl(AccountSecurityView accountSecurityView) {
        this.accountSecurityView = accountSecurityView;
        accountSecurityMode = new AccountSecurityModeImpl();
    }

    @Override
    public void getAccountSecurityLists() {
        accountSecurityMode.getAccountSecurityLists(new NetWorkListener() {
            @Override
            public void success(ReturnMode mode) {
                // The payload is turned back into a string and parsed as a list of
                // AccountSecurity. No dialog is shown for this request.
                List<AccountSecurity> lists = MyData.getPersons(mode.getData().toString(), AccountSecurity.class);
                accountSecurityView.setAccountSecurityLists(lists);
            }

            @Override
            public void failure(String msg) {
                // The failure message is dropped, so the view only learns that loading failed.
                accountSecurityView.getAccountSecurityListsFailure();
            }
        });
    }

    @Override
    public void closeWeiXin(AccountSecurity accountSecurity) {
        accountSecurityView.showDialog("正在解绑");
        // The dialog opened just above must be cancelled in both callbacks, or it stays on screen.
        accountSecurityMode.closeWeiXin(accountSecurity, new NetWorkListener() {
            @Override
            public void success(ReturnMode mode) {
                accountSecurityView.cancelDialog();
                accountSecurityView.showToast(mode.getMsg());
                accountSecurityView.closeWeiXinSuccess();

            }

            @Override
            public void failure(String msg) {
                accountSecurityView.cancelDialog();
                accountSecurityView.showToast(msg);
                accountSecurityView.closeWeiXinFailure();
            }
        });
    }

    @Override
    public void openWeiXin(SendAuth.Resp resp) {
        accountSecurityView.showDialog("正在绑定");
        // Same flow as closeWeiXin, with resp from the auth step handed to the model. The view
        // calls come in a different order: on success the toast comes before cancelDialog, and on
        // failure openWeiXinFailure comes first.
        accountSecurityMode.openWeiXin(resp, new NetWorkListener() {
            @Override
            public void success(ReturnMode mode) {
                accountSecurityView.showToast(mode.getMsg());
                accountSecurityView.cancelDialog();
                accountSecurityView.openWeiXinSuccess();

            }

            @Override
            public void failure(String msg) {
                accountSecurityView.openWeiXinFailure();
                accountSecurityView.cancelDialog();
                accountSecurityView.showToast(msg);
            }
        });
    }
}
