/*
 * Shows the activity_live layout and nothing more; there are no fields, handlers or lifecycle work
 * beyond setting the content view.
 */
package com.example.rtmedia.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.example.rtmedia.R;

public class LiveActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live);
    }
}
