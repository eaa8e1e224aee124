/*
 * Shows one contest's stored result in a read-only dialog: a per-set score grid for two teams,
 * plus the title, the team names and the total scores. The constructor stores the context and
 * contest id. onCreate binds the views, builds the database controller from that context, then
 * fills the set grid from the game-result rows and the header from the contest row, both filtered
 * by the id. Each loader closes its cursor when done, and the close button only dismisses the
 * dialog.
 */
package com.lorvovex.volleyball_scoreboard;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

public class GameResultViewDialog extends Dialog {

    private TextView txt_competiton_title;

    private TextView txt_team_1_name;

    /**
     * Five set cells for each team, matching set numbers 1 to 5, filled by loadMatchResult; the
     * total cell is filled by loadCompetitinResult.
     */
    private TextView txt_team_1_set_1_score;
    private TextView txt_team_1_set_2_score;
    private TextView txt_team_1_set_3_score;
    private TextView txt_team_1_set_4_score;
    private TextView txt_team_1_set_5_score;
    private TextView txt_team_1_result_score;

    private TextView txt_team_2_name;

    private TextView txt_team_2_set_1_score;
    private TextView txt_team_2_set_2_score;
    private TextView txt_team_2_set_3_score;
    private TextView txt_team_2_set_4_score;
    private TextView txt_team_2_set_5_score;

    private TextView txt_team_2_result_score;

    private ImageButton imgbtn_close;

    /**
     * Assigned in the constructor, which runs before onCreate, so it is ready when onCreate builds
     * the database controller.
     */
    private Context mContext;

    /**
     * Filter key passed to both database queries.
     */
    private String mCompetitionId;

    DataBaseController mDBControler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_result_view_dialog);

        txt_competiton_title = findViewById(R.id.txt_competition_title_result_dialog);

        txt_team_1_name = findViewById(R.id.txt_team_1_name_result_dialog);
        txt_team_1_set_1_score = findViewById(R.id.txt_team_1_set_1_score_result_dialog);
        txt_team_1_set_2_score = findViewById(R.id.txt_team_1_set_2_score_result_dialog);
        txt_team_1_set_3_score = findViewById(R.id.txt_team_1_set_3_score_result_dialog);
        txt_team_1_set_4_score = findViewById(R.id.txt_team_1_set_4_score_result_dialog);
        txt_team_1_set_5_score = findViewById(R.id.txt_team_1_set_5_score_result_dialog);
        txt_team_1_result_score = findViewById(R.id.txt_team_1_result_score_result_dialog);

        txt_team_2_name = findViewById(R.id.txt_team_2_name_result_dialog);
        txt_team_2_set_1_score = findViewById(R.id.txt_team_2_set_1_score_result_dialog);
        txt_team_2_set_2_score = findViewById(R.id.txt_team_2_set_2_score_result_dialog);
        txt_team_2_set_3_score = findViewById(R.id.txt_team_2_set_3_score_result_dialog);
        txt_team_2_set_4_score = findViewById(R.id.txt_team_2_set_4_score_result_dialog);
        txt_team_2_set_5_score = findViewById(R.id.txt_team_2_set_5_score_result_dialog);
        txt_team_2_result_score = findViewById(R.id.txt_team_2_result_score_result_dialog);

        imgbtn_close = findViewById(R.id.imgbtn_dialog_close_result_dialog);
        imgbtn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Both loaders below read through this controller, so it must be created before they run.
        mDBControler = new DataBaseController(mContext).getmDBControler();

        // The two loaders write to separate views, so neither depends on the other's output.
        loadMatchResult();
        loadCompetitinResult();

    }

    public GameResultViewDialog(Context context ,String pID) {

        super(context);
        mContext = context;
        mCompetitionId = pID;

    }

    /**
     * Walks every game-result row for the contest. An empty result makes isAfterLast true at once,
     * so the grid keeps its layout defaults.
     */
    private void loadMatchResult(){

        // 전체 경기 결과를 읽습니다.
        Cursor result = mDBControler.getAllGameResultRow(mCompetitionId);

        // Cursor의 첫번째로 이동합니다.
        result.moveToFirst();

        int nSetNo;
        int nTeam_1_score;
        int nTeam_2_score;

        while(!result.isAfterLast()) {

            // Column 2 holds the set number and columns 3 and 4 the two teams' points for that
            // set.
            nSetNo = result.getInt(2);
            nTeam_1_score = result.getInt(3);
            nTeam_2_score = result.getInt(4);

            // Rows with a set number outside 1 to 5 match no branch and are skipped. The higher
            // score's cell gets the win color and a tie colors neither: 25:23 colors team 1's
            // cell, while 24:24 colors none.
            if(nSetNo == 1){
                txt_team_1_set_1_score.setText(String.valueOf(nTeam_1_score));
                txt_team_2_set_1_score.setText(String.valueOf(nTeam_2_score));
                if(nTeam_1_score > nTeam_2_score){
                    txt_team_1_set_1_score.setBackgroundColor(ContextCompat.getColor(mContext,R.color.Win_Team_Bg_Color));
                }
                else if(nTeam_1_score < nTeam_2_score){
                    txt_team_2_set_1_score.setBackgroundColor(ContextCompat.getColor(mContext,R.color.Win_Team_Bg_Color));
                }
            }
            else if(nSetNo == 2){
                txt_team_1_set_2_score.setText(String.valueOf(nTeam_1_score));
                txt_team_2_set_2_score.setText(String.valueOf(nTeam_2_score));
                if(nTeam_1_score > nTeam_2_score){
                    txt_team_1_set_2_score.setBackgroundColor(ContextCompat.getColor(mContext,R.color.Win_Team_Bg_Color));
                }
                else if(nTeam_1_score < nTeam_2_score){
                    txt_team_2_set_2_score.setBackgroundColor(ContextCompat.getColor(mContext,R.color.Win_Team_Bg_Color));
                }
            }
            else if(nSetNo == 3){
                txt_team_1_set_3_score.setText(String.valueOf(nTeam_1_score));
                txt_team_2_set_3_score.setText(String.valueOf(nTeam_2_score));
                if(nTeam_1_score > nTeam_2_score){
                    txt_team_1_set_3_score.setBackgroundColor(ContextCompat.getColor(mContext,R.color.Win_Team_Bg_Color));
                }
                else if(nTeam_1_score < nTeam_2_score){
                    txt_team_2_set_3_score.setBackgroundColor(ContextCompat.getColor(mContext,R.color.Win_Team_Bg_Color));
                }
            }
            else if(nSetNo == 4){
                txt_team_1_set_4_score.setText(String.valueOf(nTeam_1_score));
                txt_team_2_set_4_score.setText(String.valueOf(nTeam_2_score));
                if(nTeam_1_score > nTeam_2_score){
                    txt_team_1_set_4_score.setBackgroundColor(ContextCompat.getColor(mContext,R.color.Win_Team_Bg_Color));
                }
                else if(nTeam_1_score < nTeam_2_score){
                    txt_team_2_set_4_score.setBackgroundColor(ContextCompat.getColor(mContext,R.color.Win_Team_Bg_Color));
                }
            }
            else if(nSetNo == 5){
                txt_team_1_set_5_score.setText(String.valueOf(nTeam_1_score));
                txt_team_2_set_5_score.setText(String.valueOf(nTeam_2_score));
                if(nTeam_1_score > nTeam_2_score){
                    txt_team_1_set_5_score.setBackgroundColor(ContextCompat.getColor(mContext,R.color.Win_Team_Bg_Color));
                }
                else if(nTeam_1_score < nTeam_2_score){
                    txt_team_2_set_5_score.setBackgroundColor(ContextCompat.getColor(mContext,R.color.Win_Team_Bg_Color));
                }
            }

            result.moveToNext();

        }
        result.close();

    }

    /**
     * Reads only the first contest row for the id: column 1 is the title, 4 and 5 the team names,
     * and 6 and 7 the totals.
     */
    private void loadCompetitinResult(){

        // 전체 대회 데이터를 읽습니다. - ID 로 필터링합니다.
        Cursor result = mDBControler.getCompetitionData(mCompetitionId);

        // The column reads below need the cursor on a row, so it is moved to the first one.
        result.moveToFirst();

        txt_competiton_title.setText(result.getString(1));
        txt_team_1_name.setText(result.getString(4));
        txt_team_2_name.setText(result.getString(5));
        txt_team_1_result_score.setText(String.valueOf(result.getInt(6)));
        txt_team_2_result_score.setText(String.valueOf(result.getInt(7)));
        result.close();

    }

}
