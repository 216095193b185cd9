/*
 * Holds the login response with getters only: a token, the maximum order-taking distance as a
 * string, and the logged-in user, whose field names such as nick_name must match the response
 * keys.
 */
package com.garderio.repairmerchant.account;

/**
 * des:登录接口返回的数据：token、最大接单距离和登录用户（loginCus）。
 */
public class UserInfo {

    private String token;
    private String maxDistance;
    private LoginCus loginCus;

    public String getToken() {
        return token;
    }

    public String getMaxDistance() {
        return maxDistance;
    }

    public LoginCus getLoginCus() {
        return loginCus;
    }

    public static class LoginCus {
        /**
         * A primitive int, so a missing id reads as 0.
         */
        private int id;
        private String nick_name;
        private String head;
        private String def_addr_id;

        public int getId() {
            return id;
        }

        public String getNick_name() {
            return nick_name;
        }

        public String getHead() {
            return head;
        }

        public String getDef_addr_id() {
            return def_addr_id;
        }
    }
}
