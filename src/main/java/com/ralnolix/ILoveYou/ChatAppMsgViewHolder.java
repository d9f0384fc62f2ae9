/*
 * Holds the views of one chat row, looked up once at construction. It also holds the message bound
 * last and its read-state listener. ChatAppActivityTest relies on these so that a reused holder
 * drops the previous message's listener and ignores late results for it.
 */
package com.ralnolix.ILoveYou;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

/** The views of one message row: the left (other member) and right (own) bubbles. */
public class ChatAppMsgViewHolder extends RecyclerView.ViewHolder {
    LinearLayout leftMsgLayout, rightMsgLayout;
    /**
     * dateleft shows the age under the other member's bubble and date shows it under one's own.
     * msgsent is the own-side marker that ChatAppActivityTest expects visible once lu is oui.
     */
    TextView leftMsgTextView, rightMsgTextView, dateleft, date;
    View msgsent;
    // The message bound last, and the listener that follows its read state while it is unread.
    ChatAppMsgDTO2 msgDto;
    Query luQuery;
    ValueEventListener luListener;

    public ChatAppMsgViewHolder(View itemView) {
        super(itemView);
        leftMsgLayout = itemView.findViewById(R.id.chat_left_msg_layout);
        rightMsgLayout = itemView.findViewById(R.id.chat_right_msg_layout);
        leftMsgTextView = itemView.findViewById(R.id.chat_left_msg_text_view);
        rightMsgTextView = itemView.findViewById(R.id.chat_right_msg_text_view);
        dateleft = itemView.findViewById(R.id.dateleft);
        date = itemView.findViewById(R.id.date);
        msgsent = itemView.findViewById(R.id.msgsent);
    }
}
