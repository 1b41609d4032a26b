/*
 * Keeps one lazily created NetCenter instance, handed out by getInstance; it holds no other state.
 */
package com.lanrono.passenger.net;

public class NetCenter
{
    private static NetCenter mNetCenter;

    private NetCenter()
    {
    }

    public static NetCenter getInstance()
    {
        if (mNetCenter == null)
            mNetCenter = new NetCenter();
        return mNetCenter;
    }
}
