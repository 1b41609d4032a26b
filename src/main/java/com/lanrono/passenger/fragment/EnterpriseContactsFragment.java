/*
 * Shows a company's sub-departments and its employees as two lists inside a scroll view, both
 * filled from the CompanyName passed in the "company" argument. Tapping a department hands its id
 * and name to the host activity through EnterpriseContactsSelect. Reaching the bottom of the
 * scroll view loads the next page of employees for the current department and appends it to the
 * employee list. The fields page, maxPage and isloading together decide whether a request is sent.
 */
package com.lanrono.passenger.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.lanrono.passenger.R;
import com.lanrono.passenger.adapter.EnterpriseDepartmentAdapter;
import com.lanrono.passenger.adapter.EnterpriseUserAdapter;
import com.lanrono.passenger.conect.MyData;
import com.lanrono.passenger.conect.NewMyData;
import com.lanrono.passenger.entity.ChildDepartmentListEntity;
import com.lanrono.passenger.entity.CompanyName;
import com.lanrono.passenger.entity.EmployeeByDepartmentIDPagerListEntity;
import com.lanrono.passenger.entity.ReturnMode;
import com.lanrono.passenger.interfa.NetWorkListener;
import com.lanrono.passenger.net.ParamRequest;
import com.lanrono.passenger.ui.view.BottomScrollView;
import com.lanrono.passenger.ui.view.MyListView;

import java.util.List;

public class EnterpriseContactsFragment extends Fragment implements AdapterView.OnItemClickListener {

    private View enterpriseContactsView;
    private BottomScrollView scrollView;
    private MyListView enterpriseContactsListView;
    private MyListView enterpriseContactsUserListView;
    private EnterpriseDepartmentAdapter departmentAdapter;
    private EnterpriseContactsSelect enterpriseContactsSelect;
    private List<ChildDepartmentListEntity> departmentLists;
    /**
     * The same list object backs enterpriseUserAdapter, so appending to it and notifying the
     * adapter shows the new employees.
     */
    List<EmployeeByDepartmentIDPagerListEntity> departmentIDPagerListEntities;
    EnterpriseUserAdapter enterpriseUserAdapter;

    private CompanyName companyName;

    /**
     * True while a page request is in flight; it is cleared on both success and failure.
     */
    boolean isloading=false;

    /**
     * page is the next page to request and starts at 2; maxPage is set from the employee count in
     * onCreateView.
     */
    int page=2,maxPage;

    private void initView() {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // If the host does not implement EnterpriseContactsSelect, the cast throws, the error
            // is printed and the field stays null, which onItemClick checks for.
            enterpriseContactsSelect = (EnterpriseContactsSelect) activity;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        enterpriseContactsView = View.inflate(getActivity(), R.layout.enterprise_contacts, null);
        try {
            scrollView= (BottomScrollView) enterpriseContactsView.findViewById(R.id.enterprise_contactss);
            enterpriseContactsUserListView= (MyListView) enterpriseContactsView.findViewById(R.id.enterprise_contacts_my_user_listview);
            enterpriseContactsListView = (MyListView) enterpriseContactsView.findViewById(R.id.enterprise_contacts_listview);
            companyName = (CompanyName) getArguments().getSerializable("company");
            // Uses integer division with one added: a count of 25 gives 25/10+1 = 3, and a count
            // of 30 gives 4. Without a company the value is 1.
            maxPage= companyName!=null?companyName.getCount()/10+1:1;
            departmentLists = companyName != null ? companyName.getChildDepartmentList() : null;
            departmentIDPagerListEntities = companyName != null ? companyName.getEmployeeByDepartmentIDPagerList() : null;
            departmentAdapter = new EnterpriseDepartmentAdapter(getActivity(), departmentLists, R.layout.enterprise_contacts_item);
            enterpriseContactsListView.setAdapter(departmentAdapter);
            // The separator line is shown only when there is at least one department.
            if (departmentLists != null && departmentLists.size() > 0) {
                enterpriseContactsView.findViewById(R.id.enterprise_contacts_line).setVisibility(View.VISIBLE);
            } else {
                enterpriseContactsView.findViewById(R.id.enterprise_contacts_line).setVisibility(View.GONE);
            }
            enterpriseUserAdapter=new EnterpriseUserAdapter(getActivity(),departmentIDPagerListEntities,R.layout.enterprise_user_item);
            enterpriseContactsUserListView.setAdapter(enterpriseUserAdapter);
            enterpriseContactsListView.setOnItemClickListener(this);
            scrollView.setOnScrollToBottomLintener(new BottomScrollView.OnScrollToBottomListener() {

                @Override
                public void onScrollBottomListener(boolean isBottom) {
                    // Example: with maxPage 3, pages 2 and 3 are fetched, then page 4 exceeds the
                    // limit and further scrolls do nothing. While isloading is true, no second
                    // request is started.
                    if(page>maxPage)
                    {
                        return;
                    }
                    if(isBottom&&(isloading==false))
                    {getMoreUserData();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return enterpriseContactsView;
    }

    /**
     * page advances only on success, so a failed page is requested again on the next scroll to the
     * bottom.
     */
    final synchronized void  getMoreUserData()
    {
        isloading=true;
        new ParamRequest().getNetWorkAction("getenterprisecontactemployeepager", NewMyData.GetEnterpriseContactEmployeePager(companyName.getCurrentDepartmentID(), page), new NetWorkListener() {
            @Override
            public void success(ReturnMode returnMode) {
                isloading=false;
                page++;
                List<EmployeeByDepartmentIDPagerListEntity> person= MyData.getPersons(returnMode.getData().toString(),EmployeeByDepartmentIDPagerListEntity.class);
                // When every returned employee is already in the list, nothing is added; otherwise
                // the whole returned page is appended and the list is redrawn.
                if(!departmentIDPagerListEntities.containsAll(person))
                { departmentIDPagerListEntities.addAll(person);
                    enterpriseUserAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void failure(String error) {
                isloading=false;
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        try {
            // The row position indexes departmentLists directly; any exception here is printed and
            // the tap is ignored.
            if (enterpriseContactsSelect != null)
                enterpriseContactsSelect.setEnterpriseContactsSelect(
                        departmentLists.get(position).getDepartmentId(),
                        departmentLists.get(position).getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Implemented by the host activity, which EnterpriseUserFragment also casts to this type.
     */
    public interface EnterpriseContactsSelect {

        void setEnterpriseContactsSelect(int departmentID, String departName);

    }

}
