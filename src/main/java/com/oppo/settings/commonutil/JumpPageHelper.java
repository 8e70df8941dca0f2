/*
 * Starts the outside screens that supply a new portrait image, each through startActivityForResult
 * with its own request code and each aimed at the file imageSaveUri: the camera, a crop of that
 * same file, and a gallery pick that crops on its way back.
 */
package com.oppo.settings.commonutil;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

public class JumpPageHelper {

    /** The file that the camera, the gallery's crop and the crop screen write the image to. */
    public static final Uri imageSaveUri = Uri.fromFile(
            new File(Environment.getExternalStorageDirectory(), "portrait_temp.jpg"));

    public static void jumpToTakePhoto(Activity activity) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageSaveUri);
        activity.startActivityForResult(intent, Constants.PHOTO_PICKED_WITH_DATA);
    }

    public static void jumpToCropPhoto(Activity activity) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        // Source and output are the same file, since putCropExtras sets EXTRA_OUTPUT to it, so the
        // crop overwrites the photo it was given.
        intent.setDataAndType(imageSaveUri, "image/*");
        activity.startActivityForResult(putCropExtras(intent), Constants.CROP_PHOTO_WITH_DATA);
    }

    public static void jumpToPickPhotoFromGallery(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(putCropExtras(intent), Constants.CROP_PHOTO_FROM_ALBUM);
    }

    /** Deletes the image once it is stored. */
    public static void deleteExcessImage() {
        // The boolean from delete is ignored, so a file that is already gone is not an error.
        new File(imageSaveUri.getPath()).delete();
    }

    private static Intent putCropExtras(Intent intent) {
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", Constants.ICON_SIZE);
        intent.putExtra("outputY", Constants.ICON_SIZE);
        intent.putExtra("scale", true);
        // With return-data false the cropped image is to arrive in the EXTRA_OUTPUT file rather
        // than inside the result intent.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageSaveUri);
        return intent;
    }
}
