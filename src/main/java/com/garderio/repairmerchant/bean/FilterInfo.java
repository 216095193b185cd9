/*
 * Groups a customer info part, a balance part and a number keti, each with its own getter and
 * setter and no logic.
 */
package com.garderio.repairmerchant.bean;

public class FilterInfo {
    private CusInfo cusInfo;
    private CusBalance cusBalance;
    private double keti;

    public CusInfo getCusInfo() {
        return cusInfo;
    }

    public void setCusInfo(CusInfo cusInfo) {
        this.cusInfo = cusInfo;
    }

    public CusBalance getCusBalance() {
        return cusBalance;
    }

    public void setCusBalance(CusBalance cusBalance) {
        this.cusBalance = cusBalance;
    }

    public double getKeti() {
        return keti;
    }

    public void setKeti(double keti) {
        this.keti = keti;
    }

    /**
     * CusBalance and CusInfo are inner, non-static classes, so creating one directly needs an
     * outer instance, as in filterInfo.new CusBalance().
     */
    public class CusBalance {
        private double balance;

        public double getBalance() {
            return balance;
        }

        public void setBalance(double balance) {
            this.balance = balance;
        }
    }

    public class CusInfo {
        private String alipayId;

        public String getAlipayId() {
            return alipayId;
        }

        public void setAlipayId(String alipayId) {
            this.alipayId = alipayId;
        }
    }
}
