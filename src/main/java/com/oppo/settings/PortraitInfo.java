package com.oppo.settings;

import android.graphics.Bitmap;

public class PortraitInfo {
    public long mID;
    public Bitmap headPhoto;
    public boolean isUsing;
    public int type; //0:bmp , 1:icon
    public boolean removable;
    /**
     * recycle the bitmap resource
    * @return void
    */
    public void destroy(){
        if(headPhoto != null){
            headPhoto.recycle();
            headPhoto = null;
        }
    }
}
