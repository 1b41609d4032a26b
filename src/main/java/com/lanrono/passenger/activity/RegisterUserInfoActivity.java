/*
 * Collects the first registration step (head image, name, sex and industry) plus a city, and packs
 * them into a RegisterData that is passed under the "register" extra to RegisterActivity. When a
 * WeiXinData extra arrives, initView pre-fills nickname, sex and head image and takes its city,
 * and next copies its openid and image URL. Otherwise the city comes from an asynchronous location
 * lookup started in initViewData. Head image and industry come back from ImageListActivity and
 * UserInfoListActivity through onActivityResult, told apart by two request codes. An EventData
 * with flag 3050 closes the screen.
 */
package com.lanrono.passenger.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrono.passenger.R;
import com.lanrono.passenger.conect.Location;
import com.lanrono.passenger.entity.EventData;
import com.lanrono.passenger.entity.RegisterData;
import com.lanrono.passenger.entity.WeiXinData;
import com.amap.api.location.AMapLocation;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 注册第一步：头像、姓名、性别、行业（所在城市由定位得到）。
 * 从微信登录过来时带着微信资料（extra weixin），资料装入 RegisterData 交给 RegisterActivity
 */
public class RegisterUserInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes for the two child screens; onActivityResult switches on them, so the two
     * values must differ.
     */
    private static final int SELECT_HEAD = 1001;
    private static final int SELECT_INDUSTRY = 101;

    private ImageView mHeadImage;
    private EditText mUserName;
    private LinearLayout mManArea;
    private LinearLayout mWomanArea;
    private TextView mIndustryName;
    private Button mSubmit;

    /**
     * setSex is the only writer, and it must receive exactly 男 or 女 for one area to appear chosen.
     */
    private String mSex = "男";
    /**
     * Set only after the chosen file decodes to a bitmap, so an unreadable path never reaches
     * RegisterData; it stays empty when no image was picked.
     */
    private String mLocaImgPath = "";
    /**
     * Empty until it is filled by WeChat data or by the location callback. next copies whatever it
     * holds at submit time, so a submit made before the callback sends an empty city.
     */
    private String mCity = "";
    private WeiXinData mWeiXinData;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_register_user_info);
        setTitle("完善个人资料(1/3)", null, null);
        setPageName("RegisterUserInfoActivity");
        mWeiXinData = (WeiXinData) getIntent().getSerializableExtra("weixin");
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mHeadImage = getView(R.id.register_user_info_upload_head);
        mUserName = getView(R.id.register_user_info_userName);
        mManArea = getView(R.id.register_user_info_man_area);
        mWomanArea = getView(R.id.register_user_info_woman_area);
        mIndustryName = getView(R.id.register_industry_name);
        mSubmit = getView(R.id.register_user_info_submit);
        mHeadImage.setOnClickListener(this);
        mManArea.setOnClickListener(this);
        mWomanArea.setOnClickListener(this);
        findViewById(R.id.register_industry_view).setOnClickListener(this);
        mSubmit.setOnClickListener(this);
        // Applied before the WeChat data, so any sex value other than 2 leaves 男 selected.
        setSex("男");
        if (mWeiXinData != null) {
            // 微信资料预先填好昵称、性别（1男 2女）和头像
            if (mWeiXinData.getNickname() != null) {
                mUserName.setText(mWeiXinData.getNickname());
                // Moves the cursor to the end of the pre-filled nickname.
                mUserName.setSelection(mUserName.getText().length());
            }
            if (mWeiXinData.getSex() == 2) {
                setSex("女");
            }
            if (mWeiXinData.getCity() != null) {
                mCity = mWeiXinData.getCity();
            }
            // The WeChat head image is only displayed here and mLocaImgPath stays empty; next
            // sends the URL separately as WeiXinImgUrl.
            if (mWeiXinData.getHeadimgurl() != null && !mWeiXinData.getHeadimgurl().equals("")) {
                Picasso.with(this).load(mWeiXinData.getHeadimgurl()).into(mHeadImage);
            }
        }
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initViewData() {
        super.initViewData();
        // 所在城市：定位得到（微信资料里有城市时不再定位）
        if (mCity.equals("")) {
            try {
                Location.getLocation(getApplicationContext()).getLocationInfo(new Location.MyLocation() {
                    @Override
                    public void location(AMapLocation aMapLocation) {
                        if (aMapLocation != null && aMapLocation.getCity() != null) {
                            mCity = aMapLocation.getCity();
                        }
                    }
                }, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void setSex(String sex) {
        mSex = sex;
        // Updates both areas together, so the previously chosen one is cleared.
        mManArea.setSelected(sex.equals("男"));
        mWomanArea.setSelected(sex.equals("女"));
        mManArea.setBackgroundColor(sex.equals("男") ? 0xFFBBDEFB : 0xFFFFFFFF);
        mWomanArea.setBackgroundColor(sex.equals("女") ? 0xFFF8BBD0 : 0xFFFFFFFF);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_user_info_upload_head:
                Intent head = new Intent(this, ImageListActivity.class);
                startActivityForResult(head, SELECT_HEAD);
                break;
            case R.id.register_user_info_man_area:
                setSex("男");
                break;
            case R.id.register_user_info_woman_area:
                setSex("女");
                break;
            case R.id.register_industry_view:
                Intent industry = new Intent(this, UserInfoListActivity.class);
                industry.putExtra("title", "选择行业");
                industry.putExtra("type", 3);
                // The industry currently shown is sent along, so reopening the list passes an
                // earlier choice back to it.
                industry.putExtra("msg", mIndustryName.getText().toString().trim());
                industry.putStringArrayListExtra(UserInfoListActivity.MATH, new ArrayList<String>(
                        Arrays.asList(getResources().getStringArray(R.array.register_industry_items))));
                startActivityForResult(industry, SELECT_INDUSTRY);
                break;
            case R.id.register_user_info_submit:
                next();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty result leaves every field as it was.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        switch (requestCode) {
            case SELECT_HEAD:
                String path = data.getStringExtra("path");
                if (path != null && !path.equals("")) {
                    // Decoding first confirms the file is a readable image; a failed decode keeps
                    // the previous image and path and only shows a toast.
                    Bitmap bitmap = BitmapFactory.decodeFile(path);
                    if (bitmap != null) {
                        mLocaImgPath = path;
                        mHeadImage.setImageBitmap(bitmap);
                    } else {
                        showToast("头像读取失败");
                    }
                }
                break;
            case SELECT_INDUSTRY:
                String name = data.getStringExtra("name");
                // A null name keeps the previously shown industry.
                if (name != null) {
                    mIndustryName.setText(name);
                }
                break;
        }
    }

    /**
     * 姓名和行业必填，进入第二步（设置帐号密码）
     */
    private void next() {
        String name = mUserName.getText().toString().trim();
        String industry = mIndustryName.getText().toString().trim();
        // Name is checked before industry, so when both are empty only the name prompt appears.
        if (name.equals("")) {
            showToast("请输入姓名");
            return;
        }
        if (industry.equals("")) {
            showToast("请选择行业");
            return;
        }
        RegisterData registerData = new RegisterData();
        registerData.setUserName(name);
        registerData.setUserSex(mSex);
        registerData.setIndustryname(industry);
        registerData.setCity(mCity);
        registerData.setLocaImgPath(mLocaImgPath);
        // For WeChat users the openid travels with the data, and a null image URL becomes "".
        if (mWeiXinData != null) {
            registerData.setOpenid(mWeiXinData.getOpenid());
            registerData.setWeiXinImgUrl(mWeiXinData.getHeadimgurl() == null ? "" : mWeiXinData.getHeadimgurl());
        }
        Intent intent = new Intent(this, RegisterActivity.class);
        intent.putExtra("register", registerData);
        startActivity(intent);
    }

    @Override
    public void onEventMainThread(EventData eventData) {
        super.onEventMainThread(eventData);
        // 3050：注册（登录）成功，关闭注册各步
        if (eventData.flag == 3050) {
            finish();
        }
    }
}
