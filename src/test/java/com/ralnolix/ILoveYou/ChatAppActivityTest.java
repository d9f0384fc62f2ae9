/*
 * Robolectric tests of the chat screen and its row adapter. The first test seeds messages on both
 * paths and opens the chat the way ProfilActivity's envoyerr button does. It then checks order,
 * side, age text, colour, read marking and sending. The other two tests drive ChatAppMsgAdapter
 * directly: one checks the date shown at exactly one day, the other that a reused holder ignores
 * the message it held before.
 */
package com.ralnolix.ILoveYou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class ChatAppActivityTest {
    static final long MINUTE = 60_000, HOUR = 60 * MINUTE, DAY = 24 * HOUR;
    final String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
    /**
     * A random member key for each test instance keeps each test's discussion paths apart.
     */
    final String email = "m" + UUID.randomUUID().toString().substring(0, 8);

    @Test
    public void showsBothSidesWithTheirAgeAndReadMarkerAndSends() throws Exception {
        Helper.backend();
        Context context = RuntimeEnvironment.getApplication();
        // MyPref supplies the other member's key and sexe h, and MyPref0 supplies the own sexe f;
        // ChatAppActivity reads both sexes from these files.
        context.getSharedPreferences("MyPref", 0).edit().putString("email", email).putString("sexedialo", "h").apply();
        context.getSharedPreferences("MyPref0", 0).edit().putString("sexe", "f").apply();
        DatabaseReference discussions = FirebaseDatabase.getInstance().getReference("discussionsILoveYou");
        DatabaseReference mine = discussions.child(uid + "_" + email);
        DatabaseReference theirs = discussions.child(email + "_" + uid);
        long now = System.currentTimeMillis();
        // Messages at 3 days, 3 hours, 5 minutes and 30 seconds ago, split over the two paths. The
        // list must interleave them by time as Avant, Coucou, Tu es là ?, Salut.
        theirs.push().setValue(new ChatAppMsgDTO(email, uid, "Avant", "oui", now - 3 * DAY));
        mine.push().setValue(new ChatAppMsgDTO(uid, email, "Coucou", "non", now - 3 * HOUR));
        theirs.push().setValue(new ChatAppMsgDTO(email, uid, "Tu es là ?", "non", now - 5 * MINUTE));
        DatabaseReference salut = theirs.push();
        salut.setValue(new ChatAppMsgDTO(email, uid, "Salut", "non", now - 30_000));

        ProfilActivity profil = Robolectric.setupActivity(ProfilActivity.class);
        profil.findViewById(R.id.envoyerr).performClick();
        ChatAppActivity chat = Robolectric.buildActivity(ChatAppActivity.class, shadowOf(profil).getNextStartedActivity()).setup().get();
        RecyclerView list = chat.findViewById(R.id.chat_recycler_view);
        // Waits for all four rows to exist and for the oldest and newest to have their age text,
        // which appears only after binding.
        Helper.waitFor(() -> list.getAdapter().getItemCount() == 4 && row(list, 3) != null && row(list, 3).dateleft.length() > 0
                && row(list, 0).dateleft.length() > 0);

        assertEquals("Avant", row(list, 0).leftMsgTextView.getText().toString());
        assertEquals(View.GONE, row(list, 0).rightMsgLayout.getVisibility());
        // Three days is past the relative forms, so the row shows the full date. Hours and minutes
        // use il y a forms, and under a minute uses moinduneminute.
        assertEquals(date(now - 3 * DAY), row(list, 0).dateleft.getText().toString());
        assertEquals("Coucou", row(list, 1).rightMsgTextView.getText().toString());
        assertEquals(View.GONE, row(list, 1).leftMsgLayout.getVisibility());
        assertEquals("il y a 3 heures", row(list, 1).date.getText().toString());
        assertEquals("il y a 5 minutes", row(list, 2).dateleft.getText().toString());
        assertEquals(chat.getString(R.string.moinduneminute), row(list, 3).dateleft.getText().toString());
        // Pixel 0,0 of each bubble: the other side's bubble with sexe h and the own bubble with
        // sexe f get these backgrounds.
        assertEquals(0xffc8defa, background(row(list, 3).leftMsgLayout));
        assertEquals(0xfffad2e6, background(row(list, 1).rightMsgLayout));
        // The incoming unread message was set to oui in the database by the listener for the other
        // side.
        assertEquals("oui", ((Map<?, ?>) Helper.value(salut)).get("lu"));

        // The own message is still non, so its marker is hidden. Setting every own message to oui
        // must show the marker without a rebind.
        assertEquals(View.GONE, row(list, 1).msgsent.getVisibility());
        for (Object key : ((Map<?, ?>) Helper.value(mine)).keySet()) {
            mine.child((String) key).child("lu").setValue("oui");
        }
        Helper.waitFor(() -> row(list, 1).msgsent.getVisibility() == View.VISIBLE);

        EditText input = chat.findViewById(R.id.chat_input_msg);
        input.setText("Bonjour");
        long sent = System.currentTimeMillis();
        chat.findViewById(R.id.chat_send_msg).performClick();
        // The field is cleared at once, before the message comes back from the database as row 4.
        assertEquals("", input.getText().toString());
        Helper.waitFor(() -> list.getAdapter().getItemCount() == 5 && row(list, 4) != null);
        assertEquals("Bonjour", row(list, 4).rightMsgTextView.getText().toString());
        Map<?, ?> stored = (Map<?, ?>) ((Map<?, ?>) Helper.value(mine)).values().stream()
                .filter(m -> "Bonjour".equals(((Map<?, ?>) m).get("message"))).findFirst().get();
        long timestamp = (Long) stored.get("timestamp");
        // The timestamp is the server's, so it only has to fall within ten seconds of the click;
        // the new message starts unread.
        assertTrue(timestamp >= sent && timestamp < sent + 10_000);
        assertEquals("non", stored.get("lu"));
    }

    @Test
    public void showsTheDateOfAMessageExactlyOneDayOldOnBothSides() throws Exception {
        // Both messages start at time 0 and get their real time in the listener below.
        ChatAppMsgDTO2 theirs = new ChatAppMsgDTO2(email, uid, "Hier", "oui", "h", 0);
        ChatAppMsgDTO2 mine = new ChatAppMsgDTO2(uid, email, "Hier aussi", "oui", "f", 0);
        ChatAppMsgAdapter adapter = new ChatAppMsgAdapter(java.util.Arrays.asList(theirs, mine));
        android.widget.FrameLayout parent = new android.widget.FrameLayout(RuntimeEnvironment.getApplication());
        ChatAppMsgViewHolder left = adapter.onCreateViewHolder(parent, 0);
        ChatAppMsgViewHolder right = adapter.onCreateViewHolder(parent, 1);
        for (int position = 0; position < 2; position++) {
            ChatAppMsgDTO2 msg = position == 0 ? theirs : mine;
            // runs before the adapter's own read of the server time that the bind writes
            FirebaseDatabase.getInstance().getReference("time-test").addListenerForSingleValueEvent(new com.google.firebase.database.ValueEventListener() {
                @Override
                public void onDataChange(com.google.firebase.database.DataSnapshot snapshot) {
                    // Exactly one day before the server time read here, the boundary this test
                    // checks.
                    msg.setTimes(snapshot.getValue(Long.class) - DAY);
                }

                @Override
                public void onCancelled(com.google.firebase.database.DatabaseError error) {
                }
            });
            adapter.onBindViewHolder(position == 0 ? left : right, position);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        // At exactly one day, both sides show the full date instead of a relative age.
        assertEquals(date(theirs.getTimes()), left.dateleft.getText().toString());
        assertEquals(date(mine.getTimes()), right.date.getText().toString());
    }

    @Test
    public void aRecycledRowShowsOnlyTheStateOfTheMessageItHoldsNow() throws Exception {
        DatabaseReference toX = FirebaseDatabase.getInstance().getReference("discussionsILoveYou/" + uid + "_" + email + "x");
        DatabaseReference sentToX = toX.push();
        sentToX.setValue(new ChatAppMsgDTO(uid, email + "x", "A", "non", 1L));
        FirebaseDatabase.getInstance().getReference("discussionsILoveYou/" + uid + "_" + email + "y").push()
                .setValue(new ChatAppMsgDTO(uid, email + "y", "B", "non", 1L));
        long now = System.currentTimeMillis();
        // One read own message and two unread own messages to different members. All three are
        // bound in turn to one holder, as recycling would do.
        ChatAppMsgAdapter adapter = new ChatAppMsgAdapter(java.util.Arrays.asList(new ChatAppMsgDTO2(uid, email, "Lu", "oui", "f", 0),
                new ChatAppMsgDTO2(uid, email + "x", "A", "non", "f", now), new ChatAppMsgDTO2(uid, email + "y", "B", "non", "f", now)));
        ChatAppMsgViewHolder holder = adapter.onCreateViewHolder(new android.widget.FrameLayout(RuntimeEnvironment.getApplication()), 0);
        shadowOf(android.os.Looper.getMainLooper()).idle();

        adapter.onBindViewHolder(holder, 0);
        // A read own message shows the marker; binding an unread one over it hides the marker
        // again.
        assertEquals(View.VISIBLE, holder.msgsent.getVisibility());
        adapter.onBindViewHolder(holder, 1);
        assertEquals(View.GONE, holder.msgsent.getVisibility());
        // the first bind's read of the server time comes back after the second bind
        shadowOf(android.os.Looper.getMainLooper()).runOneTask();
        // The late result belongs to position 0, not to the message now held, so the date stays
        // empty.
        assertEquals("", holder.date.getText().toString());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.moinduneminute), holder.date.getText().toString());

        adapter.onBindViewHolder(holder, 2);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        sentToX.child("lu").setValue("oui");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The holder now follows message B, so A's read state no longer reaches it and the marker
        // stays hidden.
        assertEquals(View.GONE, holder.msgsent.getVisibility());
    }

    static ChatAppMsgViewHolder row(RecyclerView list, int position) {
        // Null while the row is not laid out, which is why the waits above also check for a
        // non-null row.
        return (ChatAppMsgViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    static String date(long time) {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.setTimeInMillis(time);
        // The full date form expected on old messages, in the device's local time zone.
        return DateFormat.format("dd-MM-yyyy HH:mm", calendar).toString();
    }

    static int background(View view) {
        // Reads pixel 0,0, so the bubble background must be a BitmapDrawable.
        return ((BitmapDrawable) view.getBackground()).getBitmap().getPixel(0, 0);
    }
}
