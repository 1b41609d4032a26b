/*
 * A settings screen whose rows come from the more_items string array and are handled by position.
 * Rows open fixed web pages, the feedback screen (or login when logged out) and the update check.
 * A separate button, shown only when a user key exists, asks for confirmation and then logs out.
 */
package com.lanrono.passenger.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrono.passenger.R;
import com.lanrono.passenger.app.AppContext;
import com.lanrono.passenger.app.UIHelper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;

/**
 * 更多：关于我们、用户协议、拼车协议、计价规则、意见反馈、检查更新、退出登录
 */
public class MoreActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ListView mMoreList;
    private TextView mAppVersion;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_more);
        setTitle("更多", null, null);
        setPageName("MoreActivity");
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mMoreList = getView(R.id.listview);
        mAppVersion = getView(R.id.setup_app_version);
        // onItemClick handles rows by position, so the order of R.array.more_items must match its
        // cases.
        mMoreList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.more_items)));
        mMoreList.setOnItemClickListener(this);
        findViewById(R.id.exit).setOnClickListener(this);
        // 未登录时没有退出登录
        findViewById(R.id.exit).setVisibility(AppContext.getUserKey().equals("") ? View.GONE : View.VISIBLE);
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            // If the package lookup fails, the version text is left as the layout set it.
            mAppVersion.setText("当前版本 " + info.versionName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            case 0: // 关于我们
                // The numbers are BaseWebViewActivity's fixed pages. Rows 0 to 3 map to pages 1,
                // 2, 6 and 4.
                UIHelper.startBaseWebView(this, 1);
                break;
            case 1: // 用户协议
                UIHelper.startBaseWebView(this, 2);
                break;
            case 2: // 拼车协议
                UIHelper.startBaseWebView(this, 6);
                break;
            case 3: // 计价规则
                UIHelper.startBaseWebView(this, 4);
                break;
            case 4: // 意见反馈
                // An empty user key means logged out; feedback then sends the user to login.
                if (AppContext.getUserKey().equals("")) {
                    showToast("未登录请登录继续!");
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    startActivity(new Intent(this, FeedBackActivity.class));
                }
                break;
            case 5: // 检查更新
                showDialog("正在检查更新");
                // The dialog shown just before is passed along; this class never cancels it
                // itself.
                UIHelper.UmengUpdate(this, mLoadingDialog);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.exit:
                new MaterialDialog.Builder(this).theme(Theme.LIGHT).title("提醒")
                        .content("确定退出登录吗？")
                        .positiveText("退出").negativeText("取消")
                        .callback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                super.onPositive(dialog);
                                dialog.dismiss();
                                // Logout runs only after the user confirms in the dialog.
                                UIHelper.appIsExitLogin(getApplicationContext(), false);
                            }

                            @Override
                            public void onNegative(MaterialDialog dialog) {
                                super.onNegative(dialog);
                                dialog.dismiss();
                            }
                        }).show();
                break;
        }
    }
}
