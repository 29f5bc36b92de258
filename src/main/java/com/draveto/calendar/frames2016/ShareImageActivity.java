/*
 * Final screen: reads the saved picture's path from the Config.MAIN_FILE extra, decodes it from
 * disk into imgShare, and on btnShare hands the same path, with a store link made of
 * Config.linkApp and this package name, to UtiLibs.sentToInstaShare.
 */
package com.draveto.calendar.frames2016;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.draveto.calendar.frames2016.util.UtiLibs;

/** Shows the picture saved at the path under Config.MAIN_FILE, and shares it. */
public class ShareImageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        final String path = getIntent().getStringExtra(Config.MAIN_FILE);
        ((ImageView) findViewById(R.id.imgShare)).setImageBitmap(BitmapFactory.decodeFile(path));
        findViewById(R.id.btnShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UtiLibs.sentToInstaShare(ShareImageActivity.this, path, Config.linkApp + getPackageName());
            }
        });
    }
}
