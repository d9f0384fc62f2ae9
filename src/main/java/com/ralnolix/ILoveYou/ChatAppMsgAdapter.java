package com.ralnolix.ILoveYou;

import android.content.res.Resources;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Shows each message either in the left panel (from the other user) or the right panel (from the
 * current user) of one item layout.
 */
public class ChatAppMsgAdapter extends RecyclerView.Adapter<ChatAppMsgViewHolder> {

    // The list of chat messages in the chat room.
    private List<ChatAppMsgDTO2> msgDtoList = null;

    // Initialise the object with message list data.
    public ChatAppMsgAdapter(List<ChatAppMsgDTO2> msgDtoList)
    {
        this.msgDtoList = msgDtoList;
    }

    @Override
    public void onBindViewHolder(final ChatAppMsgViewHolder holder, int position) {
        final ChatAppMsgDTO2 msgDto = msgDtoList.get(position);
        // Requires a signed-in user: getCurrentUser() is null otherwise, and this line throws.
        final String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();

        // Get resource item.
        final Resources res = holder.itemView.getContext().getResources();

        // A recycled holder stops following the read state of the message it showed before.
        if (holder.luListener != null) {
            holder.luQuery.removeEventListener(holder.luListener);
            holder.luListener = null;
        }
        holder.msgDto = msgDto;


        // Display left message layout if the msg is not from current user.
        // Because when user see the left message panel that means the message
        // is from other side.
        if(! (msgDto.getFrom().equals(uid)))
        {

            // Display this message panel. Because this is a friend chat message.
            holder.leftMsgLayout.setVisibility(View.VISIBLE);
            // Set friend message text value.
            holder.leftMsgTextView.setText(msgDto.getMessage());
            // Do not display right message text view.
            holder.rightMsgLayout.setVisibility(View.GONE);
            // sexe must be non-null. "f" selects the female background and any other value selects
            // the male one.
            if (msgDto.getSexe().equals("f")) {
                holder.leftMsgLayout.setBackgroundResource(R.drawable.chatappfemme); // Femme
            } else {
                holder.leftMsgLayout.setBackgroundResource(R.drawable.chatapphomme); //  Homme
            }


            // Write the server time, then read it back to compute the message age.
            DatabaseReference dateRef = FirebaseDatabase.getInstance().getReference("time-test");
            dateRef.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // The holder may have been bound to another message since the read began.
                    if (holder.msgDto != msgDto) {
                        return;
                    }
                    if (dataSnapshot.exists()) {
                        long serverTime = dataSnapshot.getValue(Long.class);

                        // Example: server time 1,700,000,090,000 ms minus message time
                        // 1,700,000,000,000 ms gives 90 s, which displays as 1 minute.
                        long difference= ( serverTime - msgDto.getTimes()) / 1000;

                        // Age ranges: under 60 s, then 60 s to under 1 h in minutes, then 1 h to
                        // under 24 h in hours, then from 24 h on as a full date. A negative
                        // age falls in the first range.
                        if(difference < 60){
                            holder.dateleft.setText(res.getString(R.string.moinduneminute));
                        }

                        if(difference >= 60  && difference < 60*60  ){
                            // Integer division truncates, so 3599 s shows 59 minutes.
                            long min= difference / 60;

                            String chaine = res.getString(R.string.ilya) + " " + min + " " + res.getString(R.string.mns);

                            holder.dateleft.setText(chaine);
                        }

                        if(difference >= 60*60  && difference < 60*60*24  ){
                            long heures = difference / 3600;

                            String chaine = res.getString(R.string.ilya) + " " + heures + " " + res.getString(R.string.heures);

                            holder.dateleft.setText(chaine);
                        }

                        if(difference >= 60*60*24  ){
                            // Locale.ENGLISH only affects formatting. The time is shown in the
                            // device's default time zone.
                            Calendar cal = Calendar.getInstance(Locale.ENGLISH);
                            cal.setTimeInMillis(msgDto.getTimes() );
                            String date = DateFormat.format("dd-MM-yyyy HH:mm", cal).toString();
                            holder.dateleft.setText(date);
                        }

                        Log.d("Constraints", "onDataChange: ");
                    }else{
                        Log.d("Constraints", "onDataChange: No data");
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    Log.d("Constraints", "onCancelled: ", databaseError.toException());
                }
            });

            // Every bind overwrites the shared "time-test" node. Ages are measured against the
            // value stored there, not the device clock.
            dateRef.setValue(ServerValue.TIMESTAMP);

        }else{

            // Display right message layout if the msg is from current user.

            if(msgDto.getLu().equals("oui")){
                // A message already marked "oui" shows the read marker at once. lu must be
                // non-null here.
                holder.msgsent.setVisibility(View.VISIBLE);

            }

            if(! ("oui").equals(msgDto.getLu())){
                // A recycled holder may still show the read marker of the message it showed before.
                holder.msgsent.setVisibility(View.GONE);
                // addValueEventListener keeps firing on every change until removed. The holder keeps
                // it, and removes it when it is bound again.
                ValueEventListener vListener = new ValueEventListener() {
                    /**
                     * Called with the messages of the conversation that are still unread.
                     * @param dataSnapshot DataSnapshot object which contains data in the Firebase realtime database.
                     */
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // No unread message left: show the message as read.
                        if (dataSnapshot.getValue() == null) {
                            holder.msgsent.setVisibility(View.VISIBLE);
                            // Marking the DTO "oui" makes later binds of this item take the
                            // already-read path and skip the query.
                            msgDto.setLu("oui");


                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                };

                // Conversation key is the current uid, an underscore, then the receiver id. A null
                // result means no message in it has lu equal to "non".
                String convstring =  uid + "_" + msgDto.getTo();

                holder.luQuery = FirebaseDatabase.getInstance().getReference().child("discussionsILoveYou").child(convstring).orderByChild("lu").equalTo( "non");
                holder.luListener = holder.luQuery.addValueEventListener(vListener);
            }


            // Display this message panel. Because this is login user chat message.
            holder.rightMsgLayout.setVisibility(View.VISIBLE);
            // Set login user message text value.
            holder.rightMsgTextView.setText(msgDto.getMessage());
            // Do not display left message text view.
            holder.leftMsgLayout.setVisibility(View.GONE);
            if (msgDto.getSexe().equals("f")) {
                holder.rightMsgLayout.setBackgroundResource(R.drawable.chatappfemme); // Femme
            } else {
                holder.rightMsgLayout.setBackgroundResource(R.drawable.chatapphomme); //  Homme
            }

            // Write the server time, then read it back to compute the message age.
            DatabaseReference dateRef = FirebaseDatabase.getInstance().getReference("time-test");
            dateRef.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // The holder may have been bound to another message since the read began.
                    if (holder.msgDto != msgDto) {
                        return;
                    }
                    if (dataSnapshot.exists()) {

                        long serverTime = dataSnapshot.getValue(Long.class);

                        long difference= ( serverTime - msgDto.getTimes()) / 1000;


                        if(difference < 60){
                            holder.date.setText(res.getString(R.string.moinduneminute));
                        }

                        if(difference >= 60  && difference < 60*60  ){
                            long min= difference / 60;
                            String chaine = res.getString(R.string.ilya) + " " + min + " " + res.getString(R.string.mns);
                            holder.date.setText(chaine);
                        }

                        if(difference >= 60*60  && difference < 60*60*24  ){
                            long heures = difference / 3600;
                            String chaine = res.getString(R.string.ilya) + " " + heures + " " + res.getString(R.string.heures);
                            holder.date.setText(chaine);
                        }

                        if(difference >= 60*60*24  ){
                            Calendar cal = Calendar.getInstance(Locale.ENGLISH);
                            cal.setTimeInMillis(msgDto.getTimes() );
                            String date = DateFormat.format("dd-MM-yyyy HH:mm", cal).toString();
                            holder.date.setText(date);
                        }

                        Log.d("Constraints", "onDataChange: ");
                    }else{
                        Log.d("Constraints", "onDataChange: No data");
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    Log.d("Constraints", "onCancelled: ", databaseError.toException());
                }
            });

            dateRef.setValue(ServerValue.TIMESTAMP);

        }


    }

    @Override
    public ChatAppMsgViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        View chatRoomMsgItemView = layoutInflater.inflate(R.layout.activity_chat_app_item_view, viewGroup, false);

        return new ChatAppMsgViewHolder(chatRoomMsgItemView);
    }

    @Override
    public int getItemCount() {
        // A null list becomes an empty one, so the count is 0. onBindViewHolder then reads the
        // same list.
        if(msgDtoList ==null)
        {
            msgDtoList = new ArrayList<ChatAppMsgDTO2>();
        }
        return msgDtoList.size();
    }
}
