package com.oppo.settings;

import android.graphics.Bitmap;

public class PortraitInfo {
    public long mID;
    public Bitmap headPhto;
    public boolean isUsing;
    public int type; //0:bmp , 1:icon
    public boolean removable;
    /**
     * recycle the bitmap resource
    * @return void
    */
    public void destroy(){
        if(headPhto != null){
            headPhto.recycle();
            headPhto = null;
        }
    }
}
