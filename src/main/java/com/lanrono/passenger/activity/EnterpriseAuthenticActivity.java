/*
 * One layout holds two panels: an enterprise selection list with a search box, and the
 * authentication form; showSelectView shows one of them and hides the other. The presenter fills
 * the list through setSearchList, setSearchNoResult and setHotList. Picking an enterprise fills
 * the form and chooses email authentication if the enterprise has an email domain, and material
 * upload if it does not. submit sends the data with ParamRequest. The email route then opens
 * AuthenticationEmailActivity and finishes with RESULT_OK only when that screen returns OK. The
 * material route finishes with RESULT_OK right after the server accepts the data.
 */
package com.lanrono.passenger.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanrono.passenger.R;
import com.lanrono.passenger.adapter.EnterpriseNameAdapter;
import com.lanrono.passenger.conect.NewMyData;
import com.lanrono.passenger.entity.EnterpriseName;
import com.lanrono.passenger.entity.EventData;
import com.lanrono.passenger.entity.PassengerEnterpriseInfo;
import com.lanrono.passenger.entity.ReturnMode;
import com.lanrono.passenger.interfa.NetWorkListener;
import com.lanrono.passenger.net.ParamRequest;
import com.lanrono.passenger.presenter.EnterpriseSearchPresenter;
import com.lanrono.passenger.presenter.EnterpriseSearchPresenterImpl;
import com.lanrono.passenger.view.EnterpriseSearchView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 企业认证资料：选择企业，用企业邮箱或上传证明材料认证（extra mode 为已提交过的资料，type 转给邮箱验证）
 */
public class EnterpriseAuthenticActivity extends BaseActivity implements View.OnClickListener, EnterpriseSearchView {

    /**
     * 认证方式：企业邮箱
     */
    private static final int TYPE_EMAIL = 1;
    /**
     * 认证方式：上传证明材料
     */
    private static final int TYPE_MATERIAL = 2;
    /**
     * Request codes that tell apart the material picker result and the email verification result
     * in onActivityResult.
     */
    private static final int SELECT_MATERIAL = 1001;
    private static final int START_EMAIL_CODE = 101;

    private View mSelectView;
    private EditText mSearchEdit;
    private ListView mEnterpriseList;
    private TextView mSearchHint;
    private ProgressBar mProgressBar;

    private View mFormView;
    private TextView mAgencyName;
    private TextView mFlagTitle;
    private Button mFlagBtn;
    private View mMailboxLayout;
    private EditText mEmailName;
    private TextView mEmailEnd;
    private View mMaterialLayout;
    private ImageView mMaterialImg;
    private EditText mEnterpriseCode;

    private EnterpriseSearchPresenter enterpriseSearchPresenter;
    private EnterpriseNameAdapter mAdapter;
    /**
     * mAllList is the full sorted list. mShowList is the same list object held by the adapter;
     * filterList clears and refills it, and item clicks index into it by position.
     */
    private List<EnterpriseName> mAllList = new ArrayList<EnterpriseName>();
    private List<EnterpriseName> mShowList = new ArrayList<EnterpriseName>();

    /**
     * Null until an enterprise is picked; submit refuses to send while it is null.
     */
    private EnterpriseName mEnterprise;
    private int mAuthenticType = TYPE_EMAIL;
    /**
     * Set only after the picked file was decoded as a bitmap, so a failed pick keeps the previous
     * path.
     */
    private String mMaterialPath;
    /**
     * The earlier submission passed in the "mode" extra, or null; setSearchList uses its name to
     * preselect an enterprise.
     */
    private PassengerEnterpriseInfo passengerEnterpriseInfo;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_enterprise_authentic);
        setTitle("企业认证", "提交", this);
        setPageName("EnterpriseAuthenticActivity");
        // Read in initContentView so it is ready before the presenter's list reaches
        // setSearchList.
        passengerEnterpriseInfo = (PassengerEnterpriseInfo) getIntent().getSerializableExtra("mode");
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mSelectView = findViewById(R.id.enterprise_select_dialog);
        mSearchEdit = getView(R.id.enterprise_select_list_edit_search);
        mEnterpriseList = getView(R.id.enterprise_select_listview);
        mSearchHint = getView(R.id.enterprise_select_list_hint);
        mProgressBar = getView(R.id.enterprise_select_progressbar);

        mFormView = findViewById(R.id.enterpriser_agencyname_layout);
        mAgencyName = getView(R.id.enterpriser_agencyname_tv);
        mFlagTitle = getView(R.id.enterprise_select_falg_title);
        mFlagBtn = getView(R.id.enterprise_select_falg_btn);
        mMailboxLayout = findViewById(R.id.enterprise_agency_mailbox_layout);
        mEmailName = getView(R.id.enterprise_name_email);
        mEmailEnd = getView(R.id.enterprise_name_email_end);
        mMaterialLayout = findViewById(R.id.enterprise_image_relative);
        mMaterialImg = getView(R.id.enterprise_agency_add_material_img);
        mEnterpriseCode = getView(R.id.enterprise_name_code);

        mAdapter = new EnterpriseNameAdapter(this, mShowList);
        mEnterpriseList.setAdapter(mAdapter);
        mEnterpriseList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position matches mShowList because that list is exactly what the adapter
                // shows.
                selectEnterprise(mShowList.get(position));
            }
        });
        mSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each text change filters the loaded list in memory; no request is sent.
                filterList(s.toString().trim());
            }
        });
        mAgencyName.setOnClickListener(this);
        mFlagBtn.setOnClickListener(this);
        mMaterialImg.setOnClickListener(this);
        // The screen starts on the selection panel; the form appears only after an enterprise is
        // chosen.
        showSelectView(true);
    }

    @Override
    public void initPresenter() {
        enterpriseSearchPresenter = new EnterpriseSearchPresenterImpl(this);
    }

    @Override
    public void initViewData() {
        super.initViewData();
        // While the progress bar is visible, filterList does not show the "not found" hint, so an
        // empty list during loading shows no message.
        mProgressBar.setVisibility(View.VISIBLE);
        mSearchHint.setVisibility(View.GONE);
        enterpriseSearchPresenter.initEnterpriseSearchList();
    }

    private void showSelectView(boolean isSelect) {
        mSelectView.setVisibility(isSelect ? View.VISIBLE : View.GONE);
        mFormView.setVisibility(isSelect ? View.GONE : View.VISIBLE);
    }

    /**
     * 按企业全称或简称过滤，空白显示全部
     */
    private void filterList(String text) {
        mShowList.clear();
        for (EnterpriseName item : mAllList) {
            // Case-sensitive substring match on the full name or the short name. An empty query
            // matches every item, and null names never match.
            if (text.equals("") || (item.getName() != null && item.getName().contains(text))
                    || (item.getShortName() != null && item.getShortName().contains(text))) {
                mShowList.add(item);
            }
        }
        mAdapter.updateListView(mShowList);
        // The hint is shown only once loading has ended.
        if (mShowList.size() == 0 && mProgressBar.getVisibility() != View.VISIBLE) {
            mSearchHint.setVisibility(View.VISIBLE);
            mSearchHint.setText("没有找到该企业,请换个名称试试");
        } else {
            mSearchHint.setVisibility(View.GONE);
        }
    }

    private void selectEnterprise(EnterpriseName enterprise) {
        mEnterprise = enterprise;
        mAgencyName.setText(enterprise.getName());
        boolean hasEmail = enterprise.getEmail() != null && !enterprise.getEmail().trim().equals("");
        // Removes every "@" from the stored domain and adds one in front. For example, "abc.com"
        // and "@abc.com" both become "@abc.com". A blank domain gives an empty suffix, hides the
        // switch button and forces material upload.
        mEmailEnd.setText(hasEmail ? "@" + enterprise.getEmail().trim().replace("@", "") : "");
        mFlagBtn.setVisibility(hasEmail ? View.VISIBLE : View.GONE);
        setAuthenticType(hasEmail ? TYPE_EMAIL : TYPE_MATERIAL);
        showSelectView(false);
    }

    private void setAuthenticType(int type) {
        mAuthenticType = type;
        mMailboxLayout.setVisibility(type == TYPE_EMAIL ? View.VISIBLE : View.GONE);
        mMaterialLayout.setVisibility(type == TYPE_MATERIAL ? View.VISIBLE : View.GONE);
        mFlagTitle.setText(type == TYPE_EMAIL ? "企业邮箱认证" : "上传证明材料认证");
        mFlagBtn.setText(type == TYPE_EMAIL ? "改用证明材料" : "改用企业邮箱");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.enterpriser_agencyname_tv:
                showSelectView(true);
                break;
            case R.id.enterprise_select_falg_btn:
                // The switch button is visible only when the enterprise has an email domain, so
                // material-only enterprises cannot switch to email.
                setAuthenticType(mAuthenticType == TYPE_EMAIL ? TYPE_MATERIAL : TYPE_EMAIL);
                break;
            case R.id.enterprise_agency_add_material_img:
                startActivityForResult(new Intent(this, SelectEnterpriseMaterialActivity.class), SELECT_MATERIAL);
                break;
            // The title bar's right "提交" button sends its clicks here because setTitle was given
            // this listener.
            case R.id.title_bar_Right:
                submit();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The bitmap is decoded both to check that the file is a readable image and to show a
        // preview. If decoding fails, the earlier path and preview stay.
        if (requestCode == SELECT_MATERIAL && resultCode == RESULT_OK && data != null) {
            String path = data.getStringExtra("path");
            Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path);
            if (bitmap != null) {
                mMaterialPath = path;
                mMaterialImg.setImageBitmap(bitmap);
            } else {
                showToast("图片读取失败");
            }
        } else if (requestCode == START_EMAIL_CODE && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * 提交认证资料：邮箱认证之后去填邮箱验证码，证明材料等待审核
     */
    private void submit() {
        if (mEnterprise == null) {
            showToast("请选择企业");
            return;
        }
        String email = "";
        ParamRequest request = new ParamRequest();
        if (mAuthenticType == TYPE_EMAIL) {
            String emailName = mEmailName.getText().toString().trim();
            if (emailName.equals("")) {
                showToast("请输入企业邮箱");
                return;
            }
            email = emailName + mEmailEnd.getText().toString();
        } else {
            // The file's existence is checked again at submit time, not only when it was picked.
            if (mMaterialPath == null || !new File(mMaterialPath).exists()) {
                showToast("请上传证明材料");
                return;
            }
            // On the material route the image is attached under "enterpriseImg" and email stays an
            // empty string.
            request.setUpImgPath("enterpriseImg", new File(mMaterialPath));
        }
        // A final copy, so the success callback can pass the composed address to the next screen.
        final String enterpriseEmail = email;
        showDialog("正在提交");
        request.getNetWorkAction("addpassengerenterpriserenzheng",
                NewMyData.AddPassengerenterPriseRenZheng(mEnterprise.getName(), email, mAuthenticType,
                        mEnterpriseCode.getText().toString().trim()), new NetWorkListener() {
                    @Override
                    public void failure(String msg) {
                        cancelDialog();
                        showToast(msg);
                    }

                    @Override
                    public void success(ReturnMode mode) {
                        cancelDialog();
                        showToast(mode.getMsg());
                        // Posts EventData flag 2021 on the default bus before moving on, for
                        // whichever screens subscribe to it.
                        EventBus.getDefault().post(new EventData(2021));
                        if (mAuthenticType == TYPE_EMAIL) {
                            PassengerEnterpriseInfo info = new PassengerEnterpriseInfo();
                            info.setEnterpriseName(mEnterprise.getName());
                            // The info object is built locally from the chosen name and composed
                            // address, not from the server reply.
                            info.setEnterpriseEmail(enterpriseEmail);
                            info.setEnterpriseState(1);
                            Intent intent = new Intent(EnterpriseAuthenticActivity.this, AuthenticationEmailActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("mode", info);
                            intent.putExtras(bundle);
                            // Forwards this screen's "type" extra unchanged, or 0 if none was
                            // given.
                            intent.putExtra("type", getIntent().getIntExtra("type", 0));
                            startActivityForResult(intent, START_EMAIL_CODE);
                        } else {
                            setResult(RESULT_OK);
                            finish();
                        }
                    }
                });
    }

    @Override
    public void setSearchList(List<EnterpriseName> list) {
        mProgressBar.setVisibility(View.GONE);
        mAllList.clear();
        // The list must not be null. Blank or null sort letters become "#", so the comparator
        // never sees null.
        for (EnterpriseName item : list) {
            if (item.getSortLetters() == null || item.getSortLetters().trim().equals("")) {
                item.setSortLetters("#");
            }
            mAllList.add(item);
        }
        // 按首字母分组
        Collections.sort(mAllList, new Comparator<EnterpriseName>() {
            @Override
            public int compare(EnterpriseName a, EnterpriseName b) {
                // Case-insensitive comparison of the letters. "#" sorts before any letter because
                // its code is lower than "A".
                return a.getSortLetters().toUpperCase().compareTo(b.getSortLetters().toUpperCase());
            }
        });
        // Applies any text typed while loading. The progress bar is already hidden, so an empty
        // result now shows the hint.
        filterList(mSearchEdit.getText().toString().trim());
        // 之前提交过的企业直接选中
        if (passengerEnterpriseInfo != null && passengerEnterpriseInfo.getEnterpriseName() != null) {
            for (EnterpriseName item : mAllList) {
                if (passengerEnterpriseInfo.getEnterpriseName().equals(item.getName())) {
                    selectEnterprise(item);
                    break;
                }
            }
        }
    }

    @Override
    public void setSearchNoResult(String msg) {
        mProgressBar.setVisibility(View.GONE);
        mSearchHint.setVisibility(View.VISIBLE);
        // Falls back to a default message when the presenter passes null.
        mSearchHint.setText(msg == null ? "没有找到企业" : msg);
    }

    @Override
    public void setHotList(List<EnterpriseName> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        StringBuilder hot = new StringBuilder("热门:");
        // Uses at most the first five names. For example, ["A","B"] gives the hint "热门: A、B".
        for (int i = 0; i < list.size() && i < 5; i++) {
            hot.append(i == 0 ? " " : "、").append(list.get(i).getName());
        }
        mSearchEdit.setHint(hot.toString());
    }
}
