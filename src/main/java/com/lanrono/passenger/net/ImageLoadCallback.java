/*
 * Picasso load callback that stops a BillowView once an image load succeeds or fails. Its Handler,
 * once a message is sent to it, adds 0.003 to the view's percentage and re-posts itself every 40
 * ms, so 25 ticks add 0.075 per second.
 */
package com.lanrono.passenger.net;

import android.os.Handler;
import android.os.Message;

import com.lanrono.passenger.ui.view.BillowView;
import com.squareup.picasso.Callback;

public class ImageLoadCallback implements Callback
{
    BillowView mBillowView;

    public ImageLoadCallback(BillowView billowView)
    {
        mBillowView = billowView;
    }

    float percentage = 0.0f;
    float percentageIncreasement = 0.003f;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs this callback, so
     * its ticks run on that thread.
     */
    final Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            percentage += percentageIncreasement;
            // Resets the step to positive whenever the percentage has fallen to zero or below.
            if (percentage <= 0)
                percentageIncreasement = 0.003f;
            mBillowView.setPercentage(percentage);
            sendEmptyMessageDelayed(0, 40);
        }
    };

    @Override
    public void onError()
    {
        mBillowView.stop();
    }

    @Override
    public void onSuccess()
    {
        mBillowView.stop();
    }
}
