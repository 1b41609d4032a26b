/*
 * Lists strings in a RecyclerView and treats the last entry differently from the rest. Every row
 * but the last shows its text in red with an arrow and, once a listener is set through
 * setOnSelectEnterprise, reports its position on click. The last row is grey, shows a divider
 * instead of the arrow, and is never clickable. The listener is read at bind time, so setting it
 * after rows are bound affects only rows bound later.
 */
package com.lanrono.passenger.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrono.passenger.R;

import java.util.List;

public class EnterpriseContactsNameAdapter extends RecyclerView.Adapter<EnterpriseContactsNameAdapter.EnterpriseViewHolder> {

    private Context context;
    private List<String> stringList;
    OnSelectEnterprise onSelectEnterprise;

    public EnterpriseContactsNameAdapter(Context mContext, List<String> strings) {
        this.context = mContext;
        this.stringList = strings;
    }

    @Override
    public EnterpriseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the root layout params in the item layout are not
        // resolved against the RecyclerView.
        View view = View.inflate(context, R.layout.item_enterprise_name, null);
        EnterpriseViewHolder enterpriseViewHolder = new EnterpriseViewHolder(view);
        enterpriseViewHolder.name = (TextView) view.findViewById(R.id.enter_name);
        enterpriseViewHolder.arrowImg = (ImageView) view.findViewById(R.id.enter_arrow);
        enterpriseViewHolder.view = view.findViewById(R.id.enter_line);
        return enterpriseViewHolder;
    }

    @Override
    public void onBindViewHolder(EnterpriseViewHolder holder, final int position) {
        boolean isNewEnterprise = false;
        // Example: with three strings, positions 0 and 1 are ordinary rows and position 2 is the
        // special last row; with a single string, that one row is the special one.
        if(position == stringList.size() - 1){
            isNewEnterprise = true;
        }
        holder.name.setText(stringList.get(position));
        holder.name.setTextColor(Color.parseColor(isNewEnterprise ?"#666666":"#e52f16"));
        holder.arrowImg.setVisibility(isNewEnterprise ? View.GONE : View.VISIBLE);
        holder.view.setVisibility(isNewEnterprise ? View.VISIBLE : View.GONE);
        // Holders are recycled, so the old listener must be cleared here; otherwise a holder that
        // once showed a clickable row would stay clickable when it later shows the last row or
        // when no listener is set.
        if(onSelectEnterprise == null || isNewEnterprise) {
            holder.name.setOnClickListener(null);
            return;
        }
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured as a final parameter, so the callback reports the index the
                // row had when it was last bound.
                onSelectEnterprise.selectEnterprise(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return stringList.size();
    }

    public static class EnterpriseViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public ImageView arrowImg;
        public View view;
        public EnterpriseViewHolder(View enterprise) {
            super(enterprise);
        }
    }
    public void setOnSelectEnterprise(OnSelectEnterprise o){
        this.onSelectEnterprise = o;
    }
    public interface OnSelectEnterprise{
        void selectEnterprise(int position);
    }
}
