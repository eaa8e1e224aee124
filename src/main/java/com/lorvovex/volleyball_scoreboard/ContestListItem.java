/*
 * Holds one contest row as a fixed eight-slot string array: id, title, date, type, the two team
 * names and the two scores. Each named getter reads its own slot.
 */
package com.lorvovex.volleyball_scoreboard;

class ContestListItem{

    /**
     * Every named getter relies on the slot order set by the constructor.
     */
    private String[] mData;
    private boolean mSelectable = true;     // 리스트 아이템 선택/선택 불가능 설정

    public ContestListItem(String itemID, String title, String date, String type, String team_1_Name, String team_2_Name, String team_1_Score, String team_2_Score){
        mData = new String[8];
        mData[0] = itemID;
        mData[1] = title;
        mData[2] = date;
        mData[3] = type;
        mData[4] = team_1_Name;
        mData[5] = team_2_Name;
        mData[6] = team_1_Score;
        mData[7] = team_2_Score;
    }

    /**
     * mSelectable is only set in its declaration, so this returns true for every item.
     */
    public boolean isSelectable(){
        return mSelectable;
    }

    public String[] getData(){
        return mData;
    }

    /**
     * Returns null instead of throwing when the array is null or the index is at or past its end,
     * e.g. getData(8) on an eight-slot item.
     */
    public String getData(int index){
        if(mData == null || index >= mData.length){
            return null;
        }
        return mData[index];
    }

    public String getItemID() {
        return mData[0];
    }

    public String getTitle() {
        return mData[1];
    }

    public String getDate() {
        return mData[2];
    }

    public String getType() {
        return mData[3];
    }

    public String getTeam_1_Name() {
        return mData[4];
    }

    public String getTeam_2_Name() {
        return mData[5];
    }

    public String getTeam_1_Score() {
        return mData[6];
    }

    public String getTeam_2_Score() {
        return mData[7];
    }

    /**
     * Replaces the whole array, so data must keep the constructor's slot order and have at least
     * eight entries for the named getters to work.
     */
    public void setData(String[] data){
        mData = data;
    }

}
