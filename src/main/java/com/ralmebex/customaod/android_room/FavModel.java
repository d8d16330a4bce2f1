/*
 * Holds one favourite row, a document id and its time stamp text, plus the row id that is set only
 * after the row is read back.
 */
package com.ralmebex.customaod.android_room;

public class FavModel {

    private String doc_id;

    /**
     * Defaults to 0 until setId is called, and the insert statement treats 0 as a request to
     * auto-assign a new id.
     */
    private int id;

    public String getTime_stamp() {
        return time_stamp;
    }

    private String time_stamp;

    public FavModel(String doc_id,String time_stamp) {
        this.doc_id = doc_id;
        this.time_stamp = time_stamp;
    }

    public String getDoc_id() {
        return doc_id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

}
