/*
 * One city from the city reply: its id, the id of its state and its name, each read from the key
 * of the same name.
 */
package com.pribefen.Model;

public class GetCityListModel {

    private int CityID;
    private int StateID;
    private String CityName;

    public int getCityID() {
        return CityID;
    }

    public void setCityID(int cityID) {
        CityID = cityID;
    }

    public int getStateID() {
        return StateID;
    }

    public void setStateID(int stateID) {
        StateID = stateID;
    }

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String cityName) {
        CityName = cityName;
    }
}
