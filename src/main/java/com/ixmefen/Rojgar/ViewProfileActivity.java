/*
 * Displays the activity_view_profile layout and adds no logic of its own.
 */
package com.ixmefen.Rojgar;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class ViewProfileActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_profile);
    }
}
