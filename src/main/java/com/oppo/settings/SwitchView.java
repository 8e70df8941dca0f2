/*
 * A subclass of OppoSwitch that adds only the two constructors, so layouts and code can create it
 * by this name.
 */
package com.oppo.settings;

import android.content.Context;
import android.util.AttributeSet;

import com.oppo.widget.OppoSwitch;

public class SwitchView extends OppoSwitch {

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public SwitchView(Context context){
        super(context);
    }
}
