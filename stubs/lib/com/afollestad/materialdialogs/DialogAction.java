// Stand-in for the material-dialogs library (com.afollestad.materialdialogs): a dialog button.
package com.afollestad.materialdialogs;

public enum DialogAction {

    POSITIVE,

    NEGATIVE
}
