/*
 * Declares an empty FragmentActivity subclass with no overridden behavior.
 */
package com.lanrono.passenger.pay;

import android.support.v4.app.FragmentActivity;

public class PayDemoActivity extends FragmentActivity {

}
