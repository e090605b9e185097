package com.pribefen.Model;

import java.util.ArrayList;

/**
 * A store API reply: Status, Message and, on success, the data list. Field names are the JSON keys.
 */
public class ResponseModel<T> {

    private boolean Status;
    private String Message;
    private ArrayList<T> data;

    public boolean isStatus() {
        return Status;
    }

    public String getMessage() {
        return Message;
    }

    public ArrayList<T> getData() {
        return data;
    }
}
