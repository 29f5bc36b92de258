/*
 * Fills a horizontal strip with thumbnails from the app's assets, either the sticker set or the
 * background set, and forwards a tapped thumbnail's type and 0-based index to EditActivity. show
 * rebuilds the strip on each call and makes the fragment visible; hide only hides it. The fragment
 * must sit in an EditActivity, and show can run only after onCreateView has set llSticker.
 */
package com.draveto.calendar.frames2016.ui.edit;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.draveto.calendar.frames2016.Config;
import com.draveto.calendar.frames2016.EditActivity;
import com.draveto.calendar.frames2016.R;

import java.io.IOException;

/**
 * Lists stickers (Config.ECOTICON + "shape" + n + ".png") or backgrounds (Config.BG + "bg" + n +
 * ".png"); a tap hands the pick to EditActivity.
 */
public class StickerFragment extends Fragment {

    /**
     * File-name prefixes inside the folders, also passed to EditActivity with the tapped index.
     */
    public static final String STICKER = "shape";
    public static final String BACKGROUND = "bg";
    private LinearLayout llSticker;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sticker, container, false);
        llSticker = (LinearLayout) view.findViewById(R.id.llSticker);
        return view;
    }

    /** Shows the stickers when sticker is true, else the backgrounds. */
    public void show(final boolean sticker) {
        final String folder = sticker ? Config.ECOTICON : Config.BG;
        final String tyle = sticker ? STICKER : BACKGROUND;
        // Cleared first so repeated calls don't pile up thumbnails.
        llSticker.removeAllViews();
        int count = 0;
        try {
            // Counts every entry in the folder, so the files must be named 1..count with nothing
            // else there, or the last indices point past the real files.
            count = getActivity().getAssets().list(folder.substring(0, folder.length() - 1)).length;
        } catch (IOException e) {
            // On failure count stays 0: the strip is empty but still shown.
            e.printStackTrace();
        }
        // Thumbnails take the system app-icon size, padded by an eighth of it on each side.
        int side = getResources().getDimensionPixelSize(android.R.dimen.app_icon_size);
        for (int i = 0; i < count; i++) {
            final int pos = i;
            ImageView item = new ImageView(getActivity());
            item.setPadding(side / 8, side / 8, side / 8, side / 8);
            // File names count from 1 while pos counts from 0: tapping shape3.png sends index 2.
            item.setImageDrawable(Config.getDrawableFromAssets(getActivity(), folder + tyle + (i + 1) + ".png"));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EditActivity activity = (EditActivity) getActivity();
                    if (sticker) {
                        activity.addStickerView(tyle, pos);
                    } else {
                        activity.setBackgroundImage(tyle, pos);
                    }
                }
            });
            llSticker.addView(item, new LinearLayout.LayoutParams(side, side));
        }
        // Shown after filling, so a fragment hidden earlier comes back with the new list.
        getFragmentManager().beginTransaction().show(this).commit();
    }

    public void hide() {
        getFragmentManager().beginTransaction().hide(this).commit();
    }
}
