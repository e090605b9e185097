/*
 * City reply; its data list holds GetCityListModel entries.
 */
package com.pribefen.Model;

public class CityModel extends ResponseModel<GetCityListModel> {
}
