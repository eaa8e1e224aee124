/*
 * Binds a list of ContestListItem records to RecyclerView rows, showing each contest's title,
 * date, team names and scores, and passes taps on a row's four buttons to one
 * onItemButtonClickListener. onCreateViewHolder inflates the row layout, and MyViewHolder looks up
 * its views once. onBindViewHolder fills those views from the item at that position and attaches
 * the click handlers. The adapter reads the same ArrayList the caller passed in, so the caller
 * edits that list and then notifies the adapter to refresh the rows.
 */
package com.lorvovex.volleyball_scoreboard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

class ContestListAdapter extends RecyclerView.Adapter<ContestListAdapter.MyViewHolder>{
    private Context mContext;
    private ArrayList<ContestListItem> mData;
    /**
     * Starts null, and the click handlers call it without a check, so setOnButtonClickListener
     * must run before the user can tap any row button.
     */
    public onItemButtonClickListener btnCallbackListener=null;

    public ContestListAdapter(Context mContext, ArrayList<ContestListItem> mData){
        this.mContext=mContext;
        this.mData=mData;
    }

    public void setOnButtonClickListener(onItemButtonClickListener btnCallbackListener){
        this.btnCallbackListener = btnCallbackListener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to its parent itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_row_contest_list,parent,false);
        return new MyViewHolder(view);
    }

    /**
     * Runs each time a row is shown, so the four listeners are replaced on every bind. Each
     * listener looks up mData with the position captured at bind time and passes that item, not an
     * index, to the callback.
     */
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        holder.txtTitle.setText(mData.get(position).getTitle());
        holder.txtDate.setText(mData.get(position).getDate());
        holder.txtTeam_1.setText(mData.get(position).getTeam_1_Name());
        holder.txtTeam_2.setText(mData.get(position).getTeam_2_Name());
        // Scores are stored as strings in ContestListItem, so setText shows them as text instead
        // of treating them as resource ids.
        holder.txtTeam_1_Score.setText(mData.get(position).getTeam_1_Score());
        holder.txtTeam_2_Score.setText(mData.get(position).getTeam_2_Score());

        holder.imgbtnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnCallbackListener.onPlayButtonClick(mData.get(position));
            }
        });

        holder.imgbtnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnCallbackListener.onEditButtonClick(mData.get(position));
            }
        });

        holder.imgbtnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnCallbackListener.onDeleteButtonClick(mData.get(position));
            }
        });

        holder.imgbtnResult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnCallbackListener.onViewGameResult(mData.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count follows the backing list directly, so adding or removing items must be
        // followed by a notify call for the list on screen to match.
        return mData.size();
    }

    /**
     * Holds the row's views so findViewById runs once per created row, not on each bind.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder{
        public TextView txtTitle, txtDate, txtTeam_1, txtTeam_2, txtTeam_1_Score, txtTeam_2_Score;
        public ImageButton imgbtnPlay, imgbtnEdit, imgbtnDelete, imgbtnResult;

        public MyViewHolder(View itemView){
            super(itemView);
            txtTitle  = itemView.findViewById(R.id.txt_title_listview);
            txtDate   = itemView.findViewById(R.id.txt_contest_date_listview);
            txtTeam_1 = itemView.findViewById(R.id.txt_team_1_name_listview);
            txtTeam_2 = itemView.findViewById(R.id.txt_team_2_name_listview);
            txtTeam_1_Score = itemView.findViewById(R.id.txt_team_1_score_listview);
            txtTeam_2_Score = itemView.findViewById(R.id.txt_team_2_score_listview);
            imgbtnPlay = itemView.findViewById(R.id.imgbtn_play_listview);
            imgbtnEdit = itemView.findViewById(R.id.imgbtn_edit_listview);
            imgbtnDelete = itemView.findViewById(R.id.imgbtn_delete_listview);
            imgbtnResult = itemView.findViewById(R.id.imgbtn_view_all_result_row_contest);
        }
    }

    /**
     * Implemented by the screen that owns the list. Each method receives the ContestListItem whose
     * button was tapped, and getItemID() can be read from it.
     */
    public interface onItemButtonClickListener {
        void onPlayButtonClick(ContestListItem item);
        void onEditButtonClick(ContestListItem item);
        void onDeleteButtonClick(ContestListItem item);
        void onViewGameResult(ContestListItem item);
    }
}
