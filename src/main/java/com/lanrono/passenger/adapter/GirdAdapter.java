/*
 * Backs a grid of text labels that toggle between selected and unselected on tap. getView inflates
 * or reuses a cell, shows its label, picks a random text color and styles the cell from the shared
 * mSelect array. The cell's click listener flips that array entry, restyles the tapped view in
 * place and rebuilds mString from all selected labels. Selection lives only in mSelect, indexed
 * the same as texts, so it survives cell recycling, while the random color does not.
 */
package com.lanrono.passenger.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanrono.passenger.R;
import com.lanrono.passenger.app.AppConfig;

public class GirdAdapter extends BaseAdapter {
    Context mContext;
    String[] texts;
    /**
     * One flag per label, sized from texts in the constructor; all start false, so nothing is
     * selected at first.
     */
    boolean[] mSelect;
    StringBuffer mString;
    private int[] arrColor = {R.color.evaluate_bg_color0,
            R.color.evaluate_bg_color1, R.color.evaluate_bg_color2,
            R.color.evaluate_bg_color3, R.color.evaluate_bg_color4,
            R.color.evaluate_bg_color5, R.color.evaluate_bg_color6,
            R.color.evaluate_bg_color7, R.color.evaluate_bg_color8,
            R.color.evaluate_bg_color9,};

    public GirdAdapter(Context context, String[] texts) {
        mContext = context;
        this.texts = texts;
        // Reads texts.length, so a null array throws here; texts is kept by reference, and mSelect
        // keeps the length it had at construction.
        mSelect = new boolean[this.texts.length];
    }

    @Override
    public int getCount() {
        return texts.length;
    }

    @Override
    public Object getItem(int position) {
        return texts[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final GirdViewHolder holder;
        if (convertView == null) {
            convertView = ((LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.adapter_comm_grid, null);
            holder = new GirdViewHolder();
            holder.evaluation = (TextView) convertView
                    .findViewById(R.id.evaluation);
            convertView.setTag(holder);
        } else {
            holder = (GirdViewHolder) convertView.getTag();
        }
        holder.evaluation.setText(texts[position]);
        //随机色
        int i = (int) (1 + Math.random() * (9));
        holder.isClor = arrColor[i];
        if (mSelect[position]) {
            convertView.setBackgroundDrawable(mContext.getResources().getDrawable(
                    R.drawable.border_like_driver_fellow_select));
            holder.evaluation.setTextColor(mContext.getResources().getColor(R.color.unl_yellow));
        } else {
            convertView.setBackgroundDrawable(mContext.getResources().getDrawable(
                    R.drawable.border_like_driver_fellow));
            holder.evaluation.setTextColor(mContext.getResources().getColor(holder.isClor));
        }
        //点击背景变色
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips only this position's flag and restyles the tapped view directly, without
                // notifyDataSetChanged, using the color the holder stored at its last bind.
                if (!mSelect[position]) {
                    mSelect[position] = true;
                    v.setBackgroundDrawable(mContext.getResources().getDrawable(
                            R.drawable.border_like_driver_fellow_select
                    ));
                    holder.evaluation.setTextColor(mContext.getResources().getColor(
                            R.color.unl_yellow));
                } else {
                    mSelect[position] = false;
                    v.setBackgroundDrawable(mContext.getResources().getDrawable(
                            R.drawable.border_like_driver_fellow));
                    holder.evaluation.setTextColor(mContext.getResources().getColor(holder.isClor
                            ));
                }
                // Rebuilt from scratch on each click: selected labels are appended in index order
                // with no separator, e.g. texts {"A","B","C"} with 0 and 2 selected gives "AC".
                mString = new StringBuffer();
                //得到选中的评价是什么
                for (int i = 0; i < texts.length; i++) {
                    if (mSelect[i]) {
                        mString.append(texts[i]);
                    }
                }
                if (mString != null) {
                    AppConfig.debug("Ev", mString.toString());
                }
            }
        });
        return convertView;
    }
}
