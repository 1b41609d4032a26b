/*
 * Forwards each click to the abstract onClick(View, Holder), passing the holder fixed at
 * construction.
 */
package com.lanrono.passenger.adapter;

import android.view.View;

abstract class MyOnClickListener implements View.OnClickListener {

    private Holder mViewHolder;

    public MyOnClickListener(Holder vh) {
        mViewHolder = vh;
    }

    @Override
    public void onClick(View v) {
        onClick(v, mViewHolder);
    }

    public abstract void onClick(View v, Holder vh);
}
