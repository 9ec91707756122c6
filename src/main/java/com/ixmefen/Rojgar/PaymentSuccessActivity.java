package com.ixmefen.Rojgar;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the message handed over in the "jobTitle" extra after a paid order.
 */
public class PaymentSuccessActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_success);

        TextView successMessage = findViewById(R.id.successMessageID);
        successMessage.setText(getIntent().getStringExtra("jobTitle"));
    }
}
