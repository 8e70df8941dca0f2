/*
 * Lets the user choose, add and delete head portraits that are stored through a content provider.
 * On create it shows the in-use portrait as a round image over a blurred copy, then an AsyncTask
 * reads each provider row and hands each one to the grid adapter as a PortraitInfo, followed by a
 * trailing create entry. Tapping a view item marks that row in use in the provider and redraws the
 * header. Tapping the create entry opens a pick dialog, whose results return through
 * onActivityResult to crop, insert and select the new photo. mCurPos mirrors the adapter's
 * selected position and is static, so it outlives one instance of the activity.
 */
package com.oppo.settings;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.oppo.launcher.graphic.GaussianBlur;
import com.oppo.settings.commonutil.Constants;
import com.oppo.settings.commonutil.DialogHelper;
import com.oppo.settings.commonutil.JumpPageHelper;
import com.oppo.settings.commonutil.Util;
import com.oppo.settings.provider.UserProtraitProvider;

public class UserPortraitSettingsActivity extends Activity implements ResolveListAdapter.IconStatusListener {

	private static final String TAG = "UserPortraitSettingsActivity";
	private static final boolean DEBUG = false;
	private GridView mUserPortraitsFrame;
	private ResolveListAdapter mAdapter;
	private Dialog mPickDialog;
	private ImageView mHeadPhoto;
	private ImageView mHeadPicBg;
    private PortraitInfo mInfo;

	public static final int TYPE_VIEW = 0;
	public static final int TYPE_CREATE = 1;
	/**
	 * Static, so a later instance's initView passes the last selection to its new adapter; it
	 * starts at -1 before any row is loaded.
	 */
	private static int mCurPos = -1;

	/**
	 * Holds the latest cropped photo, which the inserted PortraitInfo also references; it is
	 * recycled in onDestroy.
	 */
	private Bitmap mPhoto = null;
	private Bitmap mHeadPicBgBitmap = null;
	GaussianBlur mGaussianBlur = null;
	private AsynLoadPortrait mLoadTask = null;

	@SuppressLint("NewApi")
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_portrait_settings_view);
		// Must be set before initView, which blurs the current portrait.
		mGaussianBlur = GaussianBlur.getInstance();
		initView();
		ActionBar actionbar = getActionBar();
		if (actionbar != null) {
			actionbar.setDisplayHomeAsUpEnabled(true);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops the loader adding items once the activity is gone, because both the row
		// loop and onProgressUpdate check isCancelled.
		if (mLoadTask != null) {
			mLoadTask.cancel(true);
		}
		if (mAdapter != null) {
			mAdapter.onDestroy();
		}
		if(mPhoto != null){
			mPhoto.recycle();
			mPhoto = null;
		}
		if(mHeadPicBgBitmap != null){
			mHeadPicBgBitmap.recycle();
			mHeadPicBgBitmap = null;
		}
	}

	public void removeMyCurrentdialog() {
		if (mPickDialog != null && mPickDialog.isShowing()) {
			mPickDialog.dismiss();
		}
	}

	private void initView() {

		mUserPortraitsFrame = (GridView) findViewById(R.id.user_portraits_gridview);
		mHeadPhoto = (ImageView) findViewById(R.id.head_portrait_imageview);
		mHeadPicBg = (ImageView) findViewById(R.id.head_pic_bg);
		Bitmap bitmap = Util.getUsingPotraitHead(UserPortraitSettingsActivity.this);
		mHeadPhoto.setImageBitmap(Util.toRoundBitmap(bitmap, Constants.ICON_SIZE, Constants.ICON_SIZE));

		// The blurred background is owned here; updateHeadPhoto and onDestroy recycle it before
		// dropping it.
		mHeadPicBgBitmap = mGaussianBlur.generateGaussianBitmap(bitmap, 0.8F, true);

		mHeadPicBg.setImageBitmap(mHeadPicBgBitmap);

		// The adapter is built once and starts from the static mCurPos.
		if (mAdapter == null) {
			mAdapter = new ResolveListAdapter(UserPortraitSettingsActivity.this, true);
			mAdapter.setListener(this);
			mAdapter.setCurSelectedPos(mCurPos);
		}
		mUserPortraitsFrame.setAdapter(mAdapter);
		mUserPortraitsFrame.setSelector(new ColorDrawable(Color.TRANSPARENT));
		mUserPortraitsFrame.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				PortraitInfo infor = mAdapter.getPortraitinfo(position);
				if (infor != null) {
					// Only removable view items switch the grid into delete mode; returning true
					// consumes the long press, so no click follows it.
					if (infor.type == TYPE_VIEW && infor.removable) {
						mAdapter.setDelePress(true);
						mAdapter.notifyDataSetChanged();
					}
				}
				return true;
			}

		});

		mUserPortraitsFrame.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				PortraitInfo infor = mAdapter.getPortraitinfo(position);
				// Any tap leaves delete mode, whatever item was tapped.
				mAdapter.setDelePress(false);
				mAdapter.setFirstEnter(false);
				if (infor.type == TYPE_VIEW) {
					// Re-tapping the selected item does nothing, which avoids a provider write and
					// a new blur.
					if (mCurPos != position) {
						mCurPos = position;
						updateHeadPhoto(infor);
						mAdapter.setCurSelectedPos(position);
						updateUsingData(infor.mID);
					}
				} else {
					entryPickPhoto();
				}
			}

		});
		// Loading starts after the adapter is attached, so each progress update adds to a live
		// grid.
		mLoadTask = new AsynLoadPortrait();
		mLoadTask.execute();
	}

	/**
	 * Shows the dialog for picking a new portrait photo.
	 */
	private void entryPickPhoto() {
		if (DEBUG) {
			Log.d(TAG, "createPickPhotoDialog....");
		}
		mPickDialog = DialogHelper.createPickPhotoDialog(UserPortraitSettingsActivity.this);
		mPickDialog.show();
	}

	/**
	 * Updates the round head portrait and its blurred background.
	 * 
	 * @param info the portrait to show
	 */
	private void updateHeadPhoto(PortraitInfo info) {
		mHeadPhoto.setImageBitmap(Util.toRoundBitmap(info.headPhoto, Constants.ICON_SIZE, Constants.ICON_SIZE));

		if (mHeadPicBgBitmap != null) {
			mHeadPicBg.setImageBitmap(null);
			mHeadPicBgBitmap.recycle();
			mHeadPicBgBitmap = null;
		}
		mHeadPicBgBitmap = mGaussianBlur.generateGaussianBitmap(info.headPhoto, 0.8F, false);
		mHeadPicBg.setImageBitmap(mHeadPicBgBitmap);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The pick dialog is dismissed for any returning request, whatever the result.
		if (mPickDialog != null) {
			mPickDialog.dismiss();
		}
		switch (requestCode) {
		case Constants.PHOTO_PICKED_WITH_DATA:
			if (resultCode == RESULT_OK) {
				// A successful pick goes on to the crop screen.
				JumpPageHelper.jumpToCropPhoto(UserPortraitSettingsActivity.this);
			}
			break;

		case Constants.CROP_PHOTO_WITH_DATA:
			if (resultCode == RESULT_OK) {
				// The cropped image is read from the shared save uri. The adapter is updated and
				// excess images are deleted only after the insert succeeds.
				mPhoto = Util.getBitmap(JumpPageHelper.imageSaveUri, UserPortraitSettingsActivity.this);
				if (insertData(mPhoto)) {
					updateInsertData();
					JumpPageHelper.deleteExcessImage();
				}
			}
			break;
		case Constants.CROP_PHOTO_FROM_ALBUM:
			if (resultCode == RESULT_OK) {
				mPhoto = Util.getBitmap(JumpPageHelper.imageSaveUri, UserPortraitSettingsActivity.this);
				if (insertData(mPhoto)) {
					updateInsertData();
					JumpPageHelper.deleteExcessImage();
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Succeeds when the provider reports at least one deleted row.
	 */
	private boolean deletData(long id) {
		int result = getContentResolver().delete(Util.getContentUri(id), null, null);
		if (result > 0) {
			return true;
		} else {
			return false;
		}
	}

	private boolean insertData(Bitmap photo) {

		if (photo == null) {
			return false;
		}
		ContentValues values = new ContentValues();
		byte[] image = Util.flattenBitmap(photo);
		values.put("headphoto", image);
		// Flags are stored as the strings "true" and "false", which match Boolean.parseBoolean in
		// the loader and the selection argument in updateUsingData().
		values.put("inusing", String.valueOf(true));
		values.put("removable", String.valueOf(true));
		values.put("itemtype", TYPE_VIEW);
		// The previous in-use row is cleared before the new row is inserted already in use.
		updateUsingData();
		Uri result = getContentResolver().insert(UserProtraitProvider.CONTENT_URI, values);
		if (result == null) {
			return false;
		}
		// The new id is the uri's last path segment; for example, a uri ending in /5 gives 5.
		int id = Integer.parseInt(result.getLastPathSegment());

		// Kept in mInfo because updateInsertData reads it after this returns.
		mInfo = generatePortrait(photo, id);

		return true;
	}

	private void updateUsingData(long id) {
		ContentValues values = new ContentValues();
		// Clears every in-use flag first and then sets this row's flag; in the reverse order the
		// clear would also reset the new row.
		updateUsingData();
		values.put("inusing", String.valueOf(true));
		getContentResolver().update(Util.getContentUri(id), values, null, null);
	}

	private void updateUsingData() {
		ContentValues values = new ContentValues();
		values.put("inusing", String.valueOf(false));

		// Matches only rows whose inusing string equals "true".
		getContentResolver().update(UserProtraitProvider.CONTENT_URI, values,
				" inusing = ? ", new String[] { String.valueOf(true) });
	}

	private int getPortraitCountFromDB() {
		int count = 0;
		Cursor cur = null;
		try {
			cur = getContentResolver().query(UserProtraitProvider.CONTENT_URI, null, null, null, null);
			// A null cursor throws here and is caught, so the count stays 0, as it does for any
			// query failure.
			count = cur.getCount();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cur != null) {
				cur.close();
			}
		}

		return count;
	}

	private void updatePortrait(PortraitInfo... datas) {
		// Items are appended in order, so an in-use row's index is the adapter count before it is
		// added; with two items present, an in-use third row makes mCurPos 2.
		for (PortraitInfo infor : datas) {
			if (infor.isUsing) {
				mCurPos = mAdapter.getCount();
				mAdapter.setCurSelectedPos(mCurPos);
			}
			mAdapter.addPortraitInfo(infor);
		}
	}

	private PortraitInfo generatePortrait(Bitmap bitmap, int id) {
		PortraitInfo portrait = new PortraitInfo();
		portrait.mID = id;
		portrait.headPhoto = bitmap;
		portrait.isUsing = true;
		portrait.removable = true;
		portrait.type = TYPE_VIEW;
		return portrait;

	}

	private void updateInsertData() {
		// The selection moves to the last index, which the loader fills with the create entry, and
		// mInfo is added at that index; mCurPos is then copied back from the adapter.
		mAdapter.setCurSelectedPos(mAdapter.getCount() - 1);
		mAdapter.updatePortraitInfo();
		mAdapter.addPortraitInfo(mInfo, mAdapter.getCount() - 1);
		mCurPos = mAdapter.getCurSelectedPos();
		updateHeadPhoto(mInfo);
	}

	private void updateDeleData(int pos) {
		// After the selected item is deleted, the item before it becomes the selection and is
		// marked in use in both the adapter and the provider.
		mAdapter.setCurSelectedPos(pos - 1);
		PortraitInfo data = mAdapter.getPortraitinfo(pos - 1);
		data.isUsing = true;
		updateUsingData(data.mID);
		updateHeadPhoto(data);
	}

	@Override
	public void deletOnclick(int position) {
		PortraitInfo data = mAdapter.getPortraitinfo(position);
		if (data != null && data.type == TYPE_VIEW && data.removable) {
			// The adapter changes only if the provider actually deleted the row.
			if (deletData(data.mID)) {
				mAdapter.delePortraitInfo(position);
				int curpos = mAdapter.getCurSelectedPos();
				// Items after the deleted one shift down by one; for example, selection 4 with
				// item 2 deleted becomes 3.
				if (curpos > position) {
					// move head
					mAdapter.setCurSelectedPos(curpos - 1);
				} else if (curpos == position) {
					updateDeleData(position);
				}
				// Keeps the static mirror in step with the adapter in every branch.
				mCurPos = mAdapter.getCurSelectedPos();
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// The action bar's up button simply closes the activity.
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	class AsynLoadPortrait extends AsyncTask<Void, PortraitInfo, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			if (!isCancelled()) {

				Cursor cur = null;
				try {
					cur = getContentResolver().query(UserProtraitProvider.CONTENT_URI, null, null, null, null);
					if (cur == null) {
						Log.e(TAG, "cursor...is null");
						return null;
					}
					if (DEBUG) {
						Log.d(TAG, "cursor.getCount == " + cur.getCount());
					}
					// Cancellation is checked per row, so a destroyed activity stops the loading
					// early.
					while (!isCancelled() && cur.moveToNext()) {
						byte[] data = cur.getBlob(cur.getColumnIndex("headphoto"));
						Bitmap bitmap = Util.getBitmapFromByte(data);

						int id = cur.getInt(cur.getColumnIndex("_id"));
						int type = cur.getInt(cur.getColumnIndex("itemtype"));
						// Both boolean columns are parsed from their stored strings.
						boolean selected = Boolean.parseBoolean(cur.getString(cur.getColumnIndex("inusing")));
						boolean removable = Boolean.parseBoolean(cur.getString(cur.getColumnIndex("removable")));
						
						
						PortraitInfo infor = new PortraitInfo();
						infor.mID = id;
						infor.headPhoto = bitmap;
						infor.isUsing = selected;
						infor.removable = removable;
						infor.type = type;
						publishProgress(infor);
						// The create entry is published right after the last row, so it is always
						// the final grid item; with zero rows it is never published.
						if(cur.isLast()) {
							// trailing entry that opens the photo picker
							PortraitInfo lastinfor = new PortraitInfo();
							lastinfor.headPhoto = null;
							lastinfor.isUsing = false;
							lastinfor.removable = false;
							lastinfor.type = TYPE_CREATE;
							
							publishProgress(lastinfor);
						}
					}

				} catch (Exception e) {
					// Any failure ends the loading; the cursor is still closed in finally.
					Log.e(TAG, "cursor is error~~~~");
					e.printStackTrace();
				} finally {
					if (cur != null) {
						cur.close();
					}
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}

		@Override
		protected void onProgressUpdate(PortraitInfo... values) {
			// Updates arriving after onDestroy's cancel are dropped.
			if (!isCancelled()) {
				updatePortrait(values);
			}
		}

	}
}
