/*
 * One product from the product reply, filled from keys that match the field names. ProductAdapter
 * reads the name, price, quantity and image path; the id, discount and category have setters only.
 */
package com.pribefen.Model;

public class GetProductListModel {

    private int ProductID;
    /**
     * A whole number, shown as "Rs " plus the value, so 120 → "Rs 120".
     */
    private int Price;
    /**
     * Free text such as "1 L", shown as it stands.
     */
    private String Quntity;
    private int Discount;
    private String ProductName;
    private String Category;
    private String ImgUrl;

    public void setProductID(int productID) {
        ProductID = productID;
    }

    public int getPrice() {
        return Price;
    }

    public void setPrice(int price) {
        Price = price;
    }

    public String getQuntity() {
        return Quntity;
    }

    public void setQuntity(String quntity) {
        Quntity = quntity;
    }

    public void setDiscount(int discount) {
        Discount = discount;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String productName) {
        ProductName = productName;
    }

    public void setCategory(String category) {
        Category = category;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        ImgUrl = imgUrl;
    }
}
