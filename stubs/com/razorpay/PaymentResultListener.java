package com.razorpay;

/**
 * Stand-in for the Razorpay checkout's result callback (see Checkout): the activity that opens the
 * checkout hears whether the order was paid.
 */
public interface PaymentResultListener {

    void onPaymentSuccess(String razorpayPaymentId);

    void onPaymentError(int code, String response);
}
