/*
 * Holds the user-info response: the merchant profile, balance, score record, finished-order count
 * and rating. It has no setters or constructors, so its fields are filled only by reflection-based
 * mapping. The nested classes mirror nested objects in the response, so field names such as
 * real_name must match the response keys exactly.
 */
package com.garderio.repairmerchant.account;

/**
 * des:用户信息接口返回的数据：商户资料（customerInfo）、余额（cusBalance）、积分（cusScore，可能为空）、
 * 已完成订单数（finishOrderNum）和评分（score）。
 */
public class AccountInfo {

    private CustomerInfo customerInfo;
    private CusBalance cusBalance;
    /**
     * Can be null when the response has no score object, so check it before calling getScore.
     */
    private CusScore cusScore;
    /**
     * A primitive, so an absent key leaves 0 rather than null.
     */
    private int finishOrderNum;
    private String score;

    public CustomerInfo getCustomerInfo() {
        return customerInfo;
    }

    public CusBalance getCusBalance() {
        return cusBalance;
    }

    public CusScore getCusScore() {
        return cusScore;
    }

    public int getFinishOrderNum() {
        return finishOrderNum;
    }

    public String getScore() {
        return score;
    }

    public static class CustomerInfo {
        private String real_name;
        private String phone;
        private String alipayId;
        private String head;
        private String service_types;
        /**
         * Coordinates arrive as strings and must be parsed before any numeric use.
         */
        private String lng;
        private String lat;
        private String gold_flag;

        public String getReal_name() {
            return real_name;
        }

        public String getPhone() {
            return phone;
        }

        public String getAlipayId() {
            return alipayId;
        }

        public String getHead() {
            return head;
        }

        public String getService_types() {
            return service_types;
        }

        public String getLng() {
            return lng;
        }

        public String getLat() {
            return lat;
        }

        public String getGold_flag() {
            return gold_flag;
        }
    }

    public static class CusBalance {
        /**
         * A missing balance reads as 0.0, not null.
         */
        private double balance;

        public double getBalance() {
            return balance;
        }
    }

    public static class CusScore {
        private double score;

        public double getScore() {
            return score;
        }
    }
}
