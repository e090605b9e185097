/*
 * Store reply; its data list holds GetStoreListModel entries.
 */
package com.pribefen.Model;

public class StoreModel extends ResponseModel<GetStoreListModel> {
}
