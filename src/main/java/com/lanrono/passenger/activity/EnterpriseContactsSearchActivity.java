/*
 * Searches employees by name. The options menu installs and restyles a SearchView. Submitting a
 * query calls searchUserName, which posts the "searchemployee" action and replaces the list
 * adapter with one over the returned entries. A "no user" placeholder image shows from the start,
 * disappears when a search returns results, and comes back, along with a toast, when a search
 * returns none.
 */
package com.lanrono.passenger.activity;

import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrono.passenger.R;
import com.lanrono.passenger.adapter.EnterpriseUserAdapter;
import com.lanrono.passenger.conect.MyData;
import com.lanrono.passenger.conect.NewMyData;
import com.lanrono.passenger.entity.EmployeeByDepartmentIDPagerListEntity;
import com.lanrono.passenger.entity.ReturnMode;
import com.lanrono.passenger.interfa.NetWorkListener;
import com.lanrono.passenger.net.ParamRequest;

import java.lang.reflect.Field;
import java.util.List;

public class EnterpriseContactsSearchActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    ListView enterpriseContactsListView;
    EnterpriseUserAdapter departmentAdapter;
    SearchView searchView;
    @Override
    public void initContentView() {
        setContentView(R.layout.activity_enterprise_contacts_search);
        setTitle("",null,null);
        enterpriseContactsListView=(ListView)findViewById(R.id.lv_enterprise_contacts_search);
        // The placeholder is visible before any search has run.
        findViewById(R.id.iv_search_none_user).setVisibility(View.VISIBLE);
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {

    }

    @Override
    public void initViewData() {
        super.initViewData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_contacts_menu, menu);
        MenuItem menuInfo = menu.findItem(R.id.search_contacts);
        searchView = (SearchView) MenuItemCompat.getActionView(menuInfo);
        // Not iconified means the query field is shown expanded as soon as the menu appears.
        searchView.setIconifiedByDefault(false);
        searchView.setSubmitButtonEnabled(false);
        // search_src_text is the inner edit field of the support SearchView; its background and
        // hint colour are restyled here.
        EditText textView = (EditText) searchView.findViewById(R.id.search_src_text);
        textView.setBackgroundResource(R.drawable.search_bg);
        // Replace the cursor drawable via reflection
        try {
            // mCursorDrawableRes is a private TextView field reached by reflection; if the lookup
            // or the set fails, the exception is swallowed and the default cursor stays.
            Field cursor = TextView.class.getDeclaredField("mCursorDrawableRes");
            cursor.setAccessible(true);
            cursor.set(textView, R.drawable.cursor);
        } catch (Exception ignored) {
        }
        searchView.findViewById(R.id.search_go_btn).setBackgroundResource(R.drawable.search_bg1);
        // The submit button gets zero size and is hidden again on every text change or submit, so
        // it never takes space.
        searchView.findViewById(R.id.search_go_btn).setLayoutParams(new LinearLayout.LayoutParams(0, 0));
        textView.setHintTextColor(getResources().getColor(R.color.text_book_color));
        searchView.setQueryHint(getString(R.string.search));
        searchView.clearFocus();
        SearchView.OnQueryTextListener textListener = new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchView.findViewById(R.id.search_go_btn).setVisibility(View.GONE);
                searchUserName(query);
                // Returning false leaves the SearchView's own submit handling in place after the
                // search has been started.
                return false;
            }
            @Override
            public boolean onQueryTextChange(String newText) {
                searchView.findViewById(R.id.search_go_btn).setVisibility(View.GONE);
                return false;
            }
        };
        searchView.setOnQueryTextListener(textListener);
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
    final void searchUserName(String name) {
        // A loading dialog covers the request and is cancelled in both callbacks.
        showDialog(getString(R.string.loding));
        ParamRequest paramRequest = new ParamRequest();
        paramRequest.getNetWorkAction("searchemployee", NewMyData.Searchemployee(name), new NetWorkListener() {
            @Override
            public void failure(String message) {
                cancelDialog();
                showToast(message);
            }
            @Override
            public void success(ReturnMode mode) {
                cancelDialog();
                List<EmployeeByDepartmentIDPagerListEntity> departmentList = MyData.getPersons(mode.getData().toString(), EmployeeByDepartmentIDPagerListEntity.class);

                // A new adapter is built for every search, so the previous results are replaced
                // rather than appended.
                departmentAdapter = new EnterpriseUserAdapter(EnterpriseContactsSearchActivity.this, departmentList, R.layout.departmentid_userinfo_item);
                enterpriseContactsListView.setAdapter(departmentAdapter);
                // Zero results bring back the placeholder and a toast; any results hide it.
                findViewById(R.id.iv_search_none_user).setVisibility(departmentList.size() > 0 ? View.GONE : View.VISIBLE);
                if (departmentList.size()<=0){
                    showToast(getString(R.string.onsearchuser));
                }
            }
        });
    }
}
