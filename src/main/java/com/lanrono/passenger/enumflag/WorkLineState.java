/*
 * Maps the two work-line states to the numeric codes 1 and 2 and to display strings. The strings
 * are read from AppContext.mConext once, when the enum class first initializes.
 */
package com.lanrono.passenger.enumflag;

import com.lanrono.passenger.R;
import com.lanrono.passenger.app.AppContext;

public enum WorkLineState {

    ONWORK(1, AppContext.mConext.getString(R.string.string_on_work)),
    OFFWORK(2, AppContext.mConext.getString(R.string.string_off_work));

    private int workLine;
    private String workStr;

    private WorkLineState(int workLine, String workStr) {
        this.workLine = workLine;
        this.workStr = workStr;
    }

    public int getWorkLine() {
        return workLine;
    }

    public String getWorkStr() {
        return workStr;
    }
}
