/*
 * Browses an enterprise's contacts as a breadcrumb of department levels, with a horizontal bar of
 * level names on top and a fragment below showing the current level. getCompanyList fetches one
 * level (id 0 is the root), appends its label to enterpriseNames, files the parsed CompanyName in
 * arrayMap under the same index, and swaps in a new fragment for it. Tapping a department inside
 * the fragment calls setEnterpriseContactsSelect to drill down. Tapping a name in the bar, or
 * pressing Back, calls selectEnterprise to cut the breadcrumb back and rebuild the fragment from
 * the stored level without another request.
 */
package com.lanrono.passenger.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.KeyEvent;
import android.view.View;

import com.lanrono.passenger.R;
import com.lanrono.passenger.adapter.EnterpriseContactsNameAdapter;
import com.lanrono.passenger.conect.MyData;
import com.lanrono.passenger.conect.NewMyData;
import com.lanrono.passenger.entity.CompanyName;
import com.lanrono.passenger.entity.ReturnMode;
import com.lanrono.passenger.fragment.EnterpriseContactsFragment;
import com.lanrono.passenger.fragment.EnterpriseUserFragment;
import com.lanrono.passenger.interfa.NetWorkListener;
import com.lanrono.passenger.net.ParamRequest;

import java.util.ArrayList;
import java.util.List;

public class EnterpriseContactsActivity extends BaseActivity implements View.OnClickListener, EnterpriseContactsNameAdapter.OnSelectEnterprise, EnterpriseContactsFragment.EnterpriseContactsSelect {
    /**
     * Breadcrumb labels shown by the name bar; position i always corresponds to key i in arrayMap.
     */
    List<String> enterpriseNames = new ArrayList<>();
    /**
     * Department ids, stored as strings, that are pending or currently on the breadcrumb. They
     * block duplicate requests and are removed when a request fails or its level is popped.
     */
    private List<String> enterpriseId = new ArrayList<>();
    private EnterpriseUserFragment enterpriseUserFragment;
    EnterpriseContactsFragment enterpriseContactsFragment;
    EnterpriseContactsNameAdapter enterpriseContactsNameAdatper;
    /**
     * Maps breadcrumb index to the CompanyName fetched for that level, so going back can rebuild a
     * fragment without the network.
     */
    ArrayMap<Integer, CompanyName> arrayMap = new ArrayMap<>();
    RecyclerView recyclerView;
    int indexPage = 0;
    CompanyName companyName;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_enterprise_contacts);
        setTitle(getString(R.string.contacts), getString(R.string.search), this);
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        recyclerView = (RecyclerView) getView(R.id.hl_enterprise_contacts_bar);
        // A staggered grid with one span and horizontal orientation turns the bar into a single
        // sideways-scrolling row.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
        enterpriseContactsNameAdatper = new EnterpriseContactsNameAdapter(this, enterpriseNames);
        recyclerView.setAdapter(enterpriseContactsNameAdatper);
        enterpriseContactsNameAdatper.setOnSelectEnterprise(this);
        enterpriseContactsFragment = new EnterpriseContactsFragment();
    }

    @Override
    public void initViewData() {
        super.initViewData();
        loadingView();
        // Starts at the root level: id 0 with an empty name, because the root label is taken from
        // the response instead.
        getCompanyList(0, "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_Right:
                startActivity(new Intent(EnterpriseContactsActivity.this, EnterpriseContactsSearchActivity.class));
                break;

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Back steps up to the previous department level
            selectEnterprise(enterpriseNames.size() - 1 - 1);

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initCompanyData() {
    }

    private synchronized void getCompanyList(final int id, final String name) {
        // The key is "" + id, so List.remove("" + id) elsewhere removes by value rather than by
        // position. A second tap on the same department while it is loading or shown is ignored.
        if (!enterpriseId.contains("" + id)) {
            enterpriseId.add("" + id);
            ParamRequest paramRequest = new ParamRequest();
            String paramer = NewMyData.getEnterpriseContact(id);
            // The root uses the full-page loading view started in initViewData, while deeper
            // levels show a dialog instead.
            if (id != 0) {
                showDialog("正在获取员工信息...");
            }
            paramRequest.getNetWorkAction("getenterprisecontact", paramer, new NetWorkListener() {

                @Override
                public void failure(String message) {
                    cancelDialog();
                    // Forgetting the id lets the same department be requested again after a
                    // failure; only a root failure switches the page to its error state.
                    enterpriseId.remove("" + id);
                    if (id == 0) {
                        setErrLoading();
                    }
                    showToast(message);
                }

                @Override
                public void success(ReturnMode mode) {
                    if (!isFinishing()) {
                        try {
                            cancelDialog();
                            if (id == 0) {
                                stopLoadingView();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            companyName = MyData.getPerson(mode.getData().toString(), CompanyName.class);
                            // A response equal to a level already stored in arrayMap adds nothing
                            // to the breadcrumb.
                            if (arrayMap.containsValue(companyName)) {
                                return;
                            }

                            // Sub-levels are labelled with the name the fragment passed in, and
                            // the root with the enterprise name from the response.
                            if (id != 0) {
                                enterpriseNames.add(name);
                            } else {
                                enterpriseNames.add(companyName.getEnterpriseName());
                            }
                            enterpriseContactsNameAdatper.notifyDataSetChanged();
                            indexPage = enterpriseNames.size();
                            recyclerView.smoothScrollToPosition(enterpriseNames.size());
                            enterpriseContactsNameAdatper.notifyDataSetChanged();
                            // The key is the index of the label just appended, which keeps
                            // arrayMap aligned with enterpriseNames.
                            arrayMap.put(enterpriseNames.size() - 1, companyName);
                            FragmentManager supportFragmentManager = getSupportFragmentManager();
                            enterpriseContactsFragment = new EnterpriseContactsFragment();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("company", companyName);
                            enterpriseContactsFragment.setArguments(bundle);
                            FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                            transaction.replace(R.id.fl_enterprise_contacts, enterpriseContactsFragment);
                            // The commit allows state loss because this callback can arrive after
                            // the activity has saved its state, when a normal commit would throw.
                            transaction.commitAllowingStateLoss();
                        } catch (Exception e) {
                            // If parsing or the UI update fails, the id is released so the
                            // department can be tried again.
                            enterpriseId.remove("" + id);
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void selectEnterprise(int index) {
        try {
            int num = enterpriseNames.size();
            if (index < 0) {
                finish();
            } else {
                // Removing from the end downward keeps the positions of the entries still to be
                // visited unchanged, and each removal is reported to the adapter at its own
                // position.
                for (int i = (num - 1); i > index; i--) {
                    enterpriseNames.remove(i);
                    enterpriseContactsNameAdatper.notifyItemRemoved(i);
                    // The popped level's own department id, read from its stored CompanyName, is
                    // released so that department can be opened again later.
                    enterpriseId.remove("" + arrayMap.get(i).getCurrentDepartmentID());
                    arrayMap.remove(i);
                }
                indexPage = enterpriseNames.size();
                enterpriseContactsNameAdatper.notifyDataSetChanged();
                recyclerView.smoothScrollToPosition(enterpriseNames.size() - 1);
                FragmentManager supportFragmentManager = getSupportFragmentManager();
                enterpriseContactsFragment = new EnterpriseContactsFragment();
                Bundle bundle = new Bundle();
                // The new last level's stored CompanyName becomes the fragment argument, so no
                // request is made when moving back.
                bundle.putSerializable("company", arrayMap.get(enterpriseNames.size() - 1));
                enterpriseContactsFragment.setArguments(bundle);
                FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                transaction.replace(R.id.fl_enterprise_contacts, enterpriseContactsFragment);
                transaction.commitAllowingStateLoss();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setEnterpriseContactsSelect(int departid, String name) {
        try {
            getCompanyList(departid, name);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
