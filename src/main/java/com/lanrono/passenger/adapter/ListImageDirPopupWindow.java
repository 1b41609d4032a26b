/*
 * Lists photo albums in a popup and reports the one the user picks. initViews finds the ListView
 * and gives it an adapter over mDatas that shows each album's name, a thumbnail, its image count
 * and a check mark when the album equals select. initEvents reads mListDir, so it must run after
 * initViews. A row click records the album in select and passes it to the OnImageDirSelected
 * listener.
 */
package com.lanrono.passenger.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.lanrono.passenger.R;
import com.lanrono.passenger.app.UIHelper;
import com.lanrono.passenger.entity.PhotoAibum;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ListImageDirPopupWindow extends BasePopupWindowForListView<PhotoAibum> {

    private ListView mListDir;
    private ViewHolder helper;
    OnImageDirSelected mImageDirSelected;

    public ListImageDirPopupWindow(int width, int height, List<PhotoAibum> datas, View convertView) {
        super(convertView, width, height, true, datas);
    }


    @Override
    public void init() {
    }

    @Override
    public void initViews() {
        mListDir = (ListView) findViewById(R.id.adapter_avatar_dir_popup_listview);
        mListDir.setAdapter(new CommonAdapter<PhotoAibum>(context, mDatas, R.layout.adapter_avatar_dir_popup) {

            @Override
            public void convert(ViewHolder viewHolder, PhotoAibum item1) {
                viewHolder.setText(R.id.adapter_avatar_dir_popup_dir_name, item1.getName());

                // Loads the thumbnail from the album path as a file URI, scaled to a 50dp square
                // via UIHelper.dip2px, center-cropped and decoded as RGB_565, which uses two bytes
                // per pixel instead of four.
                Picasso.with(mContext).load("file://" + item1.getPath()).resize(UIHelper.dip2px(50,
                        mContext),
                        UIHelper.dip2px(50,
                                mContext)).centerCrop().config(Bitmap.Config.RGB_565).
                        into((ImageView) viewHolder.getView(R.id.adapter_avatar_dir_popup_file_icon));
                viewHolder.setText(R.id.adapter_avatar_dir_popup_file_size, item1.getCount()
                        + "张");
                ImageView imageView = viewHolder.getView(R.id.adapter_avatar_dir_popup_file_icon_check);
                // select is null until the first click, so no row shows the check mark before
                // then; the test uses PhotoAibum.equals.
                if (item1.equals(select)) {
                    imageView.setVisibility(View.VISIBLE);
                } else {
                    imageView.setVisibility(View.GONE);
                }
            }
        });
    }

    PhotoAibum select;

    @Override
    public void initEvents() {
        mListDir.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With no listener set, the click changes nothing and select keeps its value. The
                // adapter is not notified here, so check marks move on the next rebind.
                if (mImageDirSelected != null) {
                    select = mDatas.get(position);
                    mImageDirSelected.selected(mDatas.get(position));
                }
            }
        });
    }

    public void select(PhotoAibum selectPhotoDir){
    }


    public void setOnImageDirSelected(OnImageDirSelected mImageDirSelected) {
        this.mImageDirSelected = mImageDirSelected;
    }

    @Override
    protected void beforeInitWeNeedSomeParams(Object... params) {
    }

    public interface OnImageDirSelected {
        void selected(PhotoAibum photoDir);
    }
}
