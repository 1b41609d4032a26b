/*
 * Draws the map_myaddress layout into a bitmap without attaching it to a window, for use as a map
 * marker. isOnWork picks one of two head images and the label's prefix. getStartBitmap inflates,
 * measures, lays out and draws a fresh view on every call, keeps the bitmap in startBitmap and
 * returns it.
 */
package com.lanrono.passenger.mapview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrono.passenger.R;

public class MapMarkView {
    private Context context;
    private Bitmap startBitmap;
    private String pushDriverInfo;
    private boolean isOnWork;
    public MapMarkView(Context context, String userName,boolean isOnWork) {
        this.context=context;
        this.isOnWork=isOnWork;
        pushDriverInfo=userName;
    }
    /**
     * 获取开始点默认图标
     * @return
     */
    public Bitmap getStartBitmap() {
        View view = View.inflate(context, R.layout.map_myaddress, null);
        ImageView ivLoad= (ImageView) view.findViewById(R.id.iv_myaddress_oil);
        TextView tvPrice= (TextView) view.findViewById(R.id.tv_myaddress_price);
        if(isOnWork){
            ivLoad.setBackgroundResource(R.drawable.map_head1);
        }else{
            ivLoad.setBackgroundResource(R.drawable.map_head2);
        }

        // For example, with isOnWork true and the text "A", the label reads "我在  A" with "A" in
        // the colored font tag; with isOnWork false the prefix becomes "要去".
        tvPrice.setText(Html.fromHtml(String.format("%s  <font color='#e52f17'>%s</font>",isOnWork?"我在":"要去", pushDriverInfo)));
        // UNSPECIFIED lets the view take its natural size. The following layout call is needed
        // because getWidth and getHeight stay zero until the view is laid out.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, heightSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // Bitmap.createBitmap throws if the measured width or height is zero, so the layout must
        // produce visible content.
        startBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(startBitmap);
        canvas.save();
        canvas.translate(0, 0);
        view.draw(canvas);
        canvas.restore();
        return  startBitmap;
    }
}
