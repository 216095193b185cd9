/*
 * Holds one month's figures: a month label, a total tmoney and the list of log entries for that
 * month. DisburseLogListBean carries each entry's money, type strings, ids and add time. Every
 * accessor only stores or returns a reference, so a list that was never set stays null.
 */
package com.garderio.repairmerchant.bean;

import java.util.List;

public class Balance {

    private String month;
    /**
     * tmoney is stored as given and not summed from the entries here, so it can differ from their
     * total.
     */
    private double tmoney;
    private List<DisburseLogListBean> disburseLogList;

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public double getTmoney() {
        return tmoney;
    }

    public void setTmoney(double tmoney) {
        this.tmoney = tmoney;
    }

    public List<DisburseLogListBean> getDisburseLogList() {
        return disburseLogList;
    }

    public void setDisburseLogList(List<DisburseLogListBean> disburseLogList) {
        this.disburseLogList = disburseLogList;
    }

    /**
     * A static nested class, so an entry can be created without an enclosing Balance.
     */
    public static class DisburseLogListBean {

        private String add_time;
        private int business_id;
        /**
         * del_flag, dis_type and from_type are raw strings, and nothing here checks their values.
         */
        private String del_flag;
        private String dis_type;
        private String from_type;
        private int handle;
        private int id;
        /**
         * A double, so summing entries of 0.1 and 0.2 gives 0.30000000000000004, not an exact 0.3.
         */
        private double money;
        private String type_name;

        public String getType_name() {
            return type_name;
        }

        public void setType_name(String type_name) {
            this.type_name = type_name;
        }

        public String getFrom_type() {
            return from_type;
        }

        public void setFrom_type(String from_type) {
            this.from_type = from_type;
        }

        public String getDel_flag() {
            return del_flag;
        }

        public void setDel_flag(String del_flag) {
            this.del_flag = del_flag;
        }

        public double getMoney() {
            return money;
        }

        public void setMoney(double money) {
            this.money = money;
        }

        public String getDis_type() {
            return dis_type;
        }

        public void setDis_type(String dis_type) {
            this.dis_type = dis_type;
        }

        public int getHandle() {
            return handle;
        }

        public void setHandle(int handle) {
            this.handle = handle;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getBusiness_id() {
            return business_id;
        }

        public void setBusiness_id(int business_id) {
            this.business_id = business_id;
        }

        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }
    }
}
