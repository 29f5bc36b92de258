/*
 * Entry screen: a tap on btnPick asks the system for any image with ACTION_GET_CONTENT, and
 * onActivityResult forwards the chosen URI, as a string under URI_MAIN, to EditActivity. A
 * cancelled pick or one without data starts nothing, so the user stays here.
 */
package com.draveto.calendar.frames2016;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/** The launcher: its one button opens the system's image picker, and the pick opens EditActivity. */
public class MainActivity extends AppCompatActivity {

    /**
     * Key under which EditActivity receives the picked URI as a string.
     */
    public static final String URI_MAIN = "uri_main";
    private static final int PICK_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.btnPick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
                pick.setType("image/*");
                startActivityForResult(pick, PICK_IMAGE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code ties this result to the pick; results of other requests fall through.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Intent edit = new Intent(this, EditActivity.class);
            edit.putExtra(URI_MAIN, data.getData().toString());
            startActivity(edit);
        }
    }
}
