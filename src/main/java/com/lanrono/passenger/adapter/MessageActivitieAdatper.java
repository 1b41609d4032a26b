/*
 * Binds a list of activity entries to list rows showing title, description, formatted creation
 * time and a Fresco image whose download progress drives a BillowView overlay. getView reuses rows
 * through the VH holder stored in the row's tag. Each bind builds a new image hierarchy whose
 * progress drawable is a MyCustomDrawable, which forwards level changes to a callback that updates
 * that row's BillowView. Every BillowView handed out is remembered so that removeBoillowView can
 * stop them all when the owner is finished.
 */
package com.lanrono.passenger.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrono.passenger.R;
import com.lanrono.passenger.app.AppConfig;
import com.lanrono.passenger.entity.MessageAdEntity;
import com.lanrono.passenger.ui.view.BillowView;
import com.lanrono.passenger.util.TimeUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class MessageActivitieAdatper extends BaseAdapter {
    private Context mContext;
    private List<MessageAdEntity.ActiveListEntity> mDatas;
    /**
     * Layout resource inflated for each newly created row; it must contain every id looked up in
     * getView.
     */
    private int viewId;

    /**
     * Each distinct BillowView bound so far; it grows only when new rows are inflated, because
     * recycled rows carry views already in the list.
     */
    private List<BillowView> BillowViewList = new ArrayList<>();

    public MessageActivitieAdatper(Context mContext, List<MessageAdEntity.ActiveListEntity> data, int viewId) {
        this.mContext = mContext;
        this.mDatas = data;
        this.viewId = viewId;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever the list is reordered or grows in
        // front.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        VH holder;
        if (convertView == null) {
            holder = new VH();
            // Inflating without a parent means the row root's layout parameters from the XML are
            // not applied.
            convertView = LayoutInflater.from(mContext).inflate(viewId, null);
            holder.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.rl_billow_myview);
            holder.imageView = (SimpleDraweeView) convertView.findViewById(R.id.head_img);
            holder.billowView = (BillowView) convertView.findViewById(R.id.billowview);
            holder.title = (TextView) convertView.findViewById(R.id.ac_title);
            holder.content = (TextView) convertView.findViewById(R.id.ac_content);
            holder.time = (TextView) convertView.findViewById(R.id.event_time);
            convertView.setTag(holder);

        } else {
            holder = (VH) convertView.getTag();
        }

        // An exception while binding is printed and the row is returned still showing whatever it
        // showed before.
        try {
            final MessageAdEntity.ActiveListEntity nearbyAdEntity = mDatas.get(position);
            // A new hierarchy per bind lets the progress callback capture this row's holder;
            // images fade in over 300 ms.
            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(mContext.getResources())
                    .setFadeDuration(300)
                    .setProgressBarImage(new MyCustomDrawable(new MyCustomDrawable.DownLoading() {
                        @Override
                        public void setLevel(int level) {
                            AppConfig.error("121", "" + level);
                            // drawable level runs from 0 to 10000
                            holder.billowView.setPercentage(level / 10000f);
                            // Level 10000 is a finished download, so the progress overlay is
                            // hidden and the image shows through.
                            if (level == 10000) {
                                holder.relativeLayout.setVisibility(View.GONE);
                            }
                        }
                    }))
                    .build();
            // Rebinding a recycled row hands back the same BillowView, so the check keeps the list
            // free of duplicates.
            if (!BillowViewList.contains(holder.billowView)) {
                BillowViewList.add(holder.billowView);
            }
            // Reset before loading so a recycled row does not show the previous image's progress
            // or a hidden overlay.
            holder.billowView.setPercentage(0f);
            holder.relativeLayout.setVisibility(View.VISIBLE);
            holder.imageView.setHierarchy(hierarchy);

            holder.title.setText(nearbyAdEntity.getTitle());
            holder.content.setText(nearbyAdEntity.getDescription());

            Uri imgUri;
            if (nearbyAdEntity.getActivityImg().equals("")) {
                imgUri = Uri.parse("");
            } else {
                imgUri = Uri.parse(nearbyAdEntity.getActivityImg());
            }
            holder.imageView.setImageURI(imgUri);

            holder.time.setText(TimeUtils.getFormatYearMonth(nearbyAdEntity.getCreateTime()));


        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * Stops each remembered BillowView; an exception from one stop is ignored so the remaining
     * views are still stopped. The fragment calls this from onDestroy.
     */
    public void removeBoillowView() {

        try {
            if (BillowViewList != null && BillowViewList.size() > 0) {
                for (BillowView view : BillowViewList) {
                    if (view != null) {
                        try {
                            view.stop();
                        } catch (Exception e) {

                        }
                    }
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Caches the row's child views so findViewById runs only once per inflated row.
     */
    class VH {
        SimpleDraweeView imageView;

        TextView title;
        TextView content;
        TextView time;

        BillowView billowView;

        RelativeLayout relativeLayout;
    }

    /**
     * Invisible drawable used only to observe level changes: Fresco sets the progress drawable's
     * level as the download advances, and onLevelChange hands each level to the callback.
     */
    static class MyCustomDrawable extends Drawable {
        interface DownLoading {
            void setLevel(int level);
        }

        DownLoading downLoading;

        public MyCustomDrawable(DownLoading downLoading) {
            this.downLoading = downLoading;
        }

        @Override
        protected boolean onLevelChange(int level) {
            if (downLoading != null) {
                downLoading.setLevel(level);
            }
            // The base Drawable returns false here, telling the caller no redraw is needed.
            return super.onLevelChange(level);
        }

        /**
         * Draws nothing, so the progress slot itself stays empty while the BillowView shows
         * progress.
         */
        @Override
        public void draw(Canvas canvas) {

        }

        @Override
        public void setAlpha(int alpha) {

        }

        @Override
        public void setColorFilter(ColorFilter cf) {

        }

        @Override
        public int getOpacity() {
            return 0;
        }
    }

}
