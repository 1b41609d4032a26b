/*
 * Shows the passenger's personal center: a header with the user's details, a menu list, and a
 * bulletin strip. `initContentView` builds the menu from a string array paired by index with
 * `mCenterItemIcon` and `mCenterStartClass`, then drops the hidden entries. When a user key
 * exists, it fills the header from the profile JSON cached under `USER_DATA`. `onResume` and a
 * restored network both call `getPersonData`, which posts "getcenterinit" with this activity as
 * observer. `success` then parses the reply, re-caches it and redraws the header through
 * `setUserInfo`. An empty user key counts as logged out, and clicks then lead to `LoginActivity`.
 */
package com.lanrono.passenger.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrono.passenger.R;
import com.lanrono.passenger.adapter.PassengerCenterAdapter;
import com.lanrono.passenger.app.AppContext;
import com.lanrono.passenger.conect.DriverConnect;
import com.lanrono.passenger.conect.MyData;
import com.lanrono.passenger.entity.PersonInfo;
import com.lanrono.passenger.entity.ReturnMode;
import com.lanrono.passenger.model.PassengerCenterMode;
import com.lanrono.passenger.net.NetManager;
import com.lanrono.passenger.net.ParamRequest;
import com.lanrono.passenger.util.PreferencesUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class UserCenterActivity extends BaseActivity implements View.OnClickListener,
    AdapterView.OnItemClickListener, NetManager.JSONObserver {

  /**
   * Preference key for the raw profile JSON: `success(JSONObject)` writes it and `initContentView`
   * reads it back so the header can show before the network replies.
   */
  public static final String USER_DATA = "userData";
  private final String mTitle = "个人中心";
  private View mPersonalCenter;
  private RelativeLayout mHeadImg;
  private Context context;
  private SimpleDraweeView mUserHeadImage;
  private PassengerCenterAdapter centerAdapter;
  private TextView mUserName;
  private TextView userCompanyName;
  private TextView userVipNumber;
  private ListView mUserCenter;
  private Button mCenter;
  private PersonInfo mPersonInfo;
  private List<PassengerCenterMode> mCenterList;
  private TextView userAdText;
  /**
   * Read by index together with the `R.array.passengercenter` names and `mCenterStartClass`, so
   * that array must have no more than 12 entries or `getPassengerCenterList` throws
   * `ArrayIndexOutOfBoundsException`.
   */
  private int[] mCenterItemIcon =
      new int[] { R.mipmap.person_icon01, R.mipmap.person_icon02, R.mipmap.person_icon03,
          R.mipmap.person_driverlogo, R.mipmap.person_icon08, R.mipmap.person_icon09,
          R.mipmap.person_icon04, R.mipmap.person_icon11, R.mipmap.person_icon07,
          R.mipmap.person_icon06, R.mipmap.person_icon05, R.mipmap.person_icon10 };

  /**
   * Indexes 7 and 10 both open `BaseWebViewActivity`; `onItemClick` tells them apart by the type
   * `getPassengerCenterList` assigns (index 10 gets type 5).
   */
  private Class<?>[] mCenterStartClass =
      new Class[] { OrderListNewActivity.class, MoneyActivity.class, MoneyInvoiceActivity.class,
          UserCenterWorkLineActivity.class, UserLikeActivity.class, UserRankActivity.class,
          CalculateNavigationPriceActivity.class, BaseWebViewActivity.class,
          AccountSecurityActivity.class, MessagesActivity.class, BaseWebViewActivity.class,
          MoreActivity.class, };

  /**
   * Refreshes the profile on every return to the screen, but only for a logged-in user, since the
   * request token is built from the user key.
   */
  @Override public void onResume() {
    super.onResume();
    if (!AppContext.getUserKey().equals("")) {
      getPersonData();
    }
  }

  /**
   * Saves phone and name to preferences, then fills the header. Any exception, such as a null
   * board, is caught and printed, so fields set before it stay updated.
   */
  private void setUserInfo() {
    try {
      if (mPersonInfo != null) {
        if (mPersonInfo.getMobile() != null) {
          PreferencesUtils.setStringPreferences(context, "phone", mPersonInfo.getMobile());
        }
        if (mPersonInfo.getUserName() != null) {
          PreferencesUtils.setStringPreferences(context, "name", mPersonInfo.getUserName());
        }
        userVipNumber.setText(getString(R.string.user_vipnumber, String.valueOf(mPersonInfo
            .getLevel())));

        // An empty or null enterprise name shows the uncertified placeholder.
        userCompanyName.setText(mPersonInfo.getEnterPriseName() == null
            || mPersonInfo.getEnterPriseName().equals("") ? "未认证企业"
            : mPersonInfo.getEnterPriseName());
        mUserName.setText(mPersonInfo.getUserName());
        getBitmap(mUserHeadImage, mPersonInfo.getHead());
        // A board ID of 0 hides the bulletin strip. Otherwise the first menu entry gets a top
        // margin of 10, and the unread flag goes on filtered index 7. With entries 6 and 7 hidden,
        // filtered index 7 is original entry 9, which opens `MessagesActivity`.
        if (mPersonInfo.getBoard().getID() == 0) {
          findViewById(R.id.userAd).setVisibility(View.GONE);
        } else {
          mCenterList.get(0).setMargintTop(10);
          mCenterList.get(7).setIsUnMessage(mPersonInfo.getIsReadMessage());
          centerAdapter.notifyDataSetChanged();
          findViewById(R.id.userAd).setVisibility(View.VISIBLE);
          userAdText.setText(mPersonInfo.getBoard().getBulletinContent());
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Only URLs containing "http" are loaded into the view; anything else leaves the current image.
   * A null URL throws inside the try and is only printed.
   */
  public void getBitmap(final SimpleDraweeView view, String url) {
    synchronized (this) {
      try {
        if (url.contains("http")) {
          final Uri uri = Uri.parse(url);
          view.setImageURI(uri);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Drops references to views, list, adapter and profile when the activity is destroyed.
   */
  @Override protected void onDestroy() {
    super.onDestroy();
    context = null;
    mCenterList = null;
    centerAdapter = null;
    mUserCenter = null;
    mPersonalCenter = null;
    mPersonInfo = null;
  }

  /**
   * Builds one menu entry per string in the array, all with type 1, and tunes some by index. The
   * caller's adapter positions refer to the filtered list returned here.
   */
  public List<PassengerCenterMode> getPassengerCenterList() {
    List<PassengerCenterMode> centers = new ArrayList<>();
    String[] names = getResources().getStringArray(R.array.passengercenter);
    for (int i = 0; i < names.length; i++) {
      PassengerCenterMode item = new PassengerCenterMode();
      item.setImageid(mCenterItemIcon[i]);
      item.setMessage(names[i]);
      item.setStart(mCenterStartClass[i]);
      item.setType(1);
      // Per-index tweaks. For example, i = 1 gets a hint line, i = 3 and 8 start a new group with
      // a 20 top margin, 6 and 7 are hidden, and 10 becomes type 5.
      switch (i) {
        case 1:
          item.setHintText("余额、优惠券");
          break;
        case 2:
          item.setIsLine(true);
          break;
        case 3:
          item.setMargintTop(20);
          break;
        case 4:
          item.setHintText("时间、收藏、黑名单");
          break;
        case 5:
          item.setIsLine(true);
          break;
        case 6:
          item.setIsHide(true);
          break;
        case 7:
          item.setIsHide(true);
          item.setIsLine(true);
          break;
        case 8:
          item.setMargintTop(20);
          break;
        case 10:
          item.setType(5);
          break;
        case 11:
          item.setIsLine(true);
          break;
      }
      centers.add(item);
    }
    // 去掉隐藏的条目
    List<PassengerCenterMode> centerModes = new ArrayList<>();
    // Removing hidden entries 6 and 7 shifts every later entry down by two, so original entry 8
    // sits at position 6 of the returned list.
    for (PassengerCenterMode mode : centers) {
      if (!mode.isHide()) {
        centerModes.add(mode);
      }
    }
    return centerModes;
  }

  /**
   * 获取乘客信息
   */
  public void getPersonData() {
    // The token combines user key and user id. The reply arrives through this class's
    // `JSONObserver` callbacks.
    ParamRequest request = new ParamRequest();
    String token = DriverConnect.getaccount(AppContext.getUserKey(), AppContext.getUserid());
    request.okHttpPost(context, "getcenterinit", token, this);
  }

  @Override public void onClick(View view) {
    // Every button on the page requires login; without a user key, the only result is a toast and
    // the login screen.
    if (AppContext.getUserKey().equals("")) {
      AppContext.Toast(getApplicationContext(), "未登录请登录继续!");
      startActivity(new Intent(context, LoginActivity.class));
    } else {
      switch (view.getId()) {
        case R.id.title_bar_Right:
        case R.id.user_head_img:
        case R.id.user_HeadImg:
          startActivity(new Intent(context, DriverInfoActivity.class));
          break;
        case R.id.user_level: {
          startActivity(new Intent(getApplicationContext(), UserRankActivity.class));
        }
        break;
        case R.id.userAd:
          try {
            // Bulletin links over 5 characters are followed. Links containing "http" open in the
            // web view under the "url" extra; any other link is treated as a class name for
            // `Class.forName`. Any exception in this block ends in a toast.
            if (mPersonInfo != null &&
                mPersonInfo.getBoard() != null &&
                mPersonInfo.getBoard().getLink().length() > 5) {
              if (mPersonInfo.getBoard().getLink().contains("http")) {
                Intent intent = new Intent(getApplicationContext(), BaseWebViewActivity.class);
                intent.putExtra("url", mPersonInfo.getBoard().getLink());
                startActivity(intent);
              } else {
                Intent intent = null;
                try {
                  intent =
                      new Intent(getApplicationContext(), Class.forName(mPersonInfo.getBoard()
                          .getLink()));
                } catch (ClassNotFoundException e) {
                  e.printStackTrace();
                }
                startActivity(intent);
              }
            }
          } catch (Exception e) {
            showToast("好像打开出问题了!");
            e.printStackTrace();
          }
          break;
      }
    }
  }

  @Override public void onNetChange(boolean isConnect) {
    super.onNetChange(isConnect);
    // Refetches the profile when connectivity returns, again only for a logged-in user.
    if (isConnect && !AppContext.getUserKey().equals("")) {
      getPersonData();
    }
  }

  @Override public void start() {
  }

  @Override public void initView(Bundle savedInstanceState) {

  }

  @Override public void initPresenter() {
  }

  @Override public void initContentView() {
    // Inflates and attaches the layout before any view lookup; `context` is set here and is used
    // later by `setUserInfo` and the adapter.
    mPersonalCenter = View.inflate(this, R.layout.activity_user_center, null);
    setContentView(mPersonalCenter);
    setTitle(mTitle, getString(R.string.menu), this);
    context = this;
    userAdText = (TextView) getView(R.id.adText);
    findViewById(R.id.userAd).setOnClickListener(this);
    mUserCenter = (ListView) findViewById(R.id.mMenu_List);
    mCenter = (Button) findViewById(R.id.btn_login);
    mHeadImg = (RelativeLayout) this.findViewById(R.id.head_img);
    mUserHeadImage = (SimpleDraweeView) this.findViewById(R.id.user_HeadImg);
    mUserName = (TextView) this.findViewById(R.id.user_name);
    userCompanyName = (TextView) getView(R.id.user_company_name);
    userVipNumber = (TextView) getView(R.id.user_level);
    mUserHeadImage.setOnClickListener(this);
    mCenter.setOnClickListener(this);
    findViewById(R.id.user_head_img).setOnClickListener(this);
    findViewById(R.id.user_level).setOnClickListener(this);
    mUserCenter.setOnItemClickListener(this);
    // A logged-out user sees only the login button. A logged-in user gets the header, and the
    // cached profile is parsed from preferences, which may be missing.
    if (AppContext.getUserKey().equals("")) {
      mCenter.setVisibility(View.VISIBLE);
    } else {
      mUserHeadImage.setVisibility(View.VISIBLE);
      mUserName.setVisibility(View.VISIBLE);
      mCenter.setVisibility(View.GONE);
      mHeadImg.setVisibility(View.VISIBLE);
      mPersonInfo =
          MyData.getPerson(PreferencesUtils.getStringPreference(this, USER_DATA, ""),
              PersonInfo.class);
    }
    // The list and adapter must exist before `setUserInfo` runs, because it edits entries and
    // calls `notifyDataSetChanged`.
    mCenterList = getPassengerCenterList();
    centerAdapter = new PassengerCenterAdapter(context, mCenterList, R.layout.item_c);
    mUserCenter.setAdapter(centerAdapter);
    mUserCenter.setOnItemClickListener(this);
    if (mPersonInfo != null) {
      setUserInfo();
    }
  }

  @Override public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    if (AppContext.getUserKey().equals("")) {
      showToast("未登录请登录继续!");
      startActivity(new Intent(this, LoginActivity.class));
    } else {
      // `position` indexes the filtered list from `getPassengerCenterList`, not the full name
      // array.
      PassengerCenterMode item = mCenterList.get(position);
      Intent centerIntent = new Intent(this, item.getStart());
      // For the web view, a type of 5 travels as the int extra "base_url" and any other type as
      // "flag". Every target also receives "type".
      if (item.getStart().equals(BaseWebViewActivity.class)) {
        if (item.getType() == 5) {
          centerIntent.putExtra("base_url", item.getType());
        } else {
          centerIntent.putExtra("flag", item.getType());
        }
      }
      centerIntent.putExtra("type", item.getType());
      startActivity(centerIntent);
    }
  }

  @Override public void failure(String msg) {

  }

  @Override public void success(String msg) {
  }

  @Override public void success(JSONObject jsonObject) {
    // Replies that are not marked successful are ignored. On success, the data part is both parsed
    // into `mPersonInfo` and cached as trimmed text for the next launch.
    ReturnMode returnMode = MyData.getPerson(jsonObject.toString(), ReturnMode.class);
    if (returnMode.isSuccess()) {
      mPersonInfo =
          MyData.getPerson(returnMode.getData().toString().trim(), PersonInfo.class);
      PreferencesUtils.setStringPreferences(this, USER_DATA, returnMode
          .getData()
          .toString()
          .trim());
      if (mPersonInfo != null) {
        setUserInfo();
      }
    }
  }
}
