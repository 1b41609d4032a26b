/*
 * Binds attendance sign entries to list rows. Each row shows the shift name and scheduled time,
 * plus either a sign button or, once a signed time exists, the result and that time. Tapping the
 * button hides it behind a progress wheel and reports the entry's rule id, type code and entity to
 * the registered AttendanceSignLister, where the signing itself is handled. If the type code is
 * not 1 and TimeUtils.isSignTimeMax holds for the scheduled time, a confirmation dialog comes
 * first. setSign decides whether the buttons are enabled at all.
 */
package com.lanrono.passenger.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lanrono.passenger.R;
import com.lanrono.passenger.entity.AttendanceItemEntity.WorkSignListEntity;
import com.lanrono.passenger.ui.view.ProgressWheel;
import com.lanrono.passenger.util.TimeUtils;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;

import java.util.List;

public class AttendanceAdapter extends CommonAdapter<WorkSignListEntity> implements View.OnClickListener {
    /**
     * May stay null. In that case a tap only swaps the button for the progress wheel and reports
     * nothing.
     */
    AttendanceSignLister attendanceSignLister;

    public AttendanceAdapter(Context context, List<WorkSignListEntity> mDatas, int type) {
        super(context, mDatas, type);
    }

    @Override
    public void convert(ViewHolder holder, final WorkSignListEntity entity) {
        TextView tvTitle = holder.getView(R.id.tv_tips);
        tvTitle.setText(entity.getWorkName());
        TextView tvTime = holder.getView(R.id.tv_time);
        tvTime.setText(entity.getWorkTime());
        TextView tvresult = holder.getView(R.id.tv_result);
        TextView tvTimeStatus=holder.getView(R.id.tv_time_status);
        TextView tvSign = holder.getView(R.id.tv_sign);
        final ProgressWheel progressWheel = holder.getView(R.id.progressWheel);
        // Rows are recycled, so a wheel left visible by an earlier tap is hidden again on every
        // bind.
        progressWheel.setVisibility(View.GONE);
        // An empty signed time means the entry is not yet signed. Type code 2 labels the button as
        // the finishing sign and any other code as the arrival sign.
        if (entity.getHaveWorkTime().equals("")) {
            tvSign.setEnabled(true);
            tvSign.setVisibility(View.VISIBLE);
            if (entity.getTypeCode() == 2) {
                tvSign.setText(R.string.tips_finish_sign);
            } else {
                tvSign.setText(R.string.tips_come_sign);
            }
            tvresult.setVisibility(View.GONE);
            tvTimeStatus.setVisibility(View.GONE);
        } else {
            // A result containing the lateness marker turns both the result and the time the
            // sign_lowly color; any other result uses sign_ok.
            if (entity.getWorkRseult().contains("迟到")) {
                tvresult.setTextColor(mContext.getResources().getColor(R.color.sign_lowly));
                tvTimeStatus.setTextColor(mContext.getResources().getColor(R.color.sign_lowly));
            } else {
                tvresult.setTextColor(mContext.getResources().getColor(R.color.sign_ok));
                tvTimeStatus.setTextColor(mContext.getResources().getColor(R.color.sign_ok));
            }
            tvresult.setVisibility(View.VISIBLE);
            tvTimeStatus.setVisibility(View.VISIBLE);
            tvresult.setText(entity.getWorkRseult());
            tvTimeStatus.setText(entity.getHaveWorkTime());
            tvSign.setEnabled(false);
            tvSign.setVisibility(View.GONE);
        }
        // This runs last, so the enabled state always comes from isSign and replaces the values
        // set in either branch above. A signed row's button stays hidden either way.
        tvSign.setEnabled(isSign);
        tvSign.setTag(entity);
        tvSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // signing out before the scheduled time asks for confirmation first
                if (entity.getTypeCode() != 1
                        && TimeUtils.isSignTimeMax(entity.getWorkTime())) {

                    // Only the positive button goes on to sign. The negative one just closes the
                    // dialog and leaves the row unchanged.
                    new MaterialDialog.Builder(mContext)
                            .theme(Theme.LIGHT)
                            .content(
                                    "目前未到" + entity.getWorkName() + "时间,签退后将计为早退,确定要签退?")
                            .positiveText("确定签退")
                            .negativeText("暂不签退")
                            .callback(new MaterialDialog.ButtonCallback() {
                                @Override
                                public void onNegative(MaterialDialog dialog) {
                                    super.onNegative(dialog);
                                    dialog.dismiss();
                                }

                                @Override
                                public void onPositive(MaterialDialog dialog) {
                                    super.onPositive(dialog);
                                    dialog.dismiss();
                                    try {
                                        // The button is hidden and the wheel shown before the
                                        // listener runs. Nothing here restores them, so the row
                                        // stays that way until it is bound again.
                                        progressWheel.setVisibility(View.VISIBLE);
                                        view.setVisibility(View.GONE);
                                        if (attendanceSignLister != null) {
                                            attendanceSignLister.setSignInfo(entity.getSignRuleId(), entity.getTypeCode(), entity);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            }).show();
                } else {
                    // No confirmation is needed here, so the same swap and report happen at once.
                    try {
                        progressWheel.setVisibility(View.VISIBLE);
                        view.setVisibility(View.GONE);
                        if (attendanceSignLister != null) {
                            attendanceSignLister.setSignInfo(entity.getSignRuleId(), entity.getTypeCode(), entity);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            }
        });

    }

    @Override
    public void onClick(View view) {
        WorkSignListEntity entity = (WorkSignListEntity) view.getTag();

    }

    public void setAttendanceSignLister(AttendanceSignLister attendanceSignLister) {
        this.attendanceSignLister = attendanceSignLister;
    }

    /**
     * id receives the entry's sign rule id and sign its type code.
     */
    public interface AttendanceSignLister {
        void setSignInfo(int id, int sign, WorkSignListEntity entity);
    }


    /**
     * False by default, so every button is disabled until setSign(true). Rows already bound keep
     * their state until convert runs for them again.
     */
    private boolean isSign;

    public void setSign(boolean sign) {
        isSign = sign;
    }
}
