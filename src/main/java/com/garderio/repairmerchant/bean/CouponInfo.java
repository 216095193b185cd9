/*
 * Data holder for a coupon list: CouponInfo carries a list of CouponDetail entries, each with a
 * required score, a worth value and an id, all exposed through plain getters and setters.
 */
package com.garderio.repairmerchant.bean;

import java.util.List;

/**
 * Description:优惠券详情
 */
public class CouponInfo {
    private List<CouponDetail> discountTics;

    public List<CouponDetail> getDiscountTics() {
        return discountTics;
    }

    public void setDiscountTics(List<CouponDetail> discountTics) {
        this.discountTics = discountTics;
    }

    /**
     * CouponDetail is an inner, non-static class, so creating one directly in code needs an
     * enclosing CouponInfo instance.
     */
    public class CouponDetail {
        private long need_score;
        private long worth;
        private int id;

        public long getNeed_score() {
            return need_score;
        }

        public void setNeed_score(long need_score) {
            this.need_score = need_score;
        }

        public long getWorth() {
            return worth;
        }

        public void setWorth(long worth) {
            this.worth = worth;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

    }
}
