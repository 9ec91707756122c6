/*
 * Shows the activity_confirm layout and nothing more. It holds no state and handles no input.
 */
package com.ixmefen.Rojgar;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class ConfirmActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm);

    }
}
