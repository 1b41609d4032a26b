/*
 * Drives the matching screen. The animation starts and stops, then either showNoResults or a list
 * of drivers follows. Title, match data and share data fill the page, and selectDriverSure
 * confirms the chosen driver.
 */
package com.lanrono.passenger.view;

import com.lanrono.passenger.entity.PushDriverInfo;
import com.lanrono.passenger.entity.ShareData;
import com.lanrono.passenger.entity.WorkMathData;

import java.util.List;

/**
 * 上下班拼车匹配视图：WorkMatchingActivity 实现
 */
public interface WorkMathView {

    void startAnimationMatching();

    void stopAnimationMatching();

    void showNoResults();

    void showMathResults(List<PushDriverInfo> datas);

    void setMathTitle(String title);

    void setWorkMathData(WorkMathData workMathData);

    void setShareData(ShareData shareData);

    void selectDriverSure();
}
