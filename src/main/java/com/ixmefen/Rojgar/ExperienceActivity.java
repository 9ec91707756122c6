/*
 * Collects up to five work-experience entries, each a position, company, joining date and last
 * working day, and stores them as one Firestore document in the "experience" collection, keyed by
 * the signed-in user's id. onCreate binds the views, registers the activity as the single click
 * handler, and starts an asynchronous read that fills all twenty fields when a document exists.
 * onClick then drives everything. Add and delete buttons reveal or hide slots two to five in a
 * chain, skip moves on without saving, and next validates slot one before writing every slot and
 * opening CertificationActivity.
 */
package com.ixmefen.Rojgar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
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
import java.util.Map;

/**
 * Acts as its own click listener, and onClick dispatches on the view id, so a new button needs
 * both a setOnClickListener call in onCreate and a case in onClick.
 */
public class ExperienceActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Inputs for slots 1 to 5, where the digit in each name matches the Firestore key suffix used
     * when loading and saving; for example, position3Experience maps to "Position3".
     */
    private EditText  position1Experience,position2Experience, position3Experience, position4Experience, position5Experience;
    private EditText company1Experience, company2Experience, company3Experience, company4Experience, company5Experience;
    private EditText doj1Experience, doj2Experience, doj3Experience, doj4Experience, doj5Experience;
    private EditText lwd1Experience, lwd2Experience, lwd3Experience, lwd4Experience, lwd5Experience;

    /**
     * Containers for each slot's inputs. This code never hides slot one; the add buttons show
     * slots two to five and the delete buttons hide them again.
     */
    private LinearLayout experience1Layout, experience2Layout, experience3Layout, experience4Layout, experience5Layout;
    /**
     * Rows holding each slot's add, skip or delete buttons. The add and delete cases keep just the
     * row of the last shown slot visible: adding slot N+1 hides row N and shows row N+1, and
     * deleting reverses it.
     */
    private LinearLayout button1Layout, button2Layout, button3Layout, button4Layout, button5Layout;
    /**
     * Divider N is shown between slot N and slot N+1 while slot N+1 is visible, so five slots need
     * four dividers.
     */
    private TextView line1Experience, line2Experience, line3Experience, line4Experience;

    private Button nextExperience;
    /**
     * Slot one has a skip button in place of delete, so it cannot be removed; each delete N clears
     * and hides slot N.
     */
    private Button skip1Experience, delete2Experience, delete3Experience, delete4Experience, delete5Experience;
    /**
     * Add N reveals slot N+1, so no add5 exists because five is the last slot.
     */
    private Button add1Experience, add2Experience, add3Experience, add4Experience;

    /**
     * userID is the current user's uid and names the document in "experience" that both the load
     * and the save use.
     */
    private FirebaseAuth mAuth;
    private FirebaseUser mUser;
    private FirebaseFirestore mStore;
    private String userID;

    /**
     * Binds every view before any listener or callback can touch it, then reads the uid. A
     * signed-in user is required: with none, getCurrentUser() returns null and the getUid() call
     * throws. The Firestore read starts last and completes after onCreate returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_experience);

        experience1Layout = findViewById(R.id.experience1LayoutID);
        experience2Layout = findViewById(R.id.experience2LayoutID);
        experience3Layout = findViewById(R.id.experience3LayoutID);
        experience4Layout = findViewById(R.id.experience4LayoutID);
        experience5Layout = findViewById(R.id.experience5LayoutID);

        button2Layout = findViewById(R.id.button2LayoutID);
        button3Layout = findViewById(R.id.button3LayoutID);
        button4Layout = findViewById(R.id.button4LayoutID);
        button5Layout = findViewById(R.id.button5LayoutID);

        position1Experience = findViewById(R.id.position1ExperienceID);
        position2Experience = findViewById(R.id.position2ExperienceID);
        position3Experience = findViewById(R.id.position3ExperienceID);
        position4Experience = findViewById(R.id.position4ExperienceID);
        position5Experience = findViewById(R.id.position5ExperienceID);

        company1Experience = findViewById(R.id.company1ExperienceID);
        company2Experience = findViewById(R.id.company2ExperienceID);
        company3Experience = findViewById(R.id.company3ExperienceID);
        company4Experience = findViewById(R.id.company4ExperienceID);
        company5Experience = findViewById(R.id.company5ExperienceID);

        doj1Experience = findViewById(R.id.doj1ExperienceID);
        doj2Experience = findViewById(R.id.doj2ExperienceID);
        doj3Experience = findViewById(R.id.doj3ExperienceID);
        doj4Experience = findViewById(R.id.doj4ExperienceID);
        doj5Experience = findViewById(R.id.doj5ExperienceID);

        lwd1Experience = findViewById(R.id.lwd1ExperienceID);
        lwd2Experience = findViewById(R.id.lwd2ExperienceID);
        lwd3Experience = findViewById(R.id.lwd3ExperienceID);
        lwd4Experience = findViewById(R.id.lwd4ExperienceID);
        lwd5Experience = findViewById(R.id.lwd5ExperienceID);

        skip1Experience = findViewById(R.id.skip1ExperienceID);
        delete2Experience = findViewById(R.id.delete2ExperienceID);
        delete3Experience = findViewById(R.id.delete3ExperienceID);
        delete4Experience = findViewById(R.id.delete4ExperienceID);
        delete5Experience = findViewById(R.id.delete5ExperienceID);

        add1Experience = findViewById(R.id.add1ExperienceID);
        add2Experience = findViewById(R.id.add2ExperienceID);
        add3Experience = findViewById(R.id.add3ExperienceID);
        add4Experience = findViewById(R.id.add4ExperienceID);

        button1Layout = findViewById(R.id.button1LayoutID);
        button2Layout = findViewById(R.id.button2LayoutID);
        button3Layout = findViewById(R.id.button3LayoutID);
        button4Layout = findViewById(R.id.button4LayoutID);
        button5Layout = findViewById(R.id.button5LayoutID);

        nextExperience = findViewById(R.id.nextExperienceID);

        line1Experience = findViewById(R.id.line1ExperienceID);
        line2Experience = findViewById(R.id.line2ExperienceID);
        line3Experience = findViewById(R.id.line3ExperienceID);
        line4Experience = findViewById(R.id.line4ExperienceID);

        mAuth = FirebaseAuth.getInstance();
        mUser = mAuth.getCurrentUser();
        mStore = FirebaseFirestore.getInstance();
        userID = mAuth.getCurrentUser().getUid();

        add1Experience.setOnClickListener(this);
        add2Experience.setOnClickListener(this);
        add3Experience.setOnClickListener(this);
        add4Experience.setOnClickListener(this);

        skip1Experience.setOnClickListener(this);
        delete2Experience.setOnClickListener(this);
        delete3Experience.setOnClickListener(this);
        delete4Experience.setOnClickListener(this);
        delete5Experience.setOnClickListener(this);

        nextExperience.setOnClickListener(this);

        doj1Experience.setOnClickListener(this);
        doj2Experience.setOnClickListener(this);
        doj3Experience.setOnClickListener(this);
        doj4Experience.setOnClickListener(this);
        doj5Experience.setOnClickListener(this);

        lwd1Experience.setOnClickListener(this);
        lwd2Experience.setOnClickListener(this);
        lwd3Experience.setOnClickListener(this);
        lwd4Experience.setOnClickListener(this);
        lwd5Experience.setOnClickListener(this);

        // Reads the stored document asynchronously and handles only success, so a failed read
        // leaves the fields as the layout created them. When the result arrives, it overwrites
        // anything typed in the meantime.
        mStore.collection("experience").document(mAuth.getCurrentUser().getUid()).get().addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
            @Override
            public void onSuccess(DocumentSnapshot documentSnapshot) {
                // A first visit has no document, so nothing is filled. Only text is set here and
                // the visibility of slots two to five is left as it is; a missing key makes
                // getString return null, which the field shows as empty.
                if (documentSnapshot.exists()){
                    position1Experience.setText(documentSnapshot.getString("Position1"));
                    company1Experience.setText(documentSnapshot.getString("Company1"));
                    doj1Experience.setText(documentSnapshot.getString("doj1"));
                    lwd1Experience.setText(documentSnapshot.getString("lwd1"));

                    position2Experience.setText(documentSnapshot.getString("Position2"));
                    company2Experience.setText(documentSnapshot.getString("Company2"));
                    doj2Experience.setText(documentSnapshot.getString("doj2"));
                    lwd2Experience.setText(documentSnapshot.getString("lwd2"));

                    position3Experience.setText(documentSnapshot.getString("Position3"));
                    company3Experience.setText(documentSnapshot.getString("Company3"));
                    doj3Experience.setText(documentSnapshot.getString("doj3"));
                    lwd3Experience.setText(documentSnapshot.getString("lwd3"));

                    position4Experience.setText(documentSnapshot.getString("Position4"));
                    company4Experience.setText(documentSnapshot.getString("Company4"));
                    doj4Experience.setText(documentSnapshot.getString("doj4"));
                    lwd4Experience.setText(documentSnapshot.getString("lwd4"));

                    position5Experience.setText(documentSnapshot.getString("Position5"));
                    company5Experience.setText(documentSnapshot.getString("Company5"));
                    doj5Experience.setText(documentSnapshot.getString("doj5"));
                    lwd5Experience.setText(documentSnapshot.getString("lwd5"));
                }
            }
        });

    }


    /**
     * Single dispatcher for every registered view, keyed by view id. The add and delete cases form
     * a chain over slots two to five, and only the nextExperienceID case writes to Firestore.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Reveals slot two with its button row and divider one, and hides row one so only the
            // newest slot's buttons are offered. The add2 to add4 cases repeat this one slot
            // further each.
            case R.id.add1ExperienceID:

                experience2Layout.setVisibility(View.VISIBLE);
                button2Layout.setVisibility(View.VISIBLE);
                button1Layout.setVisibility(View.GONE);
                line1Experience.setVisibility(View.VISIBLE);
                break;

            case R.id.add2ExperienceID:

                experience3Layout.setVisibility(View.VISIBLE);
                button3Layout.setVisibility(View.VISIBLE);
                button2Layout.setVisibility(View.GONE);
                line2Experience.setVisibility(View.VISIBLE);

                break;

            case R.id.add3ExperienceID:

                experience4Layout.setVisibility(View.VISIBLE);
                button4Layout.setVisibility(View.VISIBLE);
                button3Layout.setVisibility(View.GONE);
                line3Experience.setVisibility(View.VISIBLE);
                break;

            case R.id.add4ExperienceID:

                experience5Layout.setVisibility(View.VISIBLE);
                button5Layout.setVisibility(View.VISIBLE);
                button4Layout.setVisibility(View.GONE);
                line4Experience.setVisibility(View.VISIBLE);

                break;

            // Leaves without validating or saving, so any document already stored for this user
            // stays as it was. finish() removes this screen from the back stack.
            case R.id.skip1ExperienceID:

                startActivity(new Intent(ExperienceActivity.this, CertificationActivity.class));
                finish();

                break;

            // The fields are cleared before hiding because next saves every slot whether visible
            // or not, so a deleted slot is stored as empty strings. Row one comes back and divider
            // one goes, so slot two can be added again.
            case R.id.delete2ExperienceID:

                position2Experience.setText("");
                company2Experience.setText("");
                doj2Experience.setText("");
                lwd2Experience.setText("");
                experience2Layout.setVisibility(View.GONE);
                button2Layout.setVisibility(View.GONE);
                button1Layout.setVisibility(View.VISIBLE);
                line1Experience.setVisibility(View.GONE);
                break;

            // Same steps as deleting slot two, one position later: row two returns and divider two
            // is hidden.
            case R.id.delete3ExperienceID:
                position3Experience.setText("");
                company3Experience.setText("");
                doj3Experience.setText("");
                lwd3Experience.setText("");
                experience3Layout.setVisibility(View.GONE);
                button3Layout.setVisibility(View.GONE);
                button2Layout.setVisibility(View.VISIBLE);
                line2Experience.setVisibility(View.GONE);

                break;

            case R.id.delete4ExperienceID:
                position4Experience.setText("");
                company4Experience.setText("");
                doj4Experience.setText("");
                lwd4Experience.setText("");
                experience4Layout.setVisibility(View.GONE);
                button4Layout.setVisibility(View.GONE);
                button3Layout.setVisibility(View.VISIBLE);
                line3Experience.setVisibility(View.GONE);
                break;

            // Deleting slot five re-shows row four, whose add button brings slot five back empty.
            case R.id.delete5ExperienceID:
                position5Experience.setText("");
                company5Experience.setText("");
                doj5Experience.setText("");
                lwd5Experience.setText("");
                experience5Layout.setVisibility(View.GONE);
                button5Layout.setVisibility(View.GONE);
                button4Layout.setVisibility(View.VISIBLE);
                line4Experience.setVisibility(View.GONE);
                break;

            // Only slot one is required. Its four fields are checked in order, and the first empty
            // one gets an error and ends the chain. For example, position "Engineer" with an empty
            // company marks only the company field and saves nothing. Text of only spaces is not
            // equal to "" and passes.
            case R.id.nextExperienceID:

                if(position1Experience.getText().toString().equals("")){

                    position1Experience.setError("Enter your Designation");

                }else if(company1Experience.getText().toString().equals("")){

                    company1Experience.setError("Enter your Company Name");

                }else if(doj1Experience.getText().toString().equals("")){

                    doj1Experience.setError("Enter your Date of Joining");

                }else if(lwd1Experience.getText().toString().equals("")){

                    lwd1Experience.setError("Enter your Last Working Day");

                }else{

                    // Switches the button's look and disables it for the duration of the save. The
                    // failure branch below restores it.
                    nextExperience.setBackgroundResource(R.drawable.disable_background);
                    nextExperience.setEnabled(false);

                    // Uses the uid read in onCreate, the same id the load used, so this save
                    // replaces what was loaded.
                    DocumentReference dr = mStore.collection("experience").document(userID);

                    String position1, company1, doj1, lwd1;
                    String position2, company2, doj2, lwd2;
                    String position3, company3, doj3, lwd3;
                    String position4, company4, doj4, lwd4;
                    String position5, company5, doj5, lwd5;

                    // All twenty fields are read, including those in hidden slots, which hold ""
                    // after a delete or if never filled.
                    position1 = position1Experience.getText().toString();
                    company1 = company1Experience.getText().toString();
                    doj1 = doj1Experience.getText().toString();
                    lwd1 = lwd1Experience.getText().toString();

                    position2 = position2Experience.getText().toString();
                    company2 = company2Experience.getText().toString();
                    doj2 = doj2Experience.getText().toString();
                    lwd2 = lwd2Experience.getText().toString();

                    position3 = position3Experience.getText().toString();
                    company3 = company3Experience.getText().toString();
                    doj3 = doj3Experience.getText().toString();
                    lwd3 = lwd3Experience.getText().toString();

                    position4 = position4Experience.getText().toString();
                    company4 = company4Experience.getText().toString();
                    doj4 = doj4Experience.getText().toString();
                    lwd4 = lwd4Experience.getText().toString();

                    position5 = position5Experience.getText().toString();
                    company5 = company5Experience.getText().toString();
                    doj5 = doj5Experience.getText().toString();
                    lwd5 = lwd5Experience.getText().toString();



                    // Keys must match the names read by the load in onCreate exactly, with
                    // capitalised Position and Company and lowercase doj and lwd, or saved values
                    // will not come back on the next visit.
                    Map<String, String> experience = new HashMap<>();

                    experience.put("Position1", position1);
                    experience.put("Company1", company1);
                    experience.put("doj1", doj1);
                    experience.put("lwd1", lwd1);

                    experience.put("Position2", position2);
                    experience.put("Company2", company2);
                    experience.put("doj2", doj2);
                    experience.put("lwd2", lwd2);

                    experience.put("Position3", position3);
                    experience.put("Company3", company3);
                    experience.put("doj3", doj3);
                    experience.put("lwd3", lwd3);

                    experience.put("Position4", position4);
                    experience.put("Company4", company4);
                    experience.put("doj4", doj4);
                    experience.put("lwd4", lwd4);

                    experience.put("Position5", position5);
                    experience.put("Company5", company5);
                    experience.put("doj5", doj5);
                    experience.put("lwd5", lwd5);

                    // set() replaces the whole document, so values from an earlier save never
                    // survive for a slot cleared here. On success it goes to CertificationActivity
                    // and finishes this screen. On failure it restores the button with a message,
                    // so the user can tap again.
                    dr.set(experience).addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {

                            if(task.isSuccessful()){

                                Toast.makeText(ExperienceActivity.this, "Your Experience details are saved with us", Toast.LENGTH_SHORT).show();
                                startActivity(new Intent(ExperienceActivity.this, CertificationActivity.class));
                                finish();

                            }else {

                                // The map is not kept, so a retry rebuilds it from whatever the
                                // fields hold at that moment.
                                Toast.makeText(ExperienceActivity.this, "Your details could not be saved, please try again", Toast.LENGTH_SHORT).show();
                                nextExperience.setBackgroundResource(R.drawable.button_background);
                                nextExperience.setEnabled(true);
                            }
                        }
                    });
                }
                break;

        }
    }
}
