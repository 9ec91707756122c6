/*
 * Shows the signed-in user's education history, read from the Firestore document in collection
 * "education" whose id is the user's uid. onCreateView binds five rows of text views, each row
 * holding a standard, school, board, passing year and percentage, and then calls educationalData
 * once. That method starts a single asynchronous read and, when the document exists, copies its
 * twenty-five string fields into the rows. Only a success listener is attached, so the rows change
 * only after a successful read of an existing document, and no progress dialog is opened here.
 */
package com.ixmefen.Rojgar.Fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixmefen.Rojgar.R;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link EducationFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class EducationFragment extends Fragment{
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Bound to photoLayoutID in onCreateView; nothing else in this class reads or changes it.
     */
    private LinearLayout imageLayout;
    private ImageView photo;
    private TextView name;
    /**
     * Five parallel rows. Row n shows Firestore fields Title n, School n, Board n, Passing n and
     * Marks n, which go into standard n, schoolName n, boardName n, passingYear n and percentage n.
     */
    private TextView schoolName1, schoolName2, schoolName3, schoolName4, schoolName5;
    private TextView boardName1, boardName2, boardName3, boardName4, boardName5;
    private TextView standard1, standard2, standard3, standard4, standard5;
    private TextView passingYear1, passingYear2, passingYear3, passingYear4, passingYear5;
    private TextView percentage1, percentage2, percentage3, percentage4, percentage5;

    private String mParam1;
    private String mParam2;

    private FirebaseAuth mAuth;
    private FirebaseUser mUser;
    private FirebaseFirestore mStore;

    private String userID;
    private ProgressDialog loading;

    public EducationFragment() {
        // Required empty public constructor
    }

    /**
     * Both values travel in the arguments bundle, so the framework can restore them when it
     * re-creates the fragment through the empty constructor; onCreate copies them into mParam1 and
     * mParam2.
     */
    public static EducationFragment newInstance(String param1, String param2) {
        EducationFragment fragment = new EducationFragment();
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
        // newInstance, and both fields then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.fragment_education, container, false);

        imageLayout = view.findViewById(R.id.photoLayoutID);
        // The view ids must match the layout exactly as spelled: the standard views use stander1ID
        // to stander5ID, and row 1's percentage uses percentage1TextID while rows 2 to 5 use
        // percentage2ID to percentage5ID.
        standard1 = view.findViewById(R.id.stander1ID);
        schoolName1 = view.findViewById(R.id.schoolName1ID);
        boardName1 = view.findViewById(R.id.boardName1ID);
        passingYear1 = view.findViewById(R.id.passingYear1ID);
        percentage1 = view.findViewById(R.id.percentage1TextID);
        standard2 = view.findViewById(R.id.stander2ID);
        schoolName2 = view.findViewById(R.id.schoolName2ID);
        boardName2 = view.findViewById(R.id.boardName2ID);
        passingYear2 = view.findViewById(R.id.passingYear2ID);
        percentage2 = view.findViewById(R.id.percentage2ID);
        standard3 = view.findViewById(R.id.stander3ID);
        schoolName3 = view.findViewById(R.id.schoolName3ID);
        boardName3 = view.findViewById(R.id.boardName3ID);
        passingYear3 = view.findViewById(R.id.passingYear3ID);
        percentage3 = view.findViewById(R.id.percentage3ID);
        standard4 = view.findViewById(R.id.stander4ID);
        schoolName4 = view.findViewById(R.id.schoolName4ID);
        boardName4 = view.findViewById(R.id.boardName4ID);
        passingYear4 = view.findViewById(R.id.passingYear4ID);
        percentage4 = view.findViewById(R.id.percentage4ID);
        standard5 = view.findViewById(R.id.stander5ID);
        schoolName5 = view.findViewById(R.id.schoolName5ID);
        boardName5 = view.findViewById(R.id.boardName5ID);
        passingYear5 = view.findViewById(R.id.passingYear5ID);
        percentage5 = view.findViewById(R.id.percentage5ID);

        mAuth = FirebaseAuth.getInstance();
        mUser = mAuth.getCurrentUser();
        mStore = FirebaseFirestore.getInstance();
        // The uid is read without a null check, so a user must already be signed in before this
        // view is created; educationalData reads the same uid again from mAuth rather than from
        // userID.
        userID = mAuth.getCurrentUser().getUid();


        // The read starts only after all twenty-five row views are bound, so its callback can
        // write to any of them.
        educationalData();

        return view;
    }

    public void educationalData() {
        // Keying the document by uid gives each user at most one education record, holding up to
        // five rows.
        DocumentReference documentReference = mStore.collection("education").document(mAuth.getCurrentUser().getUid());
        documentReference.get().addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
            @Override
            public void onSuccess(DocumentSnapshot documentSnapshot) {
                // A missing document leaves every row as it was inflated from the layout.
                if (documentSnapshot.exists()){
                    // Every value is read with getString, which returns null for a field the
                    // document lacks and throws for a field stored as a non-string value such as a
                    // number. For example, a record holding only Title1 to Marks2 passes null to
                    // rows 3 to 5.
                    standard1.setText(documentSnapshot.getString("Title1"));
                    schoolName1.setText(documentSnapshot.getString("School1"));
                    boardName1.setText(documentSnapshot.getString("Board1"));
                    passingYear1.setText(documentSnapshot.getString("Passing1"));
                    percentage1.setText(documentSnapshot.getString("Marks1"));
                    standard2.setText(documentSnapshot.getString("Title2"));
                    schoolName2.setText(documentSnapshot.getString("School2"));
                    boardName2.setText(documentSnapshot.getString("Board2"));
                    passingYear2.setText(documentSnapshot.getString("Passing2"));
                    percentage2.setText(documentSnapshot.getString("Marks2"));
                    standard3.setText(documentSnapshot.getString("Title3"));
                    schoolName3.setText(documentSnapshot.getString("School3"));
                    boardName3.setText(documentSnapshot.getString("Board3"));
                    passingYear3.setText(documentSnapshot.getString("Passing3"));
                    percentage3.setText(documentSnapshot.getString("Marks3"));
                    standard4.setText(documentSnapshot.getString("Title4"));
                    schoolName4.setText(documentSnapshot.getString("School4"));
                    boardName4.setText(documentSnapshot.getString("Board4"));
                    passingYear4.setText(documentSnapshot.getString("Passing4"));
                    percentage4.setText(documentSnapshot.getString("Marks4"));
                    standard5.setText(documentSnapshot.getString("Title5"));
                    schoolName5.setText(documentSnapshot.getString("School5"));
                    boardName5.setText(documentSnapshot.getString("Board5"));
                    passingYear5.setText(documentSnapshot.getString("Passing5"));
                    percentage5.setText(documentSnapshot.getString("Marks5"));

                }

            }
        });

    }

}
