package com.ixmefen.Rojgar.Fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.ixmefen.Rojgar.PersonalEditActivity;
import com.ixmefen.Rojgar.R;
import com.ixmefen.Rojgar.ViewEducationalActivity;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

/**
 * Shows the signed-in user's profile, read from the Firestore "users" document whose id is the
 * current user's uid.
 */
public class ProfileFragment extends Fragment {

    private TextView name, fatherName, mobileNumber, emailId, dob, gender, address1, address2, city, pin, state,
            personalEdit, viewEducational, educationalEdit;
    private FirebaseAuth mAuth;
    private FirebaseUser mUser;
    private FirebaseFirestore mStore;
    private String userID;
    private ProgressDialog loading;
    private LinearLayout mainLayout, imageLayout, personalLayout;
    private ImageView photo;

    public ProfileFragment() {
        // Required empty public constructor
    }

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ProfileFragment.
     */
    public static ProfileFragment newInstance(String param1, String param2) {
        ProfileFragment fragment = new ProfileFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional; when the fragment is built without newInstance, mParam1 and
        // mParam2 stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_profile, container, false);

        name = view.findViewById(R.id.nameID);
        fatherName = view.findViewById(R.id.fatherNameID);
        mobileNumber = view.findViewById(R.id.mobileNumberID);
        emailId = view.findViewById(R.id.emailID);
        dob = view.findViewById(R.id.dobID);
        gender = view.findViewById(R.id.genderID);
        address1 = view.findViewById(R.id.address1ID);
        address2 = view.findViewById(R.id.address2ID);
        city = view.findViewById(R.id.cityID);
        pin = view.findViewById(R.id.pinID);
        state = view.findViewById(R.id.stateID);

        mainLayout = view.findViewById(R.id.mainLayoutID);
        imageLayout = view.findViewById(R.id.photoLayoutID);
        personalLayout = view.findViewById(R.id.personalLayoutID);

        viewEducational = view.findViewById(R.id.viewEducationalID);
        personalEdit = view.findViewById(R.id.personalEditID);

        photo = view.findViewById(R.id.photoID);

        mAuth = FirebaseAuth.getInstance();
        mUser = mAuth.getCurrentUser();

        mStore = FirebaseFirestore.getInstance();
        userID = mAuth.getCurrentUser().getUid();

        // The dialog is cancelable (last argument true), so the user can back out of it. It is
        // dismissed by checkUserProfile once the profile document is read, or when the view goes.
        loading = ProgressDialog.show(getContext(), "Checking Profile", "please wait", false, true);

        personalEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), PersonalEditActivity.class));
            }
        });
        viewEducational.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ViewEducationalActivity.class));
            }
        });

        // Both calls read the same document separately and complete independently. Only success is
        // handled, so on a failed read the dialog stays up until cancelled and the fields stay blank.
        checkUserProfile();
        personalData();

        return view;
    }
    /**
     * Copies each profile field into its view. If the document does not exist, the views keep
     * their layout values. A field missing from an existing document comes back as null from
     * getString.
     */
    public void personalData(){
        DocumentReference df = mStore.collection("users").document(mAuth.getCurrentUser().getUid());
        df.get().addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
            @Override
            public void onSuccess(DocumentSnapshot documentSnapshot) {
                if (documentSnapshot.exists()) {

                    name.setText(documentSnapshot.getString("FullName"));
                    fatherName.setText(documentSnapshot.getString("FatherName"));
                    mobileNumber.setText(documentSnapshot.getString("MobileNumber"));
                    emailId.setText(documentSnapshot.getString("EmailId"));
                    dob.setText(documentSnapshot.getString("DoB"));
                    gender.setText(documentSnapshot.getString("Gender"));
                    address1.setText(documentSnapshot.getString("AddressLine1"));
                    address2.setText(documentSnapshot.getString("AddressLine2"));
                    city.setText(documentSnapshot.getString("CityName"));
                    state.setText(documentSnapshot.getString("StateName"));
                    pin.setText(documentSnapshot.getString("PinCode"));

                    // The icon is chosen from the text just displayed, compared exactly and
                    // case-sensitively. Any value other than "Male" or "Female" leaves the photo
                    // background unchanged.
                    if (gender.getText().toString().equals("Male")) {
                        photo.setBackgroundResource(R.drawable.male_icon);
                    } else if (gender.getText().toString().equals("Female")) {
                        photo.setBackgroundResource(R.drawable.female_icon);
                    }
                }
            }
        });
    }

    /**
     * Dismisses the loading dialog shown in onCreateView. If no profile document exists, it also
     * shows a toast and opens PersonalEditActivity.
     */
    public void checkUserProfile() {

        DocumentReference df = mStore.collection("users").document(mAuth.getCurrentUser().getUid());
        df.get().addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
            @Override
            public void onSuccess(DocumentSnapshot documentSnapshot) {
                // An answer that arrives after the screen has gone is dropped.
                if (!isAdded()) {
                    return;
                }
                if (!documentSnapshot.exists()) {
                    loading.dismiss();
                    Toast.makeText(getContext(), "No profile found, First create your profile", Toast.LENGTH_LONG).show();
                    startActivity(new Intent(getActivity(), PersonalEditActivity.class));
                } else {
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
