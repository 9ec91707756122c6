/*
 * Lets the signed-in user edit their personal details and saves them to the Firestore document
 * users/<uid>. onCreate binds the form and puts a date picker on the birth-date field. It then
 * wires the Save button to validate the form and write it, and last starts an asynchronous read of
 * the same document to prefill the text fields. Validation stops at the first problem it finds, so
 * at most one error or toast appears per tap. A successful write opens LandingActivity and closes
 * this screen; a failed one leaves the form open for another try.
 */
package com.ixmefen.Rojgar;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.icu.text.SimpleDateFormat;
import android.icu.util.Calendar;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class PersonalEditActivity extends AppCompatActivity {

    /**
     * Widgets and Firebase handles are all assigned in onCreate before any listener is registered,
     * so every callback below sees them set.
     */
    private Spinner genderDetail, stateDetail;
    private Button nextDetail;
    private EditText fullNameDetail, fathersNameDetail, mobileNumberDetail, emailDetail,
            dobDetail, addressLine1Detail, addressLine2Detail, cityDetail, pinDetail;

    private FirebaseAuth mAuth;
    private FirebaseUser mUser;
    private FirebaseFirestore mStore;
    private String userID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_profile);

        genderDetail = findViewById(R.id.genderDetailID);
        stateDetail = findViewById(R.id.stateDetailID);
        nextDetail = findViewById(R.id.nextDetailID);

        fullNameDetail = findViewById(R.id.fullNameDetailID);
        fathersNameDetail = findViewById(R.id.fathersNameDetailID);
        mobileNumberDetail = findViewById(R.id.mobileNumberDetailID);
        emailDetail = findViewById(R.id.emailDetailID);
        dobDetail = findViewById(R.id.dobDetailID);
        addressLine1Detail = findViewById(R.id.addressLine1DetailID);
        addressLine2Detail = findViewById(R.id.addressLine2DetailID);
        cityDetail = findViewById(R.id.cityDetailID);
        pinDetail = findViewById(R.id.pinDetailID);

        mAuth = FirebaseAuth.getInstance();
        mUser = mAuth.getCurrentUser();
        mStore = FirebaseFirestore.getInstance();
        // Precondition: a user is signed in. The uid is read once here and names the users
        // document that Save overwrites.
        userID = mAuth.getCurrentUser().getUid();

        // Replaces the layout's button caption so the button reads Save on this screen.
        nextDetail.setText("Save");

        // Shared by the picker listener and the click handler. The dialog opens on today's date
        // the first time and on the last picked date after that.
        final Calendar myCalendar = Calendar.getInstance();

        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                String myFormat = "MM/dd/yy";
                // Locale.US fixes the digits and separators used by the pattern, whatever the
                // device locale.
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

                dobDetail.setText(sdf.format(myCalendar.getTime()));
            }

        };

        // Tapping the birth-date field opens the picker, and its text changes only when a date is
        // set.
        dobDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DatePickerDialog(PersonalEditActivity.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        nextDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Checks run in a fixed order and stop at the first failure, so a form with both
                // name and city empty flags only the name on this tap. Text is compared raw, so a
                // value of only spaces passes.
                if (fullNameDetail.getText().toString().equals("")) {
                    fullNameDetail.setError("Please enter you full name");
                } else if (fathersNameDetail.getText().toString().equals("")) {
                    fathersNameDetail.setError("Please enter your father's name");
                } else if (mobileNumberDetail.getText().toString().equals("")) {
                    mobileNumberDetail.setError("Enter your mobile number");
                } else if (emailDetail.getText().toString().equals("")) {
                    emailDetail.setError("Enter the email iD");
                } else if (dobDetail.getText().toString().equals("")) {
                    dobDetail.setError("Enter your date of birth");
                } else if (addressLine1Detail.getText().toString().equals("") && addressLine2Detail.getText().toString().equals("")) {
                    addressLine1Detail.setError("Enter your address");
                } else if (cityDetail.getText().toString().equals("")) {
                    cityDetail.setError("Enter the city, where you live");
                } else if (pinDetail.getText().toString().equals("")) {
                    pinDetail.setError("Enter your Postal Code");
                } else if (genderDetail.getSelectedItem().toString().equals("Select Gender")) {
                    Toast.makeText(PersonalEditActivity.this, "Select your gender from the list", Toast.LENGTH_SHORT).show();
                } else if (stateDetail.getSelectedItem().toString().equals("State Name")) {
                    Toast.makeText(PersonalEditActivity.this, "Select your state from the list", Toast.LENGTH_SHORT).show();
                } else {

                    // Keyed by the uid, so each user has exactly one users record and each save
                    // replaces it.
                    DocumentReference documentReference = mStore.collection("users").document(userID);
                    String fullName = fullNameDetail.getText().toString();
                    String fatherName = fathersNameDetail.getText().toString();
                    String mobileNumber = mobileNumberDetail.getText().toString();
                    String emailID = emailDetail.getText().toString();
                    String dateOfBirth = dobDetail.getText().toString();
                    String addressLine1 = addressLine1Detail.getText().toString();
                    String addressLine2 = addressLine2Detail.getText().toString();
                    String cityName = cityDetail.getText().toString();
                    String pinCode = pinDetail.getText().toString();
                    String gender = genderDetail.getSelectedItem().toString();
                    String state = stateDetail.getSelectedItem().toString();

                    // Keys are the Firestore field names. The load at the end of onCreate and
                    // ViewEducationalActivity read FullName and the others back by the same names,
                    // so renaming a key here breaks those reads.
                    Map<String, Object> user = new HashMap<>();
                    user.put("FullName", fullName);
                    user.put("FatherName", fatherName);
                    user.put("MobileNumber", mobileNumber);
                    user.put("EmailId", emailID);
                    user.put("DoB", dateOfBirth);
                    user.put("AddressLine1", addressLine1);
                    user.put("AddressLine2", addressLine2);
                    user.put("CityName", cityName);
                    user.put("PinCode", pinCode);
                    user.put("Gender", gender);
                    user.put("StateName", state);

                    // set() without merge replaces the whole document, so every field is rewritten
                    // on each save. Save stays disabled while the write is pending.
                    nextDetail.setEnabled(false);
                    documentReference.set(user).addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {

                            // On failure a message shows and the form stays open for another try.
                            if (task.isSuccessful()) {
                                // LandingActivity is started before finish() removes this form, so
                                // back from landing does not return to the edit screen.
                                startActivity(new Intent(PersonalEditActivity.this, LandingActivity.class));
                                Toast.makeText(PersonalEditActivity.this, "Your personal details are saved with us", Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                Toast.makeText(PersonalEditActivity.this, "Your details could not be saved, please try again", Toast.LENGTH_SHORT).show();
                                nextDetail.setEnabled(true);
                            }

                        }
                    });
                }
            }
        });
        // Runs after the listeners are set. The read is asynchronous, so the fields fill in when
        // it returns. Only the nine text fields are filled, and a missing document leaves the form
        // empty, as for a new profile.
        mStore.collection("users").document(mAuth.getCurrentUser().getUid())
                .get().addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
            @Override
            public void onSuccess(DocumentSnapshot documentSnapshot) {

                if (documentSnapshot.exists()) {

                    fullNameDetail.setText(documentSnapshot.getString("FullName"));
                    fathersNameDetail.setText(documentSnapshot.getString("FatherName"));
                    mobileNumberDetail.setText(documentSnapshot.getString("MobileNumber"));
                    emailDetail.setText(documentSnapshot.getString("EmailId"));
                    dobDetail.setText(documentSnapshot.getString("DoB"));
                    addressLine1Detail.setText(documentSnapshot.getString("AddressLine1"));
                    addressLine2Detail.setText(documentSnapshot.getString("AddressLine2"));
                    cityDetail.setText(documentSnapshot.getString("CityName"));
                    pinDetail.setText(documentSnapshot.getString("PinCode"));
                }
            }
        });
    }
}
