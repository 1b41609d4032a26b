/*
 * Shows and edits the signed-in passenger's profile: name, phone, sex, age bracket, occupation,
 * education, birthday, emotional status, head picture and personal tags. initViewData fetches the
 * profile with "getpassengerusermsg", and success passes it to initInfo, which fills the views
 * bound in initView. Edits change only the views and the fields of this activity, and choices made
 * in other screens come back through onActivityResult by request code. The Save button in the
 * title bar leads to saveInfo, which sends everything with "subpassengerusermsg" (plus the head
 * file if one was picked) and posts an EventData with code 2020 on success.
 */
package com.lanrono.passenger.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrono.passenger.R;
import com.lanrono.passenger.adapter.SelectDateTimeDialog;
import com.lanrono.passenger.adapter.SelectDateTimeDialog.DemandType;
import com.lanrono.passenger.app.AppContext;
import com.lanrono.passenger.conect.MyData;
import com.lanrono.passenger.conect.NewMyData;
import com.lanrono.passenger.entity.EventData;
import com.lanrono.passenger.entity.FixedEvaluation.GetLabelDataListEntity;
import com.lanrono.passenger.entity.RecommendedEntity;
import com.lanrono.passenger.entity.ReturnMode;
import com.lanrono.passenger.entity.UserInfoEntity;
import com.lanrono.passenger.interfa.NetWorkListener;
import com.lanrono.passenger.net.ParamRequest;
import com.lanrono.passenger.ui.view.EvaluationTagView;
import com.lanrono.passenger.ui.view.ProgressWheel;
import com.lanrono.passenger.adapter.SelectPictureDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 个人信息
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener, SelectDateTimeDialog.SelectDateTime,
        NetWorkListener {
    /**
     * Id that onCreateDialog answers with a DatePickerDialog seeded from mYear, mMonth and mDay;
     * any other id gives null.
     */
    static final int DATE_DIALOG_ID = 0;
    private Context context;
    private UserInfoEntity mUserInfo;
    /**
     * Both false means saveInfo sends "保密". A click on a sex area sets one flag true and the other
     * false, and initInfo sets at most one of them.
     */
    private boolean sex_man, sex_women;// 性别具体标准
    /**
     * Request codes for startActivityForResult, matched again in onActivityResult; they do not
     * overlap the other codes handled there (0, 1, 7 and 1001).
     */
    private final int occupation = 101, education = 102, birthday = 103,
            emotion = 104, YEAR_FLAG = 105;
    /**
     * Empty means no new head was chosen. It is set by the 1001 result and by uploadNewPhoto, and
     * saveInfo attaches the file only when this is non-empty.
     */
    private String mDriverNewHeadPath = "";// 新头像本地路径
    private TextView mOccupationTv, mEducationTv, mBirthdayTv, mEmotionTv,
            mYearLvText;
    private SimpleDraweeView headImage;
    private TextView man, women;
    private EditText userName;
    private LinearLayout manArea, womenArea;
    private TextView phoneNum;
    private RelativeLayout mOccupationRy, mEducationRy, mBirthdayRy,
            mEmotionRy;
    private SelectPictureDialog mSelectPictureDialog;
    private EditText mUserAddTagEdit;
    private String initStartDateTime = "";
    EvaluationTagView userMyTag, userRecommendedTag;

    /**
     * Tags the passenger keeps; usetRecommendedList holds the tags last offered by the server.
     * Both fields are replaced by new lists in initInfo and in the recommended fetch, and the tag
     * listeners read the fields, so they always work on the current lists.
     */
    List<GetLabelDataListEntity> usetMyList = new ArrayList<GetLabelDataListEntity>();
    List<GetLabelDataListEntity> usetRecommendedList = new ArrayList<GetLabelDataListEntity>();
    ProgressWheel progressWheel;
    /**
     * page is the next recommended-tag page to request, and maxPage is overwritten by the server's
     * page count after each fetch.
     */
    int page = 2,maxPage= 5;


    /**
     * The title bar's Save button reports to this activity, so its click arrives in onClick as
     * title_bar_Right. The picture dialog made here holds the crop state that request codes 0, 1
     * and 7 use later.
     */
    @Override
    public void initContentView() {
        setContentView(R.layout.activity_userinfo);
        setTitle(getString(R.string.Contact_us), getString(R.string.Save), this);
        setPageName("Userinfo");
        context = this;
        mSelectPictureDialog = new SelectPictureDialog(context, R.style.MyDialogStyleBottom);
    }

    @Override
    public void initPresenter() {

    }


    /**
     * Binds the views and click listeners. The date defaults to today and is replaced by initInfo
     * only when the loaded birthday parses.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        man = (TextView) findViewById(R.id.user_info_man);
        women = (TextView) findViewById(R.id.user_info_women);
        mOccupationRy = (RelativeLayout) findViewById(R.id.user_info_occupation_area);
        mEducationRy = (RelativeLayout) findViewById(R.id.user_info_education_area);
        mBirthdayRy = (RelativeLayout) findViewById(R.id.user_info_birthday_area);
        mEmotionRy = (RelativeLayout) findViewById(R.id.user_info_emotion_area);
        mOccupationTv = (TextView) findViewById(R.id.user_info_occupation_text);
        mEducationTv = (TextView) findViewById(R.id.user_info_education_text);
        mBirthdayTv = (TextView) findViewById(R.id.user_info_birthday_text);
        mEmotionTv = (TextView) findViewById(R.id.user_info_emotion_text);
        mYearLvText = (TextView) getView(R.id.user_info_year_ly_text);
        headImage = (SimpleDraweeView) findViewById(R.id.user_info_head_job);
        progressWheel=(ProgressWheel)getView(R.id.progress_wheel_show);

        findViewById(R.id.user_info_year_area).setOnClickListener(this);
        mOccupationRy.setOnClickListener(this);
        mEducationRy.setOnClickListener(this);
        mBirthdayRy.setOnClickListener(this);
        mEmotionRy.setOnClickListener(this);
        findViewById(R.id.user_info_tuijian).setOnClickListener(this);
        headImage.setOnClickListener(this);

        userName = (EditText) findViewById(R.id.user_info_name);
        userName.setTextColor(getResources().getColor(R.color.black666666));
        phoneNum = (TextView) findViewById(R.id.user_info_phone);
        findViewById(R.id.user_info_image).setOnClickListener(this);

        manArea = (LinearLayout) findViewById(R.id.user_info_man_area);
        manArea.setOnClickListener(this);
        womenArea = (LinearLayout) findViewById(R.id.user_info_women_area);
        womenArea.setOnClickListener(this);

        mUserAddTagEdit = (EditText) getView(R.id.user_info_edit);
        userMyTag = (EvaluationTagView) getView(R.id.user_info_taglayout);
        findViewById(R.id.user_info_addtag).setOnClickListener(this);
        // A tag picked from the recommended view is added to usetMyList as the same entity object,
        // so deleting it here also resets its delete flag in the recommended list and redraws that
        // view. onSelect here adds any tag not yet present, with no limit of six.
        userMyTag.setOnUserTagClickLister(new EvaluationTagView.OnUserTagClickLister() {
            @Override
            public void onDelete(GetLabelDataListEntity mTag) {
                if (usetMyList.contains(mTag))
                    usetMyList.remove(mTag);
                if (usetRecommendedList.contains(mTag)) {
                    mTag.setIsDelete(false);
                    userRecommendedTag.setEvaluationTagList(false, usetRecommendedList);
                }
                userMyTag.setEvaluationTagList(false, usetMyList);
            }

            @Override
            public void onSelect(GetLabelDataListEntity mTag) {
                if (!usetMyList.contains(mTag))
                    usetMyList.add(mTag);
                userMyTag.setEvaluationTagList(false, usetMyList);
            }
        });
        userRecommendedTag = (EvaluationTagView) getView(R.id.user_info_taglayout_recommended);
        // Selecting from the recommended view enforces both rules of the add button: at most six
        // personal tags, and no two with equal content (checked through isCheckTag). Deleting only
        // removes the tag from the personal list.
        userRecommendedTag.setOnUserTagClickLister(new EvaluationTagView.OnUserTagClickLister() {
            @Override
            public void onDelete(GetLabelDataListEntity mTag) {
                if (usetMyList.contains(mTag))
                    usetMyList.remove(mTag);
                userMyTag.setEvaluationTagList(false, usetMyList);
            }

            @Override
            public void onSelect(GetLabelDataListEntity mTag) {
                if (usetMyList.size() < 6) {
                    if (!isCheckTag(mTag.getContent())) {
                        usetMyList.add(mTag);
                        userMyTag.setEvaluationTagList(false, usetMyList);
                    } else
                        showToast("存在相同的标签");
                } else
                    showToast("最多选择6个标签");

            }
        });


    }

    /**
     * Shows the loading state and requests the profile, with this activity as the listener, so the
     * reply reaches success or failure below.
     */
    @Override
    public void initViewData() {
        super.initViewData();
        loadingView();
        ParamRequest request = new ParamRequest();
        request.getNetWorkAction("getpassengerusermsg", NewMyData.getUserInfo(), this);
    }


    /**
     * Codes 0, 1 and 7 belong to the crop flow of mSelectPictureDialog. Codes 101 to 105 copy the
     * "name" extra returned by UserInfoListActivity into the matching text. Code 1001 takes the
     * "path" extra from ImageListActivity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == RESULT_OK)
            switch (requestCode) {
                // Crop finished: show the cropped file and remember it as the new head.
                case 0:
                    uploadNewPhoto();
                    break;
                // Crops the URI that mSelectPictureDialog keeps from its own request.
                case 1:
                    mSelectPictureDialog.startActionCrop(mSelectPictureDialog.getOrigUri());
                    break;
                // Turns the returned content URI into a file URI by reading its MediaStore DATA
                // column, then crops that file. A null intent, a null cursor or a missing column
                // ends in the outer catch and a toast.
                case 7:
                    try {
                        Uri mImageCaptureUri = result.getData();
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};
                        Cursor cursor = context.getContentResolver().query(mImageCaptureUri, filePathColumn, null, null,
                                null);
                        try {
                            int columnIndex = cursor.getColumnIndexOrThrow(filePathColumn[0]);
                            cursor.moveToFirst();
                            mImageCaptureUri = Uri.fromFile(new File(cursor.getString(columnIndex)));
                        } finally {
                            if (cursor != null)
                                cursor.close();
                        }
                        mSelectPictureDialog.startActionCrop(mImageCaptureUri);
                    } catch (Exception e) {
                        AppContext.Toast(context, "图片载入失败");
                    }
                    break;
                case YEAR_FLAG:
                    mYearLvText.setText(result.getStringExtra("name"));
                    break;
                case occupation:
                    mOccupationTv.setText(result.getStringExtra("name"));
                    break;
                case education:
                    mEducationTv.setText(result.getStringExtra("name"));
                    break;
                case birthday:
                    mBirthdayTv.setText(result.getStringExtra("name"));
                    break;
                case emotion:
                    mEmotionTv.setText(result.getStringExtra("name"));
                    break;
                // The null check guards only this branch; the other branches read result directly.
                case 1001:
                    if (result != null) {

                        mDriverNewHeadPath = result.getStringExtra("path");
                        headImage.setImageURI(Uri.fromFile(new File(mDriverNewHeadPath)));
                    }
                    break;
            }


    }


    @Override
    public void onClick(View v) {
        // Dispatches every click registered in initView and the title bar's Save button by view
        // id.
        switch (v.getId()) {
            // Save is the title bar's right button. A name of only spaces is refused here, and
            // saveInfo checks the untrimmed text again.
            case R.id.title_bar_Right:
                if (userName.getText().toString().trim().equals(""))
                    AppContext.Toast(context, "请输入姓名!");
                else
                    saveInfo();

                break;
            // Checks run in this order: the size limit first, so with six tags even empty input
            // shows the limit toast, then empty input, then duplicates. The text is compared
            // untrimmed, so " a" and "a" count as different tags.
            case R.id.user_info_addtag:
                String content = mUserAddTagEdit.getText().toString();
                if (usetMyList.size() < 6) {
                    if (content.equals(""))
                        showToast("请输入内容");
                    else {
                        if (!isCheckTag(content)) {
                            usetMyList.add(new GetLabelDataListEntity(true, content));
                            userMyTag.setEvaluationTagList(false, usetMyList);
                            mUserAddTagEdit.setText("");
                        } else
                            showToast("存在相同的标签,添加失败");
                    }

                } else
                    showToast("最多添加6个标签");
                break;
            // Hides the recommended tags behind the progress wheel while the next page is fetched.
            // failure restores the views at once, and success restores them after one second.
            case R.id.user_info_tuijian:
                progressWheel.setVisibility(View.VISIBLE);
                userRecommendedTag.setVisibility(View.INVISIBLE);
                ParamRequest requestTuiJian=new ParamRequest();
                requestTuiJian.getNetWorkAction("gettuijianlabel", NewMyData.getTuiJianLab(page), new NetWorkListener() {
                    @Override
                    public void failure(final String msg) {
                        userRecommendedTag.setVisibility(View.VISIBLE);
                        progressWheel.setVisibility(View.GONE);
                        showToast("获取失败");
                    }

                    @Override
                    public void success(ReturnMode data) {
                        try {
                            // The restore is scheduled before parsing, so the wheel is still
                            // hidden if parsing throws. isFinishing skips the view changes once
                            // the activity is closing.
                            mProgreHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (!UserInfoActivity.this.isFinishing()) {
                                            userRecommendedTag.setVisibility(View.VISIBLE);
                                            progressWheel.setVisibility(View.GONE);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, 1000);
                            RecommendedEntity mEntity =
                                    MyData.getPerson(data.getData().toString(), RecommendedEntity.class);

                            // The page cycles inside the server's count. With pageCount 3,
                            // requesting page 2 moves it to 3, and requesting page 3 sets it back
                            // to 1, since 3 < 3 fails.
                            maxPage=mEntity.getPageCount();
                            if (page < maxPage)
                                page++;
                            else
                                page = 1;

                            // The server returns the tags as one comma-separated string, and each
                            // piece becomes a new entity that replaces the shown list.
                            usetRecommendedList = new ArrayList<GetLabelDataListEntity>();
                            String[] list = mEntity.getData().split(",");
                            for (String s : list) {
                                usetRecommendedList.add(new GetLabelDataListEntity(true, s));
                            }
                            userRecommendedTag.setEvaluationTagList(false, usetRecommendedList);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                break;
            case R.id.user_info_head_job:
            case R.id.user_info_image:// 头像

                showimageDialog();

                break;
            case R.id.user_info_man_area:// 男性
                sex_man = true;
                sex_women = false;
                man.setBackgroundResource(R.mipmap.from_choice);
                women.setBackgroundResource(R.mipmap.from_default);
                break;
            case R.id.user_info_women_area:// 女性
                sex_man = false;
                sex_women = true;
                man.setBackgroundResource(R.mipmap.from_default_blue);
                women.setBackgroundResource(R.mipmap.from_choice_red);
                break;

            // Each list picker gets a title, a type code (4 age bracket, 0 industry, 1 education,
            // 2 emotion) and the current value as "msg". The choice returns as the "name" extra
            // under the request code passed here.
            case R.id.user_info_year_area:
                Intent yearIntent = new Intent(context, UserInfoListActivity.class);
                yearIntent.putExtra("title", "选择年龄层");
                yearIntent.putExtra("type", 4);
                yearIntent.putExtra("msg", mYearLvText.getText().toString().trim());
                startActivityForResult(yearIntent, YEAR_FLAG);
                break;
            case R.id.user_info_occupation_area:
                Intent occupationIntent = new Intent(context, UserInfoListActivity.class);
                occupationIntent.putExtra("title", "选择行业");
                occupationIntent.putExtra("type", 0);
                occupationIntent.putExtra("msg", mOccupationTv.getText().toString().trim());
                startActivityForResult(occupationIntent, occupation);
                break;
            case R.id.user_info_education_area:
                Intent educationIntent = new Intent(context, UserInfoListActivity.class);
                educationIntent.putExtra("title", "选择学历");
                educationIntent.putExtra("type", 1);
                educationIntent.putExtra("msg", mEducationTv.getText().toString().trim());
                startActivityForResult(educationIntent, education);
                break;
            // The dialog reports back through setSelectType, setDemandType and setTimeDate.
            // Passing back mSelectdatetime and mDemandType lets a reopened dialog start from the
            // previous choice. Any exception while building or showing it is only printed.
            case R.id.user_info_birthday_area:
                try {
                    SelectDateTimeDialog builder = new SelectDateTimeDialog(this, this, true);
                    builder.setSelectItemStr(mSelectdatetime);
                    builder.setDemand(mDemandType);
                    builder.setAge(mBirthdayTv.getText().toString().trim());
                    builder.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.user_info_emotion_area:
                Intent emotionIntent = new Intent(context, UserInfoListActivity.class);
                emotionIntent.putExtra("title", "情感状态");
                emotionIntent.putExtra("type", 2);
                emotionIntent.putExtra("msg", mEmotionTv.getText().toString().trim());
                startActivityForResult(emotionIntent, emotion);
                break;
        }
    }

    /**
     * Builds the system date picker from the current mYear, mMonth and mDay, which initView or
     * initInfo set, so it opens on the stored birthday or on today.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case DATE_DIALOG_ID:
                dialog = new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
                break;
        }
        return dialog;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getTitleBar().setVisible(false);
        return true;
    }

    /**
     * Profile load failed: switches to the error state of the loading view and leaves the fields
     * empty.
     */
    @Override
    public void failure(final String msg) {
        setErrLoading();
    }

    /**
     * Parses the profile, fills the views, then hides the loading view. initInfo catches its own
     * exceptions, so the loading view is hidden even when filling stops part way.
     */
    @Override
    public void success(ReturnMode data) {
        mUserInfo = MyData.getPerson(data.getData().toString(),
                UserInfoEntity.class);
        initInfo(mUserInfo);
        stopLoadingView();
    }

    /**
     * Stores the picked date, with monthOfYear counted from 0 as Calendar does, and rewrites the
     * birthday text.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            mYear = year;
            mMonth = monthOfYear;
            mDay = dayOfMonth;
            updateDisplay();
        }
    };
    int mYear;

    int mMonth;

    int mDay;

    final void updateDisplay() {
        // Adds 1 to the month and does not zero-pad: month index 0 and day 5 render as "-1-5 "
        // after the year, with a trailing space that saveInfo trims away.
        mBirthdayTv.setText(new StringBuilder().append(mYear).append("-").append((mMonth + 1)).append("-").append(mDay).append(" "));
    }

    /**
     * Selection indexes handed back by SelectDateTimeDialog through setSelectType and given to the
     * next dialog through setSelectItemStr.
     */
    private int[] mSelectdatetime = {0, 0, 0};

    @Override
    public void setSelectType(int[] arrayList) {
        this.mSelectdatetime = arrayList;
    }

    /**
     * The birthday text is set directly from the dialog's string; mYear, mMonth and mDay are left
     * unchanged.
     */
    @Override
    public void setTimeDate(String timedate) {

        mBirthdayTv.setText(timedate);
    }

    @Override
    public void setTimeStr(String timestr) {

    }

    /**
     * Mode reported by SelectDateTimeDialog and given back to the next dialog through setDemand.
     */
    private DemandType mDemandType;

    @Override
    public void setDemandType(DemandType mType) {
        this.mDemandType = mType;
    }

    /**
     * Copies the loaded profile into the views and into the flags, date and tag lists that
     * saveInfo and the dialogs read.
     */
    private void initInfo(UserInfoEntity mInfo) {
        // One try covers every field, so the first exception leaves all later fields and tags
        // unfilled.
        try {
            userName.setText(mInfo.getName());
            // The name field is locked when isName() is true.
            userName.setEnabled(!mInfo.isName());
            phoneNum.setText(mInfo.getMobile());
            mYearLvText.setText(mInfo.getYearArea());
            // Only the exact strings "男" and "女" select a sex. Any other value leaves both flags
            // false, so saving without a click sends "保密".
            if ("男".equals(mInfo.getSex())) {
                sex_man = true;
                man.setBackgroundResource(R.mipmap.from_choice);
            } else if ("女".equals(mInfo.getSex())) {
                sex_women = true;
                women.setBackgroundResource(R.mipmap.from_choice_red);
            }
            getBitmap(headImage, mInfo.getHead());
            mOccupationTv.setText(mInfo.getOccupation());
            mEducationTv.setText(mInfo.getEducation());
            mBirthdayTv.setText(mInfo.getBirthday());
            mEmotionTv.setText(mInfo.getEmotionalStatus());
            // Expects year-month-day split by "-", and the month is moved to a 0-based index. All
            // three parts are parsed before any field is assigned, so a bad or short value leaves
            // today's date untouched.
            if (mInfo.getBirthday() != null && !mInfo.getBirthday().equals("")) {
                try {
                    String[] birthdays = mInfo.getBirthday().split("-");
                    int year = Integer.valueOf(birthdays[0]);
                    int month = Integer.valueOf(birthdays[1]) - 1;
                    int day = Integer.valueOf(birthdays[2]);
                    mYear = year;
                    mMonth = month;
                    mDay = day;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            usetMyList = new ArrayList<GetLabelDataListEntity>();
            // Empty personal labels are skipped; recommended labels below are added as they come.
            for (String s : mInfo.getMyLabelList()) {
                if (!s.equals(""))
                    usetMyList.add(new GetLabelDataListEntity(true, s));
            }
            userMyTag.setEvaluationTagList(false, usetMyList);

            usetRecommendedList = new ArrayList<GetLabelDataListEntity>();
            for (String s : mInfo.getTuiJianLabelList()) {
                usetRecommendedList.add(new GetLabelDataListEntity(true, s));
            }
            userRecommendedTag.setEvaluationTagList(false, usetRecommendedList);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * True when a personal tag has exactly this content, with no trimming and case-sensitive;
     * recommended tags are not checked.
     */
    final boolean isCheckTag(String tag) {
        for (GetLabelDataListEntity data : usetMyList)
            if (data.getContent().equals(tag))
                return true;
        return false;
    }

    /**
     * Builds the save request from the current views and sends it. The tags are read from the tag
     * view through getAllTagList, not from usetMyList.
     */
    private void saveInfo() {
        // If both flags were somehow true, the later check would make the value "女".
        String sex = "保密";
        if (sex_man)
            sex = "男";
        if (sex_women)
            sex = "女";
        String name = userName.getText().toString();
        // Only an exactly empty name is refused here; the click handler already refused names made
        // only of spaces.
        if (name.equals(""))
            showToast("请输入姓名");
        else {
            String occupation = mOccupationTv.getText().toString().trim();
            String education = mEducationTv.getText().toString().trim();
            String birthday = mBirthdayTv.getText().toString().trim();
            String emotionalStatus = mEmotionTv.getText().toString().trim();
            String yearArea = mYearLvText.getText().toString();
            String lab = userMyTag.getAllTagList();
            String param = NewMyData.getSaveUserInfo(occupation, education, birthday, emotionalStatus, lab, yearArea,
                    sex, name);
            ParamRequest request = new ParamRequest();
            // The head file is attached only when a new picture was chosen. If attaching throws,
            // the profile is still saved without it.
            if (mDriverNewHeadPath != null && !mDriverNewHeadPath.equals(""))
                try {
                    request.setUploadPictures(true);
                    request.put("head", new File(mDriverNewHeadPath));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            // Local copy of the saved values for the EventBus event. head is the local file path
            // of the new picture, or null when none was chosen.
            final UserInfoEntity user = new UserInfoEntity();
            try {
                user.setEducation(education);
                user.setOccupation(occupation);
                user.setEmotionalStatus(emotionalStatus);
                user.setYearArea(yearArea);
                user.setLab(lab);
                user.setSex(sex);
                user.setName(name);
                user.setHead(mDriverNewHeadPath.equals("") ? null : new File(mDriverNewHeadPath).toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            showDialog("正在保存信息");
            // Both callbacks wait 500 ms before closing the progress dialog and showing a toast. A
            // failure shows the server's message.
            request.getNetWorkAction("subpassengerusermsg", param, new NetWorkListener() {
                @Override
                public void failure(final String msg) {
                    try {
                        mProgreHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                cancelDialog();
                                showToast(msg);
                            }
                        }, 500);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void success(ReturnMode data) {
                    // Posted at once with code 2020, before the delayed dialog close; the reply
                    // data is not read.
                    EventBus.getDefault().post(new EventData(2020, user));
                    try {
                        mProgreHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                cancelDialog();
                                showToast("保存成功");
                            }
                        }, 500);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

    }

    /**
     * Opens ImageListActivity to pick a head picture, and the chosen path comes back under request
     * code 1001.
     */
    private void showimageDialog() {// 从图片列表选择头像
        Intent intent=new Intent();
        intent.setClass(context, ImageListActivity.class);
        startActivityForResult(intent, 1001);
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 按地址显示网络头像
     */
    public void getBitmap(SimpleDraweeView view, String url) {
        try {
            Uri uri = Uri.parse(url);
            view.setImageURI(uri);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void uploadNewPhoto() {

        // Shows the cropped file in headImage and records its path in mDriverNewHeadPath, so
        // saveInfo sends it as the new head.
        if (mSelectPictureDialog.getProtraitFile() != null) {
            // A cropped file that no longer exists gives a toast and leaves the current head and
            // path unchanged; a null file does nothing.
            if (mSelectPictureDialog.getProtraitFile().exists()) {
                mDriverNewHeadPath = mSelectPictureDialog.getProtraitFile().toString();
                // Decodes the file at 300 by 300, center-cropped, in RGB_565 to cut memory use for
                // the preview.
                Picasso.with(this)
                        .load(new File(mSelectPictureDialog.getProtraitFile().toString()))
                        .resize(300, 300)
                        .centerCrop()
                        .config(Bitmap.Config.RGB_565)
                        .into(headImage);
            } else
                AppContext.Toast(context, "头像不存在");
        }
    }
}
