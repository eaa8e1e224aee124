/*
 * Robolectric tests of ScoreBoard. Each builds a contest with MainActivityTest.addContest, stores
 * its id and type in GlobalVariables as the play button does, starts the activity and drives it
 * with synthetic swipes, clicks and dialog answers. The checks read back the views, Robolectric's
 * shadows of text-to-speech, SoundPool and MediaPlayer, and the set and contest rows stored in the
 * database. Several tests read package-visible ScoreBoard fields directly, such as
 * mText_to_Speech, mSoundPool, mSpinner and the timeout counters. Speech counts as ready only
 * after speechReady, and before that a score change plays a sound instead of speaking.
 */
package com.lorvovex.volleyball_scoreboard;

import static com.lorvovex.volleyball_scoreboard.MainActivityTest.db;
import static com.lorvovex.volleyball_scoreboard.MainActivityTest.idle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.speech.tts.TextToSpeech;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * The scoreboard's jobs, driven as a user does on a contest made through DataBaseController.
 */
@RunWith(RobolectricTestRunner.class)
public class ScoreBoardTest {

    /**
     * LEFT and RIGHT are screen sides, not teams: after an exchange LEFT shows team 2's score.
     */
    private static final int LEFT = R.id.txt_team_1_score_scoreboard;
    private static final int RIGHT = R.id.txt_team_2_score_scoreboard;

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by contest() and used by the saved-row readers below.
     */
    private String id;
    /**
     * The activity from the latest start(); the helpers below all read this one.
     */
    private ScoreBoard board;

    @After
    public void closeDataBase() {
        new DataBaseController(app).closeDataBase();
    }

    /** Makes a contest of the given type and selects it, as the main screen's play button does. */
    private void contest(int type) {
        // The contest name is not put into GlobalVariables; only the id and type matter to the
        // board.
        id = String.valueOf(MainActivityTest.addContest("Match", type));
        GlobalVariables globals = (GlobalVariables) app;
        globals.setgContestId(id);
        globals.setScoreboardType(type);
    }

    private ScoreBoard open(int type) {
        contest(type);
        return start();
    }

    private ScoreBoard start() {
        // Each call builds a new activity instance, so a test can store set rows first and then
        // start.
        board = Robolectric.buildActivity(ScoreBoard.class).setup().get();
        idle();
        return board;
    }

    /** Tells the host's text-to-speech to report that it is ready. */
    private void speechReady() {
        // The shadow keeps the listener ScoreBoard gave to TextToSpeech; calling it with SUCCESS
        // is what the engine does once it is set up.
        shadowOf(board.mText_to_Speech).getOnInitListener().onInit(TextToSpeech.SUCCESS);
    }

    private void swipe(int viewId, boolean up) {
        View view = board.findViewById(viewId);
        // The finger goes down at y 300 and comes up at y 100 for an up swipe or 500 for a down
        // swipe, a 200 pixel move either way.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 50, up ? 100 : 500, 0));
    }

    private String text(int viewId) {
        return ((TextView) board.findViewById(viewId)).getText().toString();
    }

    private void click(int viewId) {
        // Idles after the click so any posted work has run before the checks.
        board.findViewById(viewId).performClick();
        idle();
    }

    private int background(int viewId) {
        return ((ColorDrawable) board.findViewById(viewId).getBackground()).getColor();
    }

    private String spoken() {
        return shadowOf(board.mText_to_Speech).getLastSpokenText();
    }

    private boolean played(int rawId) {
        // Asks the SoundPool shadow whether that raw resource has been played at any time so far.
        return shadowOf(board.mSoundPool).wasResourcePlayed(rawId);
    }

    /**
     * Returns team 1 score, team 2 score, team 1 timeouts and team 2 timeouts of a stored set, or
     * null when that set has no row.
     */
    private int[] savedSet(int set) {
        Cursor row = db().getGameResultRow(id, set);
        if (!row.moveToFirst()) return null;
        return new int[] {row.getInt(3), row.getInt(4), row.getInt(5), row.getInt(6)};
    }

    /**
     * Columns 6 and 7 of the contest row are the two set totals, as in MainActivity's column list.
     */
    private int[] savedTotals() {
        Cursor row = db().getCompetitionData(id);
        row.moveToFirst();
        return new int[] {row.getInt(6), row.getInt(7)};
    }

    private void answer(int button) {
        // Answers the most recent alert, which here is always the confirmation the last click or
        // back press opened.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        idle();
    }

    @Test
    public void layoutFollowsTheScoreboardTypeAndShowsTheContest() {
        // Type 1 gives each team its own frame color, while types 2 and 3 both use 0xFF000000 for
        // both teams.
        int[][] frames = {{0xFFD32F2F, 0xFF1976D2}, {0xFF000000, 0xFF000000}, {0xFF000000, 0xFF000000}};
        for (int type = 1; type <= 3; type++) {
            contest(type);
            // Two stored sets won by team 1 give set counts of 2 and 0, and the left score shows
            // team 1's 25.
            db().insertGameResult(id, 1, 25, 20, 0, 0);
            db().insertGameResult(id, 2, 25, 10, 0, 0);
            start();
            assertEquals(frames[type - 1][0], background(R.id.frame_team_1_layout_scoreboard));
            assertEquals(frames[type - 1][1], background(R.id.frame_team_2_layout_scoreboard));
            // Only the type 3 layout has a timer view.
            assertEquals(type == 3, board.findViewById(R.id.txt_timer_scoreboard) != null);
            assertEquals("Eagles", text(R.id.txt_team_1_title_scoreboard));
            assertEquals("Tigers", text(R.id.txt_team_2_title_scoreboard));
            assertEquals("2", text(R.id.txt_set_1_scoreboard));
            assertEquals("0", text(R.id.txt_set_2_scoreboard));
            assertEquals("25", text(LEFT));
        }
    }

    @Test
    public void everyLayoutLoadsAnAd() {
        for (int type = 1; type <= 3; type++) {
            AdView ad = open(type).findViewById(R.id.adView);
            // Checks that each layout's ad view has a first child reading "AD".
            assertEquals("AD", ((TextView) ad.getChildAt(0)).getText().toString());
        }
    }

    @Test
    public void swipesChangeTheScoreWithSpeechOrSound() {
        open(1);
        // Before speech is ready, an up swipe raises the score, plays the up sound and speaks
        // nothing.
        swipe(LEFT, true);
        assertEquals("1", text(LEFT));
        assertTrue(played(R.raw.page_up_effect));
        assertNull(spoken());

        speechReady();
        swipe(RIGHT, true);
        swipe(RIGHT, true);
        assertEquals("2", text(RIGHT));
        // Speech reads the left score, then a separator, then the right score.
        assertEquals("1 대 2", spoken());

        swipe(RIGHT, false);
        swipe(RIGHT, false);
        swipe(RIGHT, false);
        // Three down swipes from 2 stop at 0, never going negative.
        assertEquals("0", text(RIGHT));
        assertEquals("1 대 0", spoken());
        // With speech ready, the down swipes speak instead of playing the down sound.
        assertFalse(played(R.raw.page_down_effect));
    }

    @Test
    public void exchangeSwapsSidesAndSwipesFollowTheTeam() {
        contest(1);
        // A stored set 2 won by team 1 gives a set count of 1 to 0 before any swipe.
        db().insertGameResult(id, 2, 25, 20, 0, 0);
        start();
        speechReady();
        swipe(LEFT, true);
        swipe(LEFT, true);
        swipe(RIGHT, true);
        // Team 1's set-count text color is saved so the check after the swap can see it move with
        // the team.
        int team1Set = ((TextView) board.findViewById(R.id.txt_set_1_scoreboard)).getCurrentTextColor();

        // The exchange swaps the scores, set counts, team names, frame colors and timeout colors
        // between the two sides.
        click(R.id.imgbtn_exchange_score_scoreboard);
        assertEquals("1", text(LEFT));
        assertEquals("2", text(RIGHT));
        assertEquals("0", text(R.id.txt_set_1_scoreboard));
        assertEquals("1", text(R.id.txt_set_2_scoreboard));
        assertEquals("Tigers", text(R.id.txt_team_1_title_scoreboard));
        assertEquals(0xFF1976D2, background(R.id.frame_team_1_layout_scoreboard));
        assertEquals(0xFFB71C1C, background(R.id.linearlayout_team_2_timeout_scoreboard));
        assertEquals(team1Set, ((TextView) board.findViewById(R.id.txt_set_2_scoreboard)).getCurrentTextColor());

        swipe(LEFT, true);
        assertEquals("2", text(LEFT));
        // After the swap the left side holds Tigers, so 1 becomes 2, and speech still reads by
        // screen side.
        assertEquals("2 대 2", spoken());
        swipe(RIGHT, false);
        assertEquals("1", text(RIGHT));
        // The right side is now Eagles, so the down swipe lowers Eagles from 2 to 1.
        assertEquals("2 대 1", spoken());

        // Swapping again restores the original sides, with Eagles' score 1 back on the left.
        click(R.id.imgbtn_exchange_score_scoreboard);
        assertEquals("1", text(LEFT));
        assertEquals("Eagles", text(R.id.txt_team_1_title_scoreboard));
        assertEquals(0xFFD32F2F, background(R.id.frame_team_1_layout_scoreboard));
    }

    @Test
    public void setSpinnerSavesRecountsAndLoadsEachSet() {
        // Type 2 board: two left swipes and one team 2 timeout in set 1.
        open(2);
        swipe(LEFT, true);
        swipe(LEFT, true);
        click(R.id.btn_team_2_timeout_scoreboard);

        // Moving to spinner position 1 saves set 1 as 2, 0, 0, 1, counts it as a team 1 set win,
        // and clears the score and timeouts for the new set.
        board.mSpinner.setSelection(1);
        idle();
        assertArrayEquals(new int[] {2, 0, 0, 1}, savedSet(1));
        assertEquals("1", text(R.id.txt_set_1_scoreboard));
        assertEquals("0", text(LEFT));
        assertEquals("0", text(R.id.btn_team_2_timeout_scoreboard));

        swipe(RIGHT, true);
        // Going back saves set 2 as 0 and 1, giving team 2 a set, and reloads set 1's 2 to 0 score
        // and its team 2 timeout.
        board.mSpinner.setSelection(0);
        idle();
        assertArrayEquals(new int[] {0, 1, 0, 0}, savedSet(2));
        assertEquals("1", text(R.id.txt_set_2_scoreboard));
        assertEquals("2", text(LEFT));
        assertEquals("0", text(RIGHT));
        assertEquals("1", text(R.id.btn_team_2_timeout_scoreboard));
    }

    @Test
    public void timeoutButtonsCountForTheTeamOnTheirSide() {
        open(1);
        Button left = board.findViewById(R.id.btn_team_1_timeout_scoreboard);
        Button right = board.findViewById(R.id.btn_team_2_timeout_scoreboard);
        // A click adds a timeout and a long click removes one: 2 minus 1 leaves 1 on the left, and
        // the right stays at 0 rather than going negative.
        left.performClick();
        left.performClick();
        left.performLongClick();
        right.performLongClick();
        assertEquals("1", left.getText().toString());
        assertEquals("0", right.getText().toString());

        // After the swap each button shows the count of the team now on its side.
        click(R.id.imgbtn_exchange_score_scoreboard);
        assertEquals("0", left.getText().toString());
        assertEquals("1", right.getText().toString());
        // Now the left button counts for team 2 and the right long click takes team 1 from 1 to 0,
        // as the counters confirm.
        left.performClick();
        right.performLongClick();
        assertEquals("1", left.getText().toString());
        assertEquals("0", right.getText().toString());
        assertEquals(1, board.mTeam_2_Timeout);
        assertEquals(0, board.mTeam_1_Timeout);

        click(R.id.imgbtn_exchange_score_scoreboard);
        assertEquals("0", left.getText().toString());
        assertEquals("1", right.getText().toString());
    }

    @Test
    public void whistlePlaysTheWhistleSound() {
        // Registers the whistle resource with the MediaPlayer shadow so it can be prepared: 400 ms
        // long with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(
                DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.one_shot_whistle),
                new ShadowMediaPlayer.MediaInfo(400, 0));
        open(1);
        assertFalse(board.mediaPlayer.isPlaying());
        click(R.id.imgbtn_whistle_scoreboard);
        // The whistle button starts playback on the board's MediaPlayer.
        assertTrue(board.mediaPlayer.isPlaying());
    }

    @Test
    public void speakerButtonTurnsSpokenScoresOffAndOn() {
        open(1);
        speechReady();
        View speaker = board.findViewById(R.id.imgbtn_speak_scoreboard);

        click(R.id.imgbtn_speak_scoreboard);
        // The speaker button switches to the mic_off icon and silences speech, but the up sound
        // still plays.
        assertEquals(R.drawable.mic_off, shadowOf(speaker.getBackground()).getCreatedFromResId());
        swipe(LEFT, true);
        assertNull(spoken());
        assertTrue(played(R.raw.page_up_effect));

        click(R.id.imgbtn_speak_scoreboard);
        assertEquals(R.drawable.mic, shadowOf(speaker.getBackground()).getCreatedFromResId());
        swipe(LEFT, true);
        // Turning it back on speaks again: two left points against none.
        assertEquals("2 대 0", spoken());
    }

    @Test
    public void resultsButtonOpensTheResultsDialogSizedToTheScreen() {
        contest(1);
        // One stored set so the dialog has a score to show: 23 for team 2 in set 1.
        db().insertGameResult(id, 1, 25, 23, 0, 0);
        start();
        click(R.id.imgbtn_view_all_game_result);

        GameResultViewDialog dialog = (GameResultViewDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView set1 = dialog.findViewById(R.id.txt_team_2_set_1_score_result_dialog);
        assertEquals("23", set1.getText().toString());
        DisplayMetrics screen = app.getResources().getDisplayMetrics();
        // The dialog is sized to 80 percent of the screen width and 40 percent of its height,
        // truncated to int.
        assertEquals((int) (screen.widthPixels * 0.80f), dialog.getWindow().getAttributes().width);
        assertEquals((int) (screen.heightPixels * 0.40f), dialog.getWindow().getAttributes().height);
    }

    @Test
    public void finishGameSavesTheSetAndShowsTheTotals() {
        // Type 3 board, one point to the right-hand team, then finish.
        open(3);
        swipe(RIGHT, true);
        click(R.id.btn_finish_game_scoreboard);

        assertEquals("게임이 모두 종료되었습니다.", ShadowToast.getTextOfLatestToast());
        assertTrue(played(R.raw.finish_sound));
        // Finishing saves the set and the totals of 0 and 1, and the board keeps showing that
        // set's score and count.
        assertArrayEquals(new int[] {0, 1}, savedTotals());
        assertEquals("1", text(R.id.txt_set_2_scoreboard));
        assertEquals("1", text(RIGHT));
    }

    @Test
    public void resetSetDeletesTheCurrentSetOnlyAfterOk() {
        open(1);
        swipe(LEFT, true);
        // Finishing first stores set 1, so the reset has a row to remove.
        click(R.id.btn_finish_game_scoreboard);

        click(R.id.btn_reset_score_scoreboard);
        // The negative answer keeps the stored set and the on-screen score.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, savedSet(1)[0]);
        assertEquals("1", text(LEFT));

        click(R.id.btn_reset_score_scoreboard);
        // The positive answer deletes set 1, zeroes the totals and clears the score and set count.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertNull(savedSet(1));
        assertArrayEquals(new int[] {0, 0}, savedTotals());
        assertEquals("0", text(LEFT));
        assertEquals("0", text(R.id.txt_set_1_scoreboard));
    }

    @Test
    public void resetMatchDeletesEverySetOnlyAfterOk() {
        contest(1);
        // Sets 2 and 3 are split, giving set counts of 1 and 1.
        db().insertGameResult(id, 2, 25, 20, 0, 0);
        db().insertGameResult(id, 3, 20, 25, 0, 0);
        start();

        click(R.id.btn_reset_game_scoreboard);
        // The negative answer deletes nothing, so the set count and the results stay.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("1", text(R.id.txt_set_2_scoreboard));
        assertTrue(db().isResultDataOnCompetition(id));

        click(R.id.btn_reset_game_scoreboard);
        // The positive answer removes every set of the contest and zeroes both totals and counts.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertFalse(db().isResultDataOnCompetition(id));
        assertArrayEquals(new int[] {0, 0}, savedTotals());
        assertEquals("0", text(R.id.txt_set_1_scoreboard));
        assertEquals("0", text(R.id.txt_set_2_scoreboard));
    }

    @Test
    public void homeSavesAndReturnsToTheListWithNewTotals() {
        open(1);
        swipe(LEFT, true);
        // Home saves the current set before returning, so the new list row shows team 1's total of
        // 1.
        click(R.id.imgbtn_home_scoreboard);

        assertTrue(board.isFinishing());
        Intent next = shadowOf(board).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals("1", MainActivityTest.text(MainActivityTest.row(main, "Match"), R.id.txt_team_1_score_listview));
    }

    @Test
    public void backAsksThenSavesAndCloses() {
        open(1);
        swipe(RIGHT, true);

        board.onBackPressed();
        // The negative answer keeps the board open and saves nothing.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(board.isFinishing());
        assertNull(savedSet(1));

        board.onBackPressed();
        // The positive answer saves the set, giving totals of 0 and 1, and closes the board.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(board.isFinishing());
        assertArrayEquals(new int[] {0, 1}, savedTotals());
    }

    /** Waits up to three seconds for the timer view to show the expected text. */
    private void awaitTimer(String expected) throws InterruptedException {
        // At most 60 tries 50 ms apart, about three seconds, idling each time so the timer's
        // posted updates reach the view.
        for (int i = 0; i < 60 && !expected.equals(text(R.id.txt_timer_scoreboard)); i++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals(expected, text(R.id.txt_timer_scoreboard));
    }

    @Test
    public void timerCountsPausesAndResets() throws InterruptedException {
        open(3);
        // Pausing and resetting before any start must not fail or start anything.
        click(R.id.btn_pause_timer_scoreboard);
        click(R.id.btn_reset_timer_scoreboard);

        click(R.id.btn_play_timer_scoreboard);
        // The first second is counted a second after start, and the view changes on the UI
        // thread only.
        Thread.sleep(500);
        idle();
        assertEquals("00:00", text(R.id.txt_timer_scoreboard));
        // No idle follows this sleep, so no posted update has reached the view yet.
        Thread.sleep(700);
        assertEquals("00:00", text(R.id.txt_timer_scoreboard));
        awaitTimer("00:01");
        awaitTimer("00:02");
        click(R.id.btn_pause_timer_scoreboard);
        // While paused, 1.2 seconds pass without the timer moving from 00:02.
        Thread.sleep(1200);
        idle();
        assertEquals("00:02", text(R.id.txt_timer_scoreboard));

        click(R.id.btn_reset_timer_scoreboard);
        // Reset shows 00:00 at once, without waiting for a tick.
        assertEquals("00:00", text(R.id.txt_timer_scoreboard));
        click(R.id.btn_play_timer_scoreboard);
        awaitTimer("00:01");

        // A second start leaves one timer running, which pause stops.
        click(R.id.btn_play_timer_scoreboard);
        awaitTimer("00:02");
        // A single pause freezes the count, so only one timer is left running.
        click(R.id.btn_pause_timer_scoreboard);
        Thread.sleep(1200);
        idle();
        assertEquals("00:02", text(R.id.txt_timer_scoreboard));
    }
}
