/*
 * Holds one page of orders as a list of OrderInfo entries. Each entry is a flat record of an
 * order's number, type, prices, times and two status strings. All fields are read-only except
 * status, which setStatus can overwrite in place. That lets a caller change an order's shown state
 * without reloading the page.
 */
package com.garderio.repairmerchant.bean;

import java.util.List;

/**
 * One page of the merchant's orders.
 */
public class UserOrder {

    /**
     * Stays null unless something assigns it, because no code here gives it an empty default.
     */
    private List<OrderInfo> orders;

    public List<OrderInfo> getOrders() {
        return orders;
    }

    /**
     * One order in the merchant's order lists.
     */
    public static class OrderInfo {

        private String order_no;
        private String type_name;
        /**
         * Prices are held as double, so totals built from them carry binary rounding and need
         * formatting before display.
         */
        private double order_price;
        private String add_time;
        /**
         * status and order_status are separate strings, and only status can be changed through a
         * setter.
         */
        private String status;
        private String order_status;
        private String category;
        private String server_clean;
        private double time_price;
        private double clean_price;
        private double material_price;
        private String meet_time;
        private String platformPath;

        public String getOrder_no() {
            return order_no;
        }

        public String getType_name() {
            return type_name;
        }

        public double getOrder_price() {
            return order_price;
        }

        public String getAdd_time() {
            return add_time;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getOrder_status() {
            return order_status;
        }

        public String getCategory() {
            return category;
        }

        public String getServer_clean() {
            return server_clean;
        }

        public double getTime_price() {
            return time_price;
        }

        public double getClean_price() {
            return clean_price;
        }

        public double getMaterial_price() {
            return material_price;
        }

        public String getMeet_time() {
            return meet_time;
        }

        public String getPlatformPath() {
            return platformPath;
        }
    }
}
