/*
 * Collects a signed-in user's personal details on one form and stores them as a single document in
 * the Firestore "users" collection, keyed by the user's uid. onCreate looks up the views and wires
 * a date picker to the date-of-birth field. It also sets a validating click handler on the next
 * button, then starts an asynchronous read of the same document to prefill the text fields. The
 * next handler checks the fields in a fixed order and writes all eleven values with set(). On
 * success it opens EducationalActivity and finishes this screen.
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

import androidx.annotation.NonNull;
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

public class CreateProfileActivity extends AppCompatActivity {

    /**
     * Text inputs looked up in onCreate; the next handler validates and saves their text, and the
     * prefill read can overwrite it.
     */
    private EditText fullNameDetail, fathersNameDetail, mobileNumberDetail, emailDetail, dobDetail,
            addressLine1Detail, addressLine2Detail, cityDetail, pinDetail;
    /**
     * Each spinner's selected item's toString() is compared with a placeholder string before
     * saving and is then stored as Gender or StateName.
     */
    private Spinner genderDetail, stateDetail;
    private Button nextDetail;
    private FirebaseAuth mAuth;
    private FirebaseUser mUser;
    private FirebaseFirestore mStore;
    /**
     * Uid of the signed-in user, used as the document ID for the write; the prefill read fetches
     * the uid again instead of using this field.
     */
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
        // The activity needs a signed-in user when it is created; if getCurrentUser() returned
        // null, this call would throw before any listener is set.
        userID = mAuth.getCurrentUser().getUid();

        // The picker listener and the click handler share this calendar, so the dialog reopens on
        // the last picked date. Before any pick it holds the current date, and text restored by
        // the prefill does not change it.
        final Calendar myCalendar = Calendar.getInstance();

        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker's month is zero-based like Calendar.MONTH, so it is stored as given.
                // Example: year 1998, month 4, day 7 sets 7 May 1998, which the pattern below
                // shows as "05/07/98".
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, month);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                String myFormat = "MM/dd/yy";
                // Locale.US makes the output use the same digits whatever the device locale is.
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

                dobDetail.setText(sdf.format(myCalendar.getTime()));
            }

        };

        dobDetail.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog's initial selection is read from myCalendar each time the field is
                // tapped.
                new DatePickerDialog(CreateProfileActivity.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        nextDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Checks run top to bottom and stop at the first empty field, so only one error
                // shows per tap. A failed check writes nothing and leaves the button enabled.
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
                    Toast.makeText(CreateProfileActivity.this, "Select your gender from the list", Toast.LENGTH_SHORT).show();
                } else if (stateDetail.getSelectedItem().toString().equals("State Name")) {
                    Toast.makeText(CreateProfileActivity.this, "Select your state from the list", Toast.LENGTH_SHORT).show();
                } else {
                    // The button is disabled until the write completes.
                    nextDetail.setBackgroundResource(R.drawable.disable_background);
                    nextDetail.setEnabled(false);
                    // Uses the same path as the prefill read below, so a saved profile is loaded
                    // back into this form on the next visit.
                    final DocumentReference docRef = mStore.collection("users").document(userID);
                    String fullNameString = fullNameDetail.getText().toString();
                    String fatherNameString = fathersNameDetail.getText().toString();
                    String mobileNumberString = mobileNumberDetail.getText().toString();
                    String emailIDString = emailDetail.getText().toString();
                    String dobString = dobDetail.getText().toString();
                    String addressLine1String = addressLine1Detail.getText().toString();
                    String addressLine2String = addressLine2Detail.getText().toString();
                    String cityNameString = cityDetail.getText().toString();
                    String pinCodeString = pinDetail.getText().toString();
                    String genderString = genderDetail.getSelectedItem().toString();
                    String stateNameString = stateDetail.getSelectedItem().toString();
                    // Keys must match the getString keys in the prefill read. Gender and StateName
                    // are written but not read back into the spinners.
                    Map<String, Object> user = new HashMap<>();
                    user.put("FullName", fullNameString);
                    user.put("FatherName", fatherNameString);
                    user.put("MobileNumber", mobileNumberString);
                    user.put("EmailId", emailIDString);
                    user.put("DoB", dobString);
                    user.put("AddressLine1", addressLine1String);
                    user.put("AddressLine2", addressLine2String);
                    user.put("CityName", cityNameString);
                    user.put("PinCode", pinCodeString);
                    user.put("Gender", genderString);
                    user.put("StateName", stateNameString);
                    // set() replaces the whole document, so every field is rewritten on each save.
                    docRef.set(user).addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            // On failure the button is restored with a message so the user can
                            // retry.
                            if (task.isSuccessful()) {
                                // Calling finish() after startActivity removes this form from the
                                // back stack, so Back from the next screen does not return here.
                                startActivity(new Intent(CreateProfileActivity.this, EducationalActivity.class));
                                nextDetail.setEnabled(false);
                                Toast.makeText(CreateProfileActivity.this, "Your personal details are saved with us", Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                Toast.makeText(CreateProfileActivity.this, "Your details could not be saved, please try again", Toast.LENGTH_SHORT).show();
                                nextDetail.setBackgroundResource(R.drawable.button_background);
                                nextDetail.setEnabled(true);
                            }
                        }
                    });


                }

            }
        });

        // Runs after the listeners are registered and completes asynchronously, so stored values
        // overwrite anything typed before it returns. Only a success listener is attached, so a
        // failed read leaves the fields as the layout set them. getString returns null for absent
        // keys, and setText(null) shows an empty field.
        DocumentReference docRef = mStore.collection("users").document(mAuth.getCurrentUser().getUid());
        docRef.get().addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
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
