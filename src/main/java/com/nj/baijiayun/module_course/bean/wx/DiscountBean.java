/*
 * Gson-mapped tiered discount with price and count rule lists; getRules and getPriceList build
 * their results on first call, so callers get a non-null list.
 */
package com.nj.baijiayun.module_course.bean.wx;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 阶梯折扣
 */
public class DiscountBean {

    private int id;
    @SerializedName("max_discount_price")
    private int maxDiscountPrice;
    private String title;
    private RuleBean rules;

    public int getId() {
        return id;
    }

    public int getMaxDiscountPrice() {
        return maxDiscountPrice;
    }

    /**
     * When the JSON had no rules, an empty RuleBean is created here and kept for later calls.
     */
    public RuleBean getRules() {
        if (rules == null) {
            rules = new RuleBean();
        }
        return rules;
    }

    public String getTitle() {
        return title;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public static class RuleBean {
        @SerializedName("count")
        List<PriceBean> countList;
        @SerializedName("price")
        List<PriceBean> priceList;
        private List<PriceBean> priceAllList = new ArrayList<>();

        /**
         * On first call, merges the price entries and then the count entries into one cached list;
         * because the check is on size, an empty merge is retried on every call.
         */
        public List<PriceBean> getPriceList() {
            if (priceAllList.size() == 0) {
                if (priceList != null) {
                    priceAllList.addAll(priceList);
                }
                if (countList != null) {
                    priceAllList.addAll(countList);
                }
            }
            return priceAllList;
        }
    }

    public static class PriceBean {

        int price;

        public int getPrice() {
            return price;
        }
    }
}
