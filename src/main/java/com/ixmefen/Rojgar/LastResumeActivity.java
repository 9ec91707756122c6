/*
 * Collects the signed-in user's contact details, takes a payment for a resume-making service
 * through the Checkout sheet, and then posts an application record to the web app. onCreate needs
 * a current Firebase user and prefills the three fields from that user's Firestore document. The
 * pay button validates the fields before startPayment opens checkout. Checkout then calls back
 * either onPaymentSuccess, which opens the success screen and sends the POST, or onPaymentError,
 * which re-enables the button for another try.
 */
package com.ixmefen.Rojgar;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LastResumeActivity extends AppCompatActivity implements PaymentResultListener {

    private FirebaseUser mUser;
    private FirebaseAuth mAuth;
    private FirebaseFirestore mStore;
    private String TAG = "main";
    /**
     * applicationCost must hold a plain number such as "499", since startPayment parses its text
     * as the amount.
     */
    private TextView jobIdentification, applicationCost, message2, successMessage;
    private EditText applicantName, applicantNumber, applicantEmail;
    private Button doPayment;
    private String userID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_last_resume);

        applicationCost = findViewById(R.id.applicationCostID);
        doPayment = findViewById(R.id.doPaymentID);
        applicantName = findViewById(R.id.applicantNameID);
        applicantNumber = findViewById(R.id.applicantNumberID);
        applicantEmail = findViewById(R.id.applicantEmailID);
        jobIdentification = findViewById(R.id.jobIdentificationID);
        successMessage = findViewById(R.id.successMessageID);
        message2 = findViewById(R.id.message2ID);

        mAuth = FirebaseAuth.getInstance();
        mUser = mAuth.getCurrentUser();
        mStore = FirebaseFirestore.getInstance();
        // getCurrentUser() must not be null here; this screen assumes a user is already signed in.
        userID = mAuth.getCurrentUser().getUid();

        doPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fields are checked in the order name, number, email, and only the first empty
                // one gets an error; the comparison is against "" without trimming, so text of
                // only spaces passes.
                if (applicantName.getText().toString().equals("")) {
                    applicantName.setError("Please Enter your Full Name");
                } else if (applicantNumber.getText().toString().equals("")) {
                    applicantNumber.setError("Please Enter your Mobile Number");
                } else if (applicantEmail.getText().toString().equals("")) {
                    applicantEmail.setError("Please Enter your Email Id");
                } else {
                    // The button stays disabled from here on after a successful payment;
                    // startPayment and onPaymentError re-enable it when the payment fails.
                    doPayment.setBackgroundResource(R.drawable.disable_background);
                    doPayment.setEnabled(false);
                    startPayment();
                }
            }
        });


        // When the user's document arrives it overwrites whatever is typed in the three fields; if
        // the document does not exist the fields are left as they are.
        mStore.collection("users").document(mAuth.getCurrentUser().getUid()).get()
                .addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
                    @Override
                    public void onSuccess(DocumentSnapshot documentSnapshot) {
                        if (documentSnapshot.exists()) {
                            applicantName.setText(documentSnapshot.getString("FullName"));
                            applicantNumber.setText(documentSnapshot.getString("MobileNumber"));
                            applicantEmail.setText(documentSnapshot.getString("EmailId"));
                        }

                    }
                });
    }

    public void startPayment() {

        final Checkout co = new Checkout();
        try {
            JSONObject options = new JSONObject();
            options.put("name", "Acme Jobs");
            options.put("description", "Rojgar Payment");
            options.put("image", "https://www.acmejobs.example/logo.png");
            options.put("currency", "INR");
            // The amount is sent in the smallest currency unit, so the displayed price is
            // multiplied by 100; e.g. "499" becomes 49900.0 paise. A non-numeric price throws here
            // and lands in the catch below.
            Double total = Double.parseDouble(applicationCost.getText().toString());
            total = total * 100;
            options.put("amount", total);

            JSONObject preFill = new JSONObject();
            String email = applicantEmail.getText().toString();
            String contact = applicantNumber.getText().toString();
            preFill.put("email", email);
            preFill.put("contact", contact);

            options.put("prefill", preFill);

            co.open(this, options);
        } catch (Exception e) {
            // Any failure before the sheet opens restores the button so the user can try again.
            doPayment.setBackgroundResource(R.drawable.button_background);
            doPayment.setEnabled(true);
            Toast.makeText(this, "Error in payment: " + e.getMessage(), Toast.LENGTH_SHORT)
                    .show();
            e.printStackTrace();
        }
    }

    @Override
    public void onPaymentSuccess(String s) {
        Log.e(TAG, " payment successful " + s);
        Toast.makeText(LastResumeActivity.this, "Payment is Successful", Toast.LENGTH_SHORT).show();

        // The success screen is started before the application is submitted, so the submission's
        // outcome is reported only by toast.
        Intent intent = new Intent(LastResumeActivity.this, PaymentSuccessActivity.class);
        intent.putExtra("jobTitle", "Your application for Professional Resume Making is submitted successfully");
        startActivity(intent);

        // The field values are read and trimmed now and captured by getParams, which Volley calls
        // later when it builds the request body.
        String applicantFullName = applicantName.getText().toString().trim();
        String applicantPhoneNumber = applicantNumber.getText().toString().trim();
        String applicantUserEmail = applicantEmail.getText().toString().trim();

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                Utilities.webAppUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Toast.makeText(LastResumeActivity.this, "Your Application is Successfully delivered", Toast.LENGTH_SHORT).show();

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        doPayment.setBackgroundResource(R.drawable.button_background);
                        doPayment.setEnabled(false);
                        Toast.makeText(LastResumeActivity.this, "Application Submission Failed, Contact Admin", Toast.LENGTH_SHORT).show();
                    }
                }) {



            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("action", "addItem");

                params.put("applicantName", applicantFullName);
                params.put("applicantNumber", applicantPhoneNumber);
                params.put("applicantEmail", applicantUserEmail);

                // A fixed jobId marks this record as a resume application rather than carrying a
                // job listing's id.
                params.put("jobId", "Resume Application");


                return params;
            }
        };
        // Same policy as the job list request: a 50 second timeout and no retries.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                50000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));
        Utilities.send(this, stringRequest);

    }

    @Override
    public void onPaymentError(int i, String s) {
        // i is the checkout's error code and s its description; both are only logged, and the
        // button is re-enabled for a retry.
        doPayment.setBackgroundResource(R.drawable.button_background);
        doPayment.setEnabled(true);
        Log.e(TAG, "error code " + i + " -- Payment failed " + s);
        try {
            Toast.makeText(LastResumeActivity.this, "Payment error please try again", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Log.e("OnPaymentError", "Exception in onPaymentError", e);
        }
    }
}
