/*
 * Binds a list of MyReply rows into a RecyclerView, filling each holder's name and content views.
 * The list is kept by reference rather than copied, so whoever changes it must notify the adapter.
 * Taps pass the reply captured at bind time together with the holder's position at the moment of
 * the tap.
 */
package com.example.administrator.circle_of_friends.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.kj.kjb.entity.MyReply;
import com.example.administrator.circle_of_friends.R;

import java.util.List;

/** The circle's new replies: who replied and what; unread ones in bold. A tap goes to the listener. */
public class CircleMessageAdapter extends RecyclerView.Adapter<CircleMessageAdapter.Holder> {

    /**
     * Receives the tapped reply and the adapter position it has when tapped.
     */
    public interface OnReplyClickListener {
        void onReplyClick(MyReply reply, int position);
    }

    private final List<MyReply> replies;
    private final OnReplyClickListener listener;

    public CircleMessageAdapter(List<MyReply> replies, OnReplyClickListener listener) {
        this.replies = replies;
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_olqbank_circle_message, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final MyReply reply = replies.get(position);
        holder.name.setText(reply.getUsername());
        holder.content.setText(reply.getContent());
        // A read value of 0 draws the text bold, and any other value turns bold off again.
        // Recycled holders keep the paint setting of their previous row, so both cases must be
        // set.
        holder.content.getPaint().setFakeBoldText(reply.getRead() == 0);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read at click time, so it reflects inserts or removals
                // made after binding. It is NO_POSITION (-1) while the holder is being removed.
                listener.onReplyClick(reply, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return replies.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView content;

        Holder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.circle_message_name_tv);
            content = (TextView) itemView.findViewById(R.id.circle_message_content_tv);
        }
    }
}
