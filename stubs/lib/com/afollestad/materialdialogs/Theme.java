// Stand-in for the material-dialogs library (com.afollestad.materialdialogs): the dialog colours.
package com.afollestad.materialdialogs;

public enum Theme {

    /** Dark text on a light dialog. */
    LIGHT(android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);

    /** The platform dialog theme that draws it. */
    final int style;

    Theme(int style) {
        this.style = style;
    }
}
