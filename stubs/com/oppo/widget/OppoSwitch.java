/*
 * Stand-in for the phone's own switch widget, com.oppo.widget.OppoSwitch, which is not to be had here:
 * a plain android.widget.Switch with the two constructors that SwitchView calls.
 */
package com.oppo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

public class OppoSwitch extends Switch {

    public OppoSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OppoSwitch(Context context) {
        super(context);
    }
}
