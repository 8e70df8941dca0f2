/*
 * Robolectric tests of the portrait picker: a grid of the provider's rows plus a final add cell, a
 * ring on the row in use, a round head above, long-press delete for removable rows, and adding an
 * image through camera and crop or through a gallery pick. AsyncTasks run inline and the main
 * looper is idled before cells are read, so the grid reflects the provider. The test plays the
 * other apps: it takes the started intent, writes a red PNG to imageSaveUri and returns a result,
 * then checks rows, grid, head and that the file is gone.
 */
package com.oppo.settings;

import static com.oppo.settings.UserInfoSettingsActivityTest.BLUE_5;
import static com.oppo.settings.UserInfoSettingsActivityTest.GREEN_3;
import static com.oppo.settings.UserInfoSettingsActivityTest.assertRoundHead;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.oppo.settings.commonutil.JumpPageHelper;
import com.oppo.settings.commonutil.Util;
import com.oppo.settings.provider.UserProtraitProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UserPortraitSettingsActivityTest {
    /**
     * Colour of redPng's single pixel; once scaled up, the head's centre shows it too.
     */
    private static final int RED = 0xffc62828;

    private final Context context = RuntimeEnvironment.getApplication();
    private UserPortraitSettingsActivity activity;
    private GridView grid;

    /** Plays the phone's media provider, which the camera's intent asks to scan its output file (arg). */
    public static class MediaScanner extends ContentProvider {
        /**
         * Answers any call with a file URI built from arg under EXTRA_STREAM; the other provider
         * methods do nothing.
         */
        @Override public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() {
        // Set before each test so tasks run on the calling thread; closingWhileLoading replaces it
        // for its own run.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        // Registers MediaScanner under the media store authority so calls to it reach this fake.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
    }

    static byte[] redPng() {
        return Util.flattenBitmap(Bitmap.createBitmap(new int[] { RED }, 1, 1, Bitmap.Config.ARGB_8888));
    }

    private void open() {
        activity = Robolectric.buildActivity(UserPortraitSettingsActivity.class).setup().get();
        // Idling delivers the loaded rows to the grid before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        grid = activity.findViewById(R.id.user_portraits_gridview);
    }

    private View cell(int position) {
        shadowOf(Looper.getMainLooper()).idle();
        // getChildAt counts visible children, so a position matches a child only while the first
        // cell is on screen.
        return grid.getChildAt(position);
    }

    private void tap(int position) {
        grid.performItemClick(cell(position), position, position);
    }

    /** The ids of the rows in the provider that the selection matches, in order. */
    private String ids(String selection) {
        StringBuilder ids = new StringBuilder();
        // With a null projection column 0 is _id, the table's first column; sorting by _id gives,
        // say, "1 2 3", and no match gives "".
        try (Cursor cur = context.getContentResolver().query(UserProtraitProvider.CONTENT_URI, null, selection, null, "_id")) {
            while (cur.moveToNext()) {
                ids.append(cur.getLong(0)).append(' ');
            }
        }
        return ids.toString().trim();
    }

    private void assertRinged(int position) {
        for (int i = 0; i < grid.getCount(); i++) {
            // Exactly one cell, the given position, shows its ring.
            assertEquals(i == position, cell(i).findViewById(R.id.arroundicon).getVisibility() == View.VISIBLE);
        }
    }

    @Test
    public void opensWithEveryPortraitTheOneInUseRingedAndTheAddCell() {
        open();
        // Three seeded rows of type 0, then the add cell of type 1.
        assertEquals(4, grid.getCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(0, ((ResolveListAdapter) grid.getAdapter()).getPortraitinfo(i).type);
        }
        assertEquals(1, ((ResolveListAdapter) grid.getAdapter()).getPortraitinfo(3).type);
        // Position 2 starts ringed and the head shows BLUE_5.
        assertRinged(2);
        assertRoundHead(activity.findViewById(R.id.head_portrait_imageview), BLUE_5);
        assertNotNull(((ImageView) activity.findViewById(R.id.head_pic_bg)).getDrawable());
    }

    @Test
    public void tappingAPortraitMakesItTheOneInUse() {
        open();
        tap(0);
        // Only row 1 is in use: the tap cleared the others.
        assertEquals("1", ids("inusing = 'true'"));
        assertRinged(0);
        assertRoundHead(activity.findViewById(R.id.head_portrait_imageview), GREEN_3);
    }

    @Test
    public void deletingTheAddedPortraitInUseHandsUseToTheOneBefore() {
        ContentValues values = new ContentValues();
        values.put("headphoto", redPng());
        values.put("inusing", "true");
        values.put("removable", "true");
        values.put("itemtype", 0);
        // No row is in use first, so the inserted red row, numbered 4 after the seeded 1 to 3, is
        // the only one.
        UserInfoSettingsActivityTest.useOnly(context, 0);
        context.getContentResolver().insert(UserProtraitProvider.CONTENT_URI, values);
        open();
        assertEquals(5, grid.getCount());

        grid.getOnItemLongClickListener().onItemLongClick(grid, cell(3), 3, 3);
        // The default beside it keeps its badge hidden.
        assertEquals(View.INVISIBLE, cell(2).findViewById(R.id.delet).getVisibility());
        cell(3).findViewById(R.id.delet).performClick();

        assertEquals("1 2 3", ids(null));
        // Use passes to row 3, the cell just before the deleted one, so the ring moves to position
        // 2 and the head returns to BLUE_5.
        assertEquals("3", ids("inusing = 'true'"));
        assertEquals(4, grid.getCount());
        assertRinged(2);
        assertRoundHead(activity.findViewById(R.id.head_portrait_imageview), BLUE_5);
    }

    @Test
    public void longPressOnADefaultShowsNoDeleteBadges() {
        open();
        grid.getOnItemLongClickListener().onItemLongClick(grid, cell(0), 0, 0);
        for (int i = 0; i < grid.getCount(); i++) {
            // Every badge stays hidden because the pressed row is not removable.
            assertEquals(View.INVISIBLE, cell(i).findViewById(R.id.delet).getVisibility());
        }
    }

    /** Taps the add cell and the dialog's choice; checks the dialog and the screen it starts. */
    private ShadowActivity.IntentForResult choose(int choice, String action, int requestCode) {
        open();
        // Position 3 is the add cell while only the three seeded rows exist.
        tap(3);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.attachToContact), shadowOf(dialog).getTitle().toString());
        ListView choices = dialog.findViewById(R.id.dialog_pickpic_lv_list);
        assertEquals(2, choices.getCount());
        // Each choice is a map holding its label under "ItemText"; position 0 takes a photo and 1
        // picks one.
        assertEquals(activity.getString(R.string.take_photo), ((Map<?, ?>) choices.getItemAtPosition(0)).get("ItemText"));
        assertEquals(activity.getString(R.string.pick_photo), ((Map<?, ?>) choices.getItemAtPosition(1)).get("ItemText"));
        choices.performItemClick(null, choice, choice);
        assertFalse(dialog.isShowing());
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // Every route names the same output file, the one answerWithImage writes.
        assertEquals(JumpPageHelper.imageSaveUri, started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        assertEquals(action, started.intent.getAction());
        assertEquals(requestCode, started.requestCode);
        return started;
    }

    /** Plays the other app: writes a red image to imageSaveUri and answers OK. */
    private void answerWithImage(ShadowActivity.IntentForResult started) throws Exception {
        File image = new File(JumpPageHelper.imageSaveUri.getPath());
        // The parent folder may not exist yet, so it is created.
        image.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(redPng());
        }
        // The reply carries no data, so the screen has to read the image from the shared file.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
    }

    private void assertPhotoAddedInUse() {
        // Row 4 is in use and removable, and no other row is both.
        assertEquals("4", ids("inusing = 'true' AND removable = 'true'"));
        assertEquals("1 2 3 4", ids(null));
        assertEquals(5, grid.getCount());
        // The new row sits before the add cell, which moves to position 4.
        assertEquals(4, ((ResolveListAdapter) grid.getAdapter()).getPortraitinfo(3).mID);
        assertEquals(1, ((ResolveListAdapter) grid.getAdapter()).getPortraitinfo(4).type);
        assertRinged(3);
        assertRoundHead(activity.findViewById(R.id.head_portrait_imageview), RED);
        // The screen has deleted the temporary file once the row was stored.
        assertFalse(new File(JumpPageHelper.imageSaveUri.getPath()).exists());
    }

    @Test
    public void takePhotoGoesThroughCameraAndCropIntoTheProvider() throws Exception {
        answerWithImage(choose(0, MediaStore.ACTION_IMAGE_CAPTURE, 0));
        // After the camera's OK, request code 0, the screen starts the crop, request code 1, on
        // the same file.
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1, crop.requestCode);
        assertEquals(JumpPageHelper.imageSaveUri, crop.intent.getData());
        answerWithImage(crop);
        assertPhotoAddedInUse();
    }

    @Test
    public void pickPhotoGoesThroughTheGalleryIntoTheProvider() throws Exception {
        // A gallery pick, request code 2, is answered once: no separate crop step follows.
        answerWithImage(choose(1, Intent.ACTION_GET_CONTENT, 2));
        assertPhotoAddedInUse();
    }

    @Test
    public void cancelledPickAddsNothing() {
        ShadowActivity.IntentForResult gallery = choose(1, Intent.ACTION_GET_CONTENT, 2);
        // A cancelled result leaves the three seeded rows and four cells.
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_CANCELED, null);
        assertEquals("1 2 3", ids(null));
        assertEquals(4, grid.getCount());
    }

    @Test
    public void closingWhileLoadingStopsFeedingTheGrid() {
        List<Runnable> queued = new ArrayList<>();
        // Background tasks are queued instead of run, so loading is still pending when the
        // activity is destroyed.
        ShadowPausedAsyncTask.overrideExecutor(queued::add);
        ActivityController<UserPortraitSettingsActivity> controller =
                Robolectric.buildActivity(UserPortraitSettingsActivity.class).setup();
        GridView loading = controller.get().findViewById(R.id.user_portraits_gridview);
        controller.pause().stop().destroy();
        // Running the queued work and idling lets any completion reach the grid; an empty adapter
        // shows that results arriving after destroy are dropped.
        queued.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, loading.getAdapter().getCount());
    }

    @Test
    public void upClosesTheScreen() {
        open();
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
