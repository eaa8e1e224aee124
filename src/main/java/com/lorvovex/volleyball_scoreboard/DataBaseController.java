/*
 * Opens the app's SQLite database, copying a prebuilt file from assets when none exists yet, and
 * provides insert, update, delete and query calls for the competition and game-result tables.
 * Building the helper checks for the database file and copies it when it is absent.
 * getmDBControler then creates the shared helper and stores a writable database in the static mDB,
 * which every data method uses. Callers must therefore get the controller through getmDBControler
 * before any query. closeDataBase clears the shared helper, so the next getmDBControler opens the
 * database again. Cursors returned by the query methods belong to the caller, who must close them.
 */
package com.lorvovex.volleyball_scoreboard;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

class DataBaseController extends SQLiteOpenHelper {

    public static final String TB_COMPETITION = "tb_competiton";
    
    private static final String TB_RESULT = "tb_game_result";
    private static final String DATABASE_NAME = "volleyball_scoreboard_DB.db";  // 앱에서 사용할 DATABASE Name
    private static final int DATABASE_VERSION = 1;      // DataBase version
    /**
     * Shared across instances: set by openDataBase and cleared by closeDataBase, it is the helper
     * whose database sits in mDB.
     */
    private static DataBaseController mDbHelper = null;
    /**
     * Static and public, so every instance and any other class reads the same connection. It stays
     * null until openDataBase runs.
     */
    public static SQLiteDatabase mDB = null;

    private Context mContext = null;

    //  DATABASE 생성자: 앱에 DB 파일이 없으면 assets에서 복사함.
    public DataBaseController(Context context) {
        // Version 1 with an empty onCreate and onUpgrade means the schema comes entirely from the
        // copied asset file.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.mContext = context;

        try {
            boolean checkDB = isCheckDB(context);
            Log.i("MiniApp", "DB Check=" + checkDB);

            // The copy must happen here, before getWritableDatabase is called; otherwise
            // SQLiteOpenHelper would create an empty file at the same path and the tables would be
            // missing.
            if (!checkDB) {
                copyDB(context);
            } else {
                Log.i("MiniApp", "DB Check=" + checkDB);
            }
        } catch (Exception e) {
        }
    }
    
    /**
     * Returns true whenever a file exists at the helper's database path; its contents are not
     * checked.
     */
    public boolean isCheckDB(Context context) {
        // The same file that SQLiteOpenHelper opens.
        File file = context.getDatabasePath(DATABASE_NAME);

        if (file.exists()) {
            return true;
        }
        return false;
    }
    
    public void copyDB(Context context) {
        Log.d("MiniApp", "copyDB");

        AssetManager manager = context.getAssets();
        File file = context.getDatabasePath(DATABASE_NAME);
        File folder = file.getParentFile();

        FileOutputStream fos = null;
        BufferedOutputStream bos = null;

        try {
            // The source is the file under db/ in the assets folder that has the same name as the
            // database.
            InputStream inputStream = manager.open("db/" + DATABASE_NAME);
            BufferedInputStream bis = new BufferedInputStream(inputStream);

            // Creates the databases directory when it is missing, because FileOutputStream cannot
            // create parent folders.
            if (folder.exists()) {
            } else {
                folder.mkdirs();
            }
            if (file.exists()) {
                // 파일 삭제
                file.delete();
                // 파일 생성
                file.createNewFile();
            }
            fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos);

            // Copies in 1024-byte chunks until read returns -1 at the end of the stream; e.g. a
            // 2500-byte file takes reads of 1024, 1024 and 452 bytes.
            int read = -1;
            byte[] buffer = new byte[1024];
            while ((read = bis.read(buffer, 0, buffer.length)) != -1) {
                bos.write(buffer, 0, read);
            }

            // Flushing before closing makes sure the last partial chunk reaches the file.
            bos.flush();

            bos.close();
            fos.close();
            bis.close();
            inputStream.close();

        } catch (IOException e) {
            Log.e("ErrorMessage : ", e.getMessage());
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
    }
        
    /*************************************************************************
     * Function   : insertCompetitionData
     * Parameters : @String title - 대회 명칭, @Date date - 대회 개최하는 날짜,
     *                @String team_1_name - 경기 참가팀 1 팀명, @String team_2_name - 경기 참가팀 2 팀명, @int type - 경기 진행방식
     * Description: 입력받은 데이터를 테이블에 저장
     *************************************************************************/
    public int insertCompetitionData(String title, Date date, String team_1_name, String team_2_name, int type){
        // Returns -1 without writing when the shared connection is closed. Otherwise it returns
        // the new row id from insert, which is also -1 if the insert fails.
        if(!mDB.isOpen()) return -1;
        // Dates are stored as text with a four-digit year and a two-digit month and day separated
        // by hyphens, so they sort as strings in date order.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        ContentValues contentValues = new ContentValues();
        contentValues.put("com_title", title);
        contentValues.put("com_date", sdf.format(date));
        contentValues.put("com_team_1", team_1_name);
        contentValues.put("com_team_2", team_2_name);
        contentValues.put("com_score_type", type);
        // The score columns are not set here; updateCompetitionSetScoreData writes them.
        return (int)mDB.insert(TB_COMPETITION,null, contentValues);
    }
    
    /*************************************************************************
     * Function   : updateCompetitionData
     * Parameters : @String comNo - 대회번호, @String title - 대회 명칭, @Date date - 대회 개최하는 날짜,
     *                @String team_1_name - 경기 참가팀 1 팀명, @String team_2_name - 경기 참가팀 2 팀명, @int type - 경기 진행방식
     * Description: 입력받은 데이터를 지정된 대회번호를 기준으로 하여 테이블에 저장
     *************************************************************************/
    public int updateCompetitionData(String comNo, String title, Date date, String team_1_name, String team_2_name, int type){
        if(!mDB.isOpen()) return -1;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        ContentValues contentValues = new ContentValues();
        contentValues.put("com_title", title);
        contentValues.put("com_date", sdf.format(date));
        contentValues.put("com_team_1", team_1_name);
        contentValues.put("com_team_2", team_2_name);
        contentValues.put("com_score_type", type);
        // Returns the number of rows changed, which is 0 when no competition has that com_no.
        return mDB.update(TB_COMPETITION, contentValues, "com_no=?", new String[] {String.valueOf(comNo)});
    }

    /**
     * Writes only the two score columns of one competition, leaving its title, date, teams and
     * type as they are.
     */
    public int updateCompetitionSetScoreData(String comNo, int team_1_score, int team_2_score){
        if(!mDB.isOpen()) return -1;

        ContentValues contentValues = new ContentValues();
        contentValues.put("com_team_1_score", team_1_score);
        contentValues.put("com_team_2_score", team_2_score);

        return mDB.update(TB_COMPETITION, contentValues, "com_no=?", new String[] {String.valueOf(comNo)});
    }
    
    /*************************************************************************
     * Function   : deleteCompetitionData
     * Parameters : @String comNo - 삭제 대상 대회번호
     * Description: 지정된 대회의 데이터와 경기 결과를 삭제
     *************************************************************************/
    public int deleteCompetitionData(String comNo){
        if(!mDB.isOpen()) return -1;
    
        try {
            // The competition row is deleted first, then every game-result row with the same
            // com_no, so no results remain for a removed competition.
            mDB.delete(TB_COMPETITION, "com_no = ?", new String[] {comNo});
            mDB.delete(TB_RESULT, "com_no = ?", new String[] {comNo});
        }catch(Exception e){
            Log.e("DELETE", e.getMessage());
        }finally {
        }
        // Returns 0 whether or not a row matched; only a closed connection gives -1.
        return 0;
    }

    public int deleteGameResult(String comNo){
        if(!mDB.isOpen()) return -1;

        try {
            mDB.delete(TB_RESULT, "com_no = ?", new String[] {comNo});
        }catch(Exception e){
            Log.e("DELETE", e.getMessage());
        }finally {
        }
        return 0;
    }

    public int deleteGameResultRow(String comNo, String setNo){
        if(!mDB.isOpen()) return -1;

        try {
            // Removes the result for one set only; e.g. comNo "3" with setNo "2" deletes set 2 of
            // competition 3 and keeps its other sets.
            mDB.delete(TB_RESULT, "com_no = ? AND gr_set_no = ?", new String[] {comNo, setNo});
        }catch(Exception e){
            Log.e("DELETE", e.getMessage());
        }finally {
        }
        return 0;
    }

    //-------------------------------- 테이블의 Row 반환 ---------------------------------//
    public Cursor getDataBaseRows(String tableName){
        // tableName goes into the SQL text without binding, so it should be one of the table name
        // constants.
        String sql = "SELECT * FROM " + tableName;
        return mDB.rawQuery(sql, null);
    }

    //--------------------------------- 전체 대회 목록 ----------------------------------//
    public Cursor getAllCompetitonList(){
        // Rows come back ordered by ascending com_no.
        String sql = "SELECT * FROM "+TB_COMPETITION+" ORDER BY com_no ASC";
        return mDB.rawQuery(sql, null);
    }

    //----------------------------------- 대회 정보 -----------------------------------//
    public Cursor getCompetitionData(String No){
        String sql = "SELECT * FROM "+TB_COMPETITION+" WHERE com_no = ?";
        return mDB.rawQuery(sql, new String[] {String.valueOf(No)});
    }

    //---------------------------------- 경기 결과 ----------------------------------//
    public int deleteAllResultInfo(String comNo){
        return mDB.delete(TB_RESULT, "com_no = ?", new String[] { comNo});
    }

    public boolean isContestResult(String no){
        String sql = "SELECT * FROM "+TB_RESULT+" WHERE com_no = ?";
        Cursor cursor = mDB.rawQuery(sql, new String[] {String.valueOf(no)});

        // The cursor is closed on both branches before returning.
        if(cursor.getCount() <= 0){
            cursor.close();
            return false;
        }else{
            cursor.close();
            return true;
        }

    }

    /**
     * Returns 0 once insert has been called, and -1 if building the values or inserting throws.
     */
    public int insertGameResult(String comNo, int set_no, int team_1_score, int team_2_score, int team_1_timeout, int team_2_timeout){
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("com_no", comNo);
            contentValues.put("gr_set_no", set_no);
            contentValues.put("gr_team_1_score", team_1_score);
            contentValues.put("gr_team_2_score", team_2_score);
            contentValues.put("gr_team_1_timeout", team_1_timeout);
            contentValues.put("gr_team_2_timeout", team_2_timeout);

            mDB.insert(TB_RESULT, null, contentValues);
            return 0;
        }catch (Exception e){
            return -1;
        }
    }

    public int updateGameResult(String resultId, String comNo, int set_no, int team_1_score, int team_2_score, int team_1_timeout, int team_2_timeout){
        if(!mDB.isOpen()) return -1;

        ContentValues contentValues = new ContentValues();
        contentValues.put("com_no", comNo);
        contentValues.put("gr_set_no", set_no);
        contentValues.put("gr_team_1_score", team_1_score);
        contentValues.put("gr_team_2_score", team_2_score);
        contentValues.put("gr_team_1_timeout", team_1_timeout);
        contentValues.put("gr_team_2_timeout", team_2_timeout);

        // Matches on gr_no equal to resultId, such as the value from getGameResultId, so com_no
        // and gr_set_no are rewritten as well.
        return mDB.update(TB_RESULT, contentValues, "gr_no=?", new String[] {String.valueOf(resultId)});
    }

    public boolean isResultDataOnSetOfCompetition(String comNo, int set_no){
        // set_no is appended to the SQL as a number while comNo is bound. count(*) always yields
        // one row, so moveToFirst always finds a value to read.
        String sql = "SELECT count(*) FROM " + TB_RESULT + " WHERE com_no=? AND gr_set_no="+set_no;
        Cursor cursor = mDB.rawQuery(sql, new String[] {String.valueOf(comNo)});
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        if(count > 0){
            return true;
        }
        return false;
    }

    public boolean isResultDataOnCompetition(String comNo){
        String sql = "SELECT count(*) FROM " + TB_RESULT + " WHERE com_no=?";
        Cursor cursor = mDB.rawQuery(sql, new String[] {String.valueOf(comNo)});
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        if(count > 0){
            return true;
        }
        return false;
    }

    public Cursor getAllGameResultRow(String comNo){
        String sql = "SELECT * FROM " + TB_RESULT + " WHERE com_no = ? ORDER BY gr_set_no ASC";
        return mDB.rawQuery(sql, new String[] {String.valueOf(comNo)});
    }

    public Cursor getGameResultRow(String comNo, int set_no){
        // Returns an empty cursor when that set has no result.
        String sql = "SELECT * FROM "+TB_RESULT+" WHERE com_no = ? AND gr_set_no="+set_no;
        return mDB.rawQuery(sql, new String[] {String.valueOf(comNo)});
    }

    public String getGameResultId(String comNo, int set_no){
        String sql = "SELECT * FROM "+TB_RESULT+" WHERE com_no = ? AND gr_set_no="+set_no;
        Cursor cursor = mDB.rawQuery(sql, new String[] {String.valueOf(comNo)});
        // Reads the first column of the first match. When no row matches, moveToFirst is false and
        // getInt cannot read, so check isResultDataOnSetOfCompetition first.
        cursor.moveToFirst();
        String id = String.valueOf(cursor.getInt(0));
        cursor.close();
        return id;
    }

    //-------------------- 데이터베이스 열기 ------------------//
    private void openDataBase(){
        // Creates the shared helper only once; later calls reuse it and its open database until
        // closeDataBase resets it.
        if(mDbHelper == null)
        {
            // The new helper is built from this instance's context, so whichever instance calls
            // first supplies the context.
            mDbHelper = new DataBaseController(mContext);
            mDB = mDbHelper.getWritableDatabase();
        }
    }

    //---그 외의 곳에서 DB를 사용하고자 할 때 사용하는 Controller 반환 ---//
    public DataBaseController getmDBControler(){
        openDataBase();
        return mDbHelper;
    }

    //-----------------------------------// DataBase Close //---------------------------------------//
    public void closeDataBase() {
        if(mDbHelper != null) {
            Log.e("TAG", "Exception in Close SQL");
            // mDB is closed but not set to null, so the isOpen checks in the data methods return
            // -1 until getmDBControler opens the database again.
            mDB.close();
            mDbHelper = null;
        }
    }
}
