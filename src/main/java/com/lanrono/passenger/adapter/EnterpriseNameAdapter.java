/*
 * Backs a ListView of enterprise names grouped under letter headers, with SectionIndexer lookups
 * based on the sort letters of each item. getView fills the avatar view, title and short name of
 * each row. It shows the letter header only on the first row of a group, found by comparing the
 * row position with getPositionForSection. updateListView swaps the whole list and refreshes it;
 * entries with the same first letter must be next to each other for a header to appear once per
 * group.
 */
package com.lanrono.passenger.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.lanrono.passenger.R;
import com.lanrono.passenger.entity.EnterpriseName;
import com.lanrono.passenger.ui.view.EnterpriseGroupView;

import java.util.List;

/**
 * 企业名称列表适配器，按首字母分组
 */

public class EnterpriseNameAdapter extends BaseAdapter implements SectionIndexer {
    private List<EnterpriseName> list = null;
    private Context mContext;

    public EnterpriseNameAdapter(Context mContext, List<EnterpriseName> list) {
        this.mContext = mContext;
        this.list = list;
    }

    /**
     * Replaces the list reference rather than copying into it, then tells the view to query every
     * row again.
     */
    public void updateListView(List<EnterpriseName> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public EnterpriseName getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public String getName(int position) {
        return list.get(position).getName();
    }

    @Override
    public View getView(final int position, View view1, ViewGroup parent) {
        ViewHolder holder;
        final EnterpriseName mContent = list.get(position);
        // Rows are recycled: a null view gets a fresh inflate and holder, otherwise the holder
        // stored as the tag is reused, so every field is set again below.
        if (view1 == null) {
            holder = new ViewHolder();
            view1 = LayoutInflater.from(mContext).inflate(R.layout.adapter_name, null);
            holder.tvTitle = (TextView) view1.findViewById(R.id.tv_title);
            holder.tvLetter = (TextView) view1.findViewById(R.id.tvLetter);
            holder.enterpriserName = (EnterpriseGroupView) view1.findViewById(R.id.enterpriser_name) ;
            holder.enterpriseAllName = (TextView) view1.findViewById(R.id.enterprise_name) ;
            view1.setTag(holder);
        } else {
            holder = (ViewHolder) view1.getTag();
        }
        // 根据position获取字母的Char ascii值
        int section = getSectionForPosition(position);
        holder.enterpriserName.initName(list.get(position).getName(),list.get(position).getHead());
        // / 如果当前位置等于该分类首字母的Char的位置 ，则认为该位置为该分类首字母的开始位置
        if (position == getPositionForSection(section)) {
            holder.tvLetter.setVisibility(View.VISIBLE);
            holder.tvLetter.setText(mContent.getSortLetters());
        } else {
            holder.tvLetter.setVisibility(View.GONE);
        }

        holder.tvTitle.setText(list.get(position).getName());
        holder.enterpriseAllName.setText(list.get(position).getShortName());
        return view1;

    }

    static final class ViewHolder {
        TextView tvLetter;
        TextView tvTitle;
        TextView enterpriseAllName;
        EnterpriseGroupView enterpriserName;
    }

    @Override
    public int getSectionForPosition(int position) {
        // The section is the character code of the first sort letter, not uppercased, so it
        // matches the uppercased comparison in getPositionForSection only when sort letters start
        // with an uppercase letter or a non-letter.
        return list.get(position).getSortLetters().charAt(0);
    }

    @Override
    public int getPositionForSection(int section) {
        // Linear scan from the top that returns the first index whose uppercased first sort letter
        // equals section, or -1 when none does; each header check therefore costs time in
        // proportion to the list size.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * 提取英文的首字母，非英文字母用#代替。
     */
    private String getAlpha(String str) {
        // Uses only the first character after trimming, so an empty or blank string makes
        // substring throw. Example: " apple" gives "A" and "1st" gives "#".
        String sortStr = str.trim().substring(0, 1).toUpperCase();
        // 正则表达式，判断首字母是否是英文字母
        if (sortStr.matches("[A-Z]")) {
            return sortStr;
        } else {
            return "#";
        }
    }

}
