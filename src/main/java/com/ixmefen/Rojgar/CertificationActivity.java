/*
 * Collects up to four certification entries for the signed-in user and saves them to that user's
 * document in the "certificate" collection. Each entry is a program chosen from a spinner plus
 * certificate, institute, start and end text. onCreate binds the views, makes this activity the
 * click handler for every button, and loads any saved document into all four entries. onClick
 * shows or hides entries 2 to 4 one at a time and validates only entry 1 on Next. It then writes
 * every entry and opens AchievementActivity, while Skip opens that screen without saving.
 */
package com.ixmefen.Rojgar;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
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

public class CertificationActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Index N means the same entry in every one of these field groups, and it matches the numeric
     * suffix of the Firestore keys, such as Program2 or To2.
     */
    private Spinner program1Certification, program2Certification, program3Certification, program4Certification;
    /**
     * The line views sit between entries. Line N appears when entry N+1 is added and hides again
     * when that entry is deleted.
     */
    private TextView certificate1, certificate2, certificate3, certificate4, institute1, institute2, institute3,
            institute4, from1Certification, from2Certification, from3Certification, from4Certification, to1Certification,
            to2Certification, to3Certification, to4Certification, line1Certificate, line2Certificate, line3Certificate;
    private Button skip1Certificate, delete2Certificate, delete3Certificate, delete4Certificate, add1Certification, add2Certification;
    private Button add3Certification, nextCertificate;
    /**
     * Entry 1's layout is bound but onClick never changes its visibility. Only entries 2 to 4, the
     * dividers and button rows 1 to 4 are toggled.
     */
    private LinearLayout certification1Layout, certification2Layout, certification3Layout, certification4Layout;
    private LinearLayout button1Layout, button2Layout, button3Layout, button4Layout;

    private FirebaseAuth mAuth;
    private FirebaseUser mUser;
    private FirebaseFirestore mStore;
    private String userID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certification);

        program1Certification = findViewById(R.id.program1CertificationID);
        program2Certification = findViewById(R.id.program2CertificationID);
        program3Certification = findViewById(R.id.program3CertificationID);
        program4Certification = findViewById(R.id.program4CertificationID);

        certificate1 = findViewById(R.id.certificate1ID);
        certificate2 = findViewById(R.id.certificate2ID);
        certificate3 = findViewById(R.id.certificate3ID);
        certificate4 = findViewById(R.id.certificate4ID);

        institute1 = findViewById(R.id.institute1ID);
        institute2 = findViewById(R.id.institute2ID);
        institute3 = findViewById(R.id.institute3ID);
        institute4 = findViewById(R.id.institute4ID);

        from1Certification = findViewById(R.id.from1CertificationID);
        from2Certification = findViewById(R.id.from2CertificationID);
        from3Certification = findViewById(R.id.from3CertificationID);
        from4Certification = findViewById(R.id.from4CertificationID);

        to1Certification = findViewById(R.id.to1CertificationID);
        to2Certification = findViewById(R.id.to2CertificationID);
        to3Certification = findViewById(R.id.to3CertificationID);
        to4Certification = findViewById(R.id.to4CertificationID);

        skip1Certificate = findViewById(R.id.skip1CertificateID);
        delete2Certificate = findViewById(R.id.delete2CertificateID);
        delete3Certificate = findViewById(R.id.delete3CertificateID);
        delete4Certificate = findViewById(R.id.delete4CertificateID);
        add1Certification = findViewById(R.id.add1CertificationID);
        add2Certification = findViewById(R.id.add2CertificationID);
        add3Certification = findViewById(R.id.add3CertificationID);

        certification1Layout = findViewById(R.id.certification1LayoutID);
        certification2Layout = findViewById(R.id.certification2LayoutID);
        certification3Layout = findViewById(R.id.certification3LayoutID);
        certification4Layout = findViewById(R.id.certification4LayoutID);

        button1Layout = findViewById(R.id.button1LayoutID);
        button2Layout = findViewById(R.id.button2LayoutID);
        button3Layout = findViewById(R.id.button3LayoutID);
        button4Layout = findViewById(R.id.button4LayoutID);

        nextCertificate = findViewById(R.id.nextCertificateID);

        line1Certificate = findViewById(R.id.line1CertificateID);
        line2Certificate = findViewById(R.id.line2CertificateID);
        line3Certificate = findViewById(R.id.line3CertificateID);

        mAuth = FirebaseAuth.getInstance();

        mUser = mAuth.getCurrentUser();

        mStore = FirebaseFirestore.getInstance();
        // A signed-in user is required when this screen opens, because its uid becomes the
        // document id for both the load and the save.
        userID = mAuth.getCurrentUser().getUid();


        skip1Certificate.setOnClickListener(this);
        delete2Certificate.setOnClickListener(this);
        delete3Certificate.setOnClickListener(this);
        delete4Certificate.setOnClickListener(this);
        add1Certification.setOnClickListener(this);
        add2Certification.setOnClickListener(this);
        add3Certification.setOnClickListener(this);
        nextCertificate.setOnClickListener(this);

        // When the document exists, this fills the programs and text fields of all four entries.
        // Missing keys come back null and show as empty.
        DocumentReference documentReference21 = mStore.collection("certificate").document(mAuth.getCurrentUser().getUid());
        documentReference21.get().addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
            @Override
            public void onSuccess(DocumentSnapshot documentSnapshot) {
                // Visibility is not touched while loading, so entries 2 to 4 may hold saved values
                // while still hidden, and those values are written back on Next.
                if (documentSnapshot.exists()) {
                    // The program keys are read with getString, so they have to be stored as
                    // strings, which the save below does. Each one is handed to Utilities.select
                    // along with its spinner.
                    Utilities.select(program1Certification, documentSnapshot.getString("Program1"));
                    Utilities.select(program2Certification, documentSnapshot.getString("Program2"));
                    Utilities.select(program3Certification, documentSnapshot.getString("Program3"));
                    Utilities.select(program4Certification, documentSnapshot.getString("Program4"));
                    certificate1.setText(documentSnapshot.getString("Certification1"));
                    institute1.setText(documentSnapshot.getString("Institution1"));
                    from1Certification.setText(documentSnapshot.getString("From1"));
                    to1Certification.setText(documentSnapshot.getString("To1"));

                    certificate2.setText(documentSnapshot.getString("Certification2"));
                    institute2.setText(documentSnapshot.getString("Institution2"));
                    from2Certification.setText(documentSnapshot.getString("From2"));
                    to2Certification.setText(documentSnapshot.getString("To2"));

                    certificate3.setText(documentSnapshot.getString("Certification3"));
                    institute3.setText(documentSnapshot.getString("Institution3"));
                    from3Certification.setText(documentSnapshot.getString("From3"));
                    to3Certification.setText(documentSnapshot.getString("To3"));

                    certificate4.setText(documentSnapshot.getString("Certification4"));
                    institute4.setText(documentSnapshot.getString("Institution4"));
                    from4Certification.setText(documentSnapshot.getString("From4"));
                    to4Certification.setText(documentSnapshot.getString("To4"));
                }
            }
        });
    }

    /**
     * Every button is routed through this switch. An id that no case lists does nothing.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            // Skip starts AchievementActivity without calling finish(), so this screen stays
            // beneath it on the back stack. The only path that finishes here is a successful save.
            case R.id.skip1CertificateID:
                startActivity(new Intent(CertificationActivity.this, AchievementActivity.class));
                break;
            // Adding moves one slot down. add1 shows entry 2, its button row and divider 1, and
            // hides button row 1. Pressing add1 and then add2 leaves entries 2 and 3 and dividers
            // 1 and 2 visible, with button3Layout the only row of 1 to 3 still showing.
            case R.id.add1CertificationID:
                certification2Layout.setVisibility(View.VISIBLE);
                button2Layout.setVisibility(View.VISIBLE);
                button1Layout.setVisibility(View.GONE);
                line1Certificate.setVisibility(View.VISIBLE);
                break;
            case R.id.add2CertificationID:
                certification3Layout.setVisibility(View.VISIBLE);
                button3Layout.setVisibility(View.VISIBLE);
                button2Layout.setVisibility(View.GONE);
                line2Certificate.setVisibility(View.VISIBLE);
                break;

            case R.id.add3CertificationID:
                certification4Layout.setVisibility(View.VISIBLE);
                button4Layout.setVisibility(View.VISIBLE);
                button3Layout.setVisibility(View.GONE);
                line3Certificate.setVisibility(View.VISIBLE);
                break;

            // An entry is cleared before it is hidden, because Next reads and saves all four.
            case R.id.delete2CertificateID:
                // setSelection(0) returns the spinner to its first item. Next stores whatever that
                // item is as Program2, the same as any other selection.
                program2Certification.setSelection(0);
                certificate2.setText("");
                institute2.setText("");
                from2Certification.setText("");
                to2Certification.setText("");
                certification2Layout.setVisibility(View.GONE);
                button1Layout.setVisibility(View.VISIBLE);
                button2Layout.setVisibility(View.GONE);
                line1Certificate.setVisibility(View.GONE);
                break;

            // Each delete undoes exactly one add. Continuing the example, delete3 clears entry 3,
            // hides it and divider 2, and brings back button2Layout.
            case R.id.delete3CertificateID:
                program3Certification.setSelection(0);
                certificate3.setText("");
                institute3.setText("");
                from3Certification.setText("");
                to3Certification.setText("");
                certification3Layout.setVisibility(View.GONE);
                button2Layout.setVisibility(View.VISIBLE);
                button3Layout.setVisibility(View.GONE);
                line2Certificate.setVisibility(View.GONE);
                break;

            case R.id.delete4CertificateID:
                program4Certification.setSelection(0);
                certificate4.setText("");
                institute4.setText("");
                from4Certification.setText("");
                to4Certification.setText("");
                certification4Layout.setVisibility(View.GONE);
                button3Layout.setVisibility(View.VISIBLE);
                button4Layout.setVisibility(View.GONE);
                line3Certificate.setVisibility(View.GONE);
                break;
            case R.id.nextCertificateID:
                // The checks run in a fixed order and stop at the first failure, so each tap flags
                // only one problem. For example, with a program chosen and the certificate empty,
                // only certificate1 gets an error even if the institute and dates are blank too.
                // The program check compares against the literal placeholder text, so it only
                // works while that text matches the placeholder item exactly.
                if (program1Certification.getSelectedItem().toString().equals("Select the Certification Program")) {
                    Toast.makeText(CertificationActivity.this, "Enter the certification program or skip", Toast.LENGTH_SHORT).show();
                    break;
                } else if (certificate1.getText().toString().equals("")) {
                    certificate1.setError("Enter the certification");
                    break;
                } else if (institute1.getText().toString().equals("")) {
                    institute1.setError("Enter the institute name");
                    break;
                } else if (from1Certification.getText().toString().equals("")) {
                    from1Certification.setError("Enter the program start date");
                    break;
                } else if (to1Certification.getText().toString().equals("")) {
                    to1Certification.setError("Enter the program end date");
                    break;
                } else {

                    // set() replaces the whole document, so every key for all four entries is
                    // written on each save. Next stays disabled while the write is pending.
                    nextCertificate.setEnabled(false);
                    // The write uses the same collection and uid as the load in onCreate, so the
                    // next visit shows what is written here.
                    DocumentReference documentReference = mStore.collection("certificate").document(userID);

                    // Entries 2 to 4 are read whether or not they are visible and without
                    // validation. An unused entry is therefore saved with empty texts and whatever
                    // its spinner currently shows.
                    String program1 = program1Certification.getSelectedItem().toString();
                    String certificate11 = certificate1.getText().toString();
                    String institute11 = institute1.getText().toString();
                    String from11 = from1Certification.getText().toString();
                    String to11 = to1Certification.getText().toString();

                    String program2 = program2Certification.getSelectedItem().toString();
                    String certificate22 = certificate2.getText().toString();
                    String institute22 = institute2.getText().toString();
                    String from22 = from2Certification.getText().toString();
                    String to22 = to2Certification.getText().toString();

                    String program3 = program3Certification.getSelectedItem().toString();
                    String certificate33 = certificate3.getText().toString();
                    String institute33 = institute3.getText().toString();
                    String from33 = from3Certification.getText().toString();
                    String to33 = to3Certification.getText().toString();

                    String program4 = program4Certification.getSelectedItem().toString();
                    String certificate44 = certificate4.getText().toString();
                    String institute44 = institute4.getText().toString();
                    String from44 = from4Certification.getText().toString();
                    String to44 = to4Certification.getText().toString();

                    // Twenty keys in all, five per entry, each ending in the entry number so they
                    // match the reads in onCreate.
                    Map<String, Object> details = new HashMap<>();

                    details.put("Program1", program1);
                    details.put("Certification1", certificate11);
                    details.put("Institution1", institute11);
                    details.put("From1", from11);
                    details.put("To1", to11);

                    details.put("Program2", program2);
                    details.put("Certification2", certificate22);
                    details.put("Institution2", institute22);
                    details.put("From2", from22);
                    details.put("To2", to22);

                    details.put("Program3", program3);
                    details.put("Certification3", certificate33);
                    details.put("Institution3", institute33);
                    details.put("From3", from33);
                    details.put("To3", to33);

                    details.put("Program4", program4);
                    details.put("Certification4", certificate44);
                    details.put("Institution4", institute44);
                    details.put("From4", from44);
                    details.put("To4", to44);

                    // On success the screen moves on to achievements and finishes. On failure Next
                    // comes back with a message.
                    documentReference.set(details).addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            // The completion listener runs on the main thread, so it can show the
                            // toast and start the next activity directly.
                            if (task.isSuccessful()) {
                                Toast.makeText(CertificationActivity.this,"Your certification details are saved with us",Toast.LENGTH_SHORT).show();

                                // The next screen is started before finish(), so
                                // AchievementActivity takes this screen's place on the back stack.
                                startActivity(new Intent(CertificationActivity.this, AchievementActivity.class));
                                finish();
                            } else {
                                Toast.makeText(CertificationActivity.this, "Your details could not be saved, please try again", Toast.LENGTH_SHORT).show();
                                // Only the enabled state is restored here. The views are not
                                // cleared, so the user stays on this screen with every entry
                                // intact and can press Next again.
                                nextCertificate.setEnabled(true);
                            }
                        }
                    });
                }
        }
    }
}
