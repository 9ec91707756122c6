/*
 * Collects up to five education records for the signed-in user and stores them as one document in
 * the Firestore "education" collection, keyed by the uid. Row 1 is always on the form; rows 2 to 5
 * open in order with add buttons and close from the newest back with delete buttons. A single
 * onClick, dispatching on the view id, handles all of these buttons. onCreate looks up the views,
 * registers the listener and starts an asynchronous read that fills all five rows. The next button
 * validates only row 1, writes 25 string values, then opens ExperienceActivity and finishes.
 */
package com.ixmefen.Rojgar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import java.util.Map;

/**
 * The activity itself is the click listener for the add, delete and next buttons, so the one
 * switch in onClick owns every row visibility change.
 */
public class EducationalActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Five rows of school, board, passing-year and marks inputs, numbered 1 to 5 to match the N in
     * the Firestore keys. line1 to line4 are only shown or hidden as rows open and close.
     */
    private EditText school1Education, board1Education, passing1Education, marks1Education,
            school2Education, board2Education, passing2Education, marks2Education,
            school3Education, board3Education, passing3Education, marks3Education,
            school4Education, board4Education, passing4Education, marks4Education,
            school5Education, board5Education, passing5Education, marks5Education, line1, line2, line3, line4;

    /**
     * addN opens row N+1 and deleteN closes row N. delete1Education is only hidden or shown by the
     * handlers and is never registered as a click target.
     */
    private Button
            add1Education, add2Education, add3Education, add4Education, nextEducation,
            delete2Education, delete3Education, delete4Education, delete5Education, delete1Education;
    /**
     * One standard selector per row; its selected item's toString() is saved as TitleN, and row
     * 1's is compared with a placeholder before saving.
     */
    private Spinner title1Education, title2Education, title3Education, title4Education, title5Education;
    /**
     * educationalNLayout holds row N. button2Layout to button5Layout follow the open rows, so only
     * the newest open row's button layout is visible.
     */
    private LinearLayout educational1Layout, educational2Layout, educational3Layout, educational4Layout, educational5Layout,
            button2Layout, button3Layout, button4Layout, button5Layout;

    private FirebaseAuth mAuth;
    private FirebaseUser mUser;
    private FirebaseFirestore mStore;
    private String userID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_educational);

        // Every id must exist in activity_educational; a missing one leaves its field null, and
        // the first call on it throws.
        educational1Layout = findViewById(R.id.educational1LayoutID);
        educational2Layout = findViewById(R.id.educational2LayoutID);
        educational3Layout = findViewById(R.id.educational3LayoutID);
        educational4Layout = findViewById(R.id.educational4LayoutID);
        educational5Layout = findViewById(R.id.educational5LayoutID);

        school1Education = findViewById(R.id.school1EducationID);
        school2Education = findViewById(R.id.school2EducationID);
        school3Education = findViewById(R.id.school3EducationID);
        school4Education = findViewById(R.id.school4EducationID);
        school5Education = findViewById(R.id.school5EducationID);

        board1Education = findViewById(R.id.board1EducationID);
        board2Education = findViewById(R.id.board2EducationID);
        board3Education = findViewById(R.id.board3EducationID);
        board4Education = findViewById(R.id.board4EducationID);
        board5Education = findViewById(R.id.board5EducationID);

        passing1Education = findViewById(R.id.passing1EducationID);
        passing2Education = findViewById(R.id.passing2EducationID);
        passing3Education = findViewById(R.id.passing3EducationID);
        passing4Education = findViewById(R.id.passing4EducationID);
        passing5Education = findViewById(R.id.passing5EducationID);

        marks1Education = findViewById(R.id.marks1EducationID);
        marks2Education = findViewById(R.id.marks2EducationID);
        marks3Education = findViewById(R.id.marks3EducationID);
        marks4Education = findViewById(R.id.marks4EducationID);
        marks5Education = findViewById(R.id.marks5EducationID);
        add1Education = findViewById(R.id.add1EducationID);
        add2Education = findViewById(R.id.add2EducationID);
        add3Education = findViewById(R.id.add3EducationID);
        add4Education = findViewById(R.id.add4EducationID);
        delete1Education = findViewById(R.id.delete1EducationID);
        delete2Education = findViewById(R.id.delete2EducationID);
        delete3Education = findViewById(R.id.delete3EducationID);
        delete4Education = findViewById(R.id.delete4EducationID);
        delete5Education = findViewById(R.id.delete5EducationID);
        nextEducation = findViewById(R.id.nextEducationID);

        title1Education = findViewById(R.id.title1EducationID);
        title2Education = findViewById(R.id.title2EducationID);
        title3Education = findViewById(R.id.title3EducationID);
        title4Education = findViewById(R.id.title4EducationID);
        title5Education = findViewById(R.id.title5EducationID);

        button2Layout = findViewById(R.id.button2LayoutID);
        button3Layout = findViewById(R.id.button3LayoutID);
        button4Layout = findViewById(R.id.button4LayoutID);
        button5Layout = findViewById(R.id.button5LayoutID);
        line1 = findViewById(R.id.line1EducationID);
        line2 = findViewById(R.id.line2EducationID);
        line3 = findViewById(R.id.line3EducationID);
        line4 = findViewById(R.id.line4EducationID);

        mAuth = FirebaseAuth.getInstance();
        mUser = mAuth.getCurrentUser();
        mStore = FirebaseFirestore.getInstance();
        // Needs a signed-in user. This uid is the document ID used by the save, while the prefill
        // fetches the uid again.
        userID = mAuth.getCurrentUser().getUid();

        // delete1Education is left out of this list, so taps on it reach no handler here.
        add1Education.setOnClickListener(this);
        add2Education.setOnClickListener(this);
        add3Education.setOnClickListener(this);
        add4Education.setOnClickListener(this);
        delete2Education.setOnClickListener(this);
        delete3Education.setOnClickListener(this);
        delete4Education.setOnClickListener(this);
        delete5Education.setOnClickListener(this);
        nextEducation.setOnClickListener(this);

        // Text and titles for all five rows are restored, but no layout visibility is changed, so
        // rows 2–5 keep the visibility set by the layout even when they hold loaded data.
        // getString returns null for keys missing from the document.
        DocumentReference docRef = mStore.collection("education").document(mAuth.getCurrentUser().getUid());
        // Only a success listener is attached, so a failed read or a missing document leaves every
        // row as the layout set it. If the user edits before the read returns, the loaded values
        // replace those edits.
        docRef.get().addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
            @Override
            public void onSuccess(DocumentSnapshot documentSnapshot) {
                if (documentSnapshot.exists()) {
                    // Each row's spinner is passed to Utilities.select with the stored TitleN
                    // string, which is null when the key is absent.
                    Utilities.select(title1Education, documentSnapshot.getString("Title1"));
                    Utilities.select(title2Education, documentSnapshot.getString("Title2"));
                    Utilities.select(title3Education, documentSnapshot.getString("Title3"));
                    Utilities.select(title4Education, documentSnapshot.getString("Title4"));
                    Utilities.select(title5Education, documentSnapshot.getString("Title5"));
                    // setText(null) shows an empty field, so fields whose keys are absent stay
                    // blank.
                    school1Education.setText(documentSnapshot.getString("School1"));
                    board1Education.setText(documentSnapshot.getString("Board1"));
                    passing1Education.setText(documentSnapshot.getString("Passing1"));
                    marks1Education.setText(documentSnapshot.getString("Marks1"));

                    school2Education.setText(documentSnapshot.getString("School2"));
                    board2Education.setText(documentSnapshot.getString("Board2"));
                    passing2Education.setText(documentSnapshot.getString("Passing2"));
                    marks2Education.setText(documentSnapshot.getString("Marks2"));

                    school3Education.setText(documentSnapshot.getString("School3"));
                    board3Education.setText(documentSnapshot.getString("Board3"));
                    passing3Education.setText(documentSnapshot.getString("Passing3"));
                    marks3Education.setText(documentSnapshot.getString("Marks3"));

                    school4Education.setText(documentSnapshot.getString("School4"));
                    board4Education.setText(documentSnapshot.getString("Board4"));
                    passing4Education.setText(documentSnapshot.getString("Passing4"));
                    marks4Education.setText(documentSnapshot.getString("Marks4"));

                    school5Education.setText(documentSnapshot.getString("School5"));
                    board5Education.setText(documentSnapshot.getString("Board5"));
                    passing5Education.setText(documentSnapshot.getString("Passing5"));
                    marks5Education.setText(documentSnapshot.getString("Marks5"));

                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The opening and closing cases mirror each other. Changing what one case shows or hides
        // needs the matching change in its counterpart, or the visible buttons stop matching the
        // open rows.
        switch (v.getId()) {
            // Example: with only row 1 open, add1 opens row 2 with its button layout and line1,
            // and hides add1 and delete1. delete2 later reverses each step, giving back add1 and
            // leaving delete1 INVISIBLE (space kept) rather than GONE.
            case R.id.add1EducationID:
                educational2Layout.setVisibility(View.VISIBLE);
                button2Layout.setVisibility(View.VISIBLE);
                add1Education.setVisibility(View.GONE);
                line1.setVisibility(View.VISIBLE);
                delete1Education.setVisibility(View.GONE);
                break;
            // Opening row 3 hides button2Layout, so row 2's buttons are out of reach until row 3
            // is closed. This is why rows are only ever removed from the end.
            case R.id.add2EducationID:
                educational3Layout.setVisibility(View.VISIBLE);
                button3Layout.setVisibility(View.VISIBLE);
                button2Layout.setVisibility(View.GONE);
                line2.setVisibility(View.VISIBLE);
                break;
            // Same pattern one row further on; no case opens a sixth row, so five rows is the
            // limit.
            case R.id.add3EducationID:
                educational4Layout.setVisibility(View.VISIBLE);
                button4Layout.setVisibility(View.VISIBLE);
                button3Layout.setVisibility(View.GONE);
                line3.setVisibility(View.VISIBLE);
                break;
            case R.id.add4EducationID:
                educational5Layout.setVisibility(View.VISIBLE);
                button5Layout.setVisibility(View.VISIBLE);
                button4Layout.setVisibility(View.GONE);
                line4.setVisibility(View.VISIBLE);
                break;
            // Fields and the standard are cleared before the row is hidden because the save reads
            // all five rows regardless of visibility. Without clearing, a deleted row's old values
            // would still be written.
            case R.id.delete2EducationID:
                title2Education.setSelection(0);
                school2Education.setText("");
                board2Education.setText("");
                passing2Education.setText("");
                marks2Education.setText("");
                educational2Layout.setVisibility(View.GONE);
                button2Layout.setVisibility(View.GONE);
                add1Education.setVisibility(View.VISIBLE);
                delete1Education.setVisibility(View.INVISIBLE);
                line1.setVisibility(View.GONE);
                break;
            // Closing row 3 brings back button2Layout so the user can again add or delete from row
            // 2. line2, shown when row 3 opened, is hidden again.
            case R.id.delete3EducationID:
                title3Education.setSelection(0);
                school3Education.setText("");
                board3Education.setText("");
                passing3Education.setText("");
                marks3Education.setText("");
                educational3Layout.setVisibility(View.GONE);
                button3Layout.setVisibility(View.GONE);
                button2Layout.setVisibility(View.VISIBLE);
                line2.setVisibility(View.GONE);
                break;
            // Mirrors add3: row 4 and its buttons go, and row 3's button layout and line3 revert.
            case R.id.delete4EducationID:
                title4Education.setSelection(0);
                school4Education.setText("");
                board4Education.setText("");
                passing4Education.setText("");
                marks4Education.setText("");
                educational4Layout.setVisibility(View.GONE);
                button4Layout.setVisibility(View.GONE);
                button3Layout.setVisibility(View.VISIBLE);
                line3.setVisibility(View.GONE);
                break;
            // Closing the last row hands control back to row 4's button layout.
            case R.id.delete5EducationID:
                title5Education.setSelection(0);
                school5Education.setText("");
                board5Education.setText("");
                passing5Education.setText("");
                marks5Education.setText("");
                educational5Layout.setVisibility(View.GONE);
                button5Layout.setVisibility(View.GONE);
                button4Layout.setVisibility(View.VISIBLE);
                line4.setVisibility(View.GONE);
                break;
            case R.id.nextEducationID:
                // Only row 1 is checked: its spinner first, then its four fields in order,
                // stopping at the first failure. Rows 2 to 5 are saved as they stand, whether
                // open, partly filled or closed. Example: with a title chosen and an empty school
                // name, the error appears on school1Education and nothing is written.
                if (title1Education.getSelectedItem().toString().equals("Select the standard")) {
                    Toast.makeText(this, "Select the Examination you Passed", Toast.LENGTH_SHORT).show();
                } else if (school1Education.getText().toString().equals("")) {
                    school1Education.setError("Enter your School/College Name");
                } else if (board1Education.getText().toString().equals("")) {
                    board1Education.setError("Enter your examination Board/ University");
                } else if (passing1Education.getText().toString().equals("")) {
                    passing1Education.setError("Enter the Passing Year");
                } else if (marks1Education.getText().toString().equals("")) {
                    marks1Education.setError("Enter your % marks obtained");
                } else {
                    // Disabled while the write is pending, so a second tap writes nothing.
                    nextEducation.setBackgroundResource(R.drawable.disable_background);
                    nextEducation.setEnabled(false);
                    // Uses the same collection and uid as the prefill read, so the next visit
                    // loads what is saved here.
                    final DocumentReference docRef = mStore.collection("education").document(userID);

                    // All values are copied at the moment of the tap, before the write starts.
                    // Edits made while the button is disabled are not part of this save.
                    String title1 = title1Education.getSelectedItem().toString();
                    String school1 = school1Education.getText().toString();
                    String board1 = board1Education.getText().toString();
                    String passing1 = passing1Education.getText().toString();
                    String marks1 = marks1Education.getText().toString();
                    String title2 = title2Education.getSelectedItem().toString();
                    String school2 = school2Education.getText().toString();
                    String board2 = board2Education.getText().toString();
                    String passing2 = passing2Education.getText().toString();
                    String marks2 = marks2Education.getText().toString();
                    String title3 = title3Education.getSelectedItem().toString();
                    String school3 = school3Education.getText().toString();
                    String board3 = board3Education.getText().toString();
                    String passing3 = passing3Education.getText().toString();
                    String marks3 = marks3Education.getText().toString();
                    String title4 = title4Education.getSelectedItem().toString();
                    String school4 = school4Education.getText().toString();
                    String board4 = board4Education.getText().toString();
                    String passing4 = passing4Education.getText().toString();
                    String marks4 = marks4Education.getText().toString();
                    String title5 = title5Education.getSelectedItem().toString();
                    String school5 = school5Education.getText().toString();
                    String board5 = board5Education.getText().toString();
                    String passing5 = passing5Education.getText().toString();
                    String marks5 = marks5Education.getText().toString();

                    // Always 25 keys, Title1 to Marks5. Because set() replaces the document, a
                    // deleted row is stored as empty strings with the placeholder title.
                    // School/Board/Passing/Marks keys must match the prefill reads.
                    Map<String, String> user = new HashMap<>();
                    // TitleN stores the spinner item's text, not its position; the prefill passes
                    // this text back to Utilities.select.
                    user.put("Title1", title1);
                    user.put("School1", school1);
                    user.put("Board1", board1);
                    user.put("Passing1", passing1);
                    user.put("Marks1", marks1);
                    user.put("Title2", title2);
                    user.put("School2", school2);
                    user.put("Board2", board2);
                    user.put("Passing2", passing2);
                    user.put("Marks2", marks2);
                    user.put("Title3", title3);
                    user.put("School3", school3);
                    user.put("Board3", board3);
                    user.put("Passing3", passing3);
                    user.put("Marks3", marks3);
                    user.put("Title4", title4);
                    user.put("School4", school4);
                    user.put("Board4", board4);
                    user.put("Passing4", passing4);
                    user.put("Marks4", marks4);
                    user.put("Title5", title5);
                    user.put("School5", school5);
                    user.put("Board5", board5);
                    user.put("Passing5", passing5);
                    user.put("Marks5", marks5);
                    // The listener runs only when Firestore reports the write as finished, so the
                    // button stays disabled until then.
                    docRef.set(user).addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            // finish() removes this screen from the back stack once the data is
                            // stored. On failure the button comes back with a message.
                            if (task.isSuccessful()) {
                                // The toast is shown before finish() and stays on screen after
                                // this activity closes.
                                Toast.makeText(EducationalActivity.this, "Your educational details are saved with us", Toast.LENGTH_SHORT).show();
                                startActivity(new Intent(EducationalActivity.this, ExperienceActivity.class));
                                finish();
                            } else {
                                Toast.makeText(EducationalActivity.this, "Your details could not be saved, please try again", Toast.LENGTH_SHORT).show();
                                // Undoes the two steps taken before the write, so the user can tap
                                // again with the same field values.
                                nextEducation.setBackgroundResource(R.drawable.button_background);
                                nextEducation.setEnabled(true);
                            }
                        }
                    });
                }

                break;
        }

    }
}
