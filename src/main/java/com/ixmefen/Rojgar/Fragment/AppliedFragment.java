/*
 * Shows the signed-in user's job application, read from the Firestore document in collection
 * "job_application" whose id is the user's uid. onCreateView binds the views, opens a progress
 * dialog and then starts two independent reads of that same document. receiveData copies the
 * document's fields into the text views, while checkUserProfile decides which of two layouts to
 * reveal and closes the dialog. The two callbacks can finish in either order. The dialog field is
 * shared by onCreateView, the checkUserProfile callback and onDestroyView.
 */
package com.ixmefen.Rojgar.Fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.ixmefen.Rojgar.R;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

public class AppliedFragment extends Fragment{
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";


    /**
     * Each view is filled from one document field: jobTitle from Position, companyName from
     * Company, netSalary from Salary, jobLocation from City, jobId from Id, jobStatus from Status,
     * emailId from Email and mobile from Mobile.
     */
    private TextView jobTitle, companyName, jobId, netSalary,
            jobLocation, jobStatus, emailId, mobile;

    /**
     * layout is revealed when the application document exists and secondLayout when it does not;
     * this class only ever sets them to VISIBLE.
     */
    private LinearLayout secondLayout, layout;

    private String mParam1;
    private String mParam2;

    private FirebaseAuth mAuth;
    private FirebaseUser mUser;
    private FirebaseFirestore mStore;


    private String userID;
    private ProgressDialog loading;

    public AppliedFragment() {
        // Required empty public constructor
    }

    /**
     * Both values travel in the arguments bundle, so the framework can restore them when it
     * re-creates the fragment through the empty constructor; onCreate reads them back.
     */
    public static AppliedFragment newInstance(String param1, String param2) {
        AppliedFragment fragment = new AppliedFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built with the bare constructor instead of
        // newInstance, and mParam1 and mParam2 then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_applied, container, false);

        jobTitle = view.findViewById(R.id.jobTitleID);
        companyName = view.findViewById(R.id.companyNameID);
        netSalary = view.findViewById(R.id.netSalaryID);
        jobLocation = view.findViewById(R.id.jobLocationID);
        jobId = view.findViewById(R.id.jobID);
        jobStatus = view.findViewById(R.id.jobStatusID);
        emailId = view.findViewById(R.id.emailID);
        mobile = view.findViewById(R.id.mobileID);

        layout = view.findViewById(R.id.layoutID);
        secondLayout = view.findViewById(R.id.secondLayoutID);

        mAuth = FirebaseAuth.getInstance();
        mUser = mAuth.getCurrentUser();
        mStore = FirebaseFirestore.getInstance();
        // The uid is read without a null check, so a user must already be signed in before this
        // view is created.
        userID = mAuth.getCurrentUser().getUid();

        // Not indeterminate, and cancelable (last argument true), so back can close it. Otherwise
        // it is dismissed in checkUserProfile's success callback, or when the view goes.
        loading = ProgressDialog.show(getContext(),"Checking Profile", "please wait", false,true);


        // Both reads go out back to back and neither waits for the other, so the text may be
        // filled before or after the layout becomes visible.
        receiveData();
        checkUserProfile();

        return view;
    }

    public void receiveData() {
        DocumentReference documentReference = mStore.collection("job_application").document(mAuth.getCurrentUser().getUid());
        documentReference.get().addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
            @Override
            public void onSuccess(DocumentSnapshot documentSnapshot) {
                // When no document exists the text views keep their inflated contents;
                // checkUserProfile reports that case to the user instead.
                if (documentSnapshot.exists()){
                    jobTitle.setText(documentSnapshot.getString("Position"));
                    companyName.setText(documentSnapshot.getString("Company"));
                    netSalary.setText(documentSnapshot.getString("Salary"));
                    jobLocation.setText(documentSnapshot.getString("City"));
                    jobId.setText(documentSnapshot.getString("Id"));
                    jobStatus.setText(documentSnapshot.getString("Status"));
                    emailId.setText(documentSnapshot.getString("Email"));
                    mobile.setText(documentSnapshot.getString("Mobile"));
                }
            }
        });

    }

    public void checkUserProfile() {
        DocumentReference documentReference = mStore.collection("job_application").document(mAuth.getCurrentUser().getUid());
        documentReference.get().addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
            @Override
            public void onSuccess(DocumentSnapshot documentSnapshot) {
                // An answer that arrives after the screen has gone is dropped.
                if (!isAdded()) {
                    return;
                }
                // Exactly one branch runs per answer: no document gives a long toast and shows
                // secondLayout, while an existing document shows layout, and both branches close
                // the dialog.
                if (!documentSnapshot.exists()){
                    Toast.makeText(getContext(), "You have not applied for any job", Toast.LENGTH_LONG).show();
                    secondLayout.setVisibility(View.VISIBLE);

                    loading.dismiss();
                }else{
                    layout.setVisibility(View.VISIBLE);
                    loading.dismiss();
                }
            }
        });

    }

    /** Closes a loading dialog that is still open when the screen goes. */
    @Override
    public void onDestroyView() {
        loading.dismiss();
        super.onDestroyView();
    }
}
