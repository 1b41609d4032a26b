/*
 * Declares JSONObserver, the callback through which ParamRequest reports a request's start, JSON
 * or string result, or failure.
 */
package com.lanrono.passenger.net;

import org.json.JSONObject;

public class NetManager
{
    public interface JSONObserver
    {
        public void start();

        public void success(JSONObject data);

        public void failure(String errorMsg);

        public void success(String data);
    }
}
