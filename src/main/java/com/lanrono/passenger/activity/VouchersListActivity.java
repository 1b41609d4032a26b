/*
 * Lists the passenger's coupons, fetched once in initViewData through ParamRequest.okHttpPost. The
 * observer shows a dialog in start and closes it in every other callback. A successful JSON reply
 * with a non-empty list fills the ListView and shows the switcher's first child, an empty list
 * shows the second child, and a failed or unsuccessful reply shows the error state. The button
 * opens BaseWebViewActivity with flag 1.
 */
package com.lanrono.passenger.activity;

import com.lanrono.passenger.R;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ViewSwitcher;

import com.lanrono.passenger.adapter.VouchersAdapter;
import com.lanrono.passenger.app.AppContext;
import com.lanrono.passenger.conect.DriverConnect;
import com.lanrono.passenger.conect.MyData;
import com.lanrono.passenger.entity.ReturnMode;
import com.lanrono.passenger.entity.VouchersMode;
import com.lanrono.passenger.net.NetManager;
import com.lanrono.passenger.net.ParamRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class VouchersListActivity extends BaseActivity {
    Context mContext;
    List<VouchersMode> mList;
    ListView mVouchersList;
    VouchersAdapter mVouchersAdapter;
    ViewSwitcher mVouchersViewSwitch;

    private Button mGetMoney;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_vouchers_list);
        setTitle(getString(R.string.my_vouchers), null, null);
        // Saved so the anonymous listeners and observer can use the activity as their Context.
        mContext = this;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mGetMoney = (Button) findViewById(R.id.activity_vouchers_list_btn);
        mVouchersList = (ListView) findViewById(R.id.activity_vouchers_list_vc);
        mVouchersViewSwitch = (ViewSwitcher) findViewById(R.id.activity_vouchers_list_vs);
        mGetMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, BaseWebViewActivity.class);
                intent.putExtra("flag",1);
                startActivity(intent);
            }
        });
        // The loading view stays visible until the coupon request answers; a failure shows retry.
        loadingView();
    }

    private void initViews() {
    }

    @Override
    public void initViewData() {
        super.initViewData();
        getcounponlist();
    }

    private void getcounponlist() {
        ParamRequest mConnect = new ParamRequest();

        mConnect.okHttpPost(this, "getcounponlist", DriverConnect.getcounponshiyong(), new NetManager.JSONObserver() {
            @Override
            public void success(JSONObject json) {
                stopLoadingView();
                cancelDialog();
                // The reply's data field holds the coupon list as text; a reply not marked success
                // skips it and shows the error state.
                ReturnMode mRe = MyData.getPerson(json.toString(), ReturnMode.class);
                if (mRe.isSuccess()) {
                    // Copied into a new ArrayList that this activity owns and passes to the
                    // adapter.
                    mList = new ArrayList<VouchersMode>(MyData.getPersons(mRe.getData().toString().trim(), VouchersMode.class));
                    if (mList.size() > 0) {
                        mVouchersAdapter = new VouchersAdapter(mContext, mList);
                        mVouchersList.setAdapter(mVouchersAdapter);
                        // Child 0 holds the list and child 1 the empty view; each reply creates a
                        // new adapter rather than updating the old one.
                        mVouchersViewSwitch.setDisplayedChild(0);
                    } else {
                        mVouchersViewSwitch.setDisplayedChild(1);
                    }

                } else {
                    setErrLoading();
                }
            }

            @Override
            public void failure(String err) {
                cancelDialog();
                AppContext.Toast(mContext, err);
                setErrLoading();
            }

            @Override
            public void success(String json) {
                cancelDialog();
                AppContext.Toast(mContext, "获取失败");
            }

            @Override
            public void start() {
                showDialog(mContext, "正在获取");
            }
        });

    }

}
