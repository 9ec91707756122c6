/*
 * Collects up to six achievement lines for the signed-in user and keeps them as one Firestore
 * document in the "achievement" collection, keyed by the user's uid. onCreate binds the views and
 * makes this activity the single click handler. It also starts an asynchronous read that fills the
 * six fields when the document exists. onClick manages a stack of rows: add buttons reveal the
 * next field, delete buttons clear and hide one, and Next writes all six values and then opens
 * HobbyActivity. Skip opens HobbyActivity without saving.
 */
package com.ixmefen.Rojgar;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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

public class AchievementActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Six fixed slots whose numbers match the Achievement1 to Achievement6 keys that are read and
     * written in Firestore.
     */
    private EditText achievement1, achievement2, achievement3, achievement4, achievement5, achievement6;
    private Button skip2Achievement, delete3Achievement, delete4Achievement,
            delete5Achievement, delete6Achievement, add2Achievement, add3Achievement, add4Achievement, add5Achievement, nextAchievement;
    /**
     * onClick swaps these rows one slot at a time. Adding hides row N and shows row N+1, and
     * deleting does the reverse.
     */
    private LinearLayout button2Layout, button3Layout, button4Layout, button5Layout, button6Layout;
    private FirebaseAuth mAuth;
    private FirebaseUser mUser;
    private FirebaseFirestore mStore;
    /**
     * The current user's uid is cached in onCreate and used as the document id for the save in
     * onClick.
     */
    private String userID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_achievement);

        achievement1 = findViewById(R.id.achievement1ID);
        achievement2 = findViewById(R.id.achievement2ID);
        achievement3 = findViewById(R.id.achievement3ID);
        achievement4 = findViewById(R.id.achievement4ID);
        achievement5 = findViewById(R.id.achievement5ID);
        achievement6 = findViewById(R.id.achievement6ID);


        skip2Achievement = findViewById(R.id.skip2AchievementID);

        delete3Achievement = findViewById(R.id.delete3AchievementID);
        delete4Achievement = findViewById(R.id.delete4AchievementID);
        delete5Achievement = findViewById(R.id.delete5AchievementID);
        delete6Achievement = findViewById(R.id.delete6AchievementID);

        add2Achievement = findViewById(R.id.add2AchievementID);
        add3Achievement = findViewById(R.id.add3AchievementID);
        add4Achievement = findViewById(R.id.add4AchievementID);
        add5Achievement = findViewById(R.id.add5AchievementID);


        button2Layout = findViewById(R.id.button2LayoutID);
        button3Layout = findViewById(R.id.button3LayoutID);
        button4Layout = findViewById(R.id.button4LayoutID);
        button5Layout = findViewById(R.id.button5LayoutID);
        button6Layout = findViewById(R.id.button6LayoutID);

        nextAchievement = findViewById(R.id.nextAchievementID);

        mAuth = FirebaseAuth.getInstance();
        mUser = mAuth.getCurrentUser();

        mStore = FirebaseFirestore.getInstance();
        // getCurrentUser() must return a signed-in user when this screen opens, because its uid is
        // read right away for the document id.
        userID = mAuth.getCurrentUser().getUid();

        skip2Achievement.setOnClickListener(this);
        add2Achievement.setOnClickListener(this);
        add3Achievement.setOnClickListener(this);
        add4Achievement.setOnClickListener(this);
        add5Achievement.setOnClickListener(this);

        delete3Achievement.setOnClickListener(this);
        delete4Achievement.setOnClickListener(this);
        delete5Achievement.setOnClickListener(this);
        delete6Achievement.setOnClickListener(this);

        nextAchievement.setOnClickListener(this);

        // The read runs asynchronously, so the user can already type before it returns, and
        // setText in the callback then replaces that text with the loaded values.
        DocumentReference documentReference = mStore.collection("achievement").document(mAuth.getCurrentUser().getUid());
        documentReference.get().addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onSuccess(DocumentSnapshot documentSnapshot) {
                // Only text is set here, not visibility, so saved values for fields 3 to 6 go into
                // them even while they stay hidden. A missing key gives null, which shows as
                // empty.
                if (documentSnapshot.exists()) {
                    achievement1.setText(documentSnapshot.getString("Achievement1"));
                    achievement2.setText(documentSnapshot.getString("Achievement2"));
                    achievement3.setText(documentSnapshot.getString("Achievement3"));
                    achievement4.setText(documentSnapshot.getString("Achievement4"));
                    achievement5.setText(documentSnapshot.getString("Achievement5"));
                    achievement6.setText(documentSnapshot.getString("Achievement6"));
                }
            }
        });

    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        // Every button is routed through this switch. An id that no case lists falls through and
        // does nothing.
        switch (view.getId()) {
            case R.id.skip2AchievementID:
                // Skip leaves without writing, so any existing document stays as it was. finish()
                // takes this screen off the back stack.
                startActivity(new Intent(AchievementActivity.this, HobbyActivity.class));
                finish();
                break;

            // Each add step moves one slot down. For example, pressing add2 and then add3 shows
            // fields 3 and 4, and leaves button4Layout as the only visible row among rows 2 to 4.
            case R.id.add2AchievementID:
                achievement3.setVisibility(View.VISIBLE);
                button3Layout.setVisibility(View.VISIBLE);
                button2Layout.setVisibility(View.GONE);
                break;

            case R.id.add3AchievementID:
                achievement4.setVisibility(View.VISIBLE);
                button4Layout.setVisibility(View.VISIBLE);
                button3Layout.setVisibility(View.GONE);
                break;

            case R.id.add4AchievementID:
                achievement5.setVisibility(View.VISIBLE);
                button5Layout.setVisibility(View.VISIBLE);
                button4Layout.setVisibility(View.GONE);
                break;

            case R.id.add5AchievementID:
                achievement6.setVisibility(View.VISIBLE);
                button6Layout.setVisibility(View.VISIBLE);
                button5Layout.setVisibility(View.GONE);
                break;

            // Deleting clears the field before hiding it, because Next saves all six.
            case R.id.delete3AchievementID:
                achievement3.setText("");
                button3Layout.setVisibility(View.GONE);
                achievement3.setVisibility(View.GONE);
                button2Layout.setVisibility(View.VISIBLE);
                break;

            // Each delete undoes exactly one add. Continuing the example, delete4 empties and
            // hides field 4 and brings back button3Layout, so add3 can be pressed again.
            case R.id.delete4AchievementID:
                achievement4.setText("");
                button4Layout.setVisibility(View.GONE);
                achievement4.setVisibility(View.GONE);
                button3Layout.setVisibility(View.VISIBLE);
                break;

            case R.id.delete5AchievementID:
                achievement5.setText("");
                button5Layout.setVisibility(View.GONE);
                achievement5.setVisibility(View.GONE);
                button4Layout.setVisibility(View.VISIBLE);
                break;

            case R.id.delete6AchievementID:
                achievement6.setText("");
                achievement6.setVisibility(View.GONE);
                button6Layout.setVisibility(View.GONE);
                button5Layout.setVisibility(View.VISIBLE);
                break;
            case R.id.nextAchievementID:
                // Only the first field is required. The test is for exactly the empty string, so a
                // field holding only spaces passes. The break leaves the switch without saving.
                if (achievement1.getText().toString().equals("")) {
                    achievement1.setError("Enter your Achievement or Skip");
                    break;
                } else {

                    // set shape; disabled until the write completes
                    nextAchievement.setBackgroundResource(R.drawable.disable_background);
                    nextAchievement.setEnabled(false);


                    // The write targets the same collection and uid as the read in onCreate, so a
                    // later visit reloads what is saved here.
                    DocumentReference documentReference1 = mStore.collection("achievement").document(userID);


                    // All six fields are read whatever their visibility. Hidden ones give the text
                    // they hold, which is empty after a delete or a loaded value if Firestore
                    // filled them.
                    String achie1 = achievement1.getText().toString();
                    String achie2 = achievement2.getText().toString();
                    String achie3 = achievement3.getText().toString();
                    String achie4 = achievement4.getText().toString();
                    String achie5 = achievement5.getText().toString();
                    String achie6 = achievement6.getText().toString();

                    Map<String, Object> details = new HashMap<>();

                    details.put("Achievement1", achie1);
                    details.put("Achievement2", achie2);
                    details.put("Achievement3", achie3);
                    details.put("Achievement4", achie4);
                    details.put("Achievement5", achie5);
                    details.put("Achievement6", achie6);

                    // set() replaces the whole document, so all six keys are rewritten on every
                    // save, and blank ones are stored as empty strings instead of being removed.
                    documentReference1.set(details).addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            if (task.isSuccessful()) {
                                Toast.makeText(AchievementActivity.this,"Your achievement details are saved with us",Toast.LENGTH_SHORT).show();

                                // Navigation happens only after the write succeeds. The completion
                                // listener runs on the main thread, so it can start the next
                                // activity and show toasts directly.
                                startActivity(new Intent(AchievementActivity.this, HobbyActivity.class));
                                finish();
                            } else {
                                // On failure the button comes back and the user stays here to
                                // retry.
                                Toast.makeText(AchievementActivity.this, "Your details could not be saved, please try again", Toast.LENGTH_SHORT).show();
                                nextAchievement.setBackgroundResource(R.drawable.button_background);
                                nextAchievement.setEnabled(true);
                            }
                        }
                    });
                }
        }
    }
}
