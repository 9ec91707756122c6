package com.razorpay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

/**
 * Stand-in for the Razorpay checkout, a payment service that can't be had here. It takes no payment:
 * every order it is opened for answers unpaid, through the opening activity's onPaymentError. Only a
 * test's own call of onPaymentSuccess stands for a paid order.
 */
public class Checkout {

    public static final int PAYMENT_CANCELED = 0;

    public void open(final Activity activity, final JSONObject options) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ((PaymentResultListener) activity).onPaymentError(PAYMENT_CANCELED,
                        "No payment service on this device; order of " + options.optString("amount") + " not paid");
            }
        });
    }
}
