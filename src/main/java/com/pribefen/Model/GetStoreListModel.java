/*
 * One store from the store reply, filled from keys that match the field names. Only the name,
 * phone and address have getters, and StoreAdapter shows those three. The id, login id, email,
 * image path and attachment are only ever set.
 */
package com.pribefen.Model;

public class GetStoreListModel {

    private int StoreID;
    private int LoginID;
    private String StoreName;
    private String Email;
    /**
     * Kept as text, such as "9800000002", so leading zeros and formatting are not lost.
     */
    private String Phone;
    private String Address;
    private String ImgUrl;
    private String Attachment;

    public void setStoreID(int storeID) {
        StoreID = storeID;
    }

    public void setLoginID(int loginID) {
        LoginID = loginID;
    }

    public String getStoreName() {
        return StoreName;
    }

    public void setStoreName(String storeName) {
        StoreName = storeName;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public void setImgUrl(String imgUrl) {
        ImgUrl = imgUrl;
    }

    public void setAttachment(String attachment) {
        Attachment = attachment;
    }
}
