package com.ixmefen.Rojgar.Fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ixmefen.Rojgar.JobDetails;
import com.ixmefen.Rojgar.R;
import com.ixmefen.Rojgar.Utilities;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists jobs fetched from a web script, switchable between premium and free lists. The search box
 * filters the list, and a click opens JobDetails with the whole job record.
 */
public class HomeFragment extends Fragment implements AdapterView.OnItemClickListener {
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";


    private String mParam1;
    private String mParam2;

    private ProgressDialog loading;

    private SimpleAdapter adapter;
    private TextView premiumButton, freeButton;
    private ListView listView;
    private EditText editTextSearchItem;


    public HomeFragment() {
        // Required empty public constructor
    }

    public static HomeFragment newInstance(String param1, String param2) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        premiumButton = view.findViewById(R.id.premiumButtonID);
        freeButton = view.findViewById(R.id.freeButtonID);

        listView = view.findViewById(R.id.lv_item);
        listView.setOnItemClickListener(this);
        editTextSearchItem = view.findViewById(R.id.et_search);

        // The premium list loads first, so premium starts with the disabled background that marks
        // the list currently shown.
        getItems("getItems");

        premiumButton.setBackgroundResource(R.drawable.menu_disable_background);
        premiumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button swap gives the chosen list's button menu_disable_background and the
                // other menu_background, so only one is marked at a time.
                getItems("getItems");
                premiumButton.setBackgroundResource(R.drawable.menu_disable_background);
                freeButton.setBackgroundResource(R.drawable.menu_background);
            }
        });
        freeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getItems("getItems2");
                freeButton.setBackgroundResource(R.drawable.menu_disable_background);
                premiumButton.setBackgroundResource(R.drawable.menu_background);
            }
        });

        return view;
    }

    /**
     * Gets a list of jobs from the server: action getItems gives the premium jobs, getItems2 the
     * free ones. Both feed parseItems, so both responses must have the shape {"items":[...]} with
     * the same keys.
     */
    private void getItems(String action) {

        //Showing a progress dialog while our app fetches the data from url
        loading = ProgressDialog.show(getContext(), "Getting Jobs...", "please wait", false, true);


        //creating volley string request
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                Utilities.webAppUrl + "?action=" + action,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        // A list that arrives after the screen has gone is dropped.
                        if (!isAdded()) {
                            return;
                        }
                        //calling method to parse json array
                        parseItems(s);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        if (!isAdded()) {
                            return;
                        }
                        loading.dismiss();
                        Toast.makeText(getContext(), "Could not get the jobs, please try again", Toast.LENGTH_SHORT).show();
                    }
                });


        //adding the string request to request queue
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The policy above gives a 50,000 ms timeout and 0 retries, so a failed GET is not resent
        // and the backoff multiplier has no effect. Each fetch gets a queue of its own.
        Utilities.send(getContext(), stringRequest);

    }

    /**
     * The loop runs from the last array element to the first, so the order is reversed: items [A,
     * B, C] are listed as C, B, A.
     */
    private void parseItems(String jsonResponse) {
        //creating a list to story items
        ArrayList<HashMap<String, String>> list = new ArrayList<>();

        try {

            //getting json object from response String
            JSONObject jsonObject = new JSONObject(jsonResponse);

            //getting the array from json object
            JSONArray jsonArray = jsonObject.getJSONArray("items");

            //now looping through all the elements of json array
            for (int i = jsonArray.length() - 1; i >= 0; i--) {
                //creating a map to store key value pairs
                HashMap<String, String> map = new HashMap<>();

                //getting the json object of the particular index inside the array
                JSONObject itemObject = jsonArray.getJSONObject(i);

                //creating a key value pair  for each item in the array
                //we will use these keys to get value of the json elements
                String jobTitle = itemObject.getString("jobTitle");
                // getString throws JSONException when a key is missing. The catch below then keeps
                // only the items already added and says so. Example: if B in [A, B, C] lacks
                // "price", the list holds only C.
                String postingDate = itemObject.getString("postingDate");
                String company = itemObject.getString("company");
                String jobId = itemObject.getString("jobId");
                String totalSalary = itemObject.getString("totalSalary");
                String inHandSalary = itemObject.getString("inHandSalary");
                String jobLocation = itemObject.getString("jobLocation");
                String exDate = itemObject.getString("exDate");
                String eligibility1 = itemObject.getString("eligibility1");
                String eligibility2 = itemObject.getString("eligibility2");
                String eligibility3 = itemObject.getString("eligibility3");
                String eligibility4 = itemObject.getString("eligibility4");
                String eligibility5 = itemObject.getString("eligibility5");
                String description1 = itemObject.getString("description1");
                String description2 = itemObject.getString("description2");
                String price = itemObject.getString("price");
                String executiveName = itemObject.getString("executiveName");
                String executiveId = itemObject.getString("executiveId");

                //adding the data to the map
                map.put("jobTitle", jobTitle);
                map.put("postingDate", postingDate);
                map.put("company", company);
                map.put("jobId", jobId);
                map.put("totalSalary", totalSalary);
                map.put("inHandSalary", inHandSalary);
                map.put("jobLocation", jobLocation);
                map.put("exDate", exDate);
                map.put("eligibility1", eligibility1);
                map.put("eligibility2", eligibility2);
                map.put("eligibility3", eligibility3);
                map.put("eligibility4", eligibility4);
                map.put("eligibility5", eligibility5);
                map.put("description1", description1);
                map.put("description2", description2);
                map.put("price", price);
                map.put("executiveName", executiveName);
                map.put("executiveId", executiveId);


                //adding the map to the list
                list.add(map);
            }
        } catch (JSONException e) {
            Toast.makeText(getContext(), "Some jobs could not be read", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

        //creating the adapter using an Adapter class

        adapter = new SimpleAdapter(getActivity(), list, R.layout.list_item_row,
                new String[]{"jobTitle", "postingDate", "company", "jobId", "totalSalary", "inHandSalary", "jobLocation", "exDate"},
                new int[]{R.id.jobTitleID, R.id.postingDateID, R.id.companyNameID, R.id.uniqueJobID, R.id.grossSalaryID,
                        R.id.inHandSalaryID, R.id.jobLocationID, R.id.jobExID});

        // The adapter above binds only the first eight keys to row views, and the two arrays must
        // match in length and order. The other ten keys stay in each map for onItemClick.
        listView.setAdapter(adapter);
        // The loading field holds the dialog from the latest fetch, so this closes that one.
        loading.dismiss();

//        Search
        editTextSearchItem.addTextChangedListener(new TextWatcher() {
            // Every parse adds another watcher to the same EditText. All of them filter through
            // the adapter field, so they all act on the newest list.
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // SimpleAdapter filters on the values bound to the row views, so only the eight
                // displayed fields are searched.
                adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // user click an item
        Intent intent = new Intent(getActivity(), JobDetails.class);
        // getItemAtPosition reads from the adapter's current, possibly filtered, data, so the
        // position matches what is on screen. The items are the maps built in parseItems, hence
        // the cast.
        HashMap<String, String> map = (HashMap) adapterView.getItemAtPosition(position);

        //getting the job details from the map
        String jobTitle = map.get("jobTitle");
        String postingDate = map.get("postingDate");
        String company = map.get("company");
        String jobId = map.get("jobId");
        String totalSalary = map.get("totalSalary");
        String inHandSalary = map.get("inHandSalary");
        String jobLocation = map.get("jobLocation");
        String exDate = map.get("exDate");
        String eligibility1 = map.get("eligibility1");
        String eligibility2 = map.get("eligibility2");
        String eligibility3 = map.get("eligibility3");
        String eligibility4 = map.get("eligibility4");
        String eligibility5 = map.get("eligibility5");
        String description1 = map.get("description1");
        String description2 = map.get("description2");
        String price = map.get("price");
        String executiveName = map.get("executiveName");
        String executiveId = map.get("executiveId");

        //sending data to new activity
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
        intent.putExtra("description1", description1);
        intent.putExtra("description2", description2);
        intent.putExtra("price", price);
        intent.putExtra("executiveName", executiveName);
        intent.putExtra("executiveId", executiveId);

        startActivity(intent);
    }

    /** Closes a loading dialog that is still open when the screen goes. */
    @Override
    public void onDestroyView() {
        loading.dismiss();
        super.onDestroyView();
    }
}
