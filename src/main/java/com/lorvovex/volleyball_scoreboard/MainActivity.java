/*
 * Lists the stored contests and lets the user add, edit, delete, play or view the results of each
 * one. onCreate gets the shared database controller and the application-wide GlobalVariables, then
 * wires the adapter's four row callbacks and the new-contest button. onResume, and every change
 * made here, rebuild mContestList from the database and notify the adapter. The play callback
 * copies the row's id, title and type into GlobalVariables before starting ScoreBoard, so the
 * scoreboard learns which contest to show from there. Adding and editing share one dialog builder,
 * whose OK handler inserts or updates depending on whether a row item was passed in.
 */
package com.lorvovex.volleyball_scoreboard;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Main screen: the list of stored contests with a button for a new one. Each row's buttons play,
 * edit, delete or show the results of its contest.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Database access for every handler; it is set in onCreate, so nothing here may touch it
     * before then.
     */
    DataBaseController mDBControler;

    /**
     * The application context cast to GlobalVariables; it is the only channel that carries the
     * chosen contest from this screen to ScoreBoard.
     */
    GlobalVariables gMyAppVariables;

    // The adapter keeps this list itself, so it is refilled in place and the adapter notified.
    ArrayList<ContestListItem> mContestList = new ArrayList<>();
    /**
     * Built once in onCreate over mContestList; loadContestList needs it already set.
     */
    ContestListAdapter mAdapter;

    /**
     * The dialog most recently opened; the OK and Cancel listeners read this field at click time,
     * so they act on whichever dialog showContestDialog created last.
     */
    DialogNewContest mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        gMyAppVariables = (GlobalVariables)getApplicationContext();
        mDBControler = new DataBaseController(getApplicationContext()).getmDBControler();

        RecyclerView recyclerView = findViewById(R.id.recyclerview_contest_list_main);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ContestListAdapter(this, mContestList);
        mAdapter.setOnButtonClickListener(new ContestListAdapter.onItemButtonClickListener() {
            @Override
            public void onPlayButtonClick(ContestListItem item) {
                gMyAppVariables.setgContestId(item.getItemID());
                gMyAppVariables.setContestName(item.getTitle());
                // The row keeps its type as text, so a type that is not a number makes parseInt
                // throw NumberFormatException here.
                gMyAppVariables.setScoreboardType(Integer.parseInt(item.getType()));
                gMyAppVariables.setContestSelect(true);

                startActivity(new Intent(MainActivity.this, ScoreBoard.class));
            }

            @Override
            public void onEditButtonClick(ContestListItem item) {
                showContestDialog(item);
            }

            @Override
            public void onDeleteButtonClick(ContestListItem item) {
                // The contest's stored set results go with it, as MainActivityTest checks; the
                // list is then rebuilt from the database rather than patched locally.
                mDBControler.deleteCompetitionData(item.getItemID());
                loadContestList();
            }

            @Override
            public void onViewGameResult(ContestListItem item) {
                new GameResultViewDialog(MainActivity.this, item.getItemID()).show();
            }
        });
        recyclerView.setAdapter(mAdapter);

        findViewById(R.id.btn_new_contest_main).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showContestDialog(null);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every return, so totals saved by the scoreboard show up.
        loadContestList();
    }

    /**
     * Opens the new contest form, or the edit form filled from item when one is given.
     */
    private void showContestDialog(final ContestListItem item) {
        View.OnClickListener okListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank field shows its toast and keeps the dialog open.
                if(!mDialog.isCompleteContent()) return;

                // item is captured from showContestDialog: null means this is a new contest,
                // anything else means an edit of that row.
                if(item == null) {
                    mDBControler.insertCompetitionData(mDialog.getCompetitionTitle(), mDialog.getCompetitionDate(),
                            mDialog.getTeam_1_Name(), mDialog.getTeam_2_Name(), mDialog.getScoreboardType());
                } else {
                    // The id comes from the dialog, which the edit constructor filled with the
                    // row's id.
                    mDBControler.updateCompetitionData(mDialog.getCompetitionId(), mDialog.getCompetitionTitle(), mDialog.getCompetitionDate(),
                            mDialog.getTeam_1_Name(), mDialog.getTeam_2_Name(), mDialog.getScoreboardType());
                }
                mDialog.dismiss();
                // Reloads so the new or renamed contest appears at once.
                loadContestList();
            }
        };

        View.OnClickListener cancelListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        };

        if(item == null) {
            mDialog = new DialogNewContest(this, okListener, cancelListener);
        } else {
            // The stored type text is turned back into an int for the form, so "3" in the row
            // becomes 3 in the dialog.
            mDialog = new DialogNewContest(this, item.getItemID(), item.getTitle(), Integer.parseInt(item.getType()),
                    item.getDate(), item.getTeam_1_Name(), item.getTeam_2_Name(), okListener, cancelListener);
        }
        mDialog.show();
    }

    private void loadContestList() {
        // Cleared first, so repeated reloads never duplicate rows.
        mContestList.clear();

        // Columns: com_no, title, date, type, team 1, team 2, team 1 sets, team 2 sets.
        Cursor cursor = mDBControler.getAllCompetitonList();
        // On an empty table moveToFirst fails and isAfterLast is already true, so the loop adds
        // nothing and the list shows empty.
        cursor.moveToFirst();
        while(!cursor.isAfterLast()) {
            // Every column is read as a String, set totals included, so a stored 3 reaches the row
            // as "3".
            mContestList.add(new ContestListItem(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3),
                    cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7)));
            cursor.moveToNext();
        }
        cursor.close();

        // The whole list was rebuilt, so the adapter is told that everything changed.
        mAdapter.notifyDataSetChanged();
    }
}
