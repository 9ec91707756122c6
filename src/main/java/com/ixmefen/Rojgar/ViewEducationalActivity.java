/*
 * Shows the signed-in user's education history and name, read from Firestore, and sends users
 * without a profile to EducationalActivity. onCreate binds the views, opens a progress dialog,
 * then starts three independent asynchronous reads. The education document fills five rows of
 * title, school, board, year and marks. The users document fills the name. A second read of the
 * users document checks that it exists and closes the dialog. The reads may finish in any order,
 * since each callback touches only its own views and only the existence check touches the dialog.
 */
package com.ixmefen.Rojgar;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

public class ViewEducationalActivity extends AppCompatActivity implements View.OnClickListener {

    private LinearLayout imageLayout, educational9Layout;
    private ImageView photo;
    /**
     * Rows are numbered 1 to 5, and each maps to the Firestore fields with the same suffix; for
     * example, standard3 shows Title3 and percentage3 shows Marks3.
     */
    private TextView name, standard1, schoolName1, boardName1, passingYear1, percentage1,
            standard2, schoolName2, boardName2, passingYear2, percentage2, percentage3, percentage4,
            standard3, schoolName3, boardName3, passingYear3,
            standard4, schoolName4, boardName4, passingYear4,
            standard5, schoolName5, boardName5, passingYear5, percentage5;

    private FirebaseAuth mAuth;
    private FirebaseUser mUser;
    private FirebaseFirestore mStore;
    private String userID;


    private ProgressDialog loading;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_educational);

        imageLayout = findViewById(R.id.photoLayoutID);
        name = findViewById(R.id.nameID);
        standard1 = findViewById(R.id.stander1ID);
        schoolName1 = findViewById(R.id.schoolName1ID);
        boardName1 = findViewById(R.id.boardName1ID);
        passingYear1 = findViewById(R.id.passingYear1ID);
        percentage1 = findViewById(R.id.percentage1TextID);
        standard2 = findViewById(R.id.stander2ID);
        schoolName2 = findViewById(R.id.schoolName2ID);
        boardName2 = findViewById(R.id.boardName2ID);
        passingYear2 = findViewById(R.id.passingYear2ID);
        percentage2 = findViewById(R.id.percentage2ID);
        standard3 = findViewById(R.id.stander3ID);
        schoolName3 = findViewById(R.id.schoolName3ID);
        boardName3 = findViewById(R.id.boardName3ID);
        passingYear3 = findViewById(R.id.passingYear3ID);
        percentage3 = findViewById(R.id.percentage3ID);
        standard4 = findViewById(R.id.stander4ID);
        schoolName4 = findViewById(R.id.schoolName4ID);
        boardName4 = findViewById(R.id.boardName4ID);
        passingYear4 = findViewById(R.id.passingYear4ID);
        percentage4 = findViewById(R.id.percentage4ID);
        standard5 = findViewById(R.id.stander5ID);
        schoolName5 = findViewById(R.id.schoolName5ID);
        boardName5 = findViewById(R.id.boardName5ID);
        passingYear5 = findViewById(R.id.passingYear5ID);
        percentage5 = findViewById(R.id.percentage5ID);


        educational9Layout = findViewById(R.id.educational9LayoutID);
        educational9Layout.setOnClickListener(this);

        mAuth = FirebaseAuth.getInstance();
        mUser = mAuth.getCurrentUser();
        mStore = FirebaseFirestore.getInstance();
        // Precondition: a user is signed in, because all three reads key their documents by this
        // uid.
        userID = mAuth.getCurrentUser().getUid();

        // Arguments are indeterminate false and cancelable true, so back can close the dialog
        // early. Otherwise it stays up until checkUserProfile's read succeeds.
        loading = ProgressDialog.show(this, "Checking Profile", "please wait", false, true);

        // Each call only starts a read and returns at once. Results arrive later through the
        // success listeners on the main thread.
        educationalData();
        personalData();
        checkUserProfile();
    }

    public void educationalData(){
        // Education and personal data live under the same uid in separate collections, education
        // and users.
        mStore.collection("education").document(mAuth.getCurrentUser().getUid())
                .get().addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
            @Override
            public void onSuccess(DocumentSnapshot documentSnapshot) {

                // With no education document, the rows keep whatever text the layout gives them.
                if (documentSnapshot.exists()) {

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

    public void personalData(){
        // Reads the same users document as checkUserProfile but uses only FullName from it.
        mStore.collection("users").document(mAuth.getCurrentUser().getUid())
                .get().addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
            @Override
            public void onSuccess(DocumentSnapshot documentSnapshot) {

                if (documentSnapshot.exists()) {

                    name.setText(documentSnapshot.getString("FullName"));
                }
            }
        });
    }

    /**
     * A profile counts as present when the users document exists, whether or not an education
     * document does. Both branches dismiss the dialog, and only the missing case shows the toast
     * and opens EducationalActivity.
     */
    public void checkUserProfile() {
        mStore.collection("users").document(mAuth.getCurrentUser().getUid())
                .get().addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
            @Override
            public void onSuccess(DocumentSnapshot documentSnapshot) {

                // This activity is not finished, so returning from EducationalActivity lands here,
                // with the dialog closed.
                if (!documentSnapshot.exists()) {
                    loading.dismiss();
                    Toast.makeText(ViewEducationalActivity.this, "No profile found, First create your profile", Toast.LENGTH_LONG).show();
                    startActivity(new Intent(ViewEducationalActivity.this, EducationalActivity.class));
                } else {
                    loading.dismiss();
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        v.getId();
    }
}
