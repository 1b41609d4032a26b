/*
 * Declares a single request call taking a URL, parameters and URL list.
 */
package com.lanrono.passenger.presenter;

import java.util.List;

public interface NetWorkPersenter {
    void getHttp(String url, String param, List<String> urls);
}
