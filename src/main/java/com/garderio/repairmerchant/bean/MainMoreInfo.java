/*
 * Holds the counters and amounts for one summary: order counts, a balance, today's notices, money
 * and orders, a score and a few more values. All are plain fields with getter and setter pairs,
 * and none is derived from another. Unset int and double fields read as 0, which looks the same as
 * a real zero.
 */
package com.garderio.repairmerchant.bean;

public class MainMoreInfo {

    private int orderNoticeNum;
    private int myOrderNum;
    /**
     * cusBalance and todayMonery are doubles, so callers must format them for display, for example
     * 12.5 shown as 12.50.
     */
    private double cusBalance;
    private int todayNotie;
    /**
     * score is the only String among these figures, so it needs parsing before any arithmetic.
     */
    private String score;
    private double todayMonery;
    private int todayOrdernum;
    private int daichuli;

    public int getDaichuli() {
        return daichuli;
    }

    public void setDaichuli(int daichuli) {
        this.daichuli = daichuli;
    }

    /**
     * cs and finishOrderNum are declared below the daichuli accessors, but they are ordinary
     * fields of the same object.
     */
    private double cs;
    private int finishOrderNum;

    public int getOrderNoticeNum() {
        return orderNoticeNum;
    }

    public void setOrderNoticeNum(int orderNoticeNum) {
        this.orderNoticeNum = orderNoticeNum;
    }

    public int getMyOrderNum() {
        return myOrderNum;
    }

    public void setMyOrderNum(int myOrderNum) {
        this.myOrderNum = myOrderNum;
    }

    public double getCusBalance() {
        return cusBalance;
    }

    public void setCusBalance(double cusBalance) {
        this.cusBalance = cusBalance;
    }

    public int getTodayNotie() {
        return todayNotie;
    }

    public void setTodayNotie(int todayNotie) {
        this.todayNotie = todayNotie;
    }

    public int getFinishOrderNum() {
        return finishOrderNum;
    }

    public void setFinishOrderNum(int finishOrderNum) {
        this.finishOrderNum = finishOrderNum;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public double getTodayMonery() {
        return todayMonery;
    }

    public void setTodayMonery(double todayMonery) {
        this.todayMonery = todayMonery;
    }

    public int getTodayOrdernum() {
        return todayOrdernum;
    }

    public void setTodayOrdernum(int todayOrdernum) {
        this.todayOrdernum = todayOrdernum;
    }

    public double getCs() {
        return cs;
    }

    public void setCs(double cs) {
        this.cs = cs;
    }
}
