/*
 * The fields are private and read through getters. Only onShelf has a setter, so a product can be
 * put on or taken off the shelf locally.
 */
package com.baijiayun.livecore.models;

import com.google.gson.annotations.SerializedName;

/**
 * A product of a live show's shop, on the shelf or not.
 */
public class LPLiveProductModel {
    private String id;
    private String name;
    private int order;
    @SerializedName("is_on_shelf")
    private boolean onShelf;
    /**
     * Example: price 99.0 with discountPrice 0 means no discount, since getDiscountPrice is not
     * above zero.
     */
    private double price;
    @SerializedName("discount_price")
    private double discountPrice;
    @SerializedName("img_url")
    private String imgUrl;
    @SerializedName("buy_url")
    private String buyUrl;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getOrder() {
        return order;
    }

    public boolean isOnShelf() {
        return onShelf;
    }

    /**
     * Changes only this object; the JSON it was parsed from is not touched.
     */
    public void setOnShelf(boolean onShelf) {
        this.onShelf = onShelf;
    }

    public double getPrice() {
        return price;
    }

    /** Zero or less when the product has no discount. */
    public double getDiscountPrice() {
        return discountPrice;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getBuyUrl() {
        return buyUrl;
    }
}
