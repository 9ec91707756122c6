/*
 * Collects two skills and two hobbies and fills them from the user's document in the "hobby"
 * Firestore collection when one exists. On a valid submit it writes them back and opens
 * LastResumeActivity. onCreate attaches the submit listener first and then starts the asynchronous
 * load, and both use the signed-in user's uid as the document id.
 */
package com.ixmefen.Rojgar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

public class HobbyActivity extends AppCompatActivity {

    /**
     * skill1, skill2 and hobby1 are required on submit, while hobby2 is optional.
     */
    private EditText skill1,skill2, hobby1,hobby2;
    private Button nextHobby;
    private FirebaseAuth mAuth;
    private FirebaseUser mUser;
    private FirebaseFirestore mStore;
    private String userID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hobby);

        skill1=findViewById(R.id.skill1ID);
        skill2=findViewById(R.id.skill2ID);
        hobby1=findViewById(R.id.hobby1ID);
        hobby2=findViewById(R.id.hobby2ID);

        nextHobby=findViewById(R.id.nextHobbyID);

        mAuth = FirebaseAuth.getInstance();
        mUser = mAuth.getCurrentUser();
        mStore = FirebaseFirestore.getInstance();
        // A signed-in user is required, because otherwise getCurrentUser() returns null and the
        // getUid() call throws.
        userID = mAuth.getCurrentUser().getUid();

        nextHobby.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Checks run in order and stop at the first empty field, so a tap shows at most
                // one error. For example, skill1 filled and skill2 empty flags only skill2. Text
                // of only spaces passes.
                if(skill1.getText().toString().equals("")){

                    skill1.setError("Enter at lest one general skill that you have");

                }else if(skill2.getText().toString().equals("")){

                    skill2.setError("Enter at lest one technical skill that you have");

                }else if(hobby1.getText().toString().equals("")){

                    hobby1.setError("Enter your Hobby");

                }else{

                    // Changes the button's look and disables it while the save runs. The failure
                    // branch restores it.
                    nextHobby.setBackgroundResource(R.drawable.disable_background);
                    nextHobby.setEnabled(false);

                    DocumentReference dr = mStore.collection("hobby").document(userID);

                    // Keys "Skill1", "Skill2", "Hobby1" and "Hobby2" must match those the load
                    // below reads, or saved values will not reappear.
                    Map<String, String> hobby = new HashMap<>();

                    hobby.put("Skill1", skill1.getText().toString());
                    hobby.put("Skill2", skill2.getText().toString());
                    hobby.put("Hobby1", hobby1.getText().toString());
                    hobby.put("Hobby2", hobby2.getText().toString());


                    // set() replaces the document with exactly these four keys, and an empty
                    // hobby2 is stored as "". On success it moves on and finishes this screen. On
                    // failure the button is restored with a message.
                    dr.set(hobby).addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {

                            // Success moves on and finishes this screen, while failure keeps the
                            // typed values for another try.
                            if(task.isSuccessful()){

                                Toast.makeText(HobbyActivity.this, "Your hobby details are saved with us", Toast.LENGTH_SHORT).show();
                                startActivity(new Intent(HobbyActivity.this, LastResumeActivity.class));
                                finish();

                            }else {

                                Toast.makeText(HobbyActivity.this, "Your details could not be saved, please try again", Toast.LENGTH_SHORT).show();
                                nextHobby.setBackgroundResource(R.drawable.button_background);
                                nextHobby.setEnabled(true);
                            }
                        }
                    });
                }
            }
        });

        // Starts after the listener is attached, so a tap can save before this load lands. When
        // the load succeeds, it overwrites whatever the fields hold; a failed read is ignored.
        mStore.collection("hobby").document(mAuth.getCurrentUser().getUid()).get().addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
            @Override
            public void onSuccess(DocumentSnapshot documentSnapshot) {
                // With no stored document, the fields keep their layout text. A missing key makes
                // getString return null, which the field shows as empty.
                if (documentSnapshot.exists()){

                    skill1.setText(documentSnapshot.getString("Skill1"));
                    skill2.setText(documentSnapshot.getString("Skill2"));
                    hobby1.setText(documentSnapshot.getString("Hobby1"));
                    hobby2.setText(documentSnapshot.getString("Hobby2"));

                }
            }
        });


    }
}
