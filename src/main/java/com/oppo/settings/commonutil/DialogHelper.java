/*
 * Builds the dialog that lets the user choose between taking a photo and picking one from the
 * gallery, and dims the screen behind a given dialog. The list rows come from a string array fed
 * through a SimpleAdapter, and a row click first asks the activity to remove its current dialog,
 * then hands off to JumpPageHelper by row position. The returned dialog is only created, not
 * shown, so the caller decides when to show it and whether to apply setBackground.
 */
package com.oppo.settings.commonutil;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.oppo.settings.R;
import com.oppo.settings.UserPortraitSettingsActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class DialogHelper {

    public static void setBackground( final Dialog dialog ) {

        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Half-strength dim: 0 would leave the background unchanged and 1 would black it out.
        lp.dimAmount = 0.5f;
        dialog.getWindow().setAttributes( lp );
        // Without FLAG_DIM_BEHIND the dimAmount set above has no visible effect.
        dialog.getWindow().addFlags( WindowManager.LayoutParams.FLAG_DIM_BEHIND );
    }

    public static Dialog createPickPhotoDialog( final UserPortraitSettingsActivity activity ) {

        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflated with a null parent because the AlertDialog supplies the container through
        // setView.
        View view = inflater.inflate( R.layout.dialog_pick_layout, null );
        ListView lvList = ( ListView )view.findViewById( R.id.dialog_pickpic_lv_list );

        // Array order fixes the row positions: index 0 is take photo and index 1 is pick photo,
        // matching the switch cases below.
        final String[] choices = new String[] { activity.getString( R.string.take_photo ),
                                               activity.getString( R.string.pick_photo )};

        // 生成动态数组，加入数据
        ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();
        for( int i = 0; i < choices.length; i++ ) {
            // Each row is a one-key map; the key "ItemText" must match the from-array given to the
            // SimpleAdapter.
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put( "ItemText", choices[i] );

            lstImageItem.add( map );
        }
        // Binds each map's "ItemText" value to the TextView R.id.selectlabel inside every
        // select_item row.
        SimpleAdapter saImageItems = new SimpleAdapter( activity,
                lstImageItem, // 数据来源
                R.layout.select_item, // select_item的XML实现
                // 动态数组与select_item对应的子项
                new String[] { "ItemText" },
                // select_item的XML文件里面的TextView ID
                new int[] { R.id.selectlabel } );
        // 添加并且显示
        lvList.setAdapter( saImageItems );

        lvList.setOnItemClickListener( new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick( AdapterView<?> parent, View view,
                    int position, long id ) {
                // Runs before the switch, so the current dialog is removed for every click,
                // including unmatched positions.
                activity.removeMyCurrentdialog();
                switch( position ) {
                    case 0:
                        JumpPageHelper.jumpToTakePhoto( activity );
                        break;

                    case 1:
                        JumpPageHelper.jumpToPickPhotoFromGallery( activity );
                        break;

                    // Only two rows exist, so this branch is reached only if the choices array
                    // grows without a new case.
                    default:
                        break;
                }
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder( activity );
        builder.setTitle( activity.getResources().getText( R.string.attachToContact ) );
        builder.setView( view );
        // Creates without showing; the caller must call show on the result.
        return builder.create();
    }
}
