/*
 * Shared constants: a dialog-origin key string, an icon size of 384 pixels-or-units as used
 * elsewhere, and three distinct codes 0 to 2 for photo handling.
 */
package com.oppo.settings.commonutil;

public class Constants {
    public static final String  OPEN_FROM_DIALOG       = "open_from_dialog";

    public static final int     ICON_SIZE              = 384;

    public static final int     PHOTO_PICKED_WITH_DATA = 0;                //照相机拍照得到的图片
    public static final int     CROP_PHOTO_WITH_DATA   = 1;
    public static final int     CROP_PHOTO_FROM_ALBUM  = 2;
}
