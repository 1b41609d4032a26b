/*
 * Shows a fixed set of six tag labels as items that can be toggled. Each bind gives a label a
 * random text colour taken from arrColor. A click flips that label's flag in mSelect and switches
 * its background and text colour. It then rebuilds mString by joining every selected label in list
 * order and logs it through AppConfig.debug. Selection lives in mSelect, indexed by position, so
 * it outlasts view recycling, while the colour is kept in the holder.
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

public class EvaluationAdapter extends BaseAdapter {
    String[] arrString = new String[]{"神行太保", "清爽", "活地图", "暖男一枚", "准点帝", "百宝箱"};
    StringBuffer mString;
    /**
     * One flag per label, all false at the start; the indexes match arrString.
     */
    boolean mSelect[] = new boolean[arrString.length];
    Context mContext;
    /**
     * Colour resource IDs that are passed to getResources().getColor when a row is bound or
     * deselected.
     */
    private int arrColor[] = new int[]{2131492978, 2131492979, 2131492980, 2131492981, 2131492982, 2131492983, 2131492984, 2131492985, 2131492986, 2131492987};

    public EvaluationAdapter(Context context) {
        mContext = context;
        for (boolean b : mSelect) {
        }
    }

    @Override
    public int getCount() {
        return arrString.length;
    }

    @Override
    public Object getItem(int position) {
        return arrString[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView

                    = ((LayoutInflater) mContext                                           // 一般的getSystemService(String name)返回的都是Object，强转即可
                    .getSystemService(mContext.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_evaluation, null);

            holder = new ViewHolder();
            holder.evaluation = (TextView) convertView.findViewById(R.id.item_evaluation);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.evaluation.setText(arrString[position]);
        // Math.random() lies in [0,1), so this yields 1 to 9; for example 0.5 gives 5.5, which
        // becomes 5.
        int i=(int)(Math.random()*9+1);
        // Keeping the chosen colour in the holder lets a deselect restore the same colour the row
        // was bound with.
        holder.isClor=arrColor[i];
        holder.evaluation.setTextColor(mContext.getResources().getColor(holder.isClor));
        holder.evaluation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click reads and writes mSelect[position], so the flag stays with the label
                // even when the view is reused for another row.
                if (!mSelect[position]) {
                    mSelect[position] = true;
                    holder.evaluation.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.evaluation_sl));
                    holder.evaluation.setTextColor(mContext.getResources().getColor(R.color.sl_color));

                } else {
                    mSelect[position] = false;
                    holder.evaluation.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.evaluation_un_sl));
                    holder.evaluation.setTextColor(mContext.getResources().getColor(holder.isClor));

                }

                // Rebuilt from scratch on each click: with positions 1 and 4 selected, it holds
                // those two labels joined with no separator.
                mString = new StringBuffer();
                for (int j = 0; j < arrString.length; j++) {
                    if (mSelect[j])
                        mString.append(arrString[j]);

                }

                if (mString != null)
                {
                    AppConfig.debug("Ev",mString.toString());
                }


            }
        });


        return convertView;
    }

    static class ViewHolder {
        TextView evaluation;
        public int isClor;

    }
}
