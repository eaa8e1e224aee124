/*
 * Collects a contest's title, date, two team names and scoreboard type in a dialog that starts
 * blank, or prefilled for editing when built with the longer constructor. onCreate inflates the
 * layout and fills the type spinner from two parallel arrays. In edit mode it copies the stored
 * values into the widgets, and then it attaches the caller's button listeners. Apart from
 * getCompetitionId, the getters read the widgets at call time, so they return the user's current
 * input and work only after onCreate has bound the views. isCompleteContent reports whether the
 * required text fields are filled.
 */
package com.lorvovex.volleyball_scoreboard;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DialogNewContest extends Dialog {

    /**
     * Used for the spinner adapter, and for the toasts and string resources in isCompleteContent.
     */
    private Context mContext;
    private Button mOkButton;
    private Button mCancelButton;
    private View.OnClickListener mOkClickListener;
    private View.OnClickListener mCancelClickListener;

    EditText mEditTitleCtrl;
    EditText mEditTeam_1_Name;
    EditText mEditTeam_2_Name;
    DatePicker mDatePickerCtrl;
    Spinner mSpinner_Type;

    /**
     * Values from the editing constructor that onCreate copies into the widgets. Only mId is
     * handed back unchanged by a getter; it stays null with the create constructor.
     */
    String mId;
    String mTitle;
    String mStrDate;
    String mTeam_1;
    String mTeam_2;
    int mType;
    /**
     * Set only by the editing constructor; it decides whether onCreate prefills the widgets.
     */
    boolean mEidtMode;

    /**
     * Parallel to mStringTypeContent: index i pairs an image with its label, and the spinner
     * position plus one is the scoreboard type number.
     */
    int[] mImageType = { R.drawable.scoreboard_type_1 ,
                         R.drawable.scoreboard_type_2 ,
                         R.drawable.scoreboard_type_3
                       };

    String[] mStringTypeContent = { "홍:청 배경" , "검은 배경" , "검은 배경(타이머)" } ;

    /**
     * Create mode: with no stored values, onCreate leaves every widget at its layout default.
     */
    public DialogNewContest(Context context,
                            View.OnClickListener okListener,
                            View.OnClickListener cancelListener) {
        super(context);

        mContext = context;

        mOkClickListener = okListener;
        mCancelClickListener = cancelListener;

    }

    /**
     * Edit mode: onCreate parses pDate with the pattern yyyy-MM-dd and treats pType as 1-based.
     */
    public DialogNewContest(Context context,
                            String pID ,
                            String pTitle ,
                            int pType ,
                            String pDate ,
                            String pTeam_1 ,
                            String pTeam_2 ,
                            View.OnClickListener okListener,
                            View.OnClickListener cancelListener) {

        super(context);

        mContext = context;

        mId = pID;
        mTitle = pTitle;
        mType = pType;
        mStrDate = pDate;
        mTeam_1 = pTeam_1;
        mTeam_2 = pTeam_2;
        mEidtMode = true;

        mOkClickListener = okListener;
        mCancelClickListener = cancelListener;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // A fresh LayoutParams replaces the window attributes and dims whatever is behind the
        // dialog to 80 percent.
        WindowManager.LayoutParams layoutparams = new WindowManager.LayoutParams();
        layoutparams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        layoutparams.dimAmount = 0.8f;
        getWindow().setAttributes(layoutparams);

        setContentView(R.layout.activity_dialog_new_contest);

        mEditTitleCtrl = findViewById(R.id.txt_contest_title_dialog);
        mDatePickerCtrl = findViewById(R.id.dtp_contest_date_in_dialog);

        mEditTeam_1_Name = findViewById(R.id.txt_team_1_name_in_dialog);
        mEditTeam_2_Name = findViewById(R.id.txt_team_2_name_in_dialog);

        mSpinner_Type = findViewById(R.id.spinner_contest_type_dialog);

        // 스피너와 어댑터를 연결
        CustomImageSpinnerAdapter adapter = new CustomImageSpinnerAdapter(mContext,mImageType,mStringTypeContent);
        // 스피너에 어댑터 설정.
        mSpinner_Type.setAdapter(adapter);

        if(mEidtMode){

            mEditTitleCtrl.setText(mTitle);

            // Calendar and DatePicker both count months from zero, so the fields pass straight
            // through; a March date, for example, gives month index 2. The null listener means no
            // callback on date changes.
            Calendar objCalendar = stringToDate(mStrDate,"yyyy-MM-dd");

            mDatePickerCtrl.init(objCalendar.get(Calendar.YEAR)
                    , objCalendar.get(Calendar.MONTH)
                    , objCalendar.get(Calendar.DAY_OF_MONTH)
                    , null);

            mEditTeam_1_Name.setText(mTeam_1);
            mEditTeam_2_Name.setText(mTeam_2);

            // The stored type is 1-based and spinner positions are 0-based, so type 1 selects
            // position 0 and type 3 selects position 2.
            mSpinner_Type.setSelection(mType - 1);

        }

        mOkButton = findViewById(R.id.btn_ok_dialog);
        mCancelButton = findViewById(R.id.btn_cancel_dialog);

        // Runs after the buttons are looked up, because setClickListener dereferences both fields.
        setClickListener(mCancelClickListener, mOkClickListener);

    }

    /**
     * OK gets a listener only when both are given. With only cancel given, OK is left without one;
     * with cancel null, neither button gets a listener.
     */
    private void setClickListener(View.OnClickListener cancelListener, View.OnClickListener okListener) {
        if (cancelListener != null && okListener != null) {
            mOkButton.setOnClickListener(okListener);
            mCancelButton.setOnClickListener(cancelListener);
        } else if (cancelListener != null && okListener == null) {
            mCancelButton.setOnClickListener(cancelListener);
        }
    }

    public String getCompetitionId() { return mId; }

    public String getCompetitionTitle(){
        return mEditTitleCtrl.getText().toString();
    }

    public Date getCompetitionDate() { return getDateFromDatePicker(mDatePickerCtrl); }

    public String getTeam_1_Name(){
        return mEditTeam_1_Name.getText().toString();
    }

    public String getTeam_2_Name(){
        return mEditTeam_2_Name.getText().toString();
    }

    /**
     * Turns the 0-based spinner position back into the 1-based type, so position 0 gives 1.
     */
    public int getScoreboardType(){ return mSpinner_Type.getSelectedItemPosition() + 1; }

    /**
     * Calendar.set changes only the year, month and day, so the returned Date keeps the time of
     * day taken by getInstance.
     */
    public static Date getDateFromDatePicker(DatePicker datePicker){
        int day = datePicker.getDayOfMonth();
        int month = datePicker.getMonth();
        int year =  datePicker.getYear();

        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day);

        return calendar.getTime();
    }

    /**
     * Parsing starts at index 0 of dateString, and the parsed Date replaces the calendar's current
     * time.
     */
    private Calendar stringToDate(String dateString, String formatString) {

        ParsePosition pos = new ParsePosition(0);
        SimpleDateFormat simpledateformat = new SimpleDateFormat(formatString);
        Date strtodate = simpledateformat.parse(dateString, pos);

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(strtodate);
        return calendar;

    }

    /**
     * Checks the title, then team 1, then team 2. Only the first blank field gets a toast, and the
     * method returns false. Text made only of spaces counts as blank, and both team checks show
     * the same message.
     */
    public boolean isCompleteContent(){
        boolean bResult = false;

        if(mEditTitleCtrl.getText()  == null || mEditTitleCtrl.getText().toString().trim().length() == 0){

            Toast.makeText(mContext
                    ,mContext.getResources().getString(R.string.label_competition_title)
                    ,Toast.LENGTH_SHORT).show();
        }
        else if(mEditTeam_1_Name.getText()  == null || mEditTeam_1_Name.getText().toString().trim().length() == 0){

            Toast.makeText(mContext
                    ,mContext.getResources().getString(R.string.label_input_team_name)
                    ,Toast.LENGTH_SHORT).show();
        }
        else if(mEditTeam_2_Name.getText()  == null || mEditTeam_2_Name.getText().toString().trim().length() == 0){

            Toast.makeText(mContext
                    ,mContext.getResources().getString(R.string.label_input_team_name)
                    ,Toast.LENGTH_SHORT).show();
        }
        else bResult = true;

        return bResult;

    }
}
