/*
 * Downloads the job postings as JSON from the web app, lists them under a search box, and opens
 * the details screen for a tapped row. onCreate starts the request through getItems and then binds
 * the list and search views. The success callback runs parseItems, which turns each JSON item into
 * a map of strings, binds a SimpleAdapter showing eight of the fields, dismisses the progress
 * dialog and hooks the search box to the adapter's filter. onItemClick copies all eighteen fields
 * of the tapped map, including ones not shown in the row, into extras for JobDetails.
 */
package com.ixmefen.Rojgar;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JobListActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    private ListView listView;
    private ProgressDialog loading;
    private EditText editTextSearchItem;
    /**
     * Created in parseItems once data arrives; the search watcher filters through it.
     */
    private SimpleAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_list);

        // The request starts before the views below are looked up; parseItems uses listView and
        // editTextSearchItem, so both must be assigned by the time a response is delivered.
        getItems();

        listView = findViewById(R.id.lv_item);
        listView.setOnItemClickListener(this);
        editTextSearchItem = findViewById(R.id.et_search);

    }

    private void getItems() {

        // The last argument makes the dialog cancelable, so the user can dismiss it with back
        // while the request is still running; the success path and the error path both dismiss it.
        loading = ProgressDialog.show(this, "Loading", "please wait", false, true);
        StringRequest stringRequest = new StringRequest(StringRequest.Method.GET,
                Utilities.webAppUrl + "?action=getItems",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        parseItems(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loading.dismiss();
                        Toast.makeText(JobListActivity.this, "Could not get the jobs, please try again", Toast.LENGTH_SHORT).show();
                    }
                });
        // A 50000 ms timeout with zero retries: a slow server gets up to 50 seconds, and a timeout
        // goes straight to the error listener without resending the request.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                50000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));

        Utilities.send(this, stringRequest);

    }

    /**
     * Builds one map per element of the "items" array, keyed with the same names JobDetails reads
     * as extras.
     */
    private void parseItems(String jsonResponse) {

        ArrayList<HashMap<String, String>> list = new ArrayList<>();

        try {
            JSONObject jsonObject = new JSONObject(jsonResponse);
            JSONArray jsonArray = jsonObject.getJSONArray("items");
            // Walks the array from the end, so the last item in the response becomes the first
            // row; e.g. items [A, B, C] are listed as C, B, A.
            for (int i = jsonArray.length() - 1; i >= 0; i--) {

                JSONObject jo = jsonArray.getJSONObject(i);
                String jobTitle = jo.getString("jobTitle");
                String postingDate = jo.getString("postingDate");
                String company = jo.getString("company");
                String jobId = jo.getString("jobId");
                String totalSalary = jo.getString("totalSalary");
                String inHandSalary = jo.getString("inHandSalary");
                String jobLocation = jo.getString("jobLocation");
                String exDate = jo.getString("exDate");
                String eligibility1 = jo.getString("eligibility1");
                String eligibility2 = jo.getString("eligibility2");
                String eligibility3 = jo.getString("eligibility3");
                String eligibility4 = jo.getString("eligibility4");
                String eligibility5 = jo.getString("eligibility5");
                String jobDescription1 = jo.getString("description1");
                String jobDescription2 = jo.getString("description2");
                String appsPrice = jo.getString("price");
                HashMap<String, String> item = new HashMap<>();
                item.put("jobTitle", jobTitle);
                item.put("postingDate", postingDate);
                item.put("company", company);
                item.put("jobId", jobId);
                item.put("totalSalary", totalSalary);
                item.put("inHandSalary", inHandSalary);
                item.put("jobLocation", jobLocation);
                item.put("exDate", exDate);
                item.put("eligibility1", eligibility1);
                item.put("eligibility2", eligibility2);
                item.put("eligibility3", eligibility3);
                item.put("eligibility4", eligibility4);
                item.put("eligibility5", eligibility5);
                item.put("description1", jobDescription1);
                item.put("description2", jobDescription2);
                item.put("price", appsPrice);
                // Executive fields go into the map only to ride along to the details screen; they
                // are not bound to any row view.
                item.put("executiveName", jo.getString("executiveName"));
                item.put("executiveId", jo.getString("executiveId"));
                list.add(item);

            }
        } catch (JSONException e) {
            // A missing key or malformed response stops the loop here, but rows already added stay
            // in the list; e.g. if the third item from the end lacks "price", the two rows added
            // before it are still shown.
            Toast.makeText(this, "Some jobs could not be read", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

        // Only the eight keys in the from array are bound, pairing by position with the view ids
        // in the to array; the row layout must contain all eight ids.
        adapter = new SimpleAdapter(
                this, list, R.layout.list_item_row,
                new String[]{"jobTitle", "postingDate", "company", "jobId", "totalSalary", "inHandSalary", "jobLocation", "exDate"},
                new int[]{R.id.jobTitleID, R.id.postingDateID, R.id.companyNameID, R.id.uniqueJobID, R.id.grossSalaryID, R.id.inHandSalaryID, R.id.jobLocationID, R.id.jobExID});

        listView.setAdapter(adapter);
        loading.dismiss();
        // Each text change re-runs the adapter's filter, which matches rows against the values of
        // the bound keys.
        editTextSearchItem.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                adapter.getFilter().filter(charSequence);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Intent intent = new Intent(this, JobDetails.class);
        // getItemAtPosition reads from the adapter's current, possibly filtered, rows, so a tapped
        // position maps to the right job even while a search is active.
        HashMap<String, String> itemAtPosition = (HashMap) parent.getItemAtPosition(position);
        String jobTitle = itemAtPosition.get("jobTitle");
        String postingDate = itemAtPosition.get("postingDate");
        String company = itemAtPosition.get("company");
        String jobId = itemAtPosition.get("jobId");
        String totalSalary = itemAtPosition.get("totalSalary");
        String inHandSalary = itemAtPosition.get("inHandSalary");
        String jobLocation = itemAtPosition.get("jobLocation");
        String exDate = itemAtPosition.get("exDate");
        String eligibility1 = itemAtPosition.get("eligibility1");
        String eligibility2 = itemAtPosition.get("eligibility2");
        String eligibility3 = itemAtPosition.get("eligibility3");
        String eligibility4 = itemAtPosition.get("eligibility4");
        String eligibility5 = itemAtPosition.get("eligibility5");
        String jobDescription1 = itemAtPosition.get("description1");
        String jobDescription2 = itemAtPosition.get("description2");
        String price = itemAtPosition.get("price");

        intent.putExtra("jobTitle", jobTitle);
        intent.putExtra("postingDate", postingDate);
        intent.putExtra("company", company);
        intent.putExtra("jobId", jobId);
        intent.putExtra("totalSalary", totalSalary);
        intent.putExtra("inHandSalary", inHandSalary);
        intent.putExtra("jobLocation", jobLocation);
        intent.putExtra("exDate", exDate);

        intent.putExtra("eligibility1", eligibility1);
        intent.putExtra("eligibility2", eligibility2);
        intent.putExtra("eligibility3", eligibility3);
        intent.putExtra("eligibility4", eligibility4);
        intent.putExtra("eligibility5", eligibility5);

        intent.putExtra("description1", jobDescription1);
        intent.putExtra("description2", jobDescription2);
        intent.putExtra("price", price);
        intent.putExtra("executiveName", itemAtPosition.get("executiveName"));
        intent.putExtra("executiveId", itemAtPosition.get("executiveId"));
        startActivity(intent);

    }

    /**
     * Empty override; pointer capture changes need no handling here.
     */
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
