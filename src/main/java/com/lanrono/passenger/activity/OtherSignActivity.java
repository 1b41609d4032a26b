/*
 * Records an out-of-office sign-in made of a place, a remark and a cropped camera photo, and
 * uploads them as one request. The place first comes from a one-shot location fix in initViewData
 * and can be replaced by one picked in SearchPlaceActivity. Both paths go through setAddress,
 * which updates the address text and re-runs isSign. The photo passes from the camera (request
 * 101) to CropImageViewActivity (request 1001) and ends in mSignImagePath, with protraitPath
 * carrying the camera file between the two steps. isSign enables submit only when both an address
 * and an image exist, and the click handler checks the same two conditions again before posting.
 */
package com.lanrono.passenger.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrono.passenger.R;
import com.lanrono.passenger.app.AppConfig;
import com.lanrono.passenger.app.UIHelper;
import com.lanrono.passenger.conect.Location;
import com.lanrono.passenger.conect.NewMyData;
import com.lanrono.passenger.entity.ReturnMode;
import com.lanrono.passenger.interfa.NetWorkListener;
import com.lanrono.passenger.net.ParamRequest;
import com.lanrono.passenger.util.TimeUtils;
import com.lanrono.passenger.view.OtherSignView;
import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;

public class OtherSignActivity extends BaseActivity implements View.OnClickListener, OtherSignView {


    private TextView mSignDate;

    private TextView mSignAddress;

    private EditText mSignRemark;

    private SimpleDraweeView mSignImageView;

    private TextView mSignBtn;

    /**
     * Path of the cropped image. It stays null until the crop step returns, and that null check
     * gates submission.
     */
    private String mSignImagePath;

    /**
     * Coordinates sent with the sign-in, taken from the location fix or from the picked place's
     * lat/lon extras. They are still null if neither has arrived yet.
     */
    LatLng signLatLng;

    /**
     * File the camera is told to write to. getCameraTempFile sets it, and the camera result reads
     * it to hand the file to the crop screen.
     */
    private String protraitPath;
    /**
     * 外勤选择地址返回
     */
    public final static int OTHER_SIGN = 10001;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_other_sign);
        setTitle(getString(R.string.other_sign_title));
        // Looks through the toolbar's children for the TextView whose text exactly equals the
        // fixed title string and sets its size to 16. Other children are left alone.
        try {
            for (int i = 0; i < getToolbar().getChildCount(); i++) {

                if (getToolbar().getChildAt(i) instanceof TextView) {
                    TextView tex = (TextView) getToolbar().getChildAt(i);
                    String title = tex.getText().toString();
                    if (title.equals("外勤打卡")) {
                        tex.setTextSize(16);
                    }
                }
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }


    }

    @Override
    public void initPresenter() {
        // Replaces the toolbar title with one built by TimeUtils from the current formatted
        // date-time.
        String title = TimeUtils.getSignTitleTime(TimeUtils.getFormateDateAll());
        getToolbar().setTitle(title);


    }

    @Override
    public void initView(Bundle savedInstanceState) {

        mSignDate = getView(R.id.other_sign_date);
        mSignAddress = getView(R.id.other_sign_address_text);
        mSignRemark = getView(R.id.other_sign_remark);
        mSignImageView = getView(R.id.other_sign_image);
        mSignBtn = getView(R.id.other_sign_btn);
        mSignBtn.setOnClickListener(this);
        findViewById(R.id.other_sign_choice_address).setOnClickListener(this);
        findViewById(R.id.other_sign_image_view).setOnClickListener(this);
        // The toolbar is made transparent before the status bar is made transparent, so the header
        // area shows through.
        getToolbar().setBackgroundColor(getResources().getColor(R.color.transparent_color));
        setSystemBarTransparent(this);
    }


    /**
     * On Lollipop and newer, content is laid out behind a transparent status bar. The status_bars
     * placeholder is shown and the date view gets a 12dp top margin, converted by
     * UIHelper.getDpNum. On older versions only the unchanged window attributes are reapplied.
     * mSignDate must already be bound, which is why initView calls this last.
     */
    public void setSystemBarTransparent(Activity activity) {

        Window window = activity.getWindow();
        WindowManager.LayoutParams winParams = window.getAttributes();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {


            View statusBars = findViewById(R.id.status_bars);
            statusBars.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mSignDate.getLayoutParams();
            params.setMargins(0, UIHelper.getDpNum(getApplicationContext(), 12), 0, 0);
            mSignDate.setLayoutParams(params);
            View decorView = window.getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(option);
            // setStatusBarColor only takes effect with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set. The
            // flag is added to winParams and applied by setAttributes below.
            winParams.flags |= WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS;
            window.setStatusBarColor(Color.TRANSPARENT);
        }


        window.setAttributes(winParams);
    }


    @Override
    public void initViewData() {
        super.initViewData();

        try {
            // Any exception while starting the location request is printed and swallowed, so the
            // screen still opens, just without an address.
            Location.getLocation(getApplicationContext()).getLocationInfo(new Location.MyLocation() {
                @Override
                public void location(AMapLocation aMapLocation) {
                    setAddress(aMapLocation.getAddress());
                    signLatLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                }
            }, false);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.other_sign_choice_address:
                Intent intent = new Intent(this, SearchPlaceActivity.class);
                // These extras configure the search screen. Its result arrives in onActivityResult
                // under OTHER_SIGN.
                intent.putExtra("hint", "");
                intent.putExtra("hide_home_company", 1);
                startActivityForResult(intent, OTHER_SIGN);
                break;

            case R.id.other_sign_image_view:

                try {
                    Intent imageIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // Null means no storage was mounted; getCameraTempFile has already shown a
                    // toast, so the camera is not launched. Any exception while launching, such as
                    // having no camera app, shows the no-camera toast instead.
                    Uri cameraUri = getCameraTempFile();
                    if (cameraUri == null) {
                        break;
                    }
                    imageIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                    startActivityForResult(imageIntent, 101);
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(R.string.no_camera_text);
                }
                break;

            case R.id.other_sign_btn:
                // Re-checks the address and image even though isSign keeps the button disabled
                // until both exist.
                if (TextUtils.isEmpty(getSignAddress())) {
                    showToast("请选择地址");
                    return;
                }

                String remark = getRemarkText();
                if (mSignImagePath == null) {
                    showToast("请选择上传图片");
                    return;
                }
                // The same device model string is passed for two of getOtherSign's parameters.
                String model = Build.MODEL;

                ParamRequest request = new ParamRequest();
                // The cropped file is attached under the form name "signTempImg" before the
                // request is sent.
                request.setUpImgPath("signTempImg", new File(mSignImagePath));
                String param = NewMyData.getOtherSign(getSignAddress(), remark, model, model, signLatLng);
                showDialog(getResources().getString(R.string.public_data_send));
                request.getNetWorkAction("AddEnterprise_SignTempLog", param, new NetWorkListener() {
                    @Override
                    public void success(ReturnMode content) {

                        showToast(content.getMsg());
                        cancelDialog();
                        // On success the server's message is shown and the screen closes. On
                        // failure the dialog closes and the screen stays, so the user can submit
                        // again.
                        finish();

                    }

                    @Override
                    public void failure(String msg) {
                        cancelDialog();
                        showToast(msg);
                    }
                });
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case OTHER_SIGN:
                // -1 is Activity.RESULT_OK. Missing "lat" or "lon" extras default to 0.0.
                if (-1 == resultCode) {
                    try {
                        String address = data.getStringExtra("placeName");
                        double lat = data.getDoubleExtra("lat", 0.0);
                        double lon = data.getDoubleExtra("lon", 0.0);

                        setAddress(address);
                        signLatLng = new LatLng(lat, lon);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


                break;

            case 101: // 拍照回来调用裁剪界面
                if (-1 == resultCode) {
                    try {
                        Intent imageintent = new Intent(this, CropImageViewActivity.class);
                        // The camera wrote the photo to protraitPath, given through EXTRA_OUTPUT,
                        // so that path is what gets handed to the crop screen rather than anything
                        // in the returned intent.
                        imageintent.putExtra("image_path", protraitPath);
                        imageintent.putExtra("type", 1);
                        startActivityForResult(imageintent, 1001);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


                break;
            case 1001://裁剪返回
                if (-1 == resultCode) {
                    if (data != null) {
                        try {
                            // The crop screen returns the final file under "path". Storing it and
                            // calling isSign may enable submit.
                            mSignImagePath = data.getStringExtra("path");
                            mSignImageView.setImageURI(Uri.fromFile(new File(mSignImagePath)));
                            isSign();
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }
                }
                break;

            default:
                break;
        }


    }


    @Override


    public void setAddress(String address) {
        // A null address leaves the current text in place, but isSign still runs.
        if (address != null) {
            mSignAddress.setText(address);
        }
        isSign();
    }

    /**
     * For example, with an address set but mSignImagePath null, pass is false, so the button is
     * disabled and drawn with the circle_button_elevator background.
     */
    public void isSign() {

        boolean pass = !TextUtils.isEmpty(getSignAddress()) && mSignImagePath != null;
        mSignBtn.setEnabled(pass);
        mSignBtn.setBackgroundResource(!pass ? R.drawable.circle_button_elevator : R.drawable.background_circle_blue_button);

    }


    @Override
    public String getSignAddress() {
        return mSignAddress.getText().toString();
    }

    @Override
    public String getRemarkText() {
        return mSignRemark.getText().toString();
    }

    @Override
    public String getImagePath() {
        return mSignImagePath;
    }

    @Override
    public LatLng getAddressLatLng() {
        return signLatLng;
    }


    /**
     * Returns null after a toast when external storage is not mounted. Otherwise it creates
     * AppConfig.FILE_SAVEPATH if needed and names the file "time_camera_" plus a yyyyMMddHHmmss
     * timestamp plus ".jpg". It records the full path in protraitPath and returns a file Uri for
     * it.
     */
    private Uri getCameraTempFile() {
        Uri imageFilePath = null;
        String storageState = Environment.getExternalStorageState();
        // 判断是否存在SD卡
        if (storageState.equals(Environment.MEDIA_MOUNTED)) {
            File savedir = new File(AppConfig.FILE_SAVEPATH);
            if (!savedir.exists()) {
                savedir.mkdirs();
            }
        } else {
            showToast("未检测到内存卡");
            return imageFilePath;
        }

        String timeStamp = TimeUtils.getFormatDate("yyyyMMddHHmmss");
        // 照片命名
        String fileName = "time_camera_" + timeStamp + ".jpg";
        // 照片的绝对路径
        protraitPath = AppConfig.FILE_SAVEPATH + fileName;
        File cropFile = new File(protraitPath);
        imageFilePath = Uri.fromFile(cropFile);

        return imageFilePath;
    }

}
