/*
 * Shows either the contribution or the charm statistics for a user, chosen by the userFlag intent
 * extra, which defaults to CONTRBUTION. initContentView reads the flag and sets the title,
 * initView relabels the three stat rows when the flag is CHARM, and initViewData fetches the
 * matching page from the server. On success the parsed ContrbutionCharm is stored in a field, and
 * a runnable posted one second later fills the progress view and the three value rows from it. The
 * runnable reads that field, so it must only be posted after a successful parse.
 */
package com.lanrono.passenger.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrono.passenger.R;
import com.lanrono.passenger.app.AppContext;
import com.lanrono.passenger.conect.MyData;
import com.lanrono.passenger.conect.NewMyData;
import com.lanrono.passenger.entity.ContrbutionCharm;
import com.lanrono.passenger.entity.ReturnMode;
import com.lanrono.passenger.interfa.NetWorkListener;
import com.lanrono.passenger.net.ParamRequest;
import com.lanrono.passenger.ui.view.ProgressScoreView;

@SuppressLint("HandlerLeak")
public class UserContrbutionActivity extends BaseActivity {
    /** 贡献 **/
    public static final int CONTRBUTION = 101;
    /** 魅力 **/
    public static final int CHARM = 102;

    /**
     * Intent extra key for the screen mode. Any value other than CONTRBUTION or CHARM gets the
     * charm title, request and fill but keeps the contribution labels, because initView tests for
     * CHARM while the rest of the code tests for CONTRBUTION.
     */
    public static final String USERFLAG = "userFlag";

    ProgressScoreView progressScoreView;

    TextView firstValue;
    TextView secondValue;
    TextView thirdValue;
    ImageView firstImage;
    ImageView secondImage;
    ImageView thirdImage;
    int userFlag = CONTRBUTION;
    ContrbutionCharm contrbutionCharm;
    @Override
    public void initContentView() {
        setContentView(R.layout.act_user_contribution_charm);

        // The flag is read here rather than in initView because the title set below depends on it,
        // and initView relies on this having run first.
        userFlag = getIntent().getIntExtra(USERFLAG, CONTRBUTION);

        setTitle(userFlag == CONTRBUTION ? getString(R.string.contribution): getString(R.string.charm));
    }

    @SuppressWarnings("deprecation")
	@Override
    public void initView(Bundle savedInstanceState) {
        progressScoreView = getView(R.id.progressWheel);
        firstImage = getView(R.id.contribution_charm_first_image);
        TextView firstTitle = getView(R.id.contribution_charm_first_title);
        firstValue = getView(R.id.contribution_charm_first_value);
        TextView firstUnit = getView(R.id.contribution_charm_first_unit);
        secondImage = getView(R.id.contribution_charm_second_image);
        TextView secondTitle = getView(R.id.contribution_charm_second_title);
        secondValue = getView(R.id.contribution_charm_second_value);
        TextView secondUnit = getView(R.id.contribution_charm_second_unit);
        thirdImage = getView(R.id.contribution_charm_third_image);
        TextView thirdTitle = getView(R.id.contribution_charm_third_title);
        thirdValue = getView(R.id.contribution_charm_third_value);
        TextView thirdUnit = getView(R.id.contribution_charm_third_unit);
        // The layout defaults serve contribution mode, so only CHARM swaps the images, titles and
        // units. The values are filled in later by the runnable.
        if (userFlag == CHARM) {
            firstImage.setBackgroundResource(R.drawable.driver_boxx);
            firstTitle.setText(R.string.total_km);
            firstUnit.setText(R.string.ren);
            secondImage.setBackgroundResource(R.drawable.driver_tandansanben);
            secondTitle.setText(R.string.Pinche_report);
            secondUnit.setText(R.string.ren);
            thirdImage.setBackgroundResource(R.drawable.driver_people);
            thirdTitle.setText(R.string.select_passenger);
            thirdUnit.setText(R.string.ren);
        }
    }

    @Override
    public void initViewData() {
        super.initViewData();
        loadingView();
        // The action name follows userFlag. The driver id defaults to the logged-in user's id and
        // the type defaults to 2 when those extras are absent.
        new ParamRequest().getNetWorkAction(userFlag == CONTRBUTION ? "getcontributionpage" : "getcharmpage",
                NewMyData.getAllValue(getIntent().getIntExtra("info_driver_id", AppContext.getUserid()), getIntent().getIntExtra("type", 2)), new NetWorkListener() {

                    @Override
                    public void success(ReturnMode result) {
                        // The result is stored in a field because the delayed runnable reads this
                        // field rather than the callback's result.
                        contrbutionCharm = MyData.getPerson(result.getData().toString(),
                                ContrbutionCharm.class);
                        // The score and values are set one second later, while the loading view is
                        // dismissed right away.
                        mProgreHandler.postDelayed(runnable, 1000);
                        stopLoadingView();
                    }

                    @Override
                    public void failure(String result) {
                        showToast(result);
                        setErrLoading();
                    }
                });
    }

    /**
     * Runs on mProgreHandler after a successful load. Its branch matches the one that picked the
     * request action, so the getters it calls belong to the page that was fetched.
     */
    Runnable runnable = new Runnable() {

        @Override
        public void run() {

            if(userFlag == CONTRBUTION){
            	progressScoreView.setScore(contrbutionCharm.getContribution());
            	progressScoreView.setProgessText(  getString(R.string.progress_button_contribution, contrbutionCharm.getContribution(),contrbutionCharm.getContributionRate()));
                firstValue.setText(String.valueOf(contrbutionCharm.getDistance()));
                secondValue.setText(String.valueOf(contrbutionCharm.getNumber()));
                thirdValue.setText(String.valueOf(contrbutionCharm.getTanPaiLiang()));
            } else {
            	// Charm mode sets the progress text before the score, the reverse of the
            	// contribution branch.
            	progressScoreView.setProgessText( getString(R.string.progress_button_charm, contrbutionCharm.getCharm(),contrbutionCharm.getCharmRate()));                progressScoreView.setScore(contrbutionCharm.getCharm());
                firstValue.setText(String.valueOf(contrbutionCharm.getZongShouChang()));
                // Any count of zero or less replaces that row's image with default_error but still
                // shows the number. For example, a getChooseCount() of 0 shows "0" beside the
                // error image in the third row.
                if(contrbutionCharm.getYiXingShouChang() <= 0){
                    secondImage.setBackgroundResource(R.drawable.default_error);
                }
                if(contrbutionCharm.getZongShouChang() <= 0){
                    firstImage.setBackgroundResource(R.drawable.default_error);
                }
                if(contrbutionCharm.getChooseCount() <= 0){
                    thirdImage.setBackgroundResource(R.drawable.default_error);
                }
                secondValue.setText(String.valueOf(contrbutionCharm.getYiXingShouChang()));
                thirdValue.setText(String.valueOf(contrbutionCharm.getChooseCount()));
            }

        }
    };

    @Override
    public void initPresenter() {

    }
}
