/*
 * Robolectric tests that start the app's activities, click through the contest list, the contest
 * dialog and the row buttons, and check both the views and what DataBaseController reads back.
 * Contests come from addContest, which always uses the teams Eagles and Tigers and the current
 * date. row looks up a list row by its title after running the main looper, so the RecyclerView
 * has laid out its children before the search. Each test closes the database afterwards, and the
 * last test checks that the database file appears only once data is first written and keeps that
 * data when reopened.
 */
package com.lorvovex.volleyball_scoreboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Date;

/**
 * The start, the main screen and the bundled database, driven as a user does.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs after every test; like every other access here, the close goes through a new
     * DataBaseController.
     */
    @After
    public void closeDataBase() {
        new DataBaseController(app).closeDataBase();
    }

    /**
     * Static so that ScoreBoardTest can share it; each call builds a new controller and returns
     * what getmDBControler gives.
     */
    static DataBaseController db() {
        return new DataBaseController(RuntimeEnvironment.getApplication()).getmDBControler();
    }

    /**
     * Returns the new contest's id as an int; callers turn it into a String, which is the form the
     * update, result and GlobalVariables calls take.
     */
    static int addContest(String title, int type) {
        return db().insertCompetitionData(title, new Date(), "Eagles", "Tigers", type);
    }

    private static MainActivity startMain() {
        // setup runs create, start and resume, so onResume has already loaded the list before idle
        // lets the pending layout run.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    static void idle() {
        // Runs the tasks queued on the main looper, such as the RecyclerView layout after
        // notifyDataSetChanged, so the views match the data before anything is asserted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row whose title is the given one, or null. */
    static View row(MainActivity main, String title) {
        // Idles first because a reload only lays out new rows once the main looper runs.
        idle();
        RecyclerView list = main.findViewById(R.id.recyclerview_contest_list_main);
        // Only children that are currently laid out are scanned, so a row that is not on screen
        // reads as missing.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (title.equals(text(row, R.id.txt_title_listview))) return row;
        }
        return null;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Always sets all three fields, so passing blanks or "" exercises the dialog's own check
     * rather than leaving an earlier value in place.
     */
    private static void fillDialog(DialogNewContest dialog, String title, String team1, String team2) {
        ((EditText) dialog.findViewById(R.id.txt_contest_title_dialog)).setText(title);
        ((EditText) dialog.findViewById(R.id.txt_team_1_name_in_dialog)).setText(team1);
        ((EditText) dialog.findViewById(R.id.txt_team_2_name_in_dialog)).setText(team2);
    }

    @Test
    public void launcherOpensIntroThenMainAboutThreeSecondsLater() throws Exception {
        // The launcher entry must be IntroActivity, not the list screen.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(IntroActivity.class.getName(), launch.getComponent().getClassName());

        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, launch).setup().get();
        // Right after setup the intro has not started anything yet.
        assertNull(shadowOf(intro).getNextStartedActivity());

        // Real time passes here; after about 3.3 seconds the intro must have started MainActivity
        // and be finishing.
        Thread.sleep(3300);
        Intent next = shadowOf(intro).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(intro.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertNotNull(main.findViewById(R.id.recyclerview_contest_list_main));
    }

    @Test
    public void listShowsEveryStoredContest() {
        addContest("Spring Cup", 1);
        int id = addContest("Summer Cup", 2);
        // Gives Summer Cup set totals of 3 and 2, which its row must show as the two team scores.
        db().updateCompetitionSetScoreData(String.valueOf(id), 3, 2);

        MainActivity main = startMain();

        assertNotNull(row(main, "Spring Cup"));
        View summer = row(main, "Summer Cup");
        assertEquals("Eagles", text(summer, R.id.txt_team_1_name_listview));
        assertEquals("Tigers", text(summer, R.id.txt_team_2_name_listview));
        assertEquals("3", text(summer, R.id.txt_team_1_score_listview));
        assertEquals("2", text(summer, R.id.txt_team_2_score_listview));
        // Only the yyyy-MM-dd shape is checked, because addContest stamps the current date.
        assertTrue(text(summer, R.id.txt_contest_date_listview).matches("\\d{4}-\\d{2}-\\d{2}"));
    }

    @Test
    public void newContestNeedsTitleAndTeamsAndCancelSavesNothing() {
        MainActivity main = startMain();

        main.findViewById(R.id.btn_new_contest_main).performClick();
        DialogNewContest dialog = (DialogNewContest) ShadowDialog.getLatestDialog();
        // A title made only of spaces is refused like an empty one: the title toast shows and the
        // dialog stays open.
        fillDialog(dialog, "  ", "Eagles", "Tigers");
        dialog.findViewById(R.id.btn_ok_dialog).performClick();
        assertEquals(app.getString(R.string.label_competition_title), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        // An empty team name gets the team-name toast instead.
        fillDialog(dialog, "Final", "Eagles", "");
        dialog.findViewById(R.id.btn_ok_dialog).performClick();
        assertEquals(app.getString(R.string.label_input_team_name), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // Nothing was saved while the dialog stayed open.
        assertNull(row(main, "Final"));

        // Spinner position 2 is stored as type 3, which column 3 of the saved row shows below; the
        // position is one less than the type.
        fillDialog(dialog, "Final", "Eagles", "Tigers");
        ((Spinner) dialog.findViewById(R.id.spinner_contest_type_dialog)).setSelection(2);
        dialog.findViewById(R.id.btn_ok_dialog).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("Tigers", text(row(main, "Final"), R.id.txt_team_2_name_listview));
        Cursor saved = db().getAllCompetitonList();
        saved.moveToFirst();
        assertEquals(3, saved.getInt(3));

        // A second dialog is opened so that Cancel can be checked on fresh input.
        main.findViewById(R.id.btn_new_contest_main).performClick();
        dialog = (DialogNewContest) ShadowDialog.getLatestDialog();
        fillDialog(dialog, "Dropped", "A", "B");
        dialog.findViewById(R.id.btn_cancel_dialog).performClick();
        assertFalse(dialog.isShowing());
        assertNull(row(main, "Dropped"));
        // Cancel left exactly one contest, the Final saved above.
        assertEquals(1, db().getAllCompetitonList().getCount());
    }

    @Test
    public void editFillsTheFormAndSavesChanges() {
        addContest("Old Name", 1);
        MainActivity main = startMain();

        // The edit button must open the form already filled from the row.
        row(main, "Old Name").findViewById(R.id.imgbtn_edit_listview).performClick();
        DialogNewContest dialog = (DialogNewContest) ShadowDialog.getLatestDialog();
        assertEquals("Old Name", ((EditText) dialog.findViewById(R.id.txt_contest_title_dialog)).getText().toString());
        assertEquals("Eagles", ((EditText) dialog.findViewById(R.id.txt_team_1_name_in_dialog)).getText().toString());

        // Spinner position 1 below is saved as type 2, matching position 2 becoming type 3 in the
        // previous test.
        fillDialog(dialog, "New Name", "Eagles", "Lions");
        ((Spinner) dialog.findViewById(R.id.spinner_contest_type_dialog)).setSelection(1);
        dialog.findViewById(R.id.btn_ok_dialog).performClick();

        assertNull(row(main, "Old Name"));
        assertEquals("Lions", text(row(main, "New Name"), R.id.txt_team_2_name_listview));
        Cursor saved = db().getAllCompetitonList();
        // Still one contest, so editing updated the row instead of inserting a new one.
        assertEquals(1, saved.getCount());
        saved.moveToFirst();
        assertEquals(2, saved.getInt(3));
    }

    @Test
    public void deleteRemovesContestAndItsResults() {
        String id = String.valueOf(addContest("Gone", 1));
        addContest("Kept", 1);
        // Stores a set result for the contest that is about to be deleted.
        db().insertGameResult(id, 1, 25, 20, 1, 0);
        MainActivity main = startMain();

        row(main, "Gone").findViewById(R.id.imgbtn_delete_listview).performClick();

        assertNull(row(main, "Gone"));
        assertNotNull(row(main, "Kept"));
        // The result row went with the contest, not only the list entry.
        assertFalse(db().isContestResult(id));
    }

    @Test
    public void playStoresTheContestAndOpensItsScoreboard() {
        int id = addContest("Play Me", 3);
        MainActivity main = startMain();

        row(main, "Play Me").findViewById(R.id.imgbtn_play_listview).performClick();

        GlobalVariables globals = (GlobalVariables) app;
        // GlobalVariables keeps the id as a String, even though addContest returns an int.
        assertEquals(String.valueOf(id), globals.getgContestId());
        assertEquals("Play Me", globals.getContestName());
        assertEquals(3, globals.getScoreboardType());
        assertTrue(globals.getContestSelect());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ScoreBoard.class.getName(), next.getComponent().getClassName());
        // ScoreBoard finds the contest through GlobalVariables alone, so seeing team 2's name
        // proves the hand-over worked.
        ScoreBoard board = Robolectric.buildActivity(ScoreBoard.class, next).setup().get();
        assertEquals("Tigers", ((TextView) board.findViewById(R.id.txt_team_2_title_scoreboard)).getText().toString());
    }

    @Test
    public void resultDialogShowsEachSetWithTheWinnerMarked() {
        String id = String.valueOf(addContest("Results", 1));
        // Set 1 is won by team 1 (25 to 20), set 2 by team 2 (23 to 25), and set 3 is tied at 24,
        // with set totals of 1 and 1.
        db().insertGameResult(id, 1, 25, 20, 0, 0);
        db().insertGameResult(id, 2, 23, 25, 0, 0);
        db().insertGameResult(id, 3, 24, 24, 0, 0);
        db().updateCompetitionSetScoreData(id, 1, 1);
        MainActivity main = startMain();

        row(main, "Results").findViewById(R.id.imgbtn_view_all_result_row_contest).performClick();
        GameResultViewDialog dialog = (GameResultViewDialog) ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();

        assertEquals("Results", text(root, R.id.txt_competition_title_result_dialog));
        assertEquals("Eagles", text(root, R.id.txt_team_1_name_result_dialog));
        assertEquals("25", text(root, R.id.txt_team_1_set_1_score_result_dialog));
        assertEquals("20", text(root, R.id.txt_team_2_set_1_score_result_dialog));
        assertEquals("25", text(root, R.id.txt_team_2_set_2_score_result_dialog));
        assertEquals("1", text(root, R.id.txt_team_1_result_score_result_dialog));
        int win = ContextCompat.getColor(app, R.color.Win_Team_Bg_Color);
        // The winner of each set gets the win color, the loser no background, and in the tied
        // third set neither side is marked.
        assertEquals(win, background(root, R.id.txt_team_1_set_1_score_result_dialog));
        assertEquals(win, background(root, R.id.txt_team_2_set_2_score_result_dialog));
        assertNull(root.findViewById(R.id.txt_team_2_set_1_score_result_dialog).getBackground());
        assertNull(root.findViewById(R.id.txt_team_1_set_3_score_result_dialog).getBackground());
        assertNull(root.findViewById(R.id.txt_team_2_set_3_score_result_dialog).getBackground());

        root.findViewById(R.id.imgbtn_dialog_close_result_dialog).performClick();
        assertFalse(dialog.isShowing());
    }

    private static int background(View root, int id) {
        // Casts to ColorDrawable, so it only works on views given a plain color background.
        return ((ColorDrawable) root.findViewById(id).getBackground()).getColor();
    }

    @Test
    public void bundledDatabaseIsCopiedOnceAndKeptOnLaterStarts() {
        // Path where the app keeps its database file.
        File file = app.getDatabasePath("volleyball_scoreboard_DB.db");
        // Before any access the file does not exist yet.
        assertFalse(file.exists());

        addContest("Saved", 1);
        // The first write creates the file.
        assertTrue(file.exists());
        // Closing and reopening shows the file is not replaced when opened a second time.
        new DataBaseController(app).closeDataBase();

        Cursor contests = db().getAllCompetitonList();
        assertEquals(1, contests.getCount());
        contests.moveToFirst();
        // Column 1 holds the title.
        assertEquals("Saved", contests.getString(1));
    }
}
