/*
 * Shows one job posting whose fields arrive as string extras from the job list, and passes some of
 * them on to the payment screen. onCreate binds every view, copies each extra into its view, and
 * registers a click handler on the apply button. That handler reads most values back from the
 * views. It takes the job id and the two executive extras straight from the captured locals,
 * because those are either decorated on screen or never shown. Pressing apply disables the button
 * and finishes this screen, so going back from payment skips it.
 */
package com.ixmefen.Rojgar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class JobDetails extends AppCompatActivity {

    /**
     * Views filled once in onCreate; the apply handler later reads jobTitle, company, totalSalary,
     * jobLocation and price back from them as the values it forwards.
     */
    TextView getJobTitle, getPostingDate, getCompany, getJobId, getTotalSalary, getInHandSalary, getJobLocation, getExDate, getEligibility1, getEligibility2, getEligibility3, getEligibility4, getEligibility5, getDescription1, getDescription2, applicationPrice;
    TextView eligibilityTitle, descriptionTitle;
    Button applyButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_details);


        getJobTitle = findViewById(R.id.jobTitleID);
        getPostingDate = findViewById(R.id.postingDateID);
        getCompany = findViewById(R.id.companyNameID);
        getJobId = findViewById(R.id.uniqueJobID);
        getTotalSalary = findViewById(R.id.grossSalaryID);
        getInHandSalary = findViewById(R.id.inHandSalaryID);
        getJobLocation = findViewById(R.id.jobLocationID);
        getExDate = findViewById(R.id.jobExID);
        getEligibility1 = findViewById(R.id.eligibility1ID);
        getEligibility2 = findViewById(R.id.eligibility2ID);
        getEligibility3 = findViewById(R.id.eligibility3ID);
        getEligibility4 = findViewById(R.id.eligibility4ID);
        getEligibility5 = findViewById(R.id.eligibility5ID);
        getDescription1 = findViewById(R.id.description1ID);
        getDescription2 = findViewById(R.id.description2ID);
        applicationPrice = findViewById(R.id.priceID);
        applyButton = findViewById(R.id.applyButtonID);
        eligibilityTitle = findViewById(R.id.eligibilityTitleID);
        descriptionTitle = findViewById(R.id.jobDescriptionTitleID);

        // Every extra key here must match the keys JobListActivity writes; a missing key yields
        // null, and the matching view then shows no text.
        Intent intent = getIntent();
        String jobTitleFetch = intent.getStringExtra("jobTitle");
        String postingDateFetch = intent.getStringExtra("postingDate");
        String companyFetch = intent.getStringExtra("company");
        String jobIdFetch = intent.getStringExtra("jobId");
        String totalSalaryFetch = intent.getStringExtra("totalSalary");
        String inHandSalaryFetch = intent.getStringExtra("inHandSalary");
        String jobLocationFetch = intent.getStringExtra("jobLocation");
        String exDateFetch = intent.getStringExtra("exDate");

        String eligibility1Fetch = intent.getStringExtra("eligibility1");
        String eligibility2Fetch = intent.getStringExtra("eligibility2");
        String eligibility3Fetch = intent.getStringExtra("eligibility3");
        String eligibility4Fetch = intent.getStringExtra("eligibility4");
        String eligibility5Fetch = intent.getStringExtra("eligibility5");

        String description1Fetch = intent.getStringExtra("description1");
        String description2Fetch = intent.getStringExtra("description2");
        String priceFetch = intent.getStringExtra("price");
        // The executive name and id are not shown anywhere on this screen; they are kept only to
        // be forwarded to the payment screen.
        String executiveNameFetch = intent.getStringExtra("executiveName");
        String executiveIdFetch = intent.getStringExtra("executiveId");

        getJobTitle.setText(jobTitleFetch);
        getPostingDate.setText(postingDateFetch);
        getCompany.setText(companyFetch);
        // The id is displayed wrapped in parentheses, e.g. "J104" shows as "(J104)", so the click
        // handler forwards the raw jobIdFetch instead of reading this view.
        getJobId.setText("(" + jobIdFetch + ")");
        getTotalSalary.setText(totalSalaryFetch);
        getInHandSalary.setText(inHandSalaryFetch);
        getJobLocation.setText(jobLocationFetch);
        getExDate.setText(exDateFetch);

        getEligibility1.setText(eligibility1Fetch);
        getEligibility2.setText(eligibility2Fetch);
        getEligibility3.setText(eligibility3Fetch);
        getEligibility4.setText(eligibility4Fetch);
        getEligibility5.setText(eligibility5Fetch);

        getDescription1.setText(description1Fetch);
        getDescription2.setText(description2Fetch);
        applicationPrice.setText(priceFetch);


        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Disabling the button first blocks a second tap from starting another payment
                // screen before this one closes.
                applyButton.setBackgroundResource(R.drawable.disable_background);
                applyButton.setEnabled(false);

                Intent intent = new Intent(JobDetails.this, PaymentActivity.class);
                String jobTitle = getJobTitle.getText().toString();
                String company=getCompany.getText().toString();
                String totalPackage = getTotalSalary.getText().toString();
                String location = getJobLocation.getText().toString();

                String price = applicationPrice.getText().toString();


                intent.putExtra("jobTitle", jobTitle);
                intent.putExtra("company",company);
                intent.putExtra("jobId", jobIdFetch);
                intent.putExtra("totalSalary", totalPackage);
                intent.putExtra("jobLocation", location);
                intent.putExtra("price", price);

                intent.putExtra("executiveName", executiveNameFetch);
                intent.putExtra("executiveId", executiveIdFetch);

                startActivity(intent);
                // Finishing removes this screen from the back stack, so backing out of payment
                // returns to the list rather than here.
                finish();
            }

        });
    }
}
