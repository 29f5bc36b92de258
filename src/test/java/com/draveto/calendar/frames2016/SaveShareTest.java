/*
 * Runs the save, share and back paths of EditActivity on a 300x200 two-colour photo and checks
 * what they leave behind: the written file, the media-scan broadcast, the intent to
 * ShareImageActivity, the send intent aimed at Instagram or the chooser, and the interstitial's
 * log entry. Before each test, AsyncTask work is made to run at once on the calling thread, so a
 * save completes within the looper drain that follows its click. saved and assertSharedToInstagram
 * hold the checks several tests share.
 */
package com.draveto.calendar.frames2016;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.draveto.calendar.frames2016.ui.edit.StickerFragment;
import com.draveto.calendar.frames2016.util.UtiLibs;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Save, the share screen, share and back, as a user runs them. */
@RunWith(RobolectricTestRunner.class)
public class SaveShareTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private EditActivity activity;

    @Before
    public void open() throws Exception {
        // Each AsyncTask runs inline on the calling thread; without this the save's background
        // work would not have run when a test drains the looper and looks for the file.
        ShadowPausedAsyncTask.overrideExecutor(new java.util.concurrent.Executor() {
            @Override
            public void execute(Runnable command) {
                command.run();
            }
        });
        // Each test gets a fresh 300x200 photo, red on the left half and blue on the right, in its
        // own temporary folder.
        activity = Photos.open(Photos.write(folder.getRoot(), 300, 200));
    }

    private String saved() {
        // Takes the next started intent off the queue, so each call checks one later start and
        // fails if something other than the share screen was started first.
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareImageActivity.class.getName(), share.getComponent().getClassName());
        return share.getStringExtra(Config.MAIN_FILE);
    }

    private static void assertSharedToInstagram(Intent send, String path) {
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertEquals(UtiLibs.INSTAGRAM, send.getPackage());
        // The stream must be a file URI for exactly the given path.
        assertEquals(Uri.fromFile(new File(path)), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(Config.linkApp + "com.draveto.calendar.frames2016", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void saveWritesTheCanvasAndOpensTheShareScreen() {
        // A sticker is on the canvas while in edit, so the saved pixels can show that its edit
        // border is not drawn.
        activity.addStickerView(StickerFragment.STICKER, 0);
        Photos.idle();
        activity.findViewById(R.id.btnSave).performClick();
        // The loading dialog is already showing right after the click and is dismissed only once
        // the looper runs the save's completion.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        Photos.idle();
        assertFalse(loading.isShowing());

        String path = saved();
        // Only the folder, the photo_ prefix and the .png end are checked; the middle of the name
        // is free.
        assertTrue(path.startsWith(Environment.getExternalStorageDirectory() + "/PhotoEditor/photo_"));
        assertTrue(path.endsWith(".png"));
        List<Intent> broadcasts = shadowOf(activity.getApplication()).getBroadcastIntents();
        // The first broadcast asks the media scanner to index the new file at the very same path.
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, broadcasts.get(0).getAction());
        assertEquals(Uri.fromFile(new File(path)), broadcasts.get(0).getData());
        Bitmap png = BitmapFactory.decodeFile(path);
        // The saved picture is a square SCREENWIDTH pixels on a side, whatever the 300x200 photo's
        // shape.
        int side = Config.SCREENWIDTH;
        assertEquals(side, png.getWidth());
        assertEquals(side, png.getHeight());
        Bitmap frame = ((BitmapDrawable) Config.getDrawableFromAssets(activity, Config.TIPS + "calendar_frame1.png")).getBitmap();
        // Near the corner, pixel (2,2) must match the frame asset, so the frame is drawn over the
        // photo.
        assertEquals(frame.getPixel(2, 2), png.getPixel(2, 2));
        assertEquals(0xFFE53935, png.getPixel(side / 2, side / 2));
        // Blue photo, not the white border of a sticker in edit.
        assertEquals(Color.BLUE, png.getPixel(side * 5 / 8, side / 4));
    }

    @Test
    public void shareScreenShowsThePictureAndSharesIt() throws Exception {
        // Opens the share screen directly on a small 30x20 PNG, without going through save.
        String path = Photos.write(folder.getRoot(), 30, 20).getPath();
        Intent intent = new Intent(activity, ShareImageActivity.class).putExtra(Config.MAIN_FILE, path);
        ShareImageActivity share = Robolectric.buildActivity(ShareImageActivity.class, intent).setup().get();
        // A drawable on imgShare shows the file at the given path was loaded.
        assertNotNull(((ImageView) share.findViewById(R.id.imgShare)).getDrawable());
        Photos.tap(share, R.id.btnShare);
        assertSharedToInstagram(shadowOf(share).getNextStartedActivity(), path);
    }

    @Test
    public void shareSavesAndSendsToInstagramOrElseToAChooser() {
        Photos.tap(activity, R.id.btnShare);
        Intent send = shadowOf(activity).getNextStartedActivity();
        // The path is read back from the intent itself, since the saved file's name is not known
        // beforehand.
        assertSharedToInstagram(send, send.<Uri>getParcelableExtra(Intent.EXTRA_STREAM).getPath());
        assertTrue(new File(send.<Uri>getParcelableExtra(Intent.EXTRA_STREAM).getPath()).isFile());
        // The InterstitialAd class here logs once per loadAd under this tag, so exactly one entry
        // means sharing made one ad request.
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());

        // A phone without Instagram: only the system's chooser takes the picture.
        ResolveInfo chooser = new ResolveInfo();
        chooser.activityInfo = new ActivityInfo();
        chooser.activityInfo.packageName = "android";
        chooser.activityInfo.name = "Chooser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_CHOOSER), chooser);
        // A resolver is registered only for ACTION_CHOOSER and activity checks are turned on, so
        // only an intent that resolves can start; the Instagram send cannot, and sharing must end
        // in the chooser.
        shadowOf(activity.getApplication()).checkActivities(true);
        Photos.tap(activity, R.id.btnShare);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void backAsksNoFinishesCancelStaysOkSaves() {
        Photos.tap(activity, R.id.btnBackMain);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // NEUTRAL only dismisses the leave dialog; the editor stays open.
        dialog.getActionButton(DialogAction.NEUTRAL).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        // A back key press, down then up, brings up the same leave dialog as the back button.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // POSITIVE saves: after the drain, the share-screen intent names an existing file, and the
        // editor still stays open.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        Photos.idle();
        assertTrue(new File(saved()).isFile());
        assertFalse(activity.isFinishing());

        // On the third leave, NEGATIVE is taken, and only this choice finishes the activity.
        Photos.tap(activity, R.id.btnBackMain);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        assertTrue(activity.isFinishing());
    }
}
