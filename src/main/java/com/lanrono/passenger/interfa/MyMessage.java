/*
 * Listener for request results keyed by request code, and for network connectivity changes.
 */
package com.lanrono.passenger.interfa;

import com.lanrono.passenger.entity.ReturnMode;

public interface MyMessage{
public void onMessage(int requestCode,ReturnMode mResultMode);
/**
 * 网络状态改变
 * @param isConnected
 */
public void onNetChange(boolean isConnected);
}
