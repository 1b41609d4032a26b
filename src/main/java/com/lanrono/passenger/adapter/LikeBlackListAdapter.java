/*
 * Shows driver entries as rows and lets each be removed through a network call. convert fills the
 * avatar, name, car and score, makes the avatar open the driver's details, and shows the delete
 * icon only while isDelect is on. Tapping delete swaps the icon for a spinner and sends the
 * request. Success drops the item from mDatas, lowers maxNum and, once the shown list is empty,
 * calls setNoData or numberDelete; failure restores the icon and shows the error.
 */
package com.lanrono.passenger.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrono.passenger.R;
import com.lanrono.passenger.activity.UserLikesActivity.OnLikeSizeClick;
import com.lanrono.passenger.app.UIHelper;
import com.lanrono.passenger.conect.NewMyData;
import com.lanrono.passenger.entity.LikeBlackInfo;
import com.lanrono.passenger.entity.ReturnMode;
import com.lanrono.passenger.interfa.NetWorkListener;
import com.lanrono.passenger.net.ParamRequest;
import com.lanrono.passenger.ui.view.ProgressWheel;
import com.lanrono.passenger.ui.view.ScoreView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 司机收藏/黑名单列表的adapter
 */
public class LikeBlackListAdapter extends CommonAdapter<LikeBlackInfo> {

    private boolean isDelect = false;
    private boolean isMoreList = false;
    OnLikeSizeClick onLikeSizeClick;
    /**
     * A count given at construction and lowered once per successful removal; it can differ from
     * mDatas.size(), and only whether it has reached zero picks the empty-list callback.
     */
    int maxNum;
    public LikeBlackListAdapter(Context context, List<LikeBlackInfo> datas,
                                int layoutId, int maxNum) {
        super(context, datas, layoutId);
        this.maxNum = maxNum;
    }

    @Override
    public void convert(ViewHolder holder, final LikeBlackInfo info) {
        SimpleDraweeView head = holder.getView(R.id.adapter_driver_like_blacklist_icon);
        // Errors from parsing or loading the avatar URL are caught and printed, so the rest of the
        // row still binds.
        try {
            head.setImageURI(Uri.parse(info.getHead()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.startDriverInfoActivity(info.getUserId(), mContext);
            }
        });
        ((TextView) holder.getView(R.id.adapter_driver_like_blacklist_name)).setText(info.getName());
        ((TextView) holder.getView(R.id.adapter_driver_like_blacklist_car)).setText(info.getCar() + "," + info.getCarNumber());
        ScoreView sv = holder.getView(R.id.adapter_driver_like_blacklist_score);
        sv.setSocre(info.getStar());
        final ProgressWheel progressWheel = holder.getView(R.id.adapter_driver_like_blacklist_pw);
        // Reset on every bind, so a recycled row never keeps a spinner from another item.
        progressWheel.setVisibility(View.GONE);
        final ImageView deleteView = holder.getView(R.id.item_queue_del);
        deleteView.setVisibility(isDelect ? View.VISIBLE : View.GONE);
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressWheel.setVisibility(View.VISIBLE);
                deleteView.setVisibility(View.GONE);
                new ParamRequest().getNetWorkAction("addcollect", NewMyData.addCollect(info.getUserId(), 2), new NetWorkListener() {
                    @Override
                    public void failure(String error) {
                        deleteView.setVisibility(View.VISIBLE);
                        progressWheel.setVisibility(View.GONE);
                        Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void success(ReturnMode returnMode) {
                        // Example: maxNum 5 with two rows shown; deleting both empties mDatas with
                        // maxNum at 3, so numberDelete runs. Had maxNum started at 2, it would
                        // reach 0 and setNoData would run instead. Neither runs while rows remain
                        // or when no listener is set.
                        maxNum--;
                        progressWheel.stopSpinning();
                        LikeBlackListAdapter.this.mDatas.remove(info);
                        if (onLikeSizeClick != null) {
                            if (LikeBlackListAdapter.this.mDatas.size() <= 0) {
                                if (maxNum == 0){
                                    onLikeSizeClick.setNoData();
                                }else {
                                    onLikeSizeClick.numberDelete();
                                }
                            }
                        }
                        LikeBlackListAdapter.this.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    /**
     * Takes effect only when rows are rebound; this setter does not call notifyDataSetChanged, so
     * callers refresh the list themselves.
     */
    public void setIsDelect(boolean isDelect) {
        this.isDelect = isDelect;
    }

    public void setOnLikeSizeClick(OnLikeSizeClick onLikeSizeClick) {
        this.onLikeSizeClick = onLikeSizeClick;
    }
}
