// Stand-in for the Umeng update SDK (com.umeng.update): answer of UmengUpdateAgent.update.
package com.umeng.update;

public interface UmengUpdateListener {

    /**
     * updateStatus: 0 a newer version is out (updateInfo tells which), 1 none, 2 not checked
     * because updates are only looked for over Wi-Fi and the phone is not on Wi-Fi.
     */
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
