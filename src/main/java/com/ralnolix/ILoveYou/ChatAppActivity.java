/*
 * Shows a two-sided chat and sends new messages through the Realtime Database. onCreate sets up a
 * RecyclerView over msgDtoList. It then attaches one MessagesListener to the path of the messages
 * this user sent, and another to the path of the messages the other member sent. Both listeners
 * insert into that same shared list in time order and notify ChatAppMsgAdapter, so the adapter
 * must exist before either listener fires. Sending only pushes to the own path; the new row
 * appears when the first listener receives the message back.
 */
package com.ralnolix.ILoveYou;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;

import java.util.ArrayList;
import java.util.List;

/**
 * The conversation with the member whose profile ProfilActivity showed: the messages of both
 * sides under discussionsILoveYou/<sender>_<receiver>, in time order, and a field to send one.
 */
public class ChatAppActivity extends AppCompatActivity {
    /**
     * Read when the activity is constructed, so a signed-in user must exist before this screen
     * opens. The uid is the first half of the own path and the second half of the other member's
     * path.
     */
    final String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
    final List<ChatAppMsgDTO2> msgDtoList = new ArrayList<>();
    ChatAppMsgAdapter chatAppMsgAdapter;
    RecyclerView msgRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_app);
        final String email = ProfilActivity.getEmail();
        // The own sexe comes from MyPref0 and the other member's from MyPref. Each is stamped on
        // every row of its side, and is an empty string when the key is absent.
        String monsexe = getSharedPreferences("MyPref0", MODE_PRIVATE).getString("sexe", "");
        String sexedialo = getSharedPreferences("MyPref", MODE_PRIVATE).getString("sexedialo", "");

        msgRecyclerView = findViewById(R.id.chat_recycler_view);
        msgRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        chatAppMsgAdapter = new ChatAppMsgAdapter(msgDtoList);
        msgRecyclerView.setAdapter(chatAppMsgAdapter);

        final DatabaseReference discussions = FirebaseDatabase.getInstance().getReference("discussionsILoveYou");
        discussions.child(uid + "_" + email).addChildEventListener(new MessagesListener(monsexe, false));
        // Only this listener has fromOther set, so only incoming messages are ever marked read.
        discussions.child(email + "_" + uid).addChildEventListener(new MessagesListener(sexedialo, true));

        final EditText msgInput = findViewById(R.id.chat_input_msg);
        Button msgSend = findViewById(R.id.chat_send_msg);
        msgSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String msgContent = msgInput.getText().toString();
                if (!msgContent.isEmpty()) {
                    // Nothing is added to msgDtoList here: the own listener receives the pushed
                    // child and inserts it, so adding it locally too would give a duplicate row.
                    // ServerValue.TIMESTAMP is replaced by the server's clock, and lu starts at
                    // non.
                    discussions.child(uid + "_" + email).push()
                            .setValue(new ChatAppMsgDTO(uid, email, msgContent, "non", ServerValue.TIMESTAMP));
                    msgInput.setText("");
                }
            }
        });
    }

    /** Adds each message of one side to the list by its time; marks the other side's read. */
    private class MessagesListener implements ChildEventListener {
        final String sexe;
        final boolean fromOther;

        MessagesListener(String sexe, boolean fromOther) {
            this.sexe = sexe;
            this.fromOther = fromOther;
        }

        @Override
        public void onChildAdded(DataSnapshot dataSnapshot, String previousChildName) {
            ChatAppMsgDTO msg = dataSnapshot.getValue(ChatAppMsgDTO.class);
            // Comparing from the constant keeps a missing lu from throwing. The write back changes
            // only the stored child, and onChildChanged below ignores that change.
            if (fromOther && "non".equals(msg.getLu())) {
                dataSnapshot.getRef().child("lu").setValue("oui");
            }
            int position = 0;
            // Linear scan for the first row with a later time, so equal times go after the rows
            // already there. For example, times [10, 20, 20, 30] and a new 20 give position 3.
            while (position < msgDtoList.size() && msgDtoList.get(position).getTimes() <= msg.getTimes()) {
                position++;
            }
            msgDtoList.add(position, new ChatAppMsgDTO2(msg.getFrom(), msg.getTo(), msg.getMessage(), msg.getLu(), sexe, msg.getTimes()));
            chatAppMsgAdapter.notifyItemInserted(position);
            // Always jumps to the newest row, even when an older message was inserted higher up.
            msgRecyclerView.scrollToPosition(msgDtoList.size() - 1);
        }

        @Override
        public void onChildChanged(DataSnapshot dataSnapshot, String previousChildName) {
        }

        @Override
        public void onChildRemoved(DataSnapshot dataSnapshot) {
        }

        @Override
        public void onChildMoved(DataSnapshot dataSnapshot, String previousChildName) {
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {
        }
    }
}
