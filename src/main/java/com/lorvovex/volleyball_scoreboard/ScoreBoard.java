/*
 * Runs the scoring screen for one contest. Swiping up or down on either score label changes that
 * side's points, buttons count timeouts, and a spinner picks which of five sets is being edited.
 * The selected set lives in plain int fields and is written to the database by saveCurrentResult.
 * After that, updateAllGameResult recounts set wins from the stored sets and loadEachTeamInfo
 * reads names and set totals back. A swap flag mirrors every side-bound view, so score and timeout
 * handlers pick the team through it. Layout type 3 adds an mm:ss stopwatch driven by a Timer.
 */
package com.lorvovex.volleyball_scoreboard;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.Display;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.HashMap;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Each save, recount and reload is keyed by mContestId plus mSelected_Set_Num, so switching set,
 * leaving the screen or finishing must save under the outgoing set number before anything reloads.
 */
public class ScoreBoard extends AppCompatActivity {

    // Score labels
    TextView txtTeam_1_Score;
    TextView txtTeam_2_Score;

    //Swap operation variable
    boolean mIsReverseScore = false;

    TextView txtTeam_1_name;
    TextView txtTeam_2_name;

    TextView txtTeam_1_Set;
    TextView txtTeam_2_Set;

    ImageButton imgbtn_home;
    ImageButton imgbtn_exchange_score;
    ImageButton imgbtn_whistle;
    ImageButton imgbtn_speaker;
    ImageButton btn_all_view_match_result;

    TextView txt_timer_view;

    Button btn_team_1_timeout;
    Button btn_team_2_timeout;
    Button btn_start_timer;
    Button btn_pause_timer;
    Button btn_reset_timer;
    Button btn_reset_set_score;
    Button btn_reset_match_result;
    Button btn_finish_game;

    FrameLayout mTeam_1_Main_FrameLayout;
    FrameLayout mTeam_2_Main_FrameLayout;
    LinearLayout mTeam_1_Timeout_layout;
    LinearLayout mTeam_2_Timeout_layout;

    /**
     * Hex strings of the layout's initial colors, captured once in onCreate, so updateScoreBoard
     * can repaint each side with its own team's colors after a swap.
     */
    String team_1_main_frame_color;
    String team_2_main_frame_color;

    String team_1_timeout_layout_color;
    String team_2_timeout_layout_color;

    String team_1_team_set_color;
    String team_2_team_set_color;

    String mTeam_1_name;
    String mTeam_2_name;

    /**
     * Score and timeouts of the selected set only; loadScoreFromSet replaces them on every set
     * change and saveCurrentResult writes them back.
     */
    int mTeam_1_Score = 0;
    int mTeam_2_Score = 0;

    /**
     * Sets won, read from the contest row by loadEachTeamInfo after updateAllGameResult recounts
     * them; no handler here increments them directly.
     */
    int mTeam_1_Set = 0;
    int mTeam_2_Set = 0;

    int mTeam_1_Timeout = 0;
    int mTeam_2_Timeout = 0;

    //The default set value is 1
    int mSelected_Set_Num = 1;

    //The competition id is string
    String mContestId;

    //The default scoreboard type is 1
    int mScoreboardType = 1;

    //Database
    DataBaseController mDBControler;

    GlobalVariables gMyAppVariables;

    private InterstitialAd interstitialAd;
    private AdView mAdView;

    Spinner mSpinner;

    //For speaking score
    TextToSpeech mText_to_Speech;

    //System sound effect
    SoundPool mSoundPool;
    /**
     * Index 0 is the score-up effect, 1 the score-down effect and 2 the finish sound; the values
     * are the ids returned by SoundPool.load.
     */
    int [] mSoundIDs;
    MediaPlayer mediaPlayer;

    //Default language is korean
    boolean mKoreanLanguageType = true;

    //Check that the text to speech installed on your smart device
    boolean mInstalledTextToSpeeck = false;

    //Control variable for speaking score
    boolean mSpeakMatchScore = true;

    //Timer for timer scoreboard
    Timer mTimer;
    /**
     * Elapsed stopwatch seconds. It is incremented on the Timer thread and reset on the UI thread;
     * pausing keeps it, so a restart continues from the frozen value.
     */
    long mLastTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //We can get shared variables using application context
        gMyAppVariables = (GlobalVariables)getApplicationContext();
        // The contest id selects every database row read or written by this activity and is
        // assigned only here.
        mContestId = gMyAppVariables.getgContestId();

        mScoreboardType = gMyAppVariables.getScoreboardType();

        // Only type 3 wires the stopwatch views; for types 1 and 2 txt_timer_view and the timer
        // buttons stay null, and stopCounterTimer checks the type before touching mTimer.
        if(mScoreboardType == 2) {
            //Scoreboard 2
            setContentView(R.layout.activity_score_board_type_2);
        } else if (mScoreboardType == 3) {
            setContentView(R.layout.activity_score_board_type_3);

            txt_timer_view = findViewById(R.id.txt_timer_scoreboard);
            // CustomTimer overwrites this label on each tick.
            txt_timer_view.setText("00:00");

            btn_start_timer = findViewById(R.id.btn_play_timer_scoreboard);
            btn_start_timer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A second start replaces the running timer instead of adding another one.
                    stopCounterTimer();
                    mTimer = new Timer();
                    // The first tick comes one second after start, then every 1000 ms. Each tick
                    // adds one second to mLastTime.
                    mTimer.schedule(new CustomTimer(),1000, 1000);

                }
            });

            btn_pause_timer = findViewById(R.id.btn_pause_timer_scoreboard);
            // Pausing only cancels the timer; start then resumes from the kept mLastTime because
            // CustomTimer increments it rather than setting it.
            btn_pause_timer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stopCounterTimer();
                }
            });

            btn_reset_timer = findViewById(R.id.btn_reset_timer_scoreboard);
            btn_reset_timer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Zeroing mLastTime makes the next start show 00:01 after its first tick.
                    mLastTime = 0;
                    stopCounterTimer();
                    txt_timer_view.setText("00:00");
                }
            });
        } else {
            //If type is not 2 or 3, set scoreboard as default 1
            setContentView(R.layout.activity_score_board_type_1);
        }

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest); // Ad loading start

        //Database
        mDBControler = new DataBaseController(getApplicationContext()).getmDBControler();

        // Compares the display name of the default locale's language with a fixed name. Only an
        // exact match selects Korean, and the flag later chooses the speech language.
        if(Locale.getDefault().getDisplayLanguage().compareTo("한국어") == 0) {
            mKoreanLanguageType = true;
        } else {
            mKoreanLanguageType = false;
        }

        //Sound effect
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AudioAttributes mAudioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();

            mSoundPool = new SoundPool.Builder()
                    .setAudioAttributes(mAudioAttributes)
                    .setMaxStreams(8)
                    .build();
        } else {
            //Under Lollipop
            mSoundPool = new SoundPool(8, AudioManager.STREAM_NOTIFICATION, 0);
        }

        mSoundIDs = new int[3];
        mSoundIDs[0] = mSoundPool.load(this, R.raw.page_up_effect, 1);
        mSoundIDs[1] = mSoundPool.load(this, R.raw.page_down_effect, 1);
        mSoundIDs[2] = mSoundPool.load(this, R.raw.finish_sound, 1);

        //Whistle sound
        mediaPlayer = MediaPlayer.create(this, R.raw.one_shot_whistle);

        //Text to Speech
        mText_to_Speech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status != TextToSpeech.ERROR) {
                    mInstalledTextToSpeeck = true;

                    if(mKoreanLanguageType) {
                        mText_to_Speech.setLanguage(Locale.KOREAN);
                    } else {
                        mText_to_Speech.setLanguage(Locale.US);
                    }

                } else {
                    mInstalledTextToSpeeck = false;
                    Toast.makeText(ScoreBoard.this, getResources().getString(R.string.label_not_install_text_to_speech), Toast.LENGTH_SHORT).show();
                }
            }
        });

        txtTeam_1_name = findViewById(R.id.txt_team_1_title_scoreboard);
        txtTeam_2_name = findViewById(R.id.txt_team_2_title_scoreboard);

        imgbtn_home = findViewById(R.id.imgbtn_home_scoreboard);
        imgbtn_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving before recounting makes the current set count toward the set totals.
                // finish() then removes this screen, so back from the main screen does not return
                // here.
                saveCurrentResult();
                updateAllGameResult();

                //Intent to main activity

                Intent intent = new Intent(ScoreBoard.this, MainActivity.class);

                startActivity(intent);
                finish();

            }
        });

        mTeam_1_Main_FrameLayout = findViewById(R.id.frame_team_1_layout_scoreboard);
        mTeam_2_Main_FrameLayout = findViewById(R.id.frame_team_2_layout_scoreboard);

        mTeam_1_Timeout_layout = findViewById(R.id.linearlayout_team_1_timeout_scoreboard);
        mTeam_2_Timeout_layout = findViewById(R.id.linearlayout_team_2_timeout_scoreboard);

        txtTeam_1_Set = findViewById(R.id.txt_set_1_scoreboard);
        txtTeam_2_Set = findViewById(R.id.txt_set_2_scoreboard);

        //Keep the original colors to restore them when sides are swapped

        int team_1_main_frame_color_code = ((ColorDrawable)mTeam_1_Main_FrameLayout.getBackground()).getColor();
        int team_2_main_frame_color_code = ((ColorDrawable)mTeam_2_Main_FrameLayout.getBackground()).getColor();

        int team_1_timeout_color_code = ((ColorDrawable)mTeam_1_Timeout_layout.getBackground()).getColor();
        int team_2_timeout_color_code = ((ColorDrawable)mTeam_2_Timeout_layout.getBackground()).getColor();

        int team_1_set_color_code = txtTeam_1_Set.getCurrentTextColor();
        int team_2_set_color_code = txtTeam_2_Set.getCurrentTextColor();

        // Example: an opaque color 0xFF2196F3 becomes "#ff2196f3", which Color.parseColor in
        // updateScoreBoard reads back as ARGB.
        team_1_main_frame_color = "#"+Integer.toHexString(team_1_main_frame_color_code);
        team_2_main_frame_color = "#"+Integer.toHexString(team_2_main_frame_color_code);

        team_1_timeout_layout_color = "#"+Integer.toHexString(team_1_timeout_color_code);
        team_2_timeout_layout_color = "#"+Integer.toHexString(team_2_timeout_color_code);

        team_1_team_set_color = "#"+Integer.toHexString(team_1_set_color_code);
        team_2_team_set_color = "#"+Integer.toHexString(team_2_set_color_code);

        txtTeam_1_Score = findViewById(R.id.txt_team_1_score_scoreboard);
        txtTeam_2_Score = findViewById(R.id.txt_team_2_score_scoreboard);

        // The left label edits whichever team is shown on the left: team 1 normally, team 2 when
        // reversed. A sound effect plays only when speech will not, because speakMatchScore
        // announces the new score after the change.
        txtTeam_1_Score.setOnTouchListener(new OnSwipeTouchListener(ScoreBoard.this) {
            public void onSwipeTop() {
                super.onSwipeTop();

                //if textToSpeech is installed then speak the score
                if(true == mInstalledTextToSpeeck && true == mSpeakMatchScore) {

                } else {
                    //Play sound effect if there is no textToSpeech
                    // priority 1, no loop
                    mSoundPool.play(mSoundIDs[0],1,1,1,0,1.0f);
                }

                if(false == mIsReverseScore) {
                    mTeam_1_Score++;
                    txtTeam_1_Score.setText(String.valueOf(mTeam_1_Score));
                } else {
                    mTeam_2_Score++;
                    txtTeam_1_Score.setText(String.valueOf(mTeam_2_Score));
                }

                speakMatchScore();

            }
            public void onSwipeBottom() {
                super.onSwipeBottom();

                //if textToSpeech is installed then speak the score
                if(true == mInstalledTextToSpeeck && true == mSpeakMatchScore) {
                } else {
                    //Play sound effect if there is no textToSpeech
                    // priority 1, no loop
                    mSoundPool.play(mSoundIDs[1],1,1,1,0,1.0f);
                }

                //control swap variable
                if(false == mIsReverseScore) {
                    // Scores never go below zero. A swipe down at 0 leaves 0 but still plays the
                    // down effect or speaks the unchanged score.
                    mTeam_1_Score--;
                    if(mTeam_1_Score < 0) {
                        mTeam_1_Score = 0;
                    }
                    txtTeam_1_Score.setText(String.valueOf(mTeam_1_Score));
                } else {
                    mTeam_2_Score--;
                    if(mTeam_2_Score < 0) {
                        mTeam_2_Score = 0;
                    }
                    txtTeam_1_Score.setText(String.valueOf(mTeam_2_Score));
                }

                speakMatchScore();

            }
        });

        // Mirror of the left label: team 2 normally, team 1 when reversed.
        txtTeam_2_Score.setOnTouchListener(new OnSwipeTouchListener(ScoreBoard.this) {
            public void onSwipeTop() {
                super.onSwipeTop();

                //if textToSpeech is installed then speak the score
                if(true == mInstalledTextToSpeeck && true == mSpeakMatchScore) {

                } else {
                    //Play sound effect if there is no textToSpeech
                    // priority 1, no loop
                    mSoundPool.play(mSoundIDs[0],1,1,1,0,1.0f);
                }

                //control swap variable
                if(false == mIsReverseScore) {
                    mTeam_2_Score++;
                    txtTeam_2_Score.setText(String.valueOf(mTeam_2_Score));
                } else {
                    mTeam_1_Score++;
                    txtTeam_2_Score.setText(String.valueOf(mTeam_1_Score));
                }

                speakMatchScore();

            }
            public void onSwipeBottom() {
                super.onSwipeBottom();

                //if textToSpeech is installed then speak the score
                if(true == mInstalledTextToSpeeck && true == mSpeakMatchScore) {

                } else {
                    //Play sound effect if there is no textToSpeech
                    // priority 1, no loop
                    mSoundPool.play(mSoundIDs[1],1,1,1,0,1.0f);

                }

                //control swap variable
                if(false == mIsReverseScore) {
                    mTeam_2_Score--;
                    if(mTeam_2_Score < 0) {  //add if statement for visual reason
                        mTeam_2_Score = 0;
                    }
                    txtTeam_2_Score.setText(String.valueOf(mTeam_2_Score));
                } else {
                    mTeam_1_Score--;
                    if (mTeam_1_Score < 0) {  //add if statement for visual reason
                        mTeam_1_Score = 0;
                    }
                    txtTeam_2_Score.setText(String.valueOf(mTeam_1_Score));
                }

                speakMatchScore();


            }
        });

        imgbtn_exchange_score = findViewById(R.id.imgbtn_exchange_score_scoreboard);
        imgbtn_exchange_score.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the flag flips; updateScoreBoard then redraws scores, set counts, timeouts,
                // names and colors for the new orientation, and stored data is untouched.
                mIsReverseScore = !mIsReverseScore;
                updateScoreBoard();
            }
        });

        mSpinner = findViewById(R.id.spinner_set_scoreboard);
        // Position n in this list maps to set number n+1 in onItemSelected.
        String [] mSpinnerItems = {"1 SET", "2 SET", "3 SET", "4 SET", "5 SET"};

        ArrayAdapter<String> mSpinnerAdapter = new ArrayAdapter<String>(this, R.layout.spinner_textview_layout, mSpinnerItems);
        mSpinnerAdapter.setDropDownViewResource(R.layout.spinner_textview_layout);

        mSpinner.setAdapter(mSpinnerAdapter);

        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                //Save the current score before changing the set
                saveCurrentResult();

                //Update all of game result as total scoreboard
                updateAllGameResult();

                // Example: choosing "3 SET" (position 2) makes set 3 current. Its stored values
                // then replace the in-memory ones, and a set with no row loads as 0-0 with no
                // timeouts.
                mSelected_Set_Num = position + 1;
                // Reloading the contest row after the recount brings the fresh set totals into
                // mTeam_1_Set and mTeam_2_Set.
                loadEachTeamInfo();

                loadScoreFromSet(mSelected_Set_Num);
                updateScoreBoard();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        btn_team_1_timeout = findViewById(R.id.btn_team_1_timeout_scoreboard);
        btn_team_1_timeout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Like the scores, the button counts for the team shown on its side, so while
                // reversed this left button belongs to team 2.
                if(false == mIsReverseScore) {
                    mTeam_1_Timeout++;
                    btn_team_1_timeout.setText(String.valueOf(mTeam_1_Timeout));
                } else {
                    mTeam_2_Timeout++;
                    btn_team_1_timeout.setText(String.valueOf(mTeam_2_Timeout));
                }
            }
        });

        // A long press removes one timeout, clamped at zero. Returning true consumes the press, so
        // the normal click does not also fire and add one back.
        btn_team_1_timeout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(false == mIsReverseScore) {
                    mTeam_1_Timeout--;
                    if (mTeam_1_Timeout < 0) {
                        mTeam_1_Timeout = 0;
                    }
                    btn_team_1_timeout.setText(String.valueOf(mTeam_1_Timeout));
                } else {
                    mTeam_2_Timeout--;
                    if (mTeam_2_Timeout < 0) {
                        mTeam_2_Timeout = 0;
                    }
                    btn_team_1_timeout.setText(String.valueOf(mTeam_2_Timeout));
                }
                return true;
            }
        });

        // The right button counts team 2 normally and team 1 when reversed.
        btn_team_2_timeout = findViewById(R.id.btn_team_2_timeout_scoreboard);
        btn_team_2_timeout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(false == mIsReverseScore) {
                    mTeam_2_Timeout++;
                    btn_team_2_timeout.setText(String.valueOf(mTeam_2_Timeout));
                } else {
                    mTeam_1_Timeout++;
                    btn_team_2_timeout.setText(String.valueOf(mTeam_1_Timeout));
                }
            }
        });

        btn_team_2_timeout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(false == mIsReverseScore) {
                    mTeam_2_Timeout--;
                    if (mTeam_2_Timeout < 0) {
                        mTeam_2_Timeout = 0;
                    }
                    btn_team_2_timeout.setText(String.valueOf(mTeam_2_Timeout));
                } else {
                    mTeam_1_Timeout--;
                    if (mTeam_1_Timeout < 0) {
                        mTeam_1_Timeout = 0;
                    }
                    btn_team_2_timeout.setText(String.valueOf(mTeam_1_Timeout));
                }
                return true;
            }
        });

        imgbtn_whistle = findViewById(R.id.imgbtn_whistle_scoreboard);
        imgbtn_whistle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //whistle sound check
                if(mediaPlayer.isPlaying() == false) {
                    mediaPlayer.start();
                }
            }
        });

        imgbtn_speaker = findViewById(R.id.imgbtn_speak_scoreboard);
        imgbtn_speaker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Check speaking score control varialbe.
                mSpeakMatchScore = !mSpeakMatchScore;
                if(true == mSpeakMatchScore) {
                    imgbtn_speaker.setBackgroundResource(R.drawable.mic);
                } else {
                    imgbtn_speaker.setBackgroundResource(R.drawable.mic_off);
                }
            }
        });

        btn_all_view_match_result = findViewById(R.id.imgbtn_view_all_game_result);
        btn_all_view_match_result.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameResultViewDialog gameResultDialog = new GameResultViewDialog(ScoreBoard.this, mContestId);
                gameResultDialog.setCancelable(true);

                gameResultDialog.show();

                // The dialog is sized after show() to 80% of the display width and 40% of its
                // height. Example: a 1080x1920 display gives 864x768.
                Display display = ScoreBoard.this.getWindow().getWindowManager().getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);

                int width = size.x;
                int height = size.y;

                gameResultDialog.getWindow().setLayout((int)(width* 0.80f), (int)(height * 0.40f));
            }
        });

        btn_finish_game = findViewById(R.id.btn_finish_game_scoreboard);
        btn_finish_game.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //If finish game then play sound effect
                mSoundPool.play(mSoundIDs[2],1,1,1,0,1.0f);

                //If finished timer stop count
                stopCounterTimer();

                //Click finish game then save current score and update set score;
                saveCurrentResult();
                // Recounting after the save and then reloading team info lets the set totals
                // include the set just finished. The same set stays selected and its saved scores
                // are reloaded.
                updateAllGameResult();
                loadEachTeamInfo();

                //Re-load score and update view
                loadScoreFromSet(mSelected_Set_Num);
                updateScoreBoard();
                Toast.makeText(ScoreBoard.this, "게임이 모두 종료되었습니다.", Toast.LENGTH_SHORT).show();
            }
        });

        btn_reset_set_score = findViewById(R.id.btn_reset_score_scoreboard);
        btn_reset_set_score.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ScoreBoard.this);
                alertDialogBuilder.setTitle(getResources().getString(R.string.label_message_reset_set_score_title));
                alertDialogBuilder.setMessage(getResources().getString(R.string.label_message_reset_set_score));
                alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        //If check true then delete current set score
                        mDBControler.deleteGameResultRow(mContestId, String.valueOf(mSelected_Set_Num));

                        //Recalculate set scores and refresh the view
                        updateAllGameResult();
                        loadEachTeamInfo();
                        loadScoreFromSet(mSelected_Set_Num);
                        updateScoreBoard();
                    }
                });

                alertDialogBuilder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();

            }
        });

        btn_reset_match_result = findViewById(R.id.btn_reset_game_scoreboard);
        btn_reset_match_result.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ScoreBoard.this);
                alertDialogBuilder.setTitle(getResources().getString(R.string.label_message_reset_game_score_title));
                alertDialogBuilder.setMessage(getResources().getString(R.string.label_message_reset_game_score));
                alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //Delete all score
                        mDBControler.updateCompetitionSetScoreData(mContestId,0,0);
                        mDBControler.deleteGameResult(mContestId);

                        //Delete whole set score and update score board view
                        loadEachTeamInfo();
                        loadScoreFromSet(mSelected_Set_Num);
                        updateScoreBoard();
                    }
                });

                alertDialogBuilder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();

            }
        });

        // Names and set totals are read before the spinner's first selection draws them.
        loadEachTeamInfo();
        // Set 1 starts selected. When the spinner reports that selection, its listener loads set
        // 1's stored scores and draws the board; the preceding save writes nothing because all
        // scores are still 0.
        mSpinner.setSelection(0);
    }

    /**
     * In type 3, zeroes and cancels the stopwatch and clears the label. Unlike stopCounterTimer it
     * calls cancel without a null check, so the stopwatch must have been started at least once.
     */
    private void resetCounterTimer() {
        if(mScoreboardType == 3) {
            mLastTime = 0;
            mTimer.cancel();
            txt_timer_view.setText("00:00");
        }
    }

    /**
     * Cancelling keeps mLastTime, so the shown time stays frozen. Before the first start there is
     * no timer to cancel.
     */
    private void stopCounterTimer() {
        if(mScoreboardType == 3 && mTimer != null) {
            mTimer.cancel();
        }
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation. OK saves the set, recounts set wins and closes; CANCEL keeps
        // the screen and saves nothing.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ScoreBoard.this);
        alertDialogBuilder.setTitle(getResources().getString(R.string.label_message_title_quit_this_app));
        alertDialogBuilder.setMessage(getResources().getString(R.string.label_message_quit_this_app));
        alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                //Save the current score before quitting
                saveCurrentResult();
                updateAllGameResult();

                finish();
            }
        });

        alertDialogBuilder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

    }

    //SaveCurrentResult
    private void saveCurrentResult() {

        //If set score is zero not save
        if(0 != mTeam_1_Score || 0 != mTeam_2_Score) {
            if(mDBControler.isResultDataOnSetOfCompetition(mContestId, mSelected_Set_Num)) {
                String mResultId = mDBControler.getGameResultId(mContestId, mSelected_Set_Num);
                mDBControler.updateGameResult(mResultId, mContestId, mSelected_Set_Num, mTeam_1_Score, mTeam_2_Score, mTeam_1_Timeout, mTeam_2_Timeout);
            } else {
                mDBControler.insertGameResult(mContestId, mSelected_Set_Num, mTeam_1_Score, mTeam_2_Score, mTeam_1_Timeout, mTeam_2_Timeout);
            }
        }
    }

    /**
     * Speaks the left side's score first, matching the screen: normally 15-12 is spoken as 15, the
     * vs label, 12, and reversed it becomes 12 then 15. Both helpers use QUEUE_FLUSH, which drops
     * any unfinished announcement, so quick swipes speak only the latest score.
     */
    private void speakMatchScore() {
        //if textToSpeech is installed then speak the score
        if (true == mInstalledTextToSpeeck && true == mSpeakMatchScore) {
            String mSpeech = mTeam_1_Score + getResources().getString(R.string.label_score_vs) + mTeam_2_Score;

            if (mIsReverseScore == true) {
                mSpeech = mTeam_2_Score + getResources().getString(R.string.label_score_vs) + mTeam_1_Score;
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ttsGreater21(mSpeech);
            } else {
                ttsUnder20(mSpeech);
            }
        }
    }

    /**
     * Recounts set wins from every stored set row of the contest and stores the totals on the
     * contest row. Columns 3 and 4 hold team 1 and team 2 points; 0-0 rows are skipped and ties
     * count for neither side. Example: rows 25-20, 18-25, 25-23 and 10-10 give team 1 two sets and
     * team 2 one.
     */
    private void updateAllGameResult() {
        Cursor mAllGameResult = mDBControler.getAllGameResultRow(mContestId);

        // With no rows the cursor ends up after the last position, so the loop is skipped and both
        // totals are written as 0.
        mAllGameResult.moveToFirst();

        int team_1_set = 0;
        int team_1_score = 0;

        int team_2_set = 0;
        int team_2_score = 0;

        //Calculate set score for each game
        while(!mAllGameResult.isAfterLast()) {
            team_1_score = mAllGameResult.getInt(3);
            team_2_score = mAllGameResult.getInt(4);

            //Skip sets without any score
            if((0 == team_1_score) && (0 == team_2_score)) {
                mAllGameResult.moveToNext();
                continue;
            }

            if(team_1_score > team_2_score) {
                team_1_set++;
            } else if (team_1_score < team_2_score){
                team_2_set++;
            }
            mAllGameResult.moveToNext();
        }
        mAllGameResult.close();

        mDBControler.updateCompetitionSetScoreData(mContestId, team_1_set, team_2_set);
    }

    /**
     * Reads team names from columns 4 and 5 and set totals from columns 6 and 7 of the contest
     * row. The row must exist, since reading from a cursor with no current row fails.
     */
    private void loadEachTeamInfo() {
        Cursor mCInfo = mDBControler.getCompetitionData(mContestId);
        mCInfo.moveToFirst();

        mTeam_1_name = mCInfo.getString(4);
        mTeam_2_name = mCInfo.getString(5);

        mTeam_1_Set = mCInfo.getInt(6);
        mTeam_2_Set = mCInfo.getInt(7);
        mCInfo.close();
    }

    //The api is above android 5.0
    private void ttsGreater21(String text) {
        // The utterance id is the activity's hash code as text, the same for every announcement.
        String utteranceId = this.hashCode() + "";
        mText_to_Speech.speak(text, TextToSpeech.QUEUE_FLUSH, null, utteranceId);
    }

    //The api is under android 5.0
    private void ttsUnder20(String text) {
        // Before API 21, speak takes a parameter map, and the utterance id here is a fixed string.
        HashMap<String, String> map = new HashMap<>();
        map.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "MessageId");
        mText_to_Speech.speak(text, TextToSpeech.QUEUE_FLUSH, map);
    }

    /**
     * Resets the in-memory set to zeros first, so a set with no stored row shows 0-0 and no
     * timeouts. If several rows match, the last one read wins. Columns 3 to 6 are team 1 score,
     * team 2 score, team 1 timeouts and team 2 timeouts.
     */
    private void loadScoreFromSet(int aSelected_Set_num) {

        Cursor mCMatchResult = mDBControler.getGameResultRow(mContestId, aSelected_Set_num);
        mCMatchResult.moveToFirst();

        mTeam_1_Score = 0;
        mTeam_2_Score = 0;
        mTeam_1_Timeout = 0;
        mTeam_2_Timeout = 0;

        while(!mCMatchResult.isAfterLast()) {
            mTeam_1_Score = mCMatchResult.getInt(3);
            mTeam_2_Score = mCMatchResult.getInt(4);
            mTeam_1_Timeout = mCMatchResult.getInt(5);
            mTeam_2_Timeout = mCMatchResult.getInt(6);
            mCMatchResult.moveToNext();
        }
        mCMatchResult.close();
    }

    /**
     * Redraws every side-bound view from the model fields. Normal orientation binds the left to
     * team 1. Reversed binds the left to team 2 and swaps the saved colors too, so each team keeps
     * its color on whichever side it appears. It reads only fields, so loadEachTeamInfo and
     * loadScoreFromSet must run first to show stored data.
     */
    private void updateScoreBoard() {
        if(false == mIsReverseScore) {
            txtTeam_1_Score.setText(String.valueOf(mTeam_1_Score));
            txtTeam_2_Score.setText(String.valueOf(mTeam_2_Score));

            txtTeam_1_Set.setText(String.valueOf(mTeam_1_Set));
            txtTeam_2_Set.setText(String.valueOf(mTeam_2_Set));

            btn_team_1_timeout.setText(String.valueOf(mTeam_1_Timeout));
            btn_team_2_timeout.setText(String.valueOf(mTeam_2_Timeout));

            mTeam_1_Main_FrameLayout.setBackgroundColor(Color.parseColor(team_1_main_frame_color));
            mTeam_2_Main_FrameLayout.setBackgroundColor(Color.parseColor(team_2_main_frame_color));

            mTeam_1_Timeout_layout.setBackgroundColor(Color.parseColor(team_1_timeout_layout_color));
            mTeam_2_Timeout_layout.setBackgroundColor(Color.parseColor(team_2_timeout_layout_color));

            txtTeam_1_Set.setTextColor(Color.parseColor(team_1_team_set_color));
            txtTeam_2_Set.setTextColor(Color.parseColor(team_2_team_set_color));

            txtTeam_1_name.setText(mTeam_1_name);
            txtTeam_2_name.setText(mTeam_2_name);

        } else {
            txtTeam_1_Score.setText(String.valueOf(mTeam_2_Score));
            txtTeam_2_Score.setText(String.valueOf(mTeam_1_Score));

            txtTeam_1_Set.setText(String.valueOf(mTeam_2_Set));
            txtTeam_2_Set.setText(String.valueOf(mTeam_1_Set));

            btn_team_1_timeout.setText(String.valueOf(mTeam_2_Timeout));
            btn_team_2_timeout.setText(String.valueOf(mTeam_1_Timeout));

            mTeam_1_Main_FrameLayout.setBackgroundColor(Color.parseColor(team_2_main_frame_color));
            mTeam_2_Main_FrameLayout.setBackgroundColor(Color.parseColor(team_1_main_frame_color));

            mTeam_1_Timeout_layout.setBackgroundColor(Color.parseColor(team_2_timeout_layout_color));
            mTeam_2_Timeout_layout.setBackgroundColor(Color.parseColor(team_1_timeout_layout_color));

            txtTeam_1_Set.setTextColor(Color.parseColor(team_2_team_set_color));
            txtTeam_2_Set.setTextColor(Color.parseColor(team_1_team_set_color));

            txtTeam_1_name.setText(mTeam_2_name);
            txtTeam_2_name.setText(mTeam_1_name);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if(mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }

        if(mText_to_Speech != null) {
            mText_to_Speech.stop();
            mText_to_Speech.shutdown();
        }

        //Release sound effects
        mSoundPool.release();
        mSoundPool = null;

        if(mTimer != null) {
            mTimer.cancel();
        }
    }

    //The timer for Scoreboard 3
    class CustomTimer extends TimerTask {

        @Override
        public void run() {
            mLastTime++;
            // mLastTime/60 is long division and already truncated, so floor leaves the value
            // unchanged.
            double calMinute = Math.floor(mLastTime/60);

            int calMinuteInt = (int)calMinute;
            int calSecondInt = (int)(mLastTime - (calMinute * 60));

            String min = String.valueOf(calMinuteInt);
            String sec = String.valueOf(calSecondInt);

            // Padding applies only to single digits, so 7 becomes 07 and 59 stays 59.
            if(min.length() == 1) {
                min = "0" + min;
            }

            if(sec.length() == 1) {
                sec = "0" + sec;
            }

            final String result = min + ":" + sec;

            // Ticks run on the Timer's thread, and views may only be changed on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    txt_timer_view.setText(result);
                }
            });
        }
    }

}
