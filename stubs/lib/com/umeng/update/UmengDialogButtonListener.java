// Stand-in for the Umeng update SDK (com.umeng.update): the button pressed in its update dialog.
package com.umeng.update;

public interface UmengDialogButtonListener {

    /**
     * status: 5 update now, 6 ignore this version, 7 not now (also when the dialog is cancelled).
     */
    void onClick(int status);
}
