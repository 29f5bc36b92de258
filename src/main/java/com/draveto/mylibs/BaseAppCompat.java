/*
 * Base activity with shared helpers: ad calls, one loading dialog kept in a field, running work
 * off the UI thread, posting work to the main thread, and telling the media scanner about a saved
 * file. doBackGround and handlerDoWork take the interfaces from com.draveto.mylibs.asyntask and
 * call them on the threads those interfaces name.
 */
package com.draveto.mylibs;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.widget.LinearLayout;

import com.draveto.mylibs.asyntask.IDoBackGround;
import com.draveto.mylibs.asyntask.IHandler;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;

import java.io.File;

public class BaseAppCompat extends AppCompatActivity {

    public static final String FACEBOOK_FULL = "facebook-full";
    /**
     * Holds the last dialog showLoading made; dismissLoading closes only that one and does nothing
     * before the first show.
     */
    private ProgressDialog loading;

    public void loadBannerFace(LinearLayout layout, AdSize adSize) {
        layout.addView(new AdView(this, adSize));
    }

    public void showAdmobFullScreend(String adUnitId) {
        com.google.android.gms.ads.InterstitialAd interstitial = new com.google.android.gms.ads.InterstitialAd();
        interstitial.setAdUnitId(adUnitId);
        interstitial.show();
    }

    public void loadInterstitialFaceNotFinish() {
        new InterstitialAd(FACEBOOK_FULL).loadAd();
    }

    public void showLoading() {
        loading = ProgressDialog.show(this, null, "Loading...", true);
    }

    public void dismissLoading() {
        if (loading != null) {
            loading.dismiss();
        }
    }

    public void doBackGround(final IDoBackGround work) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                // isCancelled is read once, as the work starts.
                work.onDoBackGround(isCancelled());
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // Runs on the UI thread after the work returns; a cancelled task skips it.
                work.onComplelted();
            }
        }.execute();
    }

    public void handlerDoWork(final IHandler handler) {
        // Always posted, so even a call from the main thread runs later, after the current
        // message.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                handler.doWork();
            }
        });
    }

    /** Tells the media scanner of a new picture, so galleries list it. */
    public void updateMedia(String path) {
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
    }
}
