/*
 * Holds the dashboard in one reply: score as text, cusBalance as a double and daichuli as a count,
 * plus four latest notices, three as MessageInfo and the reward one as JiangLiInfo.
 */
package com.garderio.repairmerchant.bean;

/**
 * Dashboard figures and the latest notice of each kind.
 */
public class MainInfoBean {

    private String score;
    private double cusBalance;
    private int daichuli;
    private String goldFlag;
    private MessageInfo nSystem;
    private MessageInfo nOrder;
    private MessageInfo nOrderHelp;
    private JiangLiInfo noticeReward;

    public String getScore() {
        return score;
    }

    public double getCusBalance() {
        return cusBalance;
    }

    public int getDaichuli() {
        return daichuli;
    }

    public String getGoldFlag() {
        return goldFlag;
    }

    /**
     * The getters keep the capital N of the fields nSystem, nOrder and nOrderHelp.
     */
    public MessageInfo getNSystem() {
        return nSystem;
    }

    public MessageInfo getNOrder() {
        return nOrder;
    }

    public MessageInfo getNOrderHelp() {
        return nOrderHelp;
    }

    public JiangLiInfo getNoticeReward() {
        return noticeReward;
    }
}
