/*
 * Wraps a list of MoneyDetail entries, each with an id, a heading, a needed score and a worth.
 */
package com.garderio.repairmerchant.bean;

import java.util.List;

public class MoneyInfo {

    private List<MoneyDetail> moneyTics;

    public List<MoneyDetail> getMoneyTics() {
        return moneyTics;
    }

    public void setMoneyTics(List<MoneyDetail> moneyTics) {
        this.moneyTics = moneyTics;
    }

    /**
     * An inner, non-static class, so a direct instance needs an outer MoneyInfo: moneyInfo.new
     * MoneyDetail().
     */
    public class MoneyDetail {
        private int id;
        private String tic_head;
        /**
         * need_score is a long here, but it is a String in ExchangeRecord, so moving it between
         * the two needs a conversion.
         */
        private long need_score;
        private long worth;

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

        public String getTic_head() {
            return tic_head;
        }

        public void setTic_head(String tic_head) {
            this.tic_head = tic_head;
        }
    }
}
