/*
 * Builds a known two-colour picture, writes it as a PNG and opens EditActivity on it with the same
 * URI_MAIN string extra MainActivity sends. The other helpers tap views and then drain the main
 * looper, so work posted by a click has run before a test asserts. open, tap and pickFirstColor
 * all end in idle, so callers always see settled state.
 */
package com.draveto.calendar.frames2016;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

import android.widget.GridView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.color.ColorChooserDialog;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/** Test pictures, and EditActivity opened with one the way MainActivity opens it. */
class Photos {

    /** A w x h picture, red on its left half and blue on its right. */
    static Bitmap redBlue(int w, int h) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        // Columns from w/2 on are blue: for w=300, columns 150 to 299 are blue and 0 to 149 red;
        // an odd width gives the extra column to blue.
        for (int x = w / 2; x < w; x++) {
            for (int y = 0; y < h; y++) {
                bitmap.setPixel(x, y, Color.BLUE);
            }
        }
        return bitmap;
    }

    /** redBlue as a PNG file. */
    static File write(File dir, int w, int h) throws Exception {
        // The name is fixed, so a second write into the same folder overwrites the first file.
        File file = new File(dir, "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            redBlue(w, h).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    static EditActivity open(File photo) {
        // The URI travels as a string extra, not as the intent's data.
        Intent intent = new Intent().putExtra(MainActivity.URI_MAIN, Uri.fromFile(photo).toString());
        EditActivity activity = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        // Runs the tasks due on the main looper, including ones they post in turn.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** In the open colour chooser, taps the first colour and then the positive button. */
    static void pickFirstColor(EditActivity activity) {
        // findVisible gives null when no chooser with the primary tag is showing, so this must
        // follow the tap that opens one or it throws here.
        MaterialDialog dialog = (MaterialDialog) ColorChooserDialog.findVisible(activity, ColorChooserDialog.TAG_PRIMARY).getDialog();
        GridView grid = (GridView) dialog.getCustomView().findViewById(R.id.grid);
        // Clicks the cell view itself rather than going through the GridView's item click, so only
        // a listener set on that cell runs.
        grid.getAdapter().getView(0, null, grid).performClick();
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
    }
}
