/*
 * A help request with no setters: who posted it (nick_name, phone), where (help_addr), what (msg)
 * and when (add_time), all kept as text.
 */
package com.garderio.repairmerchant.bean;

/**
 * One help request posted by a merchant.
 */
public class HelpMsgListBean {

    private String add_time;
    private String help_addr;
    private String msg;
    private String nick_name;
    private String phone;

    public String getAdd_time() {
        return add_time;
    }

    public String getHelp_addr() {
        return help_addr;
    }

    public String getMsg() {
        return msg;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getPhone() {
        return phone;
    }
}
