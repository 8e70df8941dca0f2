/*
 * Shows the user's round head portrait, plus a switch and a checkbox with an editable text, and
 * keeps all three settings in the shared preferences from SettingsSharedPrefs. onCreate reads the
 * stored values through initSwitches before initViews applies them to the widgets, so that order
 * matters. Each toggle writes its key only when the new state differs from the field it holds. The
 * text is saved when the edit box loses focus and again in onDestroy. Tapping the portrait or its
 * label opens UserPortraitSettingsActivity, and onResume redraws the head so that a changed
 * portrait shows on return.
 */
package com.oppo.settings;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.oppo.settings.commonutil.Constants;
import com.oppo.settings.commonutil.Util;
import com.oppo.settings.shared_prefs.SettingsSharedPrefs;

public class UserInfoSettingsActivity extends Activity{
    private TextView mTextChange;
	private ImageView mHead;
	private SwitchView mToggle;
	/**
	 * These two flags mirror the stored toggle states and serve as the comparison point that stops
	 * repeated writes.
	 */
	private boolean mShowView = false;
	private boolean mShowInfo = false;
	private String mInfo;
	private CheckBox mInfoCheck;
	private EditText mInfoEdit;
	private Bitmap mDefaultBitmap;
	private View.OnClickListener mListener;
	/**
	 * Text color used while the info text is enabled; gray replaces it otherwise.
	 */
	private int mEditTextColor = 0;
	@Override
	@SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.head_portrait_view);
		ActionBar actionBar = getActionBar();
        if(actionBar != null){
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
		// Fallback used by updateHead when no portrait is in use; recycled in onDestroy.
		mDefaultBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.default_head_portrait_5);
		mEditTextColor = getResources().getColor(R.color.edit_text_color);
		// Must run before initViews, which applies mShowView, mShowInfo and mInfo to the widgets.
		initSwitches();
		initViews();
	}


	@Override
	protected void onDestroy() {	
		super.onDestroy(); 
		if(mDefaultBitmap != null){
		    mDefaultBitmap.recycle();
		    mDefaultBitmap = null;
		}
		// Saves the text once more, catching edits made while the box still had focus.
		saveEditText();
	}


	@Override
	protected void onResume() {
		// Reloads the head each time the activity comes back to the front, e.g. after returning
		// from the portrait picker.
		updateHead();
		super.onResume();
	}
	
	
	/**
	 * Writes the box's current text under the info key using commit, which writes synchronously;
	 * does nothing before initViews has found the box.
	 */
	private void saveEditText(){
		if(mInfoEdit != null){
			mInfo = mInfoEdit.getText().toString(); 
			SharedPreferences settings = SettingsSharedPrefs
					.getSharedPrefs(getApplicationContext());
			SharedPreferences.Editor editor = settings.edit();
			editor.putString(SettingsSharedPrefs.KEY_CONTENT_INFO_DISPLAY_ON_SCREENS, mInfo);
			editor.commit();
		}
	
	}
	private void updateHead() {
		// Uses the default image when no portrait is in use, and both cases go through
		// Util.toRoundBitmap with Constants.ICON_SIZE for width and height.
		Bitmap head = Util.getUsingPotraitHead(this);
		if (head == null) {
			mHead.setImageBitmap(Util.toRoundBitmap(mDefaultBitmap, Constants.ICON_SIZE, Constants.ICON_SIZE));
		} else {
			mHead.setImageBitmap(Util.toRoundBitmap(head, Constants.ICON_SIZE, Constants.ICON_SIZE));
		}
	}
	/*
	 * Init switch states from preferences
	 */
	private void initSwitches(){
		SharedPreferences sp = SettingsSharedPrefs.getSharedPrefs(getApplicationContext());
		mShowView = sp.getBoolean(SettingsSharedPrefs.KEY_TOGGLE_VIEW_DISPLAY_ON_SCREENS, false);
		mShowInfo = sp.getBoolean(SettingsSharedPrefs.KEY_TOGGLE_INFO_DISPLAY_ON_SCREENS, false);
		mInfo = sp.getString(SettingsSharedPrefs.KEY_CONTENT_INFO_DISPLAY_ON_SCREENS, "");
	}
	
	/*
	 * Init View
	 */
	@SuppressLint("NewApi")
    private void initViews(){	
		mHead =  (ImageView)findViewById(R.id.head_portrait_imageview);
		mListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(UserInfoSettingsActivity.this, UserPortraitSettingsActivity.class);
				startActivity(intent);
				// Dropping focus from the text box triggers its focus listener, which hides the
				// keyboard and saves the text before the new screen takes over.
				clearInfoEditFocus();
			}
		};
		updateHead();
		mHead.setOnClickListener(mListener);
		mTextChange = (TextView)findViewById(R.id.change_portrait);
		mTextChange.setOnClickListener(mListener);
		mToggle = (SwitchView)findViewById(R.id.toggle_display_on_screens);
		// Set before the listener is attached, so restoring the stored state does not write it
		// back.
		mToggle.setChecked(mShowView);
		mToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			    // The guard skips the write when the state equals the held value.
			    if(mShowView != isChecked){
			        mShowView = isChecked;
			        SharedPreferences settings = SettingsSharedPrefs
			              .getSharedPrefs(getApplicationContext());
			      SharedPreferences.Editor editor = settings.edit();
			      editor.putBoolean(SettingsSharedPrefs.KEY_TOGGLE_VIEW_DISPLAY_ON_SCREENS, mShowView);
			      editor.commit();
			    }
			    clearInfoEditFocus();
			}
		});
		mInfoCheck = (CheckBox) findViewById(R.id.showing_on_screen_checkbox);
		// Set before its listener exists, which matters because the listener uses mInfoEdit and
		// that field is only found further down.
		mInfoCheck.setChecked(mShowInfo);
		mInfoCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			    if(mShowInfo != isChecked){
			        mShowInfo = isChecked;
                    SharedPreferences settings = SettingsSharedPrefs
                            .getSharedPrefs(getApplicationContext());
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putBoolean(SettingsSharedPrefs.KEY_TOGGLE_INFO_DISPLAY_ON_SCREENS, mShowInfo);
                    editor.commit();
                    // Editing is enabled only while the info text is set to be shown.
                    mInfoEdit.setEnabled(mShowInfo) ;
			    }

			    // The color is applied on every callback, even when the guard above skipped the
			    // write.
			    if(mShowInfo){
				    mInfoEdit.setTextColor(mEditTextColor);
			    }else{
				    mInfoEdit.setTextColor(Color.GRAY);
			    }
			    clearInfoEditFocus();
			}
		});
		mInfoEdit = (EditText)findViewById(R.id.user_info_edittext);
		mInfoEdit.setText(mInfo);
		mInfoEdit.setEnabled(mShowInfo) ;
		mInfoEdit.setOnFocusChangeListener(new View.OnFocusChangeListener(){

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Only the loss of focus acts: it hides the keyboard and saves the text, which is
				// how clearInfoEditFocus leads to a save.
				if(!hasFocus){
					InputMethodManager inputMethodManager = (InputMethodManager)getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					inputMethodManager.hideSoftInputFromWindow(mInfoEdit.getWindowToken(), 0);
					saveEditText();
				}
			}
			
		});
		// Same color rule as in the checkbox callback, applied to the starting state.
		if(mShowInfo){
		    mInfoEdit.setTextColor(mEditTextColor);
		}else{
		    mInfoEdit.setTextColor(Color.GRAY);
		}
        
	}
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        int menuItemId = item.getItemId();
        switch (menuItemId) {
            // The action bar's up button, enabled in onCreate, just closes this screen.
            case android.R.id.home:
                finish();
                break;
            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }
        return ret;
    }
    
    /**
     * Called after each control interaction so that any pending text edit is saved through the
     * focus listener.
     */
    private void clearInfoEditFocus(){
        mInfoEdit.clearFocus();
    }
}
