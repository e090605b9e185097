/*
 * Product reply; its data list holds GetProductListModel entries.
 */
package com.pribefen.Model;

public class ProductModel extends ResponseModel<GetProductListModel> {
}
