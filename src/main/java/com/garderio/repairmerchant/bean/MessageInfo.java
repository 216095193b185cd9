/*
 * One message record, with an int id and string fields for receiver, sender, time, type and text,
 * stored as set.
 */
package com.garderio.repairmerchant.bean;

public class MessageInfo {

    /**
     * id is the only number; add_time and the rest stay strings and are never parsed here.
     */
    private int id;
    private String get_cus;
    private String send_cus;
    private String add_time;
    private String notice_type;
    private String notice;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGet_cus() {
        return get_cus;
    }

    public void setGet_cus(String get_cus) {
        this.get_cus = get_cus;
    }

    public String getSend_cus() {
        return send_cus;
    }

    public void setSend_cus(String send_cus) {
        this.send_cus = send_cus;
    }

    public String getNotice_type() {
        return notice_type;
    }

    public void setNotice_type(String notice_type) {
        this.notice_type = notice_type;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }
}
