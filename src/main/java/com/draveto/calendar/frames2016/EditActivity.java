/*
 * Composes a square photo: an image picked elsewhere arrives by intent, is fitted inside a
 * screen-width square and shown sharp over a blurred square crop of itself, and the user layers a
 * calendar frame, stickers and text bitmaps on top before the whole square is drawn into a PNG.
 * onCreate sizes the square views, draws frame 1, builds every horizontal picker strip, attaches
 * the hidden sticker fragment and only then loads the intent's image, so all pickers exist before
 * any photo does. Each strip keeps its highlighted row in an mViewOLd* field to swap background
 * colours, and the bottom menu opens one panel while hiding the others. Every colour pick returns
 * through one dialog callback, and what it changes depends on flags set before the chooser opens.
 */
package com.draveto.calendar.frames2016;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.color.ColorChooserDialog;
import com.afollestad.materialdialogs.util.DialogUtils;
import com.facebook.ads.AdSize;
import com.gc.materialdesign.views.Slider;
import com.draveto.calendar.frames2016.ui.edit.StickerFragment;
import com.draveto.calendar.frames2016.ui.edit.entity.ItemView;
import com.draveto.calendar.frames2016.ui.widget.EFStrokeTextView;
import com.draveto.calendar.frames2016.ui.widget.StickerViewEdit;
import com.draveto.calendar.frames2016.util.BitmapUtil;
import com.draveto.calendar.frames2016.util.UtiLibs;
import com.draveto.mylibs.BaseAppCompat;
import com.draveto.mylibs.ConfigLibs;
import com.draveto.mylibs.asyntask.IDoBackGround;
import com.draveto.mylibs.asyntask.IHandler;
import com.draveto.nocropper.CropperView;

import java.io.IOException;
import java.util.Date;

/**
 * Registers itself as the click listener for the toolbar and text-tool buttons, as the blur slider
 * listener and as the colour chooser callback, so onClick, onValueChanged and onColorSelection are
 * shared entry points told apart by view id or by flags.
 */
public class EditActivity extends BaseAppCompat implements View.OnClickListener, Slider.OnValueChangedListener, ColorChooserDialog.ColorCallback {

    private static final String TAG = EditActivity.class.getSimpleName();
    /**
     * Read by changeStickerState and changeFrameState: false takes the show branch, true the hide
     * branch. Neither method flips them, so callers set both just before each call.
     */
    private boolean isShowSticker = false;
    private boolean isShowFrame = false;
    /**
     * Toggled by snapImage; while false the next snap calls fitToCenter, while true it calls
     * cropToCenter.
     */
    private boolean isSnappedToCenter = false;
    private ImageView ivBackgroundBlur, imgTip;
    private CropperView ivBackground;

    private RelativeLayout layoutBlur, layoutStlye, layoutTips, layoutComments, layoutTop;
    private LinearLayout llBottom;
    private LinearLayout llBottomAds;

    private Slider sliderBlur, sliderAlphaText;
    private LinearLayout llListStyle, llListTips, llListText, llListFont, lltooltext;
    private StickerFragment stickerFragment;
    /**
     * Unit height for the bars above and below the square, computed in iniUI; every panel and
     * strip tile is sized from it.
     */
    private int height_rec;
    /**
     * bitmapMain is the scaled photo that styles, rotation and flip start from; blurBimap is its
     * top-left square crop, re-blurred from scratch whenever the blur slider moves.
     */
    private Bitmap bitmapMain, blurBimap;
    private ImageView btnShare, btnSave, btnBackMain;
    private StickerViewEdit stickerMain;
    private RelativeLayout mContentRootView, mContentMainALl;
    private EFStrokeTextView tvTitle;


    private RelativeLayout rlTips;
    /**
     * 1-based frame number used to build the asset name in setBackgroundTips; tile k of the frame
     * strip sets it to k + 1.
     */
    private int posTip = 1;

    /**
     * Output PNG path, built once in onCreate with a millisecond stamp; each save passes the
     * current value to Config.saveBitmapToLocal and stores the value it returns.
     */
    private String filePath = "";
    /**
     * The sticker currently in edit mode; setCurrentEdit and the onEdit callbacks clear the
     * previous one before setting the new one, so at most one is in edit mode through these paths.
     */
    private StickerViewEdit mCurrentView;
    private EditText edtMain;
    private ImageView imgSetFont, imgSetColor, imgSetFinish, imgSetCancel;

    private LinearLayout llListMenuBot;
    /**
     * Flags read by onColorSelection to decide what the picked colour changes; textCheck and
     * showColorBackground are cleared after one use, checkColorMenu is not.
     */
    private boolean checkColorMenu = false;
    private boolean textCheck = false;
    private boolean showColorBackground = false;

    /**
     * Thumbnails for the frame strip; index i pairs with asset calendar_frame(i + 1).png loaded by
     * setBackgroundTips, so this order must follow the asset numbering.
     */
    int[] lstTips = {R.mipmap.calendar_frame1,
            R.mipmap.calendar_frame2,
            R.mipmap.calendar_frame3,
            R.mipmap.calendar_frame4,
            R.mipmap.calendar_frame5,
            R.mipmap.calendar_frame6,
            R.mipmap.calendar_frame7,
            R.mipmap.calendar_frame8,
            R.mipmap.calendar_frame9,
            R.mipmap.calendar_frame10,
            R.mipmap.calendar_frame11,
            R.mipmap.calendar_frame12,
            R.mipmap.calendar_frame13,
            R.mipmap.calendar_frame14,
            R.mipmap.calendar_frame15,
            R.mipmap.calendar_frame16,
            R.mipmap.calendar_frame17,
            R.mipmap.calendar_frame18,
            R.mipmap.calendar_frame19,
            R.mipmap.calendar_frame20,
            R.mipmap.calendar_frame21,
            R.mipmap.calendar_frame22,
            R.mipmap.calendar_frame23,
            R.mipmap.calendar_frame24,
            R.mipmap.calendar_frame25,
            R.mipmap.calendar_frame26,
            R.mipmap.calendar_frame27,
            R.mipmap.calendar_frame28,
            R.mipmap.calendar_frame29,
            R.mipmap.calendar_frame30,
            R.mipmap.calendar_frame31,
            R.mipmap.calendar_frame32,
            R.mipmap.calendar_frame33,
            R.mipmap.calendar_frame34,
            R.mipmap.calendar_frame35,
            R.mipmap.calendar_frame36,
            R.mipmap.calendar_frame37,
            R.mipmap.calendar_frame38,
            R.mipmap.calendar_frame39,
            R.mipmap.calendar_frame40,
            R.mipmap.calendar_frame41,
            R.mipmap.calendar_frame42,
            R.mipmap.calendar_frame43,
            R.mipmap.calendar_frame44,
            R.mipmap.calendar_frame45,
            R.mipmap.calendar_frame46,
            R.mipmap.calendar_frame47,
            R.mipmap.calendar_frame48,
            R.mipmap.calendar_frame49,
            R.mipmap.calendar_frame50,
            R.mipmap.calendar_frame51,
            R.mipmap.calendar_frame52,
            R.mipmap.calendar_frame53,
            R.mipmap.calendar_frame54,
            R.mipmap.calendar_frame55,
            R.mipmap.calendar_frame56,
            R.mipmap.calendar_frame57,
            R.mipmap.calendar_frame58,
            R.mipmap.calendar_frame59,
            R.mipmap.calendar_frame60,
            R.mipmap.calendar_frame61,
            R.mipmap.calendar_frame62,
            R.mipmap.calendar_frame63,
            R.mipmap.calendar_frame64,
            R.mipmap.calendar_frame65,};
    /**
     * Last chosen colour; the rounded-corner and border styles read it, and
     * showColorChooserPrimary resets it to the theme's colorPrimary each time the chooser opens.
     */
    private int primaryPreselect = Color.parseColor("#C2185B");

    /**
     * Highlighted row in each strip; null until the first selection, used to restore the previous
     * row's background when another row is tapped.
     */
    private View mViewOLdStyle, mViewOLdTips, mViewOLdMenuBot;

    /**
     * Bottom menu icons; the click handler in addMenuBot switches on the index, so 0 opens frames,
     * 1 stickers, 2 text, 3 flips, 4 rotates and 5 snaps, and reordering this array changes those
     * actions.
     */
    int[] lstMenuBot = {R.mipmap.ic_frame,
            R.mipmap.ic_emoj,
            R.mipmap.ic_text_new,
            R.mipmap.ic_flip_h,
            R.mipmap.ic_rotate,
            R.mipmap.ic_napshot};
    private View mViewOLdText;


    /**
     * DateFormat patterns that loadText applies to the current time to offer time, date and
     * weekday strings as text presets.
     */
    private String TIME = "HH:mm";
    private String TIME_AM = "hh:mm a";
    private String TIME_S = "HH:mm:ss";
    private String DATE_M = "MM/dd/yyyy";
    private String DATE_D = "dd/MM/yyyy";
    private String DATE_US = "MMM dd, yyyy";
    private String DATE_US1 = "MMMM dd, yyyy";
    private String DATE_FR = "dd MMMM yyyy";
    private String DAY_WEEK1 = "EEE";
    private String DAY_WEEK2 = "EEEE";
    /**
     * Opacity from the text slider (set to 100 in iniUI), passed to BitmapUtil.alPhaBitmap when
     * onSaveText turns the text into a sticker.
     */
    private int valueAlphaEditText = 100;
    /**
     * Typeface applied to edtMain, the title and the preset rows; replaced when a font row is
     * tapped, so text presets chosen afterwards reuse the new font.
     */
    private Typeface type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Config.init is called before super.onCreate and before any Config screen size below is
        // read.
        Config.init(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);

        // The millisecond stamp keeps file names distinct between launches of this activity.
        filePath = Environment.getExternalStorageDirectory() + Config.QUICKSQUARE + "/" + Config.QUICKSQUARE_NAME + System.currentTimeMillis() + ".png";
        Log.e("ABC", "filePath = " + filePath);
        mContentMainALl = (RelativeLayout) findViewById(R.id.rlMainALl);
        // Both sides of the composed square are set to screen width; scaleBitmap fits the photo to
        // the same width.
        mContentMainALl.getLayoutParams().width = Config.SCREENWIDTH;
        mContentMainALl.getLayoutParams().height = Config.SCREENWIDTH;

        mContentRootView = (RelativeLayout) findViewById(R.id.rlMain);

        rlTips = (RelativeLayout) findViewById(R.id.rlTips);
        rlTips.getLayoutParams().height = Config.SCREENWIDTH;
        rlTips.getLayoutParams().width = Config.SCREENWIDTH;
        imgTip = (ImageView) rlTips.findViewById(R.id.imgTip);

        imgTip.getLayoutParams().height = Config.SCREENWIDTH;
        imgTip.getLayoutParams().width = Config.SCREENWIDTH;
        // Frame 1 is drawn before the UI is built, matching the first frame tile that addTips
        // marks as selected.
        setBackgroundTips(posTip);
        iniUI();

        initEmojiUI();
        // getData runs last because addBackground uses views that iniUI finds.
        getData();

    }


    /**
     * Reads the URI string stored under MainActivity.URI_MAIN, resolves it to a file path through
     * Config.getFilePathFromUri and loads it. With no intent or no extra, bitmapMain stays null
     * and the bottom menu's panel actions are skipped. The local filePath shadows the output-path
     * field, which this method leaves unchanged.
     */
    private void getData() {
        Intent mIntent = getIntent();
        if (mIntent != null) {
            String filePath = mIntent.getStringExtra(MainActivity.URI_MAIN);
            if (filePath != null) {
                addBackground(Config.getFilePathFromUri(this, Uri.parse(filePath)));
            }
        }
    }

    private void iniUI() {
        // For a 1080x1920 screen: ((960 - 540) / 2) = 210, so bars of (210 / 6) * 5 = 175 and a
        // frame strip of 210 + 70 = 280. Everything below depends on this value being computed
        // first.
        height_rec = ((Config.SCREENHEIGHT / 2) - (Config.SCREENWIDTH / 2)) / 2;
        layoutTop = (RelativeLayout) findViewById(R.id.layoutTop);
        layoutTop.getLayoutParams().height = (height_rec / 6) * 5;


        llBottomAds = (LinearLayout) findViewById(R.id.llBottomAds);
        llBottomAds.getLayoutParams().height = height_rec;

        llBottom = (LinearLayout) findViewById(R.id.llBottom);
        llBottom.getLayoutParams().height = (height_rec / 6) * 5;
        llListMenuBot = (LinearLayout) findViewById(R.id.llListMenuBot);
        ivBackgroundBlur = (ImageView) findViewById(R.id.ivBackgroundBlur);
        ivBackground = (CropperView) findViewById(R.id.ivBackground);

        layoutBlur = (RelativeLayout) findViewById(R.id.layoutBlur);
        layoutBlur.getLayoutParams().height = (height_rec / 6) * 5;
        sliderBlur = (Slider) layoutBlur.findViewById(R.id.sliderBlur);
        // 25 matches the blur radius addBackground uses for the first backdrop.
        sliderBlur.setValue(25);
        sliderBlur.setOnValueChangedListener(this);

        layoutStlye = (RelativeLayout) findViewById(R.id.layoutStlye);
        layoutStlye.getLayoutParams().height = (height_rec / 6) * 5;
        llListStyle = (LinearLayout) layoutStlye.findViewById(R.id.llListStyle);

        layoutTips = (RelativeLayout) findViewById(R.id.layoutTips);
        layoutTips.getLayoutParams().height = (height_rec + (height_rec / 3));
        llListTips = (LinearLayout) layoutTips.findViewById(R.id.llListTips);

        layoutComments = (RelativeLayout) findViewById(R.id.layoutComments);
        // The text panel is four units tall so it can hold the editor, preset list, font list and
        // tool row.
        layoutComments.getLayoutParams().height = (height_rec * 4);
        lltooltext = (LinearLayout) findViewById(R.id.lltooltext);
        lltooltext.getLayoutParams().height = (height_rec / 6) * 5;

        llListText = (LinearLayout) layoutComments.findViewById(R.id.llListText);
        edtMain = (EditText) findViewById(R.id.edtMain);

        // Default font from assets/font; the font list built in addFont reads the same folder.
        type = Typeface.createFromAsset(getAssets(), "font/ERASBD.TTF");
        edtMain.setTypeface(type);
        sliderAlphaText = (Slider) findViewById(R.id.sliderAlphaText);
        // The listener is attached before setValue(100), and valueAlphaEditText already starts at
        // 100.
        sliderAlphaText.setOnValueChangedListener(mOnValueChangedListenerText());
        sliderAlphaText.setValue(100);
        imgSetFont = (ImageView) findViewById(R.id.imgSetFont);
        imgSetColor = (ImageView) findViewById(R.id.imgSetColor);
        imgSetFinish = (ImageView) findViewById(R.id.imgSetFinish);
        imgSetCancel = (ImageView) findViewById(R.id.imgSetCancel);
        imgSetFont.setOnClickListener(this);
        imgSetColor.setOnClickListener(this);
        imgSetFinish.setOnClickListener(this);
        imgSetCancel.setOnClickListener(this);

        llListFont = (LinearLayout) layoutComments.findViewById(R.id.llListFont);
        llListFont.getLayoutParams().height = (height_rec / 6) * 5;

        btnSave = (ImageView) findViewById(R.id.btnSave);
        btnSave.setOnClickListener(this);
        btnBackMain = (ImageView) findViewById(R.id.btnBackMain);
        btnBackMain.setOnClickListener(this);
        btnShare = (ImageView) findViewById(R.id.btnShare);
        btnShare.setOnClickListener(this);
        // Both image views stay hidden until addBackground has decoded a bitmap.
        ivBackgroundBlur.setVisibility(View.GONE);
        ivBackground.setVisibility(View.GONE);
        tvTitle = (EFStrokeTextView) findViewById(R.id.tvTitle);
        tvTitle.setTypeface(type);
        tvTitle.setStrokeWidth(3);
        tvTitle.setStrokeColor(Color.parseColor("#ffffff"));
        // The strips are built after height_rec and their containers are set; addMenuBot also
        // makes the frame panel visible for tile 0.
        addMenuBot();
        addStyle();
        addTips();
        addText();
        addFont();
        // Banner goes into the bottom bar sized height_rec, with the library's 320x50 size.
        loadBannerFace(llBottomAds, AdSize.BANNER_320_50);
        showAdmobFullScreend(Config.ADMOB_FULL);
    }


    /**
     * Adds the sticker fragment once under the tag "Emoji" and hides it at once;
     * changeStickerState and changeFrameState find it by that tag, so the strings must match.
     */
    public void initEmojiUI() {
        stickerFragment = new StickerFragment();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.add(R.id.fgEdit, stickerFragment, "Emoji");
        fragmentTransaction.hide(stickerFragment);
        fragmentTransaction.commit();
    }

    /**
     * When isShowSticker is false, looks the fragment up again and calls show(true); otherwise
     * calls hide on the stored reference set by initEmojiUI.
     */
    public void changeStickerState() {
        if (!isShowSticker) {
            stickerFragment = (StickerFragment) getSupportFragmentManager().findFragmentByTag("Emoji");
            stickerFragment.show(true);
        } else {
            stickerFragment.hide();
        }
    }

    /**
     * Same pattern as changeStickerState but with isShowFrame and show(false); the menu's sticker
     * tile calls this first with isShowFrame true, so this hides before changeStickerState shows.
     */
    public void changeFrameState() {
        if (!isShowFrame) {
            stickerFragment = (StickerFragment) getSupportFragmentManager().findFragmentByTag("Emoji");
            stickerFragment.show(false);
        } else
            stickerFragment.hide();

    }

    /**
     * Builds a sticker from asset Config.ECOTICON + tyle + (pos + 1) + ".png", so pos 0 loads
     * number 1, downsamples it, adds it over the whole root view and puts it in edit mode.
     * Exceptions while loading or resizing are caught and only logged.
     */
    public void addStickerView(final String tyle, final int pos) {
        final StickerViewEdit stickerViewEdit = new StickerViewEdit(this);
        try {
            String sSticker = Config.ECOTICON + tyle + (pos + 1) + ".png";
            Bitmap bitmapSticker = ((BitmapDrawable) Config.getDrawableFromAssets(this, sSticker)).getBitmap();
            // The larger of screen width and height is passed as the size argument.
            bitmapSticker = BitmapUtil.resampleImage(bitmapSticker, Math.max(Config.SCREENWIDTH, Config.SCREENHEIGHT));
            stickerViewEdit.setBitmap(bitmapSticker, UtiLibs.getStatusBarHeight(this));
            // MATCH_PARENT lets the sticker view cover the whole root so it can be dragged
            // anywhere; onTop reuses lp when re-adding.
            final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            mContentRootView.addView(stickerViewEdit, lp);
            final ItemView itemView = new ItemView(stickerViewEdit, bitmapSticker);
            setCurrentEdit(stickerViewEdit);
            stickerViewEdit.setOperationListener(new StickerViewEdit.OperationListener() {
                @Override
                public void onDeleteClick() {
                    hideAll();
                    // Removing the view drops the sticker from the saved image, because saving
                    // draws the live view tree.
                    mContentRootView.removeView(itemView.view);
                }

                @Override
                public void onEdit(StickerViewEdit stickerViewEdit) {
                    hideAll();
                    // mCurrentView is non-null here since setCurrentEdit ran when this sticker was
                    // added.
                    mCurrentView.setInEdit(false);
                    mCurrentView = stickerViewEdit;
                    mCurrentView.setInEdit(true);

                }

                @Override
                public void onTop(StickerViewEdit stickerViewEdit) {
                    hideAll();
                    // Remove then re-add puts the view last among the root's children, which
                    // RelativeLayout draws last, so it appears above the other stickers.
                    mContentRootView.removeView(itemView.view);
                    mContentRootView.addView(stickerViewEdit, lp);
                }
            });

        } catch (Exception e) {
            Log.d(TAG, "-- error resize bitmap  in addStickerView function");
        }

    }


    /**
     * Fits the image inside a SCREENWIDTH square keeping its aspect: landscape gets width
     * SCREENWIDTH, portrait gets height SCREENWIDTH, a square becomes SCREENWIDTH on both sides.
     * With SCREENWIDTH 1080, 4000x3000 gives h = 3000 * 0.27 = 810, so 1080x810; 3000x4000 gives w
     * = 1080 * 3000 / 4000 = 810, so 810x1080.
     */
    public Bitmap scaleBitmap(Bitmap bitmap) {
        int w = Config.SCREENWIDTH;
        // Height for the landscape case; the portrait branch overwrites both w and h.
        int h = (int) (bitmap.getHeight() * ((float) w / bitmap.getWidth()));
        Bitmap scaled;
        if (bitmap.getWidth() < bitmap.getHeight()) {
            h = Config.SCREENWIDTH;
            // Multiplying before dividing keeps integer precision, e.g. 1080 * 3000 / 4000 = 810
            // rather than 0.
            w = Config.SCREENWIDTH * bitmap.getWidth() / bitmap.getHeight();
            scaled = Bitmap.createScaledBitmap(bitmap, w, h, true);
        } else if (bitmap.getWidth() > bitmap.getHeight()) {
            scaled = Bitmap.createScaledBitmap(bitmap, w, h, true);
        } else {
            scaled = Bitmap.createScaledBitmap(bitmap, w, w, true);
        }
        return scaled;
    }


    /**
     * Decodes the file, scales it, shows it sharp and keeps it as bitmapMain, then blurs a square
     * crop of it at radius 25 for the backdrop. A file that fails to decode only shows a toast and
     * leaves the previous state.
     */
    public void addBackground(String filePath) {
        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        if (bitmap != null) {
            bitmap = scaleBitmap(bitmap);
            ivBackgroundBlur.setVisibility(View.VISIBLE);
            ivBackground.setVisibility(View.VISIBLE);
            ivBackground.setImageBitmap(bitmap);
            bitmapMain = bitmap;
            // The crop side is the shorter edge, taken from the top-left corner, so it stays
            // inside the bitmap; 1080x810 gives an 810x810 crop.
            if (bitmap.getHeight() < bitmap.getWidth()) {
                blurBimap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getHeight(), bitmap.getHeight());
            } else {
                blurBimap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getWidth());
            }
            ivBackgroundBlur.setImageBitmap(Config.fastblur(this, blurBimap, 25));
        } else {
            Toast.makeText(this, "Images error", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Takes the previous sticker out of edit mode before marking the new one, keeping a single
     * editable sticker.
     */
    private void setCurrentEdit(StickerViewEdit stickerViewEdit) {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        mCurrentView = stickerViewEdit;
        stickerViewEdit.setInEdit(true);
    }

    /**
     * Handles the toolbar buttons and the text tool row by view id; share saves with "SHARE" and
     * then calls loadInterstitialFaceNotFinish.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBackMain:
                onBackPressed();
                break;
            case R.id.btnShare:
                saveContent("SHARE");
                loadInterstitialFaceNotFinish();
                break;
            case R.id.btnSave:
                saveContent("SAVE");
                break;
            case R.id.imgSetCancel:
                hideAll();
                break;
            case R.id.imgSetFont:

                setVisiableFont(View.VISIBLE);
                break;
            case R.id.imgSetColor:
                // textCheck makes the next onColorSelection recolour edtMain's text, then it is
                // cleared there.
                textCheck = true;
                showColorChooserPrimary();
                break;
            case R.id.imgSetFinish:
                // The text becomes a sticker before hideAll closes the panels.
                onSaveText();
                hideAll();
                break;
        }
    }

    /**
     * Replaces the default back action with a three-way prompt: OK saves and opens the share
     * screen without finishing, No finishes without saving, Cancel only closes the dialog.
     */
    @Override
    public void onBackPressed() {
        new MaterialDialog.Builder(this)
                .title(R.string.prompt)
                .content(R.string.save)
                .positiveText(R.string.ok)
                .negativeText(R.string.no)
                .neutralText(R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        saveContent("SAVE");
                        dialog.dismiss();
                    }
                })
                .onNeutral(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .show();
    }

    /**
     * Shows a loader and takes the current sticker out of edit mode so it is drawn in its normal
     * state, then draws the square in doBackGround and writes it to filePath. In onComplelted,
     * "SAVE" opens ShareImageActivity with the path; any other value shares the file together with
     * Config.linkApp plus this package name.
     */
    private void saveContent(final String content) {
        showLoading();
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        doBackGround(new IDoBackGround() {

            @Override
            public void onDoBackGround(boolean isCancelled) {
                // Width comes from mContentRootView and height from mContentMainALl, whose sides
                // onCreate set to SCREENWIDTH; drawing the outer view captures the photo,
                // backdrop, frame and stickers together.
                Bitmap bitmap = Bitmap.createBitmap(mContentRootView.getWidth(), mContentMainALl.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                mContentMainALl.draw(canvas);
                filePath = Config.saveBitmapToLocal(filePath, bitmap);
            }

            @Override
            public void onComplelted() {
                dismissLoading();
                if (content.equals("SAVE")) {
                    Intent intent = new Intent(EditActivity.this, ShareImageActivity.class);
                    intent.putExtra(Config.MAIN_FILE, filePath);
                    // The saved file is passed to updateMedia before the share screen starts.
                    updateMedia(filePath);
                    startActivity(intent);
                } else {
                    UtiLibs.sentToInstaShare(EditActivity.this, filePath, Config.linkApp + getPackageName());
                }
            }
        });
    }


    /**
     * Re-blurs blurBimap on every slider change rather than the image on screen, so blurs never
     * stack; the zero colour filter removes a tint set by setBackgroundColor. Value 0 is sent as
     * radius 1, so the smallest radius passed is 1.
     */
    @Override
    public void onValueChanged(int value) {
        if (blurBimap != null) {
            ivBackgroundBlur.setColorFilter(0);
            if (value == 0) {
                ivBackgroundBlur.setImageBitmap(Config.fastblur(this, blurBimap, 1));
            } else {
                ivBackgroundBlur.setImageBitmap(Config.fastblur(this, blurBimap, value));
            }
        }

    }

    /**
     * Closes the blur panel only if it is open, so calling it when already hidden does nothing.
     */
    public void hideSliceBlur() {
        if (layoutBlur.getVisibility() == View.VISIBLE) {
            setVisiableSliceBlur(View.GONE);
        }
    }

    public void setVisiableSliceBlur(int visiable) {
        layoutBlur.setVisibility(visiable);
    }

    /**
     * Fills the style strip: a colour-picker tile first, then five numbered tiles. Each numbered
     * tile applies one Config effect to a bitmap made from bitmapMain and shows the result in
     * ivBackground; bitmapMain is not reassigned, so a new style replaces the previous one instead
     * of stacking on it.
     */
    private void addStyle() {
        View vItemColor = View.inflate(this, R.layout.item_style, null);
        final ImageView imgBgColor = (ImageView) vItemColor.findViewById(R.id.imgBg);
        imgBgColor.getLayoutParams().width = Config.SCREENWIDTH / 6;
        // The picker tile is h + h/3 tall like the frame tiles, while the numbered tiles below use
        // (h / 6) * 5.
        imgBgColor.getLayoutParams().height = (height_rec + (height_rec / 3));
        ImageView imgStyleColor = (ImageView) vItemColor.findViewById(R.id.imgStyle);
        imgStyleColor.setImageResource(R.mipmap.pick_color);
        imgStyleColor.getLayoutParams().width = Config.SCREENWIDTH / 6;
        imgStyleColor.getLayoutParams().height = (height_rec);
        TextView txtNumberColor = (TextView) vItemColor.findViewById(R.id.txtNumber);
        txtNumberColor.setVisibility(View.GONE);
        vItemColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With checkColorMenu false the chosen colour only updates primaryPreselect, which
                // styles 3 and 4 read when applied later.
                checkColorMenu = false;
                showColorChooserPrimary();
            }
        });
        llListStyle.addView(vItemColor);
        for (int i = 0; i < 5; i++) {
            final int k = i;
            final View vItem = View.inflate(this, R.layout.item_style, null);
            final ImageView imgBg = (ImageView) vItem.findViewById(R.id.imgBg);
            imgBg.getLayoutParams().width = Config.SCREENWIDTH / 6;
            imgBg.getLayoutParams().height = (height_rec / 6) * 5;
            ImageView imgStyle = (ImageView) vItem.findViewById(R.id.imgStyle);
            imgStyle.getLayoutParams().width = Config.SCREENWIDTH / 6;
            imgStyle.getLayoutParams().height = (height_rec / 6) * 5;
            TextView txtNumber = (TextView) vItem.findViewById(R.id.txtNumber);
            txtNumber.getLayoutParams().width = Config.SCREENWIDTH / 6;
            txtNumber.getLayoutParams().height = (height_rec / 6) * 5;
            txtNumber.setText("" + (i + 1));
            vItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // First tap records the row; a repeat tap on the highlighted row returns
                    // early; otherwise the old row gets the normal background and this row the
                    // highlight. On the first tap old and new are the same view, so it ends
                    // highlighted.
                    if (mViewOLdStyle == null) {
                        mViewOLdStyle = vItem;
                    } else {
                        if (mViewOLdStyle == vItem) {
                            return;
                        }
                    }

                    mViewOLdStyle.findViewById(R.id.imgBg).setBackgroundColor(getResources().getColor(R.color.app_backfround));
                    mViewOLdStyle = vItem;
                    mViewOLdStyle.findViewById(R.id.imgBg).setBackgroundColor(getResources().getColor(R.color.app_bg));
                    // Without a loaded photo the highlight still moves but no effect runs.
                    if (bitmapMain != null) {
                        final Bitmap bitmap = Bitmap.createBitmap(bitmapMain);
                        // The effect runs inside handlerDoWork using the final bitmap captured
                        // here, and tile index k picks the effect.
                        handlerDoWork(new IHandler() {
                            @Override
                            public void doWork() {
                                int shorterSide;
                                switch (k) {
                                    case 0:
                                        ivBackground.setImageBitmap(Config.addShadow(bitmap, bitmap.getHeight(), bitmap.getWidth(), R.color.app_black, 5, 5.0f, 5.0f));
                                        break;
                                    case 1:
                                        ivBackground.setImageBitmap(Config.highlightImage(bitmap));
                                        break;
                                    case 2:
                                        // A square uses its width.
                                        if (bitmap.getWidth() > bitmap.getHeight()) {
                                            shorterSide = bitmap.getHeight();
                                        } else if (bitmap.getWidth() < bitmap.getHeight()) {
                                            shorterSide = bitmap.getWidth();
                                        } else {
                                            shorterSide = bitmap.getWidth();
                                        }
                                        // The shorter side and 10 are passed to Config.transformA.
                                        ivBackground.setImageBitmap(Config.transformA(bitmap, shorterSide, 10));
                                        break;
                                    case 3:
                                        // Styles 3 and 4 use primaryPreselect, so a colour picked
                                        // with the first tile changes their result the next time
                                        // they are tapped.
                                        ivBackground.setImageBitmap(Config.getRoundedCornerBitmap(bitmap, 10, primaryPreselect));
                                        break;
                                    case 4:
                                        ivBackground.setImageBitmap(Config.addWhiteBorder(bitmap, 10, primaryPreselect));
                                        break;

                                    default:
                                        break;
                                }

                            }
                        });
                    }

                }
            });
            llListStyle.addView(vItem);
        }
        // Requests a redraw after all six tiles have been added.
        llListStyle.invalidate();
    }

    /**
     * Toggles the style panel and returns true only when this call opened it.
     */
    public boolean clickStyle() {
        boolean shown = false;
        if (layoutStlye.getVisibility() == View.GONE) {
            setVisiableStyle(View.VISIBLE);
            shown = true;
        } else {
            setVisiableStyle(View.GONE);
        }
        return shown;
    }

    public void hideStyle() {
        if (layoutStlye.getVisibility() == View.VISIBLE) {
            setVisiableStyle(View.GONE);
        }
    }

    public void setVisiableStyle(int visiable) {
        layoutStlye.setVisibility(visiable);
    }

    /**
     * Fills the frame strip: a "none" tile first that hides the frame overlay rlTips, then one
     * tile per lstTips entry that shows the overlay and loads frame k + 1. Tiles use the same
     * old/new highlight pattern as the style strip.
     */
    private void addTips() {
        final View vItemNone = View.inflate(this, R.layout.item_style, null);
        ImageView imgBgNone = (ImageView) vItemNone.findViewById(R.id.imgBg);
        imgBgNone.getLayoutParams().width = (height_rec + (height_rec / 3));
        imgBgNone.getLayoutParams().height = (height_rec + (height_rec / 3));
        ImageView imgStyleNone = (ImageView) vItemNone.findViewById(R.id.imgStyle);
        imgStyleNone.setImageResource(R.mipmap.no_image_grid);
        imgStyleNone.getLayoutParams().width = (height_rec + (height_rec / 3));
        imgStyleNone.getLayoutParams().height = (height_rec + (height_rec / 3));
        TextView txtNumberNone = (TextView) vItemNone.findViewById(R.id.txtNumber);
        txtNumberNone.setVisibility(View.GONE);
        vItemNone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mViewOLdTips == null) {
                    mViewOLdTips = vItemNone;
                } else {
                    if (mViewOLdTips == vItemNone) {
                        return;
                    }
                }
                mViewOLdTips.findViewById(R.id.imgBg).setBackgroundColor(getResources().getColor(R.color.app_black_80));
                mViewOLdTips = vItemNone;
                mViewOLdTips.findViewById(R.id.imgBg).setBackgroundColor(getResources().getColor(R.color.app_bg));
                // Hiding rlTips removes the frame from the saved image; posTip keeps its value, so
                // the same frame returns if its tile is tapped again after another.
                rlTips.setVisibility(View.GONE);
            }
        });
        llListTips.addView(vItemNone);
        for (int i = 0; i < lstTips.length; i++) {
            final int k = i;
            final View vItem = View.inflate(this, R.layout.item_style, null);
            ImageView imgBg = (ImageView) vItem.findViewById(R.id.imgBg);
            imgBg.getLayoutParams().width = (height_rec + (height_rec / 3));
            imgBg.getLayoutParams().height = (height_rec + (height_rec / 3));
            ImageView imgStyle = (ImageView) vItem.findViewById(R.id.imgStyle);
            imgStyle.setImageResource(lstTips[i]);
            imgStyle.getLayoutParams().width = (height_rec + (height_rec / 3));
            imgStyle.getLayoutParams().height = (height_rec + (height_rec / 3));
            TextView txtNumber = (TextView) vItem.findViewById(R.id.txtNumber);
            txtNumber.setVisibility(View.GONE);
            // Tile 0 starts as the selected row because onCreate already drew frame 1, which is
            // that tile's frame.
            if (k == 0) {
                mViewOLdTips = vItem;
                mViewOLdTips.findViewById(R.id.imgBg).setBackgroundColor(getResources().getColor(R.color.app_black_80));
                mViewOLdTips.findViewById(R.id.imgBg).setBackgroundColor(getResources().getColor(R.color.app_bg));
            }
            vItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mViewOLdTips == null) {
                        mViewOLdTips = vItem;
                    } else {
                        if (mViewOLdTips == vItem) {
                            return;
                        }
                    }
                    mViewOLdTips.findViewById(R.id.imgBg).setBackgroundColor(getResources().getColor(R.color.app_black_80));
                    mViewOLdTips = vItem;
                    mViewOLdTips.findViewById(R.id.imgBg).setBackgroundColor(getResources().getColor(R.color.app_bg));
                    rlTips.setVisibility(View.VISIBLE);
                    // k is 0-based and asset names start at 1: the third tile has k = 2 and loads
                    // calendar_frame3.
                    posTip = k + 1;
                    setBackgroundTips(posTip);
                    // showAdmobFullScreend is only called when ConfigLibs.getRandomIndex(1, 4)
                    // returns 1, not on every frame change.
                    if (ConfigLibs.getRandomIndex(1, 4) == 1) {
                        showAdmobFullScreend(Config.ADMOB_FULL);
                    }

                }
            });
            llListTips.addView(vItem);
        }
    }

    /**
     * Closes the frame panel only if it is open.
     */
    public void hideTips() {
        if (layoutTips.getVisibility() == View.VISIBLE) {
            setVisiableTips(View.GONE);
        }
    }

    public void setVisiableTips(int visiable) {
        layoutTips.setVisibility(visiable);
    }

    /**
     * Loads Config.TIPS + "calendar_frame" + pos + ".png" from assets, passes it through
     * Config.changeBitmapColor and sets it as imgTip's background; the cast assumes the asset
     * comes back as a BitmapDrawable.
     */
    private void setBackgroundTips(int pos) {
        String sTip = Config.TIPS + "calendar_frame" + pos + ".png";
        Log.e("ABC", sTip);
        Bitmap bitmapTip = ((BitmapDrawable) Config.getDrawableFromAssets(this, sTip)).getBitmap();
        // setBackground exists only from API 16, so older devices go through the
        // setBackgroundDrawable path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setBackgroundV16Plus(imgTip, Config.changeBitmapColor(bitmapTip));
        } else {
            setBackgroundV16Minus(imgTip, Config.changeBitmapColor(bitmapTip));
        }

    }

    /**
     * use for phone >= V16
     */
    @TargetApi(16)
    private void setBackgroundV16Plus(View view, Bitmap bitmap) {
        view.setBackground(new BitmapDrawable(this.getResources(), bitmap));
    }

    /**
     * use for phone < V16
     */
    private void setBackgroundV16Minus(View view, Bitmap bitmap) {
        BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
        view.setBackgroundDrawable(bitmapDrawable);
    }


    /**
     * Resets primaryPreselect to the theme's colorPrimary, so the dialog always opens on that
     * colour rather than the last pick. The result returns through onColorSelection, which this
     * activity implements as the chooser's callback.
     */
    public void showColorChooserPrimary() {
        primaryPreselect = DialogUtils.resolveColor(this, R.attr.colorPrimary);
        new ColorChooserDialog.Builder(this, R.string.color_palette)
                .titleSub(R.string.colors)
                .preselect(primaryPreselect)
                .allowUserColorInput(false)
                .show();
    }

    /**
     * Stores the colour, then applies it to each target whose flag is set; more than one can fire
     * for the same pick.
     */
    @Override
    public void onColorSelection(ColorChooserDialog colorChooserDialog, int color) {
        primaryPreselect = color;
        if (checkColorMenu) {
            // Redraws the current frame from its asset.
            setBackgroundTips(posTip);
        }
        if (textCheck) {
            edtMain.setTextColor(primaryPreselect);
            textCheck = false;
        }
        if (showColorBackground) {
            setBackgroundColor(color);
            showColorBackground = false;
        }
    }

    /**
     * Builds six bottom tiles. Tapping a new tile opens its panel and hides the rest, but only
     * when a photo is loaded; tapping the highlighted tile again repeats flip, rotate or snap for
     * tiles 3 to 5 and does nothing for 0 to 2. Tile 0 starts highlighted and the frame panel
     * starts open.
     */
    public void addMenuBot() {
        for (int i = 0; i < lstMenuBot.length; i++) {
            final int k = i;
            final View vItem = View.inflate(this, R.layout.item_style, null);
            final ImageView imgBg = (ImageView) vItem.findViewById(R.id.imgBg);
            imgBg.getLayoutParams().width = Config.SCREENWIDTH / 6;
            imgBg.getLayoutParams().height = (height_rec / 6) * 5;
            ImageView imgStyle = (ImageView) vItem.findViewById(R.id.imgStyle);
            imgStyle.setImageResource(lstMenuBot[i]);
            imgStyle.getLayoutParams().width = Config.SCREENWIDTH / 6;
            imgStyle.getLayoutParams().height = (height_rec / 6) * 4;
            TextView txtNumber = (TextView) vItem.findViewById(R.id.txtNumber);
            txtNumber.getLayoutParams().width = Config.SCREENWIDTH / 6;
            txtNumber.getLayoutParams().height = (height_rec / 6) * 5;
            txtNumber.setVisibility(View.GONE);
            // Tile 0 is preselected, matching the frame panel made visible at start.
            if (k == 0) {
                setVisiableTips(View.VISIBLE);
                mViewOLdMenuBot = vItem;
                mViewOLdMenuBot.findViewById(R.id.imgBg).setBackgroundColor(getResources().getColor(R.color.app_backfround));
            }

            vItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mViewOLdMenuBot == null) {
                        mViewOLdMenuBot = vItem;
                    } else {
                        // A repeat tap on tiles 3 to 5 repeats the action without running the
                        // panel changes or moving the highlight.
                        if (mViewOLdMenuBot == vItem) {
                            switch (k) {
                                case 3:
                                    flipVImage();
                                    break;
                                case 4:
                                    rotateImage();
                                    break;
                                case 5:
                                    snapImage();
                                    break;
                                default:
                                    break;
                            }
                            return;
                        }
                    }
                    // Without bitmapMain no panel changes, but the tapped tile still takes the
                    // highlight below.
                    if (bitmapMain != null) {
                        switch (k) {
                            case 0:
                                setVisiableTips(View.VISIBLE);
                                hideSliceBlur();
                                hideStyle();
                                hideText();
                                hideAllFragment();
                                break;
                            case 1:
                                // These values make changeFrameState hide the fragment and
                                // changeStickerState show it in sticker mode.
                                isShowSticker = false;
                                isShowFrame = true;
                                changeFrameState();
                                changeStickerState();
                                hideStyle();
                                hideTips();
                                hideText();
                                hideSliceBlur();
                                break;
                            case 2:
                                setVisiableText(View.VISIBLE);
                                hideSliceBlur();
                                hideStyle();
                                hideTips();
                                hideAllFragment();
                                break;
                            case 3:
                                flipVImage();
                                hideTips();
                                hideText();
                                hideSliceBlur();
                                hideAllFragment();
                                break;
                            case 4:
                                rotateImage();
                                hideStyle();
                                hideSliceBlur();
                                hideText();
                                hideAllFragment();
                                break;
                            case 5:
                                snapImage();
                                hideStyle();
                                hideSliceBlur();
                                hideText();
                                hideAllFragment();
                                break;
                            default:
                                break;
                        }
                    }
                    // Any sticker in edit mode leaves it when switching tools.
                    if (mCurrentView != null) {
                        mCurrentView.setInEdit(false);
                    }
                    // This strip uses the opposite colours from the others: the old tile gets
                    // app_bg and the new one app_backfround.
                    mViewOLdMenuBot.findViewById(R.id.imgBg).setBackgroundColor(getResources().getColor(R.color.app_bg));
                    mViewOLdMenuBot = vItem;
                    mViewOLdMenuBot.findViewById(R.id.imgBg).setBackgroundColor(getResources().getColor(R.color.app_backfround));
                }
            });
            llListMenuBot.addView(vItem);
        }
        llListMenuBot.invalidate();
    }


    /**
     * Setting both flags true makes both change methods take their hide branch.
     */
    public void hideAllFragment() {
        isShowSticker = true;
        isShowFrame = true;
        changeFrameState();
        changeStickerState();
    }

    /**
     * Clears the menu highlight and closes every panel and the fragment. It acts only while a menu
     * tile is highlighted, so a second call in a row does nothing; the next menu tap then starts
     * from no selection.
     */
    public void hideAll() {
        if (mViewOLdMenuBot != null) {
            mViewOLdMenuBot.findViewById(R.id.imgBg).setBackgroundColor(getResources().getColor(R.color.app_bg));
            mViewOLdMenuBot = null;
            isShowSticker = true;
            isShowFrame = true;
            changeFrameState();
            changeStickerState();
            hideSliceBlur();
            hideStyle();
            hideTips();
            hideText();
            hideFont();
        }
    }


    /**
     * Alternates between fitting and cropping the background view, starting with fitToCenter.
     */
    private void snapImage() {
        if (isSnappedToCenter) {
            ivBackground.cropToCenter();
        } else {
            ivBackground.fitToCenter();
        }

        isSnappedToCenter = !isSnappedToCenter;
    }

    /**
     * Replaces bitmapMain by a 90 degree rotation, so styles chosen afterwards start from the
     * rotated photo; blurBimap is not rebuilt, so the backdrop keeps its old orientation.
     */
    private void rotateImage() {
        if (bitmapMain == null) {
            Log.e(TAG, "bitmap is not loaded yet");
            return;
        }
        bitmapMain = Config.rotateBitmap(bitmapMain, 90.0f);
        ivBackground.setImageBitmap(bitmapMain);
    }

    /**
     * Replaces bitmapMain by Config.flipVBitmap's result, so later styles start from the flipped
     * photo; the backdrop is left unchanged.
     */
    private void flipVImage() {
        if (bitmapMain == null) {
            Log.e(TAG, "bitmap is not loaded yet");
            return;
        }

        bitmapMain = Config.flipVBitmap(bitmapMain);
        ivBackground.setImageBitmap(bitmapMain);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Shows asset Config.BG + tyle + (pos + 1) + ".png" as the backdrop and clears any tint.
     * blurBimap is untouched, so moving the blur slider afterwards brings back the blurred photo.
     */
    public void setBackgroundImage(String tyle, int pos) {
        String sBackground = Config.BG + tyle + (pos + 1) + ".png";
        Bitmap bitmapBackground = ((BitmapDrawable) Config.getDrawableFromAssets(this, sBackground)).getBitmap();
        ivBackgroundBlur.setColorFilter(0);
        ivBackgroundBlur.setImageBitmap(bitmapBackground);

    }

    /**
     * Tints the backdrop; onValueChanged and setBackgroundImage clear the tint with filter 0.
     */
    public void setBackgroundColor(int color) {
        ivBackgroundBlur.setColorFilter(color);
    }

    /**
     * Closes the text panel only if it is open.
     */
    public void hideText() {
        if (layoutComments.getVisibility() == View.VISIBLE) {
            setVisiableText(View.GONE);
        }
    }

    public void setVisiableText(int visiable) {
        layoutComments.setVisibility(visiable);
    }

    /**
     * Five fixed phrases, then one timestamp formatted with each pattern so all entries show the
     * same instant. addText calls this once, so the times are those of when the activity was
     * created.
     */
    private String[] loadText() {
        long time = System.currentTimeMillis();
        return new String[]{"#SampleMakers", "#Quickeditor", "My Freind", "Happy Birthday", "2016",
                DateFormat.format(TIME, new Date(time)).toString(),
                DateFormat.format(TIME_AM, new Date(time)).toString(),
                DateFormat.format(TIME_S, new Date(time)).toString(),
                DateFormat.format(DATE_D, new Date(time)).toString(),
                DateFormat.format(DATE_M, new Date(time)).toString(),
                DateFormat.format(DATE_US, new Date(time)).toString(),
                DateFormat.format(DATE_US1, new Date(time)).toString(),
                DateFormat.format(DATE_FR, new Date(time)).toString(),
                DateFormat.format(DAY_WEEK1, new Date(time)).toString(),
                DateFormat.format(DAY_WEEK2, new Date(time)).toString()};
    }

    /**
     * One preset row per loadText entry, shown in the current typeface; tapping a row highlights
     * it and copies its string into edtMain.
     */
    private void addText() {
        final String[] listText = loadText();
        for (int i = 0; i < listText.length; i++) {
            final int k = i;
            final View vItem = View.inflate(this, R.layout.item_text, null);
            ImageView imgBg = (ImageView) vItem.findViewById(R.id.imgBg);
            imgBg.getLayoutParams().height = (height_rec / 6) * 5;
            TextView txtNumber = (TextView) vItem.findViewById(R.id.txtNumber);
            txtNumber.getLayoutParams().height = (height_rec / 6) * 5;
            txtNumber.setText(listText[k]);
            txtNumber.setTypeface(type);
            vItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mViewOLdText == null) {
                        mViewOLdText = vItem;
                    } else {
                        if (mViewOLdText == vItem) {
                            return;
                        }
                    }
                    mViewOLdText.findViewById(R.id.imgBg).setBackgroundColor(getResources().getColor(R.color.app_backfround));
                    mViewOLdText = vItem;
                    mViewOLdText.findViewById(R.id.imgBg).setBackgroundColor(getResources().getColor(R.color.app_bg));
                    // The preset replaces the editor's text and the current typeface is applied
                    // again.
                    edtMain.setText(listText[k]);
                    edtMain.setTypeface(type);

                }
            });
            llListText.addView(vItem);
        }
    }

    /**
     * Divides the slider value by 100 for view alpha, e.g. 40 gives 0.4, and keeps the raw value
     * for onSaveText.
     */
    public Slider.OnValueChangedListener mOnValueChangedListenerText() {
        return new Slider.OnValueChangedListener() {
            @Override
            public void onValueChanged(int value) {
                valueAlphaEditText = value;
                float mValue = value / 100f;
                edtMain.setAlpha(mValue);
            }
        };
    }

    /**
     * Lists the file names in assets/font; returns null when listing throws IOException.
     */
    private String[] getListFont() {
        String[] mList = null;
        try {
            mList = getAssets().list("font");
        } catch (IOException ioexception) {
            ioexception.printStackTrace();
        }
        return mList;
    }

    /**
     * Closes the font list only if it is open.
     */
    public void hideFont() {
        if (llListFont.getVisibility() == View.VISIBLE) {
            setVisiableFont(View.GONE);
        }
    }

    public void setVisiableFont(int visiable) {
        llListFont.setVisibility(visiable);
    }

    /**
     * One row per font file, each previewing its own typeface; getListFont is called again on
     * every loop test and for each row's file name. Tapping a row hides the list, makes the font
     * current and applies it to edtMain.
     */
    private void addFont() {
        for (int j = 0; j < getListFont().length; j++) {
            final View view = View.inflate(this, R.layout.row_typeface, null);
            final Typeface mTypeface = Typeface.createFromAsset(getAssets(), "font/" + getListFont()[j]);
            TextView txtName = (TextView) view.findViewById(R.id.txt_name);
            txtName.setTypeface(mTypeface);
            txtName.getLayoutParams().height = height_rec * 5 / 6;
            txtName.getLayoutParams().width = height_rec * 5 / 6;
            txtName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hideFont();
                    type = mTypeface;
                    edtMain.setTypeface(mTypeface);
                }
            });
            llListFont.addView(view);
        }
    }


    /* set text to sticker view */
    public void onSaveText() {
        // Empty text returns without adding a sticker.
        if (edtMain.getText().toString().length() == 0) {
            return;
        }
        // Background, cursor, selection, error and composing text are cleared before drawing, so
        // the bitmap holds the styled text on a transparent background.
        edtMain.setBackgroundColor(getResources().getColor(R.color.app_tranparent));
        edtMain.setCursorVisible(false);
        edtMain.setSelectAllOnFocus(false);
        edtMain.setError(null);
        edtMain.setSelected(false);
        edtMain.clearComposingText();
        // edtMain must already have a non-zero width and height here; Bitmap.createBitmap throws
        // for a zero size.
        Bitmap bitmap = Bitmap.createBitmap(edtMain.getWidth(), edtMain.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        edtMain.layout(0, 0, edtMain.getWidth(), edtMain.getHeight());
        edtMain.draw(canvas);
        final StickerViewEdit stickerViewEdit = new StickerViewEdit(this, false);
        // The bitmap handed to the sticker has valueAlphaEditText applied, so the sticker keeps
        // the opacity chosen on the slider.
        stickerViewEdit.setBitmap(BitmapUtil.alPhaBitmap(bitmap, valueAlphaEditText), UtiLibs.getStatusBarHeight(this));
        final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mContentRootView.addView(stickerViewEdit, lp);
        // ItemView keeps the bitmap drawn above; the callbacks below only use its view.
        final ItemView itemView = new ItemView(stickerViewEdit, bitmap);
        setCurrentEdit(stickerViewEdit);
        stickerViewEdit.setOperationListener(new StickerViewEdit.OperationListener() {
            @Override
            public void onDeleteClick() {
                // Removing the view drops the text sticker from the saved image.
                mContentRootView.removeView(itemView.view);
            }

            @Override
            public void onEdit(StickerViewEdit stickerViewEdit) {
                // Same edit-mode hand-over as image stickers; mCurrentView was set by
                // setCurrentEdit just above.
                mCurrentView.setInEdit(false);
                mCurrentView = stickerViewEdit;
                mCurrentView.setInEdit(true);

            }

            @Override
            public void onTop(StickerViewEdit stickerViewEdit) {
                // Re-adding as the last child draws this text above the other stickers.
                mContentRootView.removeView(itemView.view);
                mContentRootView.addView(stickerViewEdit, lp);
            }
        });


    }


}
