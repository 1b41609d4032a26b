/*
 * Shows one user's profile page, either as a passenger or as a driver, loaded from the network for
 * one user id. initContentView reads the Intent extras and sizes the header, initView binds the
 * views, and initViewData fetches the profile with the "passengervisit" action. A successful fetch
 * stores the result in infoAllEntity and fills every view through initViewUserInfoAll; the click
 * and scroll handlers do nothing useful until that field is set. Taps open detail screens, dialogs
 * or a blacklist request, EventBus events 2020 to 2022 can trigger a reload, and scrolling fades
 * the toolbar from transparent to opaque across the header.
 */
package com.lanrono.passenger.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanrono.passenger.R;
import com.lanrono.passenger.app.AppContext;
import com.lanrono.passenger.app.UIHelper;
import com.lanrono.passenger.conect.MyData;
import com.lanrono.passenger.conect.NewMyData;
import com.lanrono.passenger.entity.EventData;
import com.lanrono.passenger.entity.FixedEvaluation;
import com.lanrono.passenger.entity.MarkBlack;
import com.lanrono.passenger.entity.PassengerState;
import com.lanrono.passenger.entity.ReturnMode;
import com.lanrono.passenger.entity.UserInfoAllEntity;
import com.lanrono.passenger.entity.UserInfoEntity;
import com.lanrono.passenger.enumflag.UserType;
import com.lanrono.passenger.interfa.NetWorkListener;
import com.lanrono.passenger.net.ParamRequest;
import com.lanrono.passenger.ui.view.EvaluationTagView;
import com.lanrono.passenger.ui.view.MyScrollView;
import com.lanrono.passenger.ui.view.ScoreView;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * One instance handles both the clicks of every registered row and the scroll events of
 * MyScrollView, so both paths share driverId, FLAG and infoAllEntity.
 */
public class DriverInfoActivity extends BaseActivity implements  View.OnClickListener,MyScrollView.ScrollViewListener  {

    /**
     * Intent extra keys: INFO_FLAG carries DRIVER_INFO or PASSENGER_INFO, and INFO_DRIVER_ID
     * carries the id of the user to show, which is also passed on to the detail activities.
     */
    public static final String INFO_FLAG = "info_flag";
    public static final String INFO_DRIVER_ID = "info_driver_id";
    /**
     * Compared with getSex() by exact equality; any other value, including an empty string,
     * selects the other icon.
     */
    public static final String USER_SEX_WOMAN = "女";  //性别标志

    public static final int DRIVER_INFO = 301;     //司机资料
    /**
     * PASSENGER_INFO is 302; isUserPassenger treats any FLAG other than 302 as the driver view.
     */
    public static final int PASSENGER_INFO = DRIVER_INFO + 1;//乘客资料

    /**
     * Status-area strip above the toolbar; it is recoloured together with the toolbar on scroll.
     */
    TextView systemtTitle;

    /**
     * Screen title chosen in initContentView; onScrollChanged puts it back on the toolbar when the
     * user scrolls up out of the name zone.
     */
    private String title;

    /**
     * Starts as the window width and sizes the square header in initView. initView then reduces it
     * by 50dp, and from that point it is the scroll distance at which the toolbar becomes fully
     * opaque.
     */
    private int userHeadHeight = 0;  //head 高度
    private SimpleDraweeView userHead; //用户头像
    private TextView userLevel;        //用户等级
    private TextView userYear;         //年龄和小区(工作城市)
    private TextView userName;        //姓名
    private TextView userOtheName;           //别人姓名
    private ImageView userSexImg;     //性别图片
    private TextView userCarName;   //车辆名称
    private TextView userCarNumber;       //车牌号
    private ScoreView userScoreView;  //评分控件
    private TextView userPinCheNumber;//拼车次数

    private LinearLayout otherUserAuthenticationMain;//别人查看用户资料的认证部分
    private LinearLayout userAuthenticationMain;    //用户认证部分
    private CheckBox userOtherRealAuth;     //别人查看实名认证
    private CheckBox userOtherCompanyAuth; //别人查看企业认证

    private ImageView userRealAuthImg;   //实名认证状态图标
    private TextView userRealAuthText;   //实名认证文字描述
    private ImageView userCompanyAuthImg;//企业认证状态图标
    private TextView userCompanyAuthText;//企业认证文字描述

    private ImageView userIntegrityImg;   //诚信指数标志
    private TextView userIntegrityText;  //诚信指数文字
    private ImageView userCoordinateImg;  //协作指数标志
    private TextView userCoordinateText; //协作指数文字
    private ImageView userContributionImg; //贡献指数标志
    private TextView userContributionText;//贡献指数文字
    private ImageView userCharmImg;   //魅力指数标志
    private TextView userCharmText;   //魅力指数文字

    private TextView userEducation; //学历说明
    private TextView userOccupation; //工作说明
    private TextView userEmotional; //情感状况
    private EvaluationTagView pincheTag;   //用户印象
    private EvaluationTagView userMyTag;   //用户标签
    private TextView userTagTitle;

    /**
     * Defaults to the passenger view when the caller sends no INFO_FLAG.
     */
    private int FLAG = PASSENGER_INFO;

    /**
     * Id of the profile shown; it is compared with AppContext.getUserid() throughout to choose
     * between the own-profile layout and actions and those for someone else's profile.
     */
    int driverId;         //司机id
    /**
     * Profile from the last successful load; while it is null, onClick only shows an error toast
     * and onScrollChanged does nothing.
     */
    UserInfoAllEntity infoAllEntity;

    @Override
    public void initContentView() {
        // The content view must be set first, because setSystemBarTransparent looks up tv_title.
        setContentView(R.layout.activity_driver_info);

        setSystemBarTransparent(this);
        FLAG = getIntent().getIntExtra(INFO_FLAG, PASSENGER_INFO);
        // The title text depends on FLAG, so FLAG has to be read first.
        title = isUserPassenger() ? getString(R.string.title_info_passenger) : getString(R.string.title_info);
        // The right-hand title action starts as the edit label; for the driver view,
        // initViewUserInfoAll and onCreateOptionsMenu replace it with a blacklist label.
        setTitle(title, getString(R.string.title_edit), this);
        // The header is made as tall as the window is wide, so it is square.
        userHeadHeight = UIHelper.getActivityWidth(this); //设置头像部分为当前窗口的宽度.

        // Without an id extra, the signed-in user's own profile is shown.
        driverId = getIntent().getIntExtra(INFO_DRIVER_ID, AppContext.getUserid());
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView(Bundle arg0) {
        MyScrollView myScrollView = getView(R.id.view_scroll);
        // Applied while userHeadHeight still equals the full width, before initView subtracts 50dp
        // from it further down.
        LinearLayout.LayoutParams headParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, userHeadHeight);
        RelativeLayout headView = (RelativeLayout) findViewById(R.id.user_head_main);
        headView.setLayoutParams(headParams);
        myScrollView.setScrollViewListener(this);

        View mPermissionView = findViewById(R.id.permission_add_black);

        // Even this row goes through onClick's null check, so before the profile has loaded it
        // only shows the error toast.
        mPermissionView.setOnClickListener(this);

        systemtTitle = this.getView(R.id.tv_title);

        userHead = getView(R.id.user_info_head_pic);    //用户头像
        userLevel = getView(R.id.user_info_level);      //用户等级
        userYear = getView(R.id.user_info_province);    //年龄和城市(工作城市)
        userName = getView(R.id.user_info_name);        //姓名
        userOtheName = getView(R.id.user_info_name_top);//别人姓名
        userSexImg = getView(R.id.user_info_sex);        //性别图标
        userCarName = getView(R.id.user_info_car_name);  //车辆名称
        userCarNumber = getView(R.id.user_info_car_number);//车牌号
        userScoreView = getView(R.id.user_info_socre_view); //评分
        userPinCheNumber = getView(R.id.user_info_pinche_number); //拼车次数

        otherUserAuthenticationMain = getView(R.id.user_authentication_other_main);
        userAuthenticationMain = getView(R.id.user_authentication_main);
        userOtherRealAuth = getView(R.id.user_other_realAuth);
        userOtherCompanyAuth = getView(R.id.user_other_companyAuth);
        LinearLayout userRealAuth = getView(R.id.user_realAuthentication);
        // Each row registered here is dispatched by view id in onClick.
        userRealAuth.setOnClickListener(this);
        userRealAuthImg = getView(R.id.user_realAuth_img);   //实名认证图标
        userRealAuthText = getView(R.id.user_realAuth_text); //实名认证文字显示
        LinearLayout userCompanyAuth = getView(R.id.user_companyAuth);
        userCompanyAuth.setOnClickListener(this);
        userCompanyAuthImg = getView(R.id.user_companyAuth_img);//企业认证图标
        userCompanyAuthText = getView(R.id.user_companyAuth_text);//企业认证文字
        LinearLayout userIntegrity = getView(R.id.user_integrity);
        userIntegrity.setOnClickListener(this);
        userIntegrityImg = getView(R.id.user_integrity_img); //诚信指数
        userIntegrityText = getView(R.id.user_integrity_text);  //诚信指数
        // The same typeface is applied to all four index numbers.
        userIntegrityText.setTypeface(UIHelper.getTextTypeface(getApplicationContext())); //设置字体
        LinearLayout userCoordinate = getView(R.id.user_coordinate);
        userCoordinate.setOnClickListener(this);
        userCoordinateImg = getView(R.id.user_coordinate_img);      //配合指数
        userCoordinateText = getView(R.id.user_coordinate_text);
        userCoordinateText.setTypeface(UIHelper.getTextTypeface(getApplicationContext())); //设置字体
        LinearLayout userContribution = getView(R.id.user_contribution);
        userContribution.setOnClickListener(this);
        userContributionImg = getView(R.id.user_contribution_img);  //贡献指数
        userContributionText = getView(R.id.user_contribution_text);
        userContributionText.setTypeface(UIHelper.getTextTypeface(getApplicationContext()));//设置字体
        LinearLayout userCharm = getView(R.id.user_charm);
        userCharm.setOnClickListener(this);
        userCharmImg = getView(R.id.user_charm_img);   //魅力指数
        userCharmText = getView(R.id.user_charm_text);
        userCharmText.setTypeface(UIHelper.getTextTypeface(getApplicationContext())); //设置字体

        userEducation = getView(R.id.user_education);
        userOccupation = getView(R.id.user_occupation);
        userEmotional = getView(R.id.user_emotional);
        pincheTag = getView(R.id.pinche_personage_tag);
        userMyTag = getView(R.id.user_myTag);
        userTagTitle = getView(R.id.user_tag_title);

        // From here on userHeadHeight is the scroll threshold rather than the header size. For
        // example, a width of 1080 and a getDpNum result of 150 leave 930.
        userHeadHeight = userHeadHeight - UIHelper.getDpNum(getApplicationContext(), 50);
        // The loading state lasts until the request calls stopLoadingView or setErrLoading.
        loadingView();

    }


    @Override
    protected void onDestroy() {
        // The permission dialog is cancelled only if it is still showing, and then both references
        // are dropped so the finished activity keeps no dialog.
        super.onDestroy();
        if(builder!=null) {
            if(notPermissionsDialog!=null && notPermissionsDialog.isShowing()) {
                notPermissionsDialog.cancel();
            }
        }
        builder = null;
        notPermissionsDialog = null;
    }

    /**
     * 初始化数据
     */
    @Override
    public void initViewData() {
        super.initViewData();
        // In the passenger view, the edit action is hidden when another user's profile is shown
        // and kept for the user's own profile.
        if (isUserPassenger()) {                   //乘客查看信息 自己查看自己
            setIsHideRight(driverId != AppContext.getUserid());
        }

        ParamRequest paramRequest = new ParamRequest();
        // The user type sent with the id comes from FLAG, so the same request serves both the
        // passenger and the driver view.
        paramRequest.getNetWorkAction("passengervisit",
                NewMyData.getOtherInfo(driverId, getUserType()), new NetWorkListener() {
                    @Override
                    public void failure(String msg) {
                        // The loading view switches to its error state and the message from the
                        // request is shown as a toast.
                        setErrLoading();
                        showToast(msg);
                    }

                    @Override
                    public void success(ReturnMode mode) {
                        // The data payload is parsed as a string into UserInfoAllEntity; a null
                        // result takes the error branch below.
                        infoAllEntity = MyData.getPerson(mode.getData().toString(),
                                UserInfoAllEntity.class);

                        if (infoAllEntity != null) {
                            initViewUserInfoAll(infoAllEntity);
                            stopLoadingView();
                        } else {
                            setErrLoading();
                            // Reuses the failure callback to toast the data-error text.
                            failure(getString(R.string.error_data));
                        }
                    }
                });
    }

    /**
     * On Lollipop and newer, lets the layout extend under the status bar, makes the status bar
     * transparent and shows the tv_title strip in that space. On older versions only the unchanged
     * window attributes are written back. It must run after setContentView because it calls
     * findViewById.
     */
    public void setSystemBarTransparent(Activity activity) {

        Window window = activity.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View view = findViewById(R.id.tv_title);
            view.setVisibility(View.VISIBLE);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            params.flags |= WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS;
            window.setStatusBarColor(Color.TRANSPARENT);
        }

        window.setAttributes(params);
    }

    /**
     * 显示用户信息
     * @param infoAllEntity 用户信息全部实体类
     */
    final void initViewUserInfoAll(UserInfoAllEntity infoAllEntity) {

        // All four index blocks follow the same pattern. When the isDis flag is true, the number
        // and its trend icon are shown and the disabled placeholder is hidden. Otherwise the
        // placeholder is shown and the number views are left unchanged. onClick checks the same
        // flags before opening the detail screens.
        if (infoAllEntity.isDisSincerity()) {
            findViewById(R.id.user_integrity_hide).setVisibility(View.VISIBLE);
            findViewById(R.id.user_integrity_disable).setVisibility(View.GONE);

            userIntegrityText.setText(String.valueOf(infoAllEntity.getSincerity()));
            // The trend icon comes from getDownUpImg: flags 1 and 2 have their own icons, and any
            // other value gets the default.
            userIntegrityImg.setImageResource(getDownUpImg(infoAllEntity.getBiaoZhiSincerity()));
        } else {
            findViewById(R.id.user_integrity_hide).setVisibility(View.GONE);
            findViewById(R.id.user_integrity_disable).setVisibility(View.VISIBLE);
        }


        if (infoAllEntity.isDisCooperate()) {
            findViewById(R.id.user_coordinate_hide).setVisibility(View.VISIBLE);
            findViewById(R.id.user_coordinate_disable).setVisibility(View.GONE);

            userCoordinateText.setText(String.valueOf(infoAllEntity.getCooperate()));
            userCoordinateImg.setImageResource(getDownUpImg(infoAllEntity.getBiaoZhiCooperate()));
        } else {
            findViewById(R.id.user_coordinate_hide).setVisibility(View.GONE);
            findViewById(R.id.user_coordinate_disable).setVisibility(View.VISIBLE);
        }

        if (infoAllEntity.isDisContribution()) {
            findViewById(R.id.user_contribution_hide).setVisibility(View.VISIBLE);
            findViewById(R.id.user_contribution_disable).setVisibility(View.GONE);

            userContributionText.setText(String.valueOf(infoAllEntity.getContribution()));
            userContributionImg.setImageResource(getDownUpImg(infoAllEntity.getBiaoZhiContribution()));
        } else {
            findViewById(R.id.user_contribution_hide).setVisibility(View.GONE);
            findViewById(R.id.user_contribution_disable).setVisibility(View.VISIBLE);
        }


        if (infoAllEntity.isDisCharm()) {
            findViewById(R.id.user_charm_hide).setVisibility(View.VISIBLE);
            findViewById(R.id.user_charm_disable).setVisibility(View.GONE);

            userCharmText.setText(String.valueOf(infoAllEntity.getCharm()));
            userCharmImg.setImageResource(getDownUpImg(infoAllEntity.getBiaoZhiCharm()));
        } else {
            findViewById(R.id.user_charm_hide).setVisibility(View.GONE);
            findViewById(R.id.user_charm_disable).setVisibility(View.VISIBLE);
        }

        // The head string is parsed as a URI and loaded by the Fresco view.
        userHead.setImageURI(Uri.parse(infoAllEntity.getHead()));
        userName.setText(infoAllEntity.getAppellation());
        userOtheName.setText(infoAllEntity.getAppellation());           //广义名字
        userYear.setText(infoAllEntity.getYearArea());
        // The passenger view hides the name and both car fields. For another passenger, it also
        // swaps the tappable own-authentication rows for the read-only checkboxes.
        if (isUserPassenger()) {      //乘客
            userName.setVisibility(View.GONE);
            userCarName.setVisibility(View.GONE);
            userCarNumber.setVisibility(View.GONE);

            if (driverId != AppContext.getUserid()) {
                userAuthenticationMain.setVisibility(View.GONE);
                otherUserAuthenticationMain.setVisibility(View.VISIBLE);
            }

        } else {    //司机
            // The driver view adds a 3dp bottom margin to the sex icon, always shows the read-only
            // authentication block and hides the top name.
            LinearLayout.LayoutParams sexParams = (LinearLayout.LayoutParams) userSexImg.getLayoutParams();
            sexParams.setMargins(0, 0, 0, UIHelper.getDpNum(getApplicationContext(), 3));
            userSexImg.setLayoutParams(sexParams);
            userAuthenticationMain.setVisibility(View.GONE);
            otherUserAuthenticationMain.setVisibility(View.VISIBLE);
            userOtheName.setVisibility(View.GONE);
        }

        // Only for someone else's profile: a collect value of 0 offers to add the user to the
        // blacklist, and any other value offers removal. Only the driver view copies this label to
        // the right-hand button; the passenger view keeps edit. Any exception is printed and the
        // rest of the method still runs.
        try {
            if (AppContext.getUserid() != driverId) {
                if (infoAllEntity.getCollect() == 0) {
                    getTitleBar().setTitle(R.string.title_user_info_join_blacklist);   //不是黑名单 就可以添加黑名单
                } else {
                    getTitleBar().setTitle(getString(R.string.title_user_info_join_unblacklist));
                }
                if (!isUserPassenger()) {
                    setRightMessage(getTitleBar().getTitle().toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        userSexImg.setImageResource(getUserSexImage(infoAllEntity));
        userCarName.setText(infoAllEntity.getCarName());    //汽车名称
        userCarNumber.setText(infoAllEntity.getCarNumber());//车牌号
        // Formatted through a string resource with the ride count as its argument.
        userPinCheNumber.setText(getString(R.string.text_pincheTime_number,
                infoAllEntity.getPinCheCount()));
        userScoreView.setSocre(infoAllEntity.getAVGScore());        //设置评分
        userLevel.setText(
                getString(R.string.user_info_level, String.valueOf(infoAllEntity.getLevel())));

        // Only users viewing their own passenger profile get the tappable real-name and company
        // rows, shown dimmed or full. Everyone else sees the checkbox version. The same condition
        // splits the company block below.
        if (isUserPassenger() && driverId == AppContext.getUserid()) {
            userTagTitle.setText(2131100208);
            setShowShiMingAuth(infoAllEntity.getIsShiMing());   //是否实名认证
        } else {
            userTagTitle.setText(R.string.user_tag_title);
            userOtherRealAuth.setChecked(infoAllEntity.getIsShiMing());
            userOtherRealAuth.setText(infoAllEntity.isShiMing() ? getString(R.string.user_info_sex_auth)
                    : getString(2131100201));
        }

        //企业认证
        if (isUserPassenger() && driverId == AppContext.getUserid()) {
            setShowQiyeAuth(infoAllEntity.getIsEnterPrise());
        } else {
            userOtherCompanyAuth.setChecked(infoAllEntity.getIsEnterPrise());
            userOtherCompanyAuth.setText(infoAllEntity.isEnterPrise() ? getString(R.string.user_info_companyAuthenticationed)
                    : getString(R.string.user_info_companyAuthentication));
        }

        userEducation.setText(infoAllEntity.getEducation());
        userOccupation.setText(infoAllEntity.getOccupation());
        userEmotional.setText(infoAllEntity.getEmotionalStatus());
        //设置自己的标签
        showMyLabels(infoAllEntity.getMyLabels());

        List<FixedEvaluation.GetLabelDataListEntity> labels = new ArrayList<>();
        // Each impression becomes one tag written as A(B); for example, A "x" and B 3 give "x(3)".
        for (UserInfoAllEntity.AB content : infoAllEntity.getUserImpression()) {
            String cont = content.getA() + "(" + content.getB() + ")";
            labels.add(new FixedEvaluation.GetLabelDataListEntity(true, cont));
        }

        pincheTag.setEvaluationTagList(false, labels, false);

        // One second after the data is shown, the toolbar and the title strip are set to the fully
        // transparent (alpha 00) form of the header colour, whatever the scroll position is.
        mProgreHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                getToolbar().setBackgroundColor(Color.parseColor("#00e52f17"));
                systemtTitle.setBackgroundColor(Color.parseColor("#00e52f17"));
            }
        }, 1000);
    }

    /**
     * 是否查看的是乘客资料
     *
     * @return true 乘客资料
     */
    private boolean isUserPassenger() {
        // Only the value 302 counts as the passenger view.
        return FLAG == PASSENGER_INFO;
    }

    /**
     * 设置企业认证状态
     *
     * @param isAuth 是否已企业认证
     */
    private void setShowQiyeAuth(boolean isAuth) {
        // Not authenticated: the icon background is set to alpha 127 (about half) with translucent
        // white text. Authenticated: alpha 255 with opaque white text.
        if (!isAuth) {
            userCompanyAuthText.setTextColor(Color.parseColor("#83ffffff"));
            userCompanyAuthImg.getBackground().setAlpha(127);
            userCompanyAuthText.setText(R.string.user_info_companyAuthentication);
        } else {
            userCompanyAuthImg.getBackground().setAlpha(255);
            userCompanyAuthText.setTextColor(Color.parseColor("#ffffff"));
            userCompanyAuthText.setText(R.string.user_info_companyAuthenticationed);
        }

    }

    /**
     * 设置实名认证状态
     *
     * @param share 显示状态
     */
    private void setShowShiMingAuth(boolean share) {
        // Mirrors setShowQiyeAuth: full alpha and white text when authenticated, half alpha and
        // translucent text when not.
        if (share) {   //是否实名认证
            userRealAuthImg.getBackground().setAlpha(255);
            userRealAuthText.setTextColor(Color.parseColor("#ffffff"));
            userRealAuthText.setText(R.string.user_info_sex_auth);
        } else {
            userRealAuthImg.getBackground().setAlpha(127);
            userRealAuthText.setTextColor(Color.parseColor("#83ffffff"));
            userRealAuthText.setText(2131100201);
        }

    }

    /**
     * Returns a drawable id for a trend flag. Cases 1 and 2 replace the default, and any other
     * value, including 0, returns the default.
     */
    private int getDownUpImg(int biaoZhi) {
        int default_img = 0X7f02021a;
        switch (biaoZhi) {
            case 1:
                default_img = 0X7f02009a;
                break;
            case 2:
                default_img = 0X7f020097;
                break;
        }

        return default_img;
    }

    private int getUserType() {
        // Sent with the profile request and passed as the "type" extra to every detail activity.
        return isUserPassenger() ? UserType.PASSENGER.getType() : UserType.DRIVER.getType();
    }
    private int getUserSexImage(UserInfoAllEntity userInfo) {
        // Exact string match against USER_SEX_WOMAN; anything else gets the other icon.
        return userInfo.getSex().equals(USER_SEX_WOMAN) ? R.drawable.user_info_woman :
                R.drawable.user_info_mam;
    }

    private void showMyLabels(String label) {
        // A comma-separated string becomes one tag per part, without trimming. "a,b" gives two
        // tags, and String.split drops trailing empty parts, so "a," gives one. An empty string
        // clears the tags with an empty list.
        if (!label.equals("")) {
            String[] arrLabels = label.split(",");
            List<FixedEvaluation.GetLabelDataListEntity> labels = new ArrayList<>();
            for (String cont : arrLabels) {
                labels.add(new FixedEvaluation.GetLabelDataListEntity(true, cont));
            }
            userMyTag.setEvaluationTagList(false, labels, false);
        } else {
            userMyTag.setEvaluationTagList(false, new ArrayList<FixedEvaluation.GetLabelDataListEntity>(), false);
        }

    }


    @Override
    public void onClick(View view) {
        // Every action below reads infoAllEntity or depends on loaded data, so nothing runs before
        // the first successful load.
        if (infoAllEntity == null) {
            showToast(getString(R.string.error_userinfo));
            return;
        }

        switch (view.getId()) {
            case R.id.title_bar_Right:             //编辑 / 黑名单按钮
                // In the passenger view the right-hand button opens the editor; in the driver view
                // it toggles the blacklist.
                if (isUserPassenger()) {
                    startActivity(new Intent(getApplicationContext(), UserInfoActivity.class));
                } else {
                    ParamRequest request = new ParamRequest();
                    // The current title decides the action: the "remove" label sends flag 2 (take
                    // off the blacklist), anything else sends 1 (add), the codes of addcollect
                    // (EvaluationActivity). The dialog opened below is closed by the addcollect
                    // listener below.
                    // 2：移出黑名单，1：加入黑名单
                    final int flag = getTitleBar().getTitle().equals(
                            getString(R.string.title_user_info_join_unblacklist)) ? 2 : 1;
                    String data = NewMyData.addCollect(driverId, flag);

                    // The progress dialog opens before the request, and both callbacks close it.
                    showDialog(getString(R.string.dialog_permissions_black));

                    request.getNetWorkAction("addcollect", data, new NetWorkListener() {

                        @Override
                        public void failure(String msg) {
                            cancelDialog();
                            showToast(msg);
                        }

                        @Override
                        public void success(ReturnMode mode) {
                            // On success the title switches to the opposite action text according
                            // to flag, and the right-hand button copies it. The change is then
                            // posted on EventBus as event 2024 with a MarkBlack holding driverId
                            // and flag.
                            getTitleBar().setTitle(flag == 2 ? getString(2131100216) : getString(2131100213));
                            setRightMessage(getTitleBar().getTitle().toString());
                            cancelDialog();
                            EventBus.getDefault().post(new EventData(2024, new MarkBlack(driverId, flag)));
                            showToast(flag == 2 ? getString(2131100214) : getString(2131100215));
                        }
                    });
                }

                break;
            case R.id.permission_add_black:
                startActivity(new Intent(getApplicationContext(), UserRankActivity.class));
                break;
            case R.id.user_realAuthentication:        //实名认证
                // An empty Bundle is attached, so UserAuthenticationActivity receives no data.
                Intent authentication = new Intent();
                authentication.setClass(getApplicationContext(), UserAuthenticationActivity.class);
                Bundle bundle = new Bundle();
                authentication.putExtras(bundle);
                startActivity(authentication);
                //进入实名认证
                break;
            case R.id.user_companyAuth: //企业认证

                ParamRequest companyRequest  = new ParamRequest();
                // Asks the server for the current enterprise audit state; state.status decides
                // where to go, and a null state does nothing.
                companyRequest.getNetWorkAction("getpassengerenterpriseauditing", NewMyData.getPassengerCurrentState(), new NetWorkListener() {
                    @Override
                    public void failure(String msg) {
                        showToast(msg);
                    }

                    @Override
                    public void success(ReturnMode mode) {
                        PassengerState state = MyData.getPassengerState(mode);
                        if (null != state) {
                            switch (state.status) {
                                // The not-applied and passed states both open
                                // EnterpriseAuthenticationState; a status outside the three cases
                                // here does nothing.
                                case PassengerState.STATE_NOT_APPLIED:     //未申请企业认证
                                    Intent companyAuthentication = new Intent();
                                    companyAuthentication.setClass(getApplicationContext(), EnterpriseAuthenticationState.class);
                                    startActivity(companyAuthentication);
                                    break;
                                case PassengerState.STATE_PASSED:     //已通过企业认证
                                    startActivity(new Intent(getApplicationContext(), EnterpriseAuthenticationState.class));
                                    break;
                                case PassengerState.STATE_REFUSED:     //已拒绝
                                    //弹出拒绝界面
                                    String message = "重新认证";
                                    // The dialog message is the server's content when present,
                                    // otherwise a fixed text.
                                    if (state.content != null) {
                                        message = state.content;
                                    }
                                    String title = getString(R.string.dialog_company_auth_message);
                                    String yes = getString(R.string.permissions_dialog_button_go);
                                    String no = getString(R.string.permissions_dialog_button_cancel);
                                    // The positive button closes the dialog and opens the same
                                    // authentication screen; the negative button only uses the
                                    // dialog's default handling.
                                    UIHelper.getShowDialog(DriverInfoActivity.this, message, title, yes, no, new MaterialDialog.ButtonCallback() {
                                        @Override
                                        public void onPositive(MaterialDialog dialog) {   //重新认证
                                            dialog.dismiss();
                                            Intent companyAuthentication = new Intent();
                                            companyAuthentication.setClass(getApplicationContext(), EnterpriseAuthenticationState.class);
                                            startActivity(companyAuthentication);

                                        }
                                    });

                                    break;
                            }
                        }
                    }
                });
                break;
            case R.id.user_integrity:    //诚信
                // The detail screen opens only if the index is visible; this is the same flag that
                // initViewUserInfoAll used.
                if (infoAllEntity.isDisSincerity()) {
                    Intent exponent = new Intent(DriverInfoActivity.this, UserExponentActivity.class);
                    exponent.putExtra(INFO_DRIVER_ID, driverId);
                    exponent.putExtra("type", getUserType());
                    startActivity(exponent);
                    //进入详情界面
                } else {
                    // Sincerity is the only index that passes false, which selects the dialog
                    // variant whose button opens MainPageActivity.
                    showNotPermissionsDialog(false);
                }
                break;
            case R.id.user_coordinate:    //协作
                if (infoAllEntity.isDisCooperate()) {

                    Intent coordinate = new Intent(DriverInfoActivity.this, UserCoordinateActivity.class);
                    coordinate.putExtra(INFO_DRIVER_ID, driverId);
                    coordinate.putExtra("type", getUserType());
                    startActivity(coordinate);

                    //进入详情界面
                } else {
                    showNotPermissionsDialog(true);
                }
                break;
            case R.id.user_contribution:    //贡献
                if (infoAllEntity.isDisContribution()) {
                    //进入详情界面
                    Intent coordinate = new Intent(DriverInfoActivity.this, UserContrbutionActivity.class);
                    coordinate.putExtra(INFO_DRIVER_ID, driverId);
                    coordinate.putExtra("type", getUserType());
                    // Contribution and charm share UserContrbutionActivity and are told apart by
                    // the USERFLAG extra.
                    coordinate.putExtra(UserContrbutionActivity.USERFLAG, UserContrbutionActivity.CONTRBUTION);
                    startActivity(coordinate);
                } else {
                    showNotPermissionsDialog(true);
                }
                break;
            case R.id.user_charm:    //魅力
                if (infoAllEntity.isDisCharm()) {
                    Intent coordinate = new Intent(DriverInfoActivity.this, UserContrbutionActivity.class);
                    coordinate.putExtra(INFO_DRIVER_ID, driverId);
                    coordinate.putExtra("type", getUserType());
                    coordinate.putExtra(UserContrbutionActivity.USERFLAG, UserContrbutionActivity.CHARM);
                    startActivity(coordinate);
                    //进入详情界面
                } else {
                    showNotPermissionsDialog(true);
                }

                break;
        }
    }

    /**
     * Non-null once any permission dialog has been built; onDestroy checks it before looking at
     * the dialog.
     */
    MaterialDialog.Builder builder;
    private MaterialDialog notPermissionsDialog;

    /**
     * 显示 诚信,协作,贡献,魅力 没有权限
     *
     * @param rightEecature true 协作、贡献、魅力， false 诚信
     */
    private void showNotPermissionsDialog(boolean rightEecature) {
        try {
                String content = getString(R.string.text_dialog_rightexcellence);

                // Each call builds and shows a new dialog and replaces the previous reference.
                // true selects the rightexcellence text with the finishWork button; false selects
                // the other text with the button that leads to MainPageActivity.
                builder = new MaterialDialog.Builder(this)
                        .theme(Theme.LIGHT)
                        .content(rightEecature ? content : getString(R.string.text_dialog_rightexcellenceWay))
                        .positiveText(rightEecature ? getString(R.string.text_dialog_button_finishWork) : getString(R.string.text_dialog_button_wegoZhuanche))
                        .negativeText(R.string.permissions_dialog_button_cancel)
                        .callback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(final MaterialDialog dialog) {   // 去拼车
                                super.onPositive(dialog);
                                // Only the false variant navigates; both variants dismiss the
                                // dialog.
                                if (!rightEecature) {
                                    //专车
                                    startActivity(new Intent(DriverInfoActivity.this, MainPageActivity.class));
                                }
                                dialog.dismiss();
                            }
                        });
            notPermissionsDialog = builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // The driver view starts with the "remove" label. initViewUserInfoAll replaces it with the
        // label that matches the loaded collect value; a profile loaded before the menu was made
        // gets that label here.
        if (FLAG == DriverInfoActivity.DRIVER_INFO) {
            getTitleBar().setTitle(infoAllEntity != null && infoAllEntity.getCollect() == 0
                    ? R.string.title_user_info_join_blacklist : R.string.title_user_info_join_unblacklist);
            setRightMessage(getTitleBar().getTitle().toString());
        }
        // The title-bar item is hidden, but its title still holds the blacklist state that onClick
        // reads to choose flag 1 or 2, while the visible text comes from setRightMessage.
        getTitleBar().setVisible(false);
        return true;
    }

    //事件总线
    @Override
    @SuppressWarnings("unused")
    public void onEventMainThread(EventData event) {
        super.onEventMainThread(event);
        // Event 2020 matters only when the profile shown is the user's own. The edited fields from
        // a UserInfoEntity are applied at once, with the head read as a local file path, and the
        // profile is then reloaded from the server.
        if (event.flag == 2020) {   //完成用户信息
            if (driverId == AppContext.getUserid()) {
                if (event.data instanceof UserInfoEntity) {
                    UserInfoEntity userInfo = (UserInfoEntity) event.data;
                    if (userInfo.getHead() != null) {
                        userHead.setImageURI(Uri.fromFile(new File(userInfo.getHead())));
                    }
                    userName.setText(userInfo.getName());
                    userOtheName.setText(userInfo.getName());
                    userYear.setText(userInfo.getYearArea());
                    userSexImg.setImageResource(userInfo.getSex().equals(USER_SEX_WOMAN) ? R.drawable.user_info_woman :
                            R.drawable.user_info_mam);
                    userEducation.setText(userInfo.getEducation());
                    userOccupation.setText(userInfo.getOccupation());
                    userEmotional.setText(userInfo.getEmotionalStatus());
                    // An exception from showMyLabels, for example when the label string is null,
                    // is printed, and the reload below still runs.
                    try {
                        showMyLabels(userInfo.getLab());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                initViewData();       //初始化请求网络数据
            }

        } else if (event.flag == 2022) {
            //重新请求网络
            initViewData();
        } else if (event.flag == 2021) {
            //重新请求网络
            initViewData();
        }
    }

    @Override
    public void onScrollChanged(ScrollView scrollView, int scrollX, int scrollY, int oldX, int oldY) {
        // Nothing happens before the first load, so the toolbar colour and title stay as they are.
        if (infoAllEntity != null) {     //加载完毕后
            // Between 100dp and userHeadHeight, the alpha grows linearly as scrollY /
            // userHeadHeight * 255, written in hex in front of the colour. For example,
            // userHeadHeight 930 and scrollY 465 give 127.5, truncated to 127, hex "7f", so the
            // colour is "#7fe52f17".
            if (scrollY >= UIHelper.getDpNum(getApplicationContext(), 100) && scrollY <= userHeadHeight) {
                try {
                    String color = "#" + (scrollY > 9 ? "" : "0") + Integer.toHexString((int) (((double) scrollY / (double) userHeadHeight) * 255.0)) + "e52f17";
                    systemtTitle.setBackgroundColor(Color.parseColor(color));
                    getToolbar().setBackgroundColor(Color.parseColor(color));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Inside that band, once within 100 raw pixels of its end, the toolbar shows the
                // user's appellation and year/area. Below that point it shows the screen title
                // with no subtitle.
                if (scrollY >= (userHeadHeight - 100)) {
                    if (infoAllEntity != null) {
                        getToolbar().setTitle(infoAllEntity.getAppellation());
                        getToolbar().setSubtitle(infoAllEntity.getYearArea());
                    }
                } else {
                    getToolbar().setTitle(title);
                    getToolbar().setSubtitle(null);
                }
            }
            // Positions past the band, where the block above does not run, are set to the opaque
            // colour, so a fast fling still ends fully coloured.
            if (scrollY >= userHeadHeight) {
                getToolbar().setBackgroundColor(Color.parseColor("#e52f17"));
                systemtTitle.setBackgroundColor(Color.parseColor("#e52f17"));

            }
            // At or above the start of the band, the toolbar and the title strip are fully
            // transparent again.
            if (scrollY <= UIHelper.getDpNum(getApplicationContext(), 100)) {
                getToolbar().setBackgroundColor(Color.parseColor("#00e52f17"));
                systemtTitle.setBackgroundColor(Color.parseColor("#00e52f17"));
            }
        }
    }

}
