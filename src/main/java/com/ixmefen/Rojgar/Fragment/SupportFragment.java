/*
 * Shows a support screen with six question-and-answer pairs and a form that posts a user's query
 * over HTTP with Volley. Tapping a question collapses every answer and then expands the matching
 * one, while tapping any answer collapses them all. When the view is built, receivingData reads
 * the signed-in user's document in the Firestore "users" collection and copies the name, mobile
 * number and email into text fields. Those fields appear once a query type other than "Query Type"
 * is picked. Submit sends them, along with the chosen type and the typed query, and reports the
 * outcome by toast.
 */
package com.ixmefen.Rojgar.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ixmefen.Rojgar.R;
import com.ixmefen.Rojgar.Utilities;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.HashMap;
import java.util.Map;

public class SupportFragment extends Fragment implements View.OnClickListener {

    /**
     * fullName, mobileNumber and emailId are TextViews, so the user cannot type into them; their
     * text comes only from the profile document and is sent as-is on submit.
     */
    private TextView question1, answer1, question2, answer2, question3, answer3, question4, answer4,
            question5, answer5, question6, answer6, fullName, mobileNumber, emailId, submit;
    private EditText yourQuery;
    private Spinner query;

    private FirebaseAuth mAuth;
    private FirebaseUser mUser;
    private FirebaseFirestore mStore;
    private String userID;

    public SupportFragment() {
        // Required empty public constructor
    }

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1, mParam2;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment SupportFragment.
     */
    public static SupportFragment newInstance(String param1, String param2) {
        SupportFragment fragment = new SupportFragment();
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
        View view = inflater.inflate(R.layout.fragment_support, container, false);

        question1 = view.findViewById(R.id.question1ID);
        question2 = view.findViewById(R.id.question2ID);
        question3 = view.findViewById(R.id.question3ID);
        question4 = view.findViewById(R.id.question4ID);
        question5 = view.findViewById(R.id.question5ID);
        question6 = view.findViewById(R.id.question6ID);

        answer1 = view.findViewById(R.id.answer1ID);
        answer2 = view.findViewById(R.id.answer2ID);
        answer3 = view.findViewById(R.id.answer3ID);
        answer4 = view.findViewById(R.id.answer4ID);
        answer5 = view.findViewById(R.id.answer5ID);
        answer6 = view.findViewById(R.id.answer6ID);

        query = view.findViewById(R.id.queryID);
        yourQuery = view.findViewById(R.id.yourQueryID);

        fullName = view.findViewById(R.id.fullNameID);
        mobileNumber = view.findViewById(R.id.mobileNumberID);
        emailId = view.findViewById(R.id.emailID);

        submit = view.findViewById(R.id.submitlID);

        mAuth = FirebaseAuth.getInstance();
        mUser = mAuth.getCurrentUser();
        mStore = FirebaseFirestore.getInstance();
        // Requires a signed-in user: if getCurrentUser returns null, this call throws before any
        // view is wired up.
        userID = mAuth.getCurrentUser().getUid();

        question1.setOnClickListener(this);
        question2.setOnClickListener(this);
        question3.setOnClickListener(this);
        question4.setOnClickListener(this);
        question5.setOnClickListener(this);
        question6.setOnClickListener(this);

        answer1.setOnClickListener(this);
        answer2.setOnClickListener(this);
        answer3.setOnClickListener(this);
        answer4.setOnClickListener(this);
        answer5.setOnClickListener(this);
        answer6.setOnClickListener(this);

        submit.setOnClickListener(this);
        fullName.setOnClickListener(this);
        mobileNumber.setOnClickListener(this);
        emailId.setOnClickListener(this);

        query.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Reads the spinner's current item rather than the position argument; both refer
                // to the same selection here.
                final String name = query.getSelectedItem().toString();
                // Picking the "Query Type" entry leaves visibility untouched, and nothing in this
                // class hides the three contact fields again once they have been shown.
                if (!name.equals("Query Type")) {
                    fullName.setVisibility(View.VISIBLE);
                    mobileNumber.setVisibility(View.VISIBLE);
                    emailId.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        receivingData();
        return view;
    }

    @Override
    public void onClick(View v) {
        // Every clickable view in the layout routes here through the fragment itself, so each id
        // handled below must also be registered with setOnClickListener in onCreateView.
        switch (v.getId()) {
            case R.id.question1ID:
                // Hiding all answers first keeps at most one answer open at a time. For example,
                // tapping question 2 while answer 5 is open closes answer 5 and opens answer 2,
                // and tapping question 2 again leaves answer 2 open.
                hideAnswers();
                answer1.setVisibility(View.VISIBLE);
                break;
            case R.id.question2ID:
                hideAnswers();
                answer2.setVisibility(View.VISIBLE);
                break;
            case R.id.question3ID:
                hideAnswers();
                answer3.setVisibility(View.VISIBLE);
                break;
            case R.id.question4ID:
                hideAnswers();
                answer4.setVisibility(View.VISIBLE);
                break;
            case R.id.question5ID:
                hideAnswers();
                answer5.setVisibility(View.VISIBLE);
                break;
            case R.id.question6ID:
                hideAnswers();
                answer6.setVisibility(View.VISIBLE);
                break;
            // Any answer click closes whichever answer is open, since only one can be visible.
            case R.id.answer1ID:
            case R.id.answer2ID:
            case R.id.answer3ID:
            case R.id.answer4ID:
            case R.id.answer5ID:
            case R.id.answer6ID:
                hideAnswers();
                break;
            case R.id.submitlID:
                addingToSheet();
                break;

            case R.id.fullNameID:
                String name = fullName.getText().toString();
                // The text is empty when receivingData found no profile document, or when the
                // field was absent from it. The error marker tells the user why submitting would
                // send a blank value.
                if (name.equals("")) {
                    fullName.setError("For submitting the query, first create your profile");
                }
                break;
            case R.id.mobileNumberID:
                String mobileNo = mobileNumber.getText().toString();
                if (mobileNo.equals("")) {
                    mobileNumber.setError("For submitting the query, first create your profile");
                }
                break;
            case R.id.emailID:
                String email = emailId.getText().toString();
                if (email.equals("")) {
                    emailId.setError("For submitting the query, first create your profile");
                }
                break;
        }
    }

    /**
     * Sets GONE rather than INVISIBLE, so collapsed answers take no space in the layout.
     */
    public void hideAnswers() {
        answer1.setVisibility(View.GONE);
        answer2.setVisibility(View.GONE);
        answer3.setVisibility(View.GONE);
        answer4.setVisibility(View.GONE);
        answer5.setVisibility(View.GONE);
        answer6.setVisibility(View.GONE);
    }

    public void addingToSheet() {
        // Values are captured when submit is tapped and held in final locals so the anonymous
        // request's getParams can read them later. Editing the form afterwards does not change a
        // request already queued.
        final String nameOfApplicant = fullName.getText().toString().trim();
        final String numberOfApplicant = mobileNumber.getText().toString().trim();
        final String emailOfApplicant = emailId.getText().toString().trim();
        // The spinner text is sent even when it is still "Query Type"; no field is checked for
        // emptiness before posting.
        final String askQuery = query.getSelectedItem().toString().trim();
        final String yourAskedQuery = yourQuery.getText().toString().trim();

        // Shown before the request is queued, so it appears even if sending later fails.
        Toast.makeText(getContext(), "Submitting your query", Toast.LENGTH_LONG).show();
        StringRequest request = new StringRequest(
                Request.Method.POST,
                Utilities.webAppUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Once the screen has gone, there is no context for the toast.
                        if (!isAdded()) {
                            return;
                        }
                        Toast.makeText(getContext(), "Your Query is Submitted", Toast.LENGTH_SHORT).show();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (!isAdded()) {
                            return;
                        }
                        Toast.makeText(getContext(), "Query submission unsuccessful", Toast.LENGTH_SHORT).show();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls this when it builds the request, encoding the map as the POST form
                // body; the keys are the parameter names the receiving endpoint reads.
                Map<String, String> map = new HashMap<>();
                // The "action" value tells the endpoint which operation to perform with the fields
                // that follow.
                map.put("action", "addItem1");
                map.put("fullName", nameOfApplicant);
                map.put("mobileNumber", numberOfApplicant);
                map.put("emailId", emailOfApplicant);
                map.put("queryType", askQuery);
                map.put("yourQuery", yourAskedQuery);

                return map;
            }
        };

        // Measured in milliseconds, so the single attempt waits up to 50 seconds.
        int socketTimeOut = 50000;

        // A max retry count of 0 means a single attempt, so the backoff multiplier never
        // applies. If no response arrives within 50 s, the error toast is shown. A POST that
        // reached the server may still have been processed in that case.
        RetryPolicy retryPolicy = new DefaultRetryPolicy(socketTimeOut, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

        request.setRetryPolicy(retryPolicy);

        // Each submit gets a queue of its own rather than one kept in a field.
        Utilities.send(getContext(), request);
    }

    public void receivingData() {
        // This is the same users/{uid} document that ProfileFragment reads, so a profile saved
        // there fills these fields. Only success is handled, so on a failed read the fields stay
        // empty.
        DocumentReference df = mStore.collection("users").document(mAuth.getCurrentUser().getUid());
        df.get().addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
            @Override
            public void onSuccess(DocumentSnapshot documentSnapshot) {
                // A missing document leaves the fields blank, which is the case the onClick error
                // messages cover. If the document exists but lacks a field, getString returns null
                // for that field.
                if (documentSnapshot.exists()) {
                    fullName.setText(documentSnapshot.getString("FullName"));
                    mobileNumber.setText(documentSnapshot.getString("MobileNumber"));
                    emailId.setText(documentSnapshot.getString("EmailId"));
                }
            }
        });
    }
}
