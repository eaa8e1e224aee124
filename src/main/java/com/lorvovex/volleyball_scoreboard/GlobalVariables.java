/*
 * Application-wide state describing one selected contest: its id, its name, its scoreboard type
 * and a flag telling whether a contest is selected, each with a plain getter and setter. Until the
 * setters run, the name holds a fixed message, the id is empty, the type is 1 and the flag is
 * false.
 */
package com.lorvovex.volleyball_scoreboard;

import android.app.Application;

public class GlobalVariables extends Application {

    private String gContestName = "선택한 대회 정보 없음";
    private String gContestId = "";

    private int gScoreboardType = 1;

    private boolean gSelectedContest = false;

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    public void setgContestId(String str) { this.gContestId = str; }

    public void setContestSelect(boolean bFlag){
        this.gSelectedContest = bFlag;
    }

    public void setContestName(String str){ this.gContestName = str; }

    public void setScoreboardType(int n) { this.gScoreboardType = n; }

    public String getgContestId() { return this.gContestId; }

    public boolean getContestSelect(){ return this.gSelectedContest; }

    public String getContestName(){ return this.gContestName; }

    public int getScoreboardType(){ return this.gScoreboardType; }

}
