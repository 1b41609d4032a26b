/*
 * Shows three entries: basic user info, authentication info and common addresses. Each onResume
 * posts "getinfo" with the user key and id. UserInfoListener parses the response's Data field into
 * a User and stores it in the activity's user field. Until that happens every click only shows a
 * "try later" toast. The first two entries pass user to the next screen as the serializable "user"
 * extra; the third opens the address screen.
 */
package com.lanrono.passenger.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrono.android.R;
import com.lanrono.passenger.app.AppContext;
import com.lanrono.passenger.conect.DriverConnect;
import com.lanrono.passenger.conect.MyData;
import com.lanrono.passenger.entity.User;
import com.lanrono.passenger.net.NetManager;
import com.lanrono.passenger.net.ParamRequest;

import org.json.JSONObject;

public class UserInfoItemActivity extends BaseActivity implements View.OnClickListener
{
    private Context context;
    private RelativeLayout itemOne, itemTwo, itemThree;

    User user;
    TextView successText;


    /**
     * 请求乘客信息
     */
    private void loadUserInfo()
    {
        UserInfoListener actionListener = new UserInfoListener(this);
        ParamRequest request = new ParamRequest();
        String url = "getinfo";
        // The key and id come from AppContext, not from preferences as in the other screens.
        String postBody = DriverConnect.getaccount(AppContext.getUserKey(),AppContext.getUserid());

        // The response is handled by UserInfoListener, which fills user on success.
        request.okHttpPost(context, url, postBody, actionListener);
    }

    private void initViews()
    {
        itemOne = (RelativeLayout) findViewById(R.id.user_info_item_one_ry);
        itemTwo = (RelativeLayout) findViewById(R.id.user_info_item_two_ry);
        itemThree = (RelativeLayout) findViewById(R.id.user_info_item_three_ry);
        successText = (TextView) findViewById(R.id.user_info_success);

        itemThree.setOnClickListener(this);
        itemOne.setOnClickListener(this);
        itemTwo.setOnClickListener(this);
    }

    @Override
    public void initContentView()
    {
        setContentView(R.layout.activity_user_info_item);
        context = this;
    }

    @Override
    public void initView(Bundle savedInstanceState)
    {
        // Views are looked up here, which needs the layout set in initContentView first.
        initViews();
    }


    @Override
    public void initPresenter()
    {
    }

    @Override
    public void onClick(View view)
    {
        // The check covers all three entries, including the address entry, which does not use
        // user.
        if (user == null)
        {
            AppContext.Toast(context, "稍后再试");
        } else
        {
            switch (view.getId())
            {
                //用户基本信息
                case R.id.user_info_item_one_ry:
                    Intent intent = new Intent();
                    intent.setClass(context, UserInfoActivity.class);
                    Bundle bundle = new Bundle();
                    // The serialized user is the one from the most recent successful getinfo
                    // response.
                    bundle.putSerializable("user", user);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;
                //用户认证信息
                case R.id.user_info_item_two_ry:
                    intent = new Intent();
                    intent.setClass(context, UserAuthenticationActivity.class);
                    bundle = new Bundle();
                    bundle.putSerializable("user", user);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;
                //常用地址信息
                case R.id.user_info_item_three_ry:
                    startActivity(new Intent(context, CommonAdressActivity.class));
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Requests the info each time the screen becomes visible, so user is refreshed after
        // returning from a detail screen.
        loadUserInfo();
    }

    /**
     * getinfo 的回应：Data 是乘客资料，存入 user 后各项才可进入
     */
    static class UserInfoListener implements NetManager.JSONObserver
    {
        /**
         * Held so a successful response can write into the activity's user field.
         */
        private final UserInfoItemActivity activity;

        UserInfoListener(UserInfoItemActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void start()
        {
        }

        @Override
        public void success(JSONObject data)
        {
            // Only a response with Success true replaces user; otherwise the previous value,
            // possibly null, stays in place.
            if (data.optBoolean("Success"))
            {
                activity.user = MyData.getPerson(data.optString("Data"), User.class);
            }
        }

        @Override
        public void failure(String errorMsg)
        {
        }

        @Override
        public void success(String data)
        {
        }
    }
}
