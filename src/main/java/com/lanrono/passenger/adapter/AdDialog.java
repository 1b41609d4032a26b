/*
 * Shows a full-screen ad carousel and sets the "isad" preference to true as soon as it is built.
 * For each AdMode the constructor creates one pager page, whose image Picasso loads in the
 * background, and one indicator dot. A page-change listener stores the visible index in select and
 * repaints the dots through selectIndex. Tapping an image that has a real link opens that page's
 * link in BaseWebViewActivity and closes the dialog. getInstance keeps one shared dialog, and
 * showPopupWindow switches it between shown and dismissed.
 */
package com.lanrono.passenger.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.lanrono.passenger.R;
import com.lanrono.passenger.activity.BaseWebViewActivity;
import com.lanrono.passenger.entity.AdMode;
import com.lanrono.passenger.util.PreferencesUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class AdDialog extends Dialog {
    Context mContext;
    private ViewPager mViewPager;
    private LinearLayout mlinlaout;

    private List<ImageView> mViewPagerImage;


    /**
     * Shared dialog, built on the first getInstance call and returned unchanged by every later
     * call.
     */
    private static AdDialog addialog;

    /**
     * Everything is built here from list, so its order sets both the page order and the dot order.
     * An empty list gives a pager with no pages and no highlighted dot.
     */
    public AdDialog(final Context context, final List<AdMode> list) {
        super(context, R.style.adContentOverlay);
        mContext = context;
        // Set as soon as any AdDialog is constructed, whether or not it is ever shown.
        PreferencesUtils.setBooleanPreference(mContext, "isad", true);
        View contentView = View.inflate(mContext, R.layout.ad_show, null);
        mViewPager = (ViewPager) contentView.findViewById(R.id.vp);
        mlinlaout = (LinearLayout) contentView.findViewById(R.id.grp);
        mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        ImageView tvcancel = (ImageView) contentView.findViewById(R.id.im_delete);
        setContentView(contentView);
        tvcancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();

            }
        });
        // Every page view is inflated up front and kept here. The adapter below only attaches and
        // detaches these same instances.
        final List<View> viewList = new ArrayList<>();
        mViewPagerImage = new ArrayList<ImageView>();
        for (AdMode adMode : list) {
            LinearLayout Layout = (LinearLayout) View.inflate(mContext,
                    R.layout.advertising_image, null);
            ImageView i = (ImageView) Layout.findViewById(R.id.image);
            // Each dot starts in the unselected drawable; only the first one is highlighted, after
            // the loop.
            i.setBackgroundDrawable(mContext.getResources().getDrawable(
                    R.drawable.eeeeee_point));
            mViewPagerImage.add(i);
            mlinlaout.addView(Layout);

            View v = View.inflate(mContext, R.layout.advertising_layout, null);
            final ProgressBar progressBar = (ProgressBar) v
                    .findViewById(R.id.ad_pb);
            final ImageView adimage = (ImageView) v.findViewById(R.id.ad_image);
            // The spinner stays until the image loads and only onSuccess hides it. After a failed
            // load the error drawable shows with the spinner still visible.
            progressBar.setVisibility(View.VISIBLE);


            // RGB_565 uses two bytes per pixel instead of four, which halves the bitmap memory for
            // each ad.
            Picasso.with(mContext).load(adMode.getImgUrl()).error(R.drawable.iv_movie_default).config(Bitmap.Config.RGB_565).into(adimage, new Callback() {
                @Override
                public void onSuccess() {
                    progressBar.setVisibility(View.GONE);

                }

                @Override
                public void onError() {

                }
            });
            viewList.add(v);
            // only ads with a real link open the web page
            if (adMode.getHrefUrl() != null && !adMode.getHrefUrl().equals("") && !adMode.getHrefUrl().equals("null")) {
                adimage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent intent = new Intent(mContext, BaseWebViewActivity.class);
                        // The link comes from list at select, the index last reported by the page
                        // listener, not from the loop variable.
                        intent.putExtra("url", list.get(select).getHrefUrl());
                        mContext.startActivity(intent);
                        dismiss();

                    }
                });
            }
        }
        // Highlights the first dot to match the pager's starting page 0. The size check keeps an
        // empty list from throwing.
        if (mViewPagerImage.size() > 0) {
            mViewPagerImage.get(0).setBackgroundResource(
                    R.drawable.c4c4c4_point);
        }


        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public boolean isViewFromObject(View view, Object object) {

                // instantiateItem returns the page view itself, so a page matches its key by
                // identity.
                return view == object;
            }

            @Override
            public int getCount() {

                return viewList.size();
            }

            @Override
            public void destroyItem(View container, int position, Object object) {

                ((ViewPager) container).removeView(viewList.get(position));

            }

            @Override
            public Object instantiateItem(View container, int position) {

                ((ViewPager) container).addView(viewList.get(position));
                return viewList.get(position);
            }
        });
    }

    // index of the page currently shown
    int select = 0;

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Keeps select in step with the visible page so the click handler reads the link of
            // the ad on screen.
            select = position;
            selectIndex(position);
        }

    }

    /**
     * context and list are used only on the first call, so later calls that pass other ads still
     * get the first set.
     */
    public static AdDialog getInstance(Context context, List<AdMode> list) {
        if (addialog == null) {
            addialog = new AdDialog(context, list);
        }
        return addialog;
    }

    /**
     * Resets every dot to unselected, then highlights index. index must be below the dot count or
     * get throws. With three dots and index 2, dots 0 and 1 end unselected and dot 2 highlighted.
     */
    public void selectIndex(int index) {

        for (ImageView imageview : mViewPagerImage) {
            imageview.setBackgroundDrawable(mContext.getResources()
                    .getDrawable(R.drawable.eeeeee_point));
        }

        mViewPagerImage.get(index).setBackgroundDrawable(
                mContext.getResources().getDrawable(R.drawable.c4c4c4_point));

    }

    /**
     * A hidden dialog is shown and a showing one is dismissed. Any exception from either call is
     * printed and swallowed, so callers get no failure signal.
     */
    public void showPopupWindow() {

        try {
            if (!isShowing()) {
                this.show();
            } else {
                this.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
