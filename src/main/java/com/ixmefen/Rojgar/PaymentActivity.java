/*
 * Takes the applicant's name, mobile number and email, prefilled from users/{uid}, and opens
 * Razorpay Checkout for the fee in the price view once none of them is empty. Checkout reports
 * back through onPaymentSuccess or onPaymentError, which this activity implements. On success the
 * job views and applicant fields are copied into job_application/{uid}, PaymentSuccessActivity is
 * started and an addItem POST goes to Utilities.webAppUrl. The pay button is disabled from the tap
 * until a payment error or a failure to open Checkout.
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
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Pays the application fee of the job that JobDetails hands over. A paid order is recorded in the
 * "job_application" document keyed by the user's uid, which AppliedFragment reads, and posted to the
 * web script.
 */
public class PaymentActivity extends AppCompatActivity implements PaymentResultListener {

    private FirebaseAuth mAuth;
    private FirebaseFirestore mStore;
    private String TAG = "main";
    private TextView jobTitle, companyName, jobId, totalSalary, jobLocation, applicationCost;
    private EditText applicantName, applicantNumber, applicantEmail;
    private Button doPayment;
    /**
     * Executive name and id arrive as intent extras and are passed on only in the web-script POST,
     * not in the stored document.
     */
    private String userID, executiveName, executiveId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);

        jobTitle = findViewById(R.id.jobTitleID);
        companyName = findViewById(R.id.companyNameID);
        jobId = findViewById(R.id.uniqueJobID);
        totalSalary = findViewById(R.id.grossSalaryID);
        jobLocation = findViewById(R.id.jobLocationID);
        applicationCost = findViewById(R.id.priceID);
        doPayment = findViewById(R.id.doPaymentID);
        applicantName = findViewById(R.id.applicantNameID);
        applicantNumber = findViewById(R.id.applicantNumberID);
        applicantEmail = findViewById(R.id.applicantEmailID);

        Intent intent = getIntent();
        jobTitle.setText(intent.getStringExtra("jobTitle"));
        companyName.setText(intent.getStringExtra("company"));
        jobId.setText(intent.getStringExtra("jobId"));
        totalSalary.setText(intent.getStringExtra("totalSalary"));
        jobLocation.setText(intent.getStringExtra("jobLocation"));
        applicationCost.setText(intent.getStringExtra("price"));
        executiveName = intent.getStringExtra("executiveName");
        executiveId = intent.getStringExtra("executiveId");

        mAuth = FirebaseAuth.getInstance();
        mStore = FirebaseFirestore.getInstance();
        // The uid keys both the profile read below and the application document written on
        // success, so a user must be signed in before this activity starts.
        userID = mAuth.getCurrentUser().getUid();

        doPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a completely empty field is rejected, and checks stop at the first one, so
                // at most one error shows per tap; a field holding just spaces passes.
                if (applicantName.getText().toString().equals("")) {
                    applicantName.setError("Please Enter your Full Name");
                } else if (applicantNumber.getText().toString().equals("")) {
                    applicantNumber.setError("Please Enter your Mobile Number");
                } else if (applicantEmail.getText().toString().equals("")) {
                    applicantEmail.setError("Please Enter your Email Id");
                } else {
                    // Disabling before startPayment keeps a second tap from opening another
                    // checkout; the catch in startPayment and onPaymentError turn it back on.
                    doPayment.setBackgroundResource(R.drawable.disable_background);
                    doPayment.setEnabled(false);
                    startPayment();
                }
            }
        });

        // The read completes asynchronously and, if users/{uid} exists, overwrites whatever the
        // three fields hold when it arrives; a missing document leaves them untouched.
        mStore.collection("users").document(userID).get()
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

    /**
     * Builds the checkout options from the price view and the current email and mobile fields,
     * then opens Checkout with this activity receiving its result.
     */
    public void startPayment() {

        final Checkout co = new Checkout();
        try {
            JSONObject options = new JSONObject();
            options.put("name", "Acme Jobs");
            options.put("description", "Job Application Payment");
            options.put("currency", "INR");
            // The price text is taken as rupees and multiplied by 100 because Checkout takes the
            // amount in paise: a price of 250 gives 25000.0. Text that is not a number, including
            // an empty string, throws and lands in the catch below.
            Double total = Double.parseDouble(applicationCost.getText().toString());
            total = total * 100;
            options.put("amount", total);

            JSONObject preFill = new JSONObject();
            preFill.put("email", applicantEmail.getText().toString());
            preFill.put("contact", applicantNumber.getText().toString());
            options.put("prefill", preFill);

            co.open(this, options);
        } catch (Exception e) {
            // Restoring the button lets the user try again after a bad price or a failure to open
            // Checkout.
            doPayment.setBackgroundResource(R.drawable.button_background);
            doPayment.setEnabled(true);
            Toast.makeText(this, "Error in payment: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    @Override
    public void onPaymentSuccess(String s) {
        Log.e(TAG, " payment successful " + s);
        Toast.makeText(PaymentActivity.this, "Payment is Successful", Toast.LENGTH_SHORT).show();

        // Values are read into final locals at success time because getParams runs later, when
        // Volley builds the request body, and the anonymous class can only capture effectively
        // final locals.
        final String applicantFullName = applicantName.getText().toString().trim();
        final String applicantPhoneNumber = applicantNumber.getText().toString().trim();
        final String applicantUserEmail = applicantEmail.getText().toString().trim();
        final String appliedJobId = jobId.getText().toString();

        Map<String, Object> application = new HashMap<>();
        application.put("Position", jobTitle.getText().toString());
        application.put("Company", companyName.getText().toString());
        application.put("Salary", totalSalary.getText().toString());
        application.put("City", jobLocation.getText().toString());
        application.put("Id", appliedJobId);
        application.put("Status", "Applied");
        application.put("Email", applicantUserEmail);
        application.put("Mobile", applicantPhoneNumber);
        // set replaces the whole job_application/{uid} document, so each user keeps a single
        // application and a later paid order overwrites the earlier one. The write is not awaited
        // before moving on.
        mStore.collection("job_application").document(userID).set(application);

        Intent intent = new Intent(PaymentActivity.this, PaymentSuccessActivity.class);
        // The extra carries the full sentence, which PaymentSuccessActivity shows as given.
        intent.putExtra("jobTitle", "Your application for " + jobTitle.getText() + " is submitted successfully");
        startActivity(intent);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, Utilities.webAppUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Toast.makeText(PaymentActivity.this, "Your Application is Successfully delivered", Toast.LENGTH_SHORT).show();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(PaymentActivity.this, "Application Submission Failed, Contact Admin", Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("action", "addItem");
                params.put("applicantName", applicantFullName);
                params.put("applicantNumber", applicantPhoneNumber);
                params.put("applicantEmail", applicantUserEmail);
                params.put("jobId", appliedJobId);
                params.put("executiveName", executiveName);
                params.put("executiveId", executiveId);
                return params;
            }
        };
        // A 50000 ms timeout with zero retries gives a slow web script one long attempt, and the
        // addItem POST is never resent, so a retry cannot add the same row twice.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Utilities.send(this, stringRequest);
    }

    @Override
    public void onPaymentError(int i, String s) {
        // A failed payment writes nothing, so re-enabling the button is all a second attempt
        // needs; i is the error code Checkout reports and is only logged.
        doPayment.setBackgroundResource(R.drawable.button_background);
        doPayment.setEnabled(true);
        Log.e(TAG, "error code " + i + " -- Payment failed " + s);
        Toast.makeText(PaymentActivity.this, "Payment error please try again", Toast.LENGTH_SHORT).show();
    }
}
