/*
 * Edits one trip record, either a new one or one passed in through the intent, and submits it to
 * the server. Start and end places come back from SearchPlaceActivity through onActivityResult,
 * which stores the coordinates in the record. Once both ends are known, it asks the navigation
 * presenter for the route length, which returns through setNavigationLength. Start and end times
 * come from one shared SelectDateTimeDialog, and selectTimeFlag decides which field each callback
 * fills. The upload button validates the form and sends an add-or-update request, and the delete
 * button, visible only in update mode, removes the record by route id; each successful request
 * posts an EventBus event and closes the screen.
 */
package com.lanrono.passenger.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrono.passenger.R;
import com.lanrono.passenger.adapter.SelectDateTimeDialog;
import com.lanrono.passenger.adapter.SelectDateTimeDialog.DemandType;
import com.lanrono.passenger.adapter.SelectDateTimeDialog.SelectDateTime;
import com.lanrono.passenger.conect.NewMyData;
import com.lanrono.passenger.entity.AddUpdateTemporary;
import com.lanrono.passenger.entity.EventData;
import com.lanrono.passenger.entity.ReturnMode;
import com.lanrono.passenger.interfa.NetWorkListener;
import com.lanrono.passenger.net.ParamRequest;
import com.lanrono.passenger.presenter.CalculateNavigationPricePresenterImpl;
import com.lanrono.passenger.util.TimeUtils;
import com.lanrono.passenger.view.CalculateNavigationPriceView;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.amap.api.maps.model.LatLng;

import de.greenrobot.event.EventBus;

public class AddUpdateTemporaryActivity extends BaseActivity implements View.OnClickListener, SelectDateTime, CalculateNavigationPriceView {

    /**
     * Intent extra key for the mode; initContentView reads it with ADD_TEMPORARY as the default,
     * so a caller that passes nothing gets add mode.
     */
    public static final String TEMPORARY_FLAG = "temporary_flag";
    public static final int ADD_TEMPORARY = 1001;
    public static final int UPDATE_TEMPORARY = 1002;
    /**
     * Intent extra key for the Serializable AddUpdateTemporary being edited; when it is absent,
     * initPresenter creates a blank record.
     */
    public static final String TEMPORARY_UPDATE = "temporary_update";
    private EditText temporaryName;
    private TextView temporaryStartName;
    private TextView temporaryEndName;
    private TextView temporaryStartTime;
    private TextView temporaryEndTime;
    /**
     * The record being built: address results, time callbacks, the city callback and the
     * navigation length fill it step by step, and saveTemporary serializes it as a whole.
     */
    AddUpdateTemporary addUpdateTemporary;
    int temporaryFlag;
    /**
     * Request codes for SearchPlaceActivity; onActivityResult uses them both to decide whether to
     * read place extras and to pick which endpoint to update.
     */
    public static final int ADDRESS_START = 1011;// 起始地址标识
    public static final int ADDRESS_END = 1012;// 结束地址标识
    private SelectDateTimeDialog selectDateTimeDialog;
    /**
     * Set to 1 while the start-time picker is open and 0 for the end-time picker; setTimeDate,
     * setTimeStr and setSelectType all switch on it, so it must be set before show().
     */
    private int selectTimeFlag;
    /**
     * Last picker selection for the end time (mSelectDateTimes) and the start time
     * (mSelectDateTimes2), handed back to the dialog so that reopening it restores the previous
     * choice; both start as three zeros.
     */
    private int[] mSelectDateTimes = new int[]{0, 0, 0};
    private int[] mSelectDateTimes2 = new int[]{0, 0, 0};

    /**
     * Demand type reported by the dialog through setDemandType and passed back on each show; null
     * until the dialog first reports one.
     */
    private DemandType mDemandType;
    private CalculateNavigationPricePresenterImpl navigationPricePresenter;
    /**
     * Each endpoint stays null until an address is picked or an existing record supplies
     * coordinates; getNavigationLength waits for both.
     */
    private LatLng startLatLng;
    private LatLng endLatLng;
    @Override
    public void initContentView() {
        setContentView(R.layout.activity_addupdate_temporary);
        temporaryFlag = getIntent().getIntExtra(TEMPORARY_FLAG, ADD_TEMPORARY);
        // Null in add mode, which initPresenter uses to choose between restoring the form and
        // creating a blank record.
        addUpdateTemporary = (AddUpdateTemporary) getIntent().getSerializableExtra(TEMPORARY_UPDATE);
        setTitle(getString(R.string.pinche_add_temporary), null, null);
    }

    /**
     * Writes into the text views, so it depends on initView having run first. In update mode the
     * form and both endpoints are restored from the record, with times formatted by TimeUtils. In
     * add mode a blank record with route id 0 is created. The presenter is set to compute route
     * length, which feeds setNavigationLength.
     */
    @Override
    public void initPresenter() {
        if (addUpdateTemporary != null) {
            temporaryName.setText(addUpdateTemporary.getTraveName());
            temporaryStartTime.setText(TimeUtils.getAddTemporayTime(addUpdateTemporary.getStartTime()));
            temporaryStartName.setText(addUpdateTemporary.getStartAddress());
            temporaryEndName.setText(addUpdateTemporary.getEndAddress());
            temporaryEndTime.setText(TimeUtils.getAddTemporayTime(addUpdateTemporary.getEndTime()));
            startLatLng = new LatLng(addUpdateTemporary.getFromLat(), addUpdateTemporary.getFromLng());
            endLatLng = new LatLng(addUpdateTemporary.getToLat(), addUpdateTemporary.getToLng());
        } else {
            addUpdateTemporary = new AddUpdateTemporary();
            addUpdateTemporary.setRouteId(0);
        }
        navigationPricePresenter=new CalculateNavigationPricePresenterImpl(this, getApplicationContext());
        navigationPricePresenter.setIsCalculateLength(true);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        temporaryName = (EditText) getView(R.id.temporary_name);
        temporaryStartName = (TextView) getView(R.id.temporary_start_name);
        temporaryEndName = (TextView) getView(R.id.temporary_end_name);
        temporaryStartTime = (TextView) getView(R.id.temporary_start_time);
        temporaryEndTime = (TextView) getView(R.id.temporary_end_time);
        // The delete button is visible only in update mode; this relies on temporaryFlag having
        // been read in initContentView.
        if (temporaryFlag == UPDATE_TEMPORARY) {
            findViewById(R.id.delete_temporary).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.delete_temporary).setVisibility(View.GONE);
        }
        findViewById(R.id.delete_temporary).setOnClickListener(this);
        findViewById(R.id.upload_button).setOnClickListener(this);
        findViewById(R.id.temporary_start_linear).setOnClickListener(this);
        findViewById(R.id.temporary_end_linear).setOnClickListener(this);
        findViewById(R.id.temporary_start_time_linear).setOnClickListener(this);
        findViewById(R.id.temporary_end_time_linear).setOnClickListener(this);
        // One dialog instance serves both time fields; selectTimeFlag, set when it is opened,
        // decides which field receives its result.
        selectDateTimeDialog = new SelectDateTimeDialog(this, this,false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A canceled picker returns early and leaves the current endpoint untouched.
        if (resultCode != Activity.RESULT_OK) return;
        String placeName = "";
        double latitude = 0;
        double lon = 0;
        // Place name, latitude and longitude fall back to an empty name and 0 when the extras are
        // missing.
        if (requestCode == ADDRESS_END || requestCode == ADDRESS_START) {
            placeName = data.getStringExtra("placeName");
            latitude = data.getDoubleExtra("lat", 0);
            lon = data.getDoubleExtra("lon", 0);
        }
        switch (requestCode) {
            case ADDRESS_START:
                temporaryStartName.setText(placeName);
                startLatLng = new LatLng(latitude, lon);
                // The start result may also carry a county string, which becomes the record's
                // city. When that string does not contain 市, the presenter looks up the city from
                // the start coordinates and later overwrites it through setCity. Only the start
                // point sets the city.
                if (data.getStringExtra("county") != null) {
                    try {
                        String city = data.getStringExtra("county");
                        addUpdateTemporary.setCity(city);
                        if(!city.contains("市")){
                            navigationPricePresenter.getCity(startLatLng);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Coordinates are copied into the record at once, then the route length is
                // recomputed with the new endpoint.
                addUpdateTemporary.setFromLat(startLatLng.latitude);
                addUpdateTemporary.setFromLng(startLatLng.longitude);
                getNavigationLength();
                break;
            case ADDRESS_END:
                temporaryEndName.setText(placeName);
                endLatLng = new LatLng(latitude, lon);
                addUpdateTemporary.setToLat(endLatLng.latitude);
                addUpdateTemporary.setToLng(endLatLng.longitude);
                getNavigationLength();
                break;
        }
    }

    /**
     * Asks for a route length only when both endpoints are set and the screen is not closing; the
     * result arrives later in setNavigationLength. Picking the first endpoint does nothing here,
     * picking the second sends the request, and every later change sends it again.
     */
    private synchronized void getNavigationLength() {
        if (!isFinishing() && startLatLng != null && endLatLng != null)
            navigationPricePresenter.getNavigationLength(startLatLng,endLatLng);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.upload_button:
                saveTemporary();
                break;
            case R.id.temporary_start_linear:
                // The place search is centered on the current start point, or on 0 when none has
                // been chosen yet.
                Intent intent = new Intent(this, SearchPlaceActivity.class);
                intent.putExtra("hint", getString(R.string.please_enter_start_address));
                intent.putExtra("hide_home_company", 1);
                if (startLatLng == null) {
                    intent.putExtra("intent_Longitude", 0);
                    intent.putExtra("Latitude", 0);
                } else {
                    intent.putExtra("intent_Longitude", startLatLng.longitude);
                    intent.putExtra("Latitude", startLatLng.latitude);
                }
                startActivityForResult(intent, ADDRESS_START);
                break;
            case R.id.temporary_end_linear:
                Intent intent1 = new Intent(this, SearchPlaceActivity.class);
                intent1.putExtra("hint", getString(R.string.please_enter_end_address));
                intent1.putExtra("hide_home_company", 1);
                if (endLatLng == null) {
                    intent1.putExtra("intent_Longitude", 0);
                    intent1.putExtra("Latitude", 0);
                } else {
                    intent1.putExtra("intent_Longitude", endLatLng.longitude);
                    intent1.putExtra("Latitude", endLatLng.latitude);
                }
                startActivityForResult(intent1, ADDRESS_END);
                break;
            case R.id.temporary_start_time_linear:
                // Marks the start field as the target before showing the dialog, and restores its
                // last selection from mSelectDateTimes2.
                selectTimeFlag = 1;
                try {
                    selectDateTimeDialog.setNewTime(20);
                    selectDateTimeDialog.setSelectItemStr(mSelectDateTimes2);
                    selectDateTimeDialog.setDemand(mDemandType);
                    selectDateTimeDialog.setTitleHint(getString(R.string.attendance_time_select_hint));
                    selectDateTimeDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.temporary_end_time_linear:
                // Marks the end field as the target and restores its last selection from
                // mSelectDateTimes.
                selectTimeFlag = 0;
                try {
                    selectDateTimeDialog.setNewTime(20);
                    selectDateTimeDialog.setDemand(mDemandType);
                    selectDateTimeDialog.setSelectItemStr(mSelectDateTimes);
                    selectDateTimeDialog.setTitleHint(getString(R.string.attendance_time_end_hint));
                    selectDateTimeDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.delete_temporary:
                try {
                    new MaterialDialog.Builder(this)
                            .theme(Theme.LIGHT)
                            .content(R.string.attendance_leave_work_hint)
                            .positiveText(R.string.confirm)
                            .negativeText(R.string.cancel)
                            .callback(new MaterialDialog.ButtonCallback() {
                                @Override
                                public void onNegative(MaterialDialog dialog) {
                                    super.onNegative(dialog);
                                    dialog.dismiss();
                                }

                                @Override
                                public void onPositive(MaterialDialog dialog) {
                                    super.onPositive(dialog);
                                    // Sends the record's route id to the deleteenterprisetraveinfo
                                    // action behind a wait dialog. On success it posts an
                                    // EventData with code 2025 and closes; on failure it shows the
                                    // returned message and stays open.
                                    if (addUpdateTemporary != null) {
                                        ParamRequest request = new ParamRequest();
                                        String param = NewMyData.DeleteEnterpriseTraveInfo(addUpdateTemporary.getRouteId());
                                        showDialog(getString(R.string.deliver_message_wait));
                                        request.getNetWorkAction("deleteenterprisetraveinfo", param, new NetWorkListener() {
                                            @Override
                                            public void success(ReturnMode obj) {
                                                showToast(getString(R.string.deliver_message_success));
                                                cancelDialog();
                                                EventBus.getDefault().post(new EventData(2025));
                                                finish();
                                            }

                                            @Override
                                            public void failure(String err) {
                                                cancelDialog();
                                                showToast(err);
                                            }
                                        });
                                    }
                                }
                            })
                            .show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Checks the fields in the order name, start address, end address, start time, end time, and
     * stops at the first empty one with a toast. For example, a form with a name but no start
     * address shows the start-address hint and sends nothing, although the name has already been
     * written into the record. The time checks look only at the displayed text; the record's time
     * values come from setTimeDate.
     */
    private void saveTemporary() {
        if (addUpdateTemporary == null) {
            addUpdateTemporary = new AddUpdateTemporary();
        }
        String pinCheName = temporaryName.getText().toString().trim();
        if (pinCheName.equals("")) {
            showToast(getString(R.string.temporary_pinche_name));
            return;
        }
        addUpdateTemporary.setTraveName(pinCheName);

        String startAddress = temporaryStartName.getText().toString().trim();
        if (startAddress.equals("")) {
            showToast(getString(R.string.pinche_start_address));
            return;
        }
        addUpdateTemporary.setStartAddress(startAddress);
        addUpdateTemporary.setFromLat(startLatLng.latitude);
        addUpdateTemporary.setFromLng(startLatLng.longitude);

        String endAddress = temporaryEndName.getText().toString().trim();
        if (endAddress.equals("")) {
            showToast(getString(R.string.pinche_end_address));
            return;
        }
        addUpdateTemporary.setEndAddress(endAddress);
        addUpdateTemporary.setToLat(endLatLng.latitude);
        addUpdateTemporary.setToLng(endLatLng.longitude);

        if (temporaryStartTime.getText().toString().equals("")) {
            showToast(R.string.temporary_start_time);
            return;
        }

        if (temporaryEndTime.getText().toString().equals("")) {
            showToast(getString(R.string.temporary_end_time));
            return;
        }


        ParamRequest request = new ParamRequest();
        String param = NewMyData.AddOrUpdateEnterpriseTraveInfo(addUpdateTemporary);
        // The wait message depends on the mode, and so does the success toast below.
        showDialog((temporaryFlag == UPDATE_TEMPORARY) ? getString(R.string.save_temporary_change) : getString(R.string.save_temporary_add));
        request.getNetWorkAction("addorupdateenterprisetraveinfo", param, new NetWorkListener() {
            @Override
            public void success(ReturnMode obj) {
                showToast((temporaryFlag == UPDATE_TEMPORARY) ? getString(R.string.save_temporary_change_success) : getString(R.string.save_temporary_add_success));
                cancelDialog();
                // Posts an EventData with code 2026 before closing, so subscribers on the default
                // EventBus can react to the saved record.
                EventBus.getDefault().post(new EventData(2026));
                finish();
            }

            @Override
            public void failure(String err) {
                cancelDialog();
                showToast(err);
            }
        });
    }

    /**
     * Stores the time string from the dialog as the start or end time of the record, chosen by
     * selectTimeFlag; setTimeStr does the same for the displayed text and setSelectType for the
     * remembered selection.
     */
    @Override
    public void setTimeDate(String str) {
        switch (selectTimeFlag) {
            case 0:
                addUpdateTemporary.setEndTime(str);
                break;
            case 1:
                addUpdateTemporary.setStartTime(str);
                break;
        }
    }

    @Override
    public void setTimeStr(String str) {
        switch (selectTimeFlag) {
            case 0:
                temporaryEndTime.setText(str);
                break;
            case 1:
                temporaryStartTime.setText(str);
                break;
        }
    }

    @Override
    public void setSelectType(int[] arr) {
        switch (selectTimeFlag) {
            case 0:
                mSelectDateTimes = arr;
                break;
            case 1:
                mSelectDateTimes2 = arr;
                break;
        }
    }

    @Override
    public void setDemandType(DemandType type) {
        mDemandType = type;
    }

    /**
     * Called by the presenter after the city lookup started in onActivityResult; replaces the
     * county-derived city.
     */
    @Override
    public void setCity(String city) {
        addUpdateTemporary.setCity(city);
    }

    /**
     * Route length from the presenter, stored as the record's distance and sent with the next
     * save.
     */
    @Override
    public void setNavigationLength(double length) {
        addUpdateTemporary.setDistance(length);
    }

    @Override
    public void setNavigationPrice(String str) {

    }
}
