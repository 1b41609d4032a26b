/*
 * Shows one of three pages, chosen by the "flag" argument. Flags 0 and 1 load a web page in a
 * WebView and hide a progress wheel once loading completes. Any other flag shows a list of rank
 * tasks, built from the R.array.rank resource and a RankLevel that comes either from the "mode"
 * argument or later through setRankLevel. The fragment registers with EventBus while its view
 * exists, and an event with flag 2023 rebuilds the list. Item clicks either offer enterprise
 * certification, after asking the server which certification screen applies, or open the screen
 * for an unfinished task.
 */
package com.lanrono.passenger.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanrono.passenger.R;
import com.lanrono.passenger.activity.AuthenticationEmailActivity;
import com.lanrono.passenger.activity.EnterpriseAuthenticActivity;
import com.lanrono.passenger.activity.EnterpriseAuthenticationActivity;
import com.lanrono.passenger.activity.UserInfoActivity;
import com.lanrono.passenger.activity.UserRankActivity.UpdateUserRankView;
import com.lanrono.passenger.adapter.UserRankAdapter;
import com.lanrono.passenger.adapter.UserRankAdapter.UserRank;
import com.lanrono.passenger.app.UIHelper;
import com.lanrono.passenger.conect.MyData;
import com.lanrono.passenger.conect.NewMyData;
import com.lanrono.passenger.entity.EventData;
import com.lanrono.passenger.entity.PassengerEnterpriseInfo;
import com.lanrono.passenger.entity.RankLevel;
import com.lanrono.passenger.entity.ReturnMode;
import com.lanrono.passenger.interfa.NetWorkListener;
import com.lanrono.passenger.net.ParamRequest;
import com.lanrono.passenger.ui.view.ProgressWheel;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class UserFragment extends Fragment implements AdapterView.OnItemClickListener,UpdateUserRankView{

    private View view;
    private WebView fragmentWebView;
    ProgressWheel progressWheel;
    private ListView userRankView;
    private UserRankAdapter userRankAdapter;
    List<UserRank> userRanks;
    //判断打开的是哪个页面
    private int rankFlag=0;
    /**
     * Holds the completion flags read by initJifen and onItemClick, and stays null until the
     * "mode" argument or setRankLevel supplies it.
     */
    private RankLevel rankLevel;

    /**
     * Each entry of R.array.rank is split on commas and needs at least four fields; for example
     * "a,b,c,2" gives a fourth field of "2", which sets the boolean to true. Completion is set by
     * index: 1 is always finished, 2 to 4 are finished when the matching RankLevel flag equals 1,
     * and 0, 5 and any later index stay unfinished.
     */
    private void initJifen(){
        String[] strings=getActivity().getResources().getStringArray(R.array.rank);
        userRanks = new ArrayList<UserRank>();
        for (int i = 0; i < strings.length; i++) {
            String[] strings2=strings[i].split(",");
            UserRank userRank=new UserRank(strings2[0],strings2[1],strings2[2],strings2[3].equals("2"),false);
            switch (i) {
                case 1:
                    userRank.setIsFinish(true);
                    break;
                case 2:
                    userRank.setIsFinish(rankLevel.getIsLoadHead()==1);
                    break;
                case 3:
                    userRank.setIsFinish(rankLevel.getIsUserMsg()==1);
                    break;
                case 4:
                    userRank.setIsFinish(rankLevel.getIsEnterPrise()==1);
                    break;
                case 5:
                    userRank.setIsFinish(false);
                    break;
            }
            userRanks.add(userRank);
        }
        // The adapter is rebuilt on every call, but it is attached only when the list view already
        // exists, so a call made before onCreateView leaves the screen unchanged.
        userRankAdapter=new UserRankAdapter(getActivity(),userRanks,R.layout.item_rank);
        userRankAdapter.setIsQiYeRenZheng(rankLevel.getIsEnterPrise()==1);
        if(userRankView!=null){
            userRankView.setAdapter(userRankAdapter);
        }
    }
    /**
     * Builds from entries of three comma-separated fields. The local userRanks hides the field, so
     * onItemClick still reads the field's list, and userRankView must already exist.
     */
    private void initRankAdapter(){
        String[] strings=getResources().getStringArray(R.array.default_rank);
        List<UserRank> userRanks=new ArrayList<UserRank>();
        for (int i = 0; i < strings.length; i++) {
            String[] strings2=strings[i].split(",");
            UserRank status=new UserRank(strings2[0],strings2[1],strings2[2]);
            userRanks.add(status);
        }
        userRankAdapter=new UserRankAdapter(getActivity(),userRanks,R.layout.item_status);
        userRankView.setAdapter(userRankAdapter);
    }
    /**
     * Works the same way with two-field entries and a question layout, and the field list is
     * likewise left untouched.
     */
    private void initRankShuoming(){
        String[] strings=getResources().getStringArray(R.array.default_rank_shuoming);
        List<UserRank> userRanks=new ArrayList<UserRank>();
        for (int i = 0; i < strings.length; i++) {
            String[] strings2=strings[i].split(",");
            UserRank status=new UserRank(strings2[0],strings2[1]);
            userRanks.add(status);
        }
        userRankAdapter=new UserRankAdapter(getActivity(),userRanks,R.layout.item_question);
        userRankView.setAdapter(userRankAdapter);
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Requires non-null arguments; when "flag" is missing, getInt returns 0, which selects the
        // first web page.
        rankFlag= getArguments().getInt("flag");
        // Paired with the unregister in onDestroyView, so each recreation of the view registers
        // once.
        EventBus.getDefault().register(this);
        if(rankFlag==0){
            view= inflater.inflate(R.layout.fragment_view_webview,null);
            progressWheel = (ProgressWheel) view.findViewById(R.id.progressWheel);
            fragmentWebView = (WebView) view.findViewById(R.id.fragment_webview);
            fragmentWebView.loadUrl("http://d.rideshare.example/app/page/template/level.aspx?app=1");
        }else if(rankFlag==1){
            view= inflater.inflate(R.layout.fragment_view_webview,null);
            progressWheel = (ProgressWheel) view.findViewById(R.id.progressWheel);
            fragmentWebView = (WebView) view.findViewById(R.id.fragment_webview);
            fragmentWebView.loadUrl("http://d.rideshare.example/app/page/template/levelreward.aspx?app=1");
        }else{
            view= inflater.inflate(R.layout.fragment_view_jifen,null);
            // The root of the inflated layout is itself the ListView, and this cast depends on it.
            userRankView = (ListView) view;
            userRankView.setOnItemClickListener(this);
            // When "mode" is absent, the list stays empty until setRankLevel or an event with flag
            // 2023 supplies a RankLevel.
            rankLevel= (RankLevel) getArguments().getSerializable("mode");
            if(rankLevel!=null){
                initJifen();
            }
        }
        // Only set for flags 0 and 1, so the list page skips this.
        if(fragmentWebView !=null){
            fragmentWebView .setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                    // The wheel is hidden once progress reaches 100 and is never shown again by
                    // this code.
                    if(newProgress==100){
                        progressWheel.setVisibility(View.GONE);
                    }
                }
            });
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * By greenrobot EventBus convention, this method is delivered on the main thread. Only flag
     * 2023 is handled, and a payload that is not a RankLevel is caught and logged.
     */
    public void onEventMainThread(EventData event) {
        if(event.flag==2023){
            try {
                RankLevel levels = (RankLevel) event.data;
                setRankLevel(levels);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // Rows exist only after initJifen has run with a non-null rankLevel, which this
        // dereference relies on. A value of 0 means not certified.
        if(rankLevel.getIsEnterPrise()==0){
            new MaterialDialog.Builder(getActivity()).theme(Theme.LIGHT)
                    .title("提醒")
                    .content("企业认证之后才可获取积分")
                    .positiveText("立即认证")
                    .negativeText("取消")
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            super.onPositive(dialog);
                            ParamRequest paramRequest=new ParamRequest();
                            // Asks for the passenger's enterprise auditing record, using the same
                            // parameters as the current-state request, so the right certification
                            // screen can be chosen.
                            paramRequest.getNetWorkAction("getpassengerenterpriseauditing", NewMyData.getPassengerCurrentState(), new NetWorkListener() {
                                @Override
                                public void failure(String msg) {

                                }
                                @Override
                                public void success(ReturnMode model) {
                                    try {
                                        PassengerEnterpriseInfo person= MyData.getPerson(model.getData().toString(),PassengerEnterpriseInfo.class);
                                        Intent intent=new Intent();
                                        // A null or empty enterprise name starts a new
                                        // certification; otherwise a state of 1 opens the email
                                        // step, and any other state opens the certification form.
                                        // The parsed record goes in "mode" with "type" set to 1.
                                        if(person.getEnterpriseName()==null||person.getEnterpriseName().equals("")){
                                            intent.setClass(getActivity(), EnterpriseAuthenticActivity.class);
                                        }else{
                                            intent.setClass(getActivity(),person.getEnterpriseState()==1? AuthenticationEmailActivity.class: EnterpriseAuthenticationActivity.class);
                                        }
                                        Bundle bundle=new Bundle();
                                        bundle.putSerializable("mode",person);
                                        intent.putExtras(bundle);
                                        intent.putExtra("type",1);
                                        startActivity(intent);
                                    }catch (Exception ex){
                                        ex.printStackTrace();
                                    }

                                }
                            });
                        }
                    })
                    .show();
        }else if(!userRanks.get(position).isFinish()){
            switch (position){
                case 0:
                    break;
                case 1:
                    break;
                case 2:
                case 3:
                    startActivity(new Intent(getActivity(),UserInfoActivity.class));
                    break;
                case 4:
                    startActivity(new Intent(getActivity(),EnterpriseAuthenticationActivity.class));
                    break;
                case 5:
                    ParamRequest paramRequest=new ParamRequest();
                    paramRequest.getNetWorkAction("getpassengercurrentstate", NewMyData.getPassengerCurrentState(), new NetWorkListener() {
                        @Override
                        public void failure(String msg) {

                        }
                        @Override
                        public void success(ReturnMode model) {
                            UIHelper.startFixedActivity(getActivity(),model);
                        }
                    });
                    break;

            }
        }
    }

    /**
     * Called through UpdateUserRankView and from the 2023 event; it stores the new level before
     * rebuilding, because initJifen reads the field.
     */
    @Override
    public void setRankLevel(RankLevel rankLevel) {
        this.rankLevel=rankLevel;
        initJifen();
    }
}
