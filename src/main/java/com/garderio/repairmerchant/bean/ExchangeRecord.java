/*
 * Plain record of one exchange: score, ticket size and type, pay time, amount and needed score,
 * stored as set with no checks.
 */
package com.garderio.repairmerchant.bean;

public class ExchangeRecord {

    private double score;
    private double tic_size;
    private String tic_type;
    private String pay_time;
    private int amount;
    /**
     * need_score is a String while score is a double, so a comparison must parse it first, and
     * that parse fails on non-numeric text.
     */
    private String need_score;

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public double getTic_size() {
        return tic_size;
    }

    public void setTic_size(double tic_size) {
        this.tic_size = tic_size;
    }

    public String getTic_type() {
        return tic_type;
    }

    public void setTic_type(String tic_type) {
        this.tic_type = tic_type;
    }

    public String getPay_time() {
        return pay_time;
    }

    public void setPay_time(String pay_time) {
        this.pay_time = pay_time;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getNeed_score() {
        return need_score;
    }

    public void setNeed_score(String need_score) {
        this.need_score = need_score;
    }
}
