/*
 * Flat holder for one order's fields: numbers, prices, customer and address data, type ids, times,
 * status strings, distance and location. Every member is a getter or setter that stores or returns
 * the value unchanged, with no checks or derived values. Unset int and double fields read as 0,
 * and unset object fields read as null.
 */
package com.garderio.repairmerchant.bean;

public class OrderReceive {

    private String order_no;
    /**
     * real_price is a double here but a String in AffirmData and SubmitData, so copying between
     * them needs parsing or formatting.
     */
    private double real_price;
    private String real_name;
    private String order_addr;
    /**
     * typeId and type_id are separate fields with their own accessors, so setting one leaves the
     * other unchanged.
     */
    private int typeId;
    private String meet_time;
    private int order_count;
    /**
     * order_status and status are independent strings, and nothing keeps them consistent.
     */
    private String order_status;
    /**
     * A double here but a long in SubmitData, so a cast such as (long) 99.5 drops the fraction and
     * gives 99.
     */
    private double order_price;
    private String pay_time;
    private int cus_id;
    private String add_time;
    private int id;
    private String msg;
    private String status;

    /**
     * category defaults to 0 when it is never set, so 0 cannot be told apart from a category that
     * is missing.
     */
    private int category;


    /**
     * Fields typed Object hold whatever was assigned, so callers must check the type, for example
     * instanceof Number, before they use the value.
     */
    private Object business_id;
    private int type_id;
    private String del_flag;
    private String bus_del_flag;
    private String head;


    /**
     * juli is a plain double that is stored as given and never computed from longitude and
     * latitude here.
     */
    private double juli;
    private String order_source;
    /**
     * clean_price and server_clean are stored separately, and nothing links the two.
     */
    private double clean_price;
    private String server_clean;
    /**
     * grand_type_id, type_id and parent_type_id are three separate ints, and nothing here checks
     * how they relate to each other.
     */
    private int grand_type_id;
    private String type_name;
    private int parent_type_id;
    private int addr_id;
    private String pay_type;
    /**
     * longitude and latitude are Object, so turning them into numbers needs a type check and
     * possibly a parse from text.
     */
    private Object longitude;
    private Object refund_reason;
    private Object latitude;
    private Object cus_tic_id;
    private Object finish_time;
    /**
     * The region codes are strings, so leading zeros survive: "010" stays "010", whereas an int
     * would hold 10.
     */
    private String province_code;
    private String city_code;
    /**
     * jd_time and finish_time are Object, unlike the String add_time and pay_time, so they cannot
     * be handled as text without a check.
     */
    private Object jd_time;
    private Object visit_desc;

    public String getServer_clean() {
        return server_clean;
    }

    public void setServer_clean(String server_clean) {
        this.server_clean = server_clean;
    }

    public double getClean_price() {
        return clean_price;
    }

    public void setClean_price(double clean_price) {
        this.clean_price = clean_price;
    }

    public String getProvince_code() {
        return province_code;
    }

    public void setProvince_code(String province_code) {
        this.province_code = province_code;
    }

    public double getJuli() {
        return juli;
    }

    public void setJuli(double juli) {
        this.juli = juli;
    }

    public double getOrder_price() {
        return order_price;
    }

    public void setOrder_price(double order_price) {
        this.order_price = order_price;
    }


    public int getGrand_type_id() {
        return grand_type_id;
    }

    public void setGrand_type_id(int grand_type_id) {
        this.grand_type_id = grand_type_id;
    }


    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public int getParent_type_id() {
        return parent_type_id;
    }

    public void setParent_type_id(int parent_type_id) {
        this.parent_type_id = parent_type_id;
    }

    public String getOrder_source() {
        return order_source;
    }

    public void setOrder_source(String order_source) {
        this.order_source = order_source;
    }

    public int getAddr_id() {
        return addr_id;
    }

    public void setAddr_id(int addr_id) {
        this.addr_id = addr_id;
    }

    public Object getLongitude() {
        return longitude;
    }

    public void setLongitude(Object longitude) {
        this.longitude = longitude;
    }

    public Object getRefund_reason() {
        return refund_reason;
    }

    public void setRefund_reason(Object refund_reason) {
        this.refund_reason = refund_reason;
    }

    public Object getLatitude() {
        return latitude;
    }

    public void setLatitude(Object latitude) {
        this.latitude = latitude;
    }

    public Object getCus_tic_id() {
        return cus_tic_id;
    }

    public void setCus_tic_id(Object cus_tic_id) {
        this.cus_tic_id = cus_tic_id;
    }

    public Object getFinish_time() {
        return finish_time;
    }

    public void setFinish_time(Object finish_time) {
        this.finish_time = finish_time;
    }

    public String getCity_code() {
        return city_code;
    }

    public void setCity_code(String city_code) {
        this.city_code = city_code;
    }

    public Object getJd_time() {
        return jd_time;
    }

    public void setJd_time(Object jd_time) {
        this.jd_time = jd_time;
    }

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }


    public String getBus_del_flag() {
        return bus_del_flag;
    }

    public void setBus_del_flag(String bus_del_flag) {
        this.bus_del_flag = bus_del_flag;
    }

    public int getCus_id() {
        return cus_id;
    }

    public void setCus_id(int cus_id) {
        this.cus_id = cus_id;
    }

    public Object getBusiness_id() {
        return business_id;
    }

    public void setBusiness_id(Object business_id) {
        this.business_id = business_id;
    }

    public double getReal_price() {
        return real_price;
    }

    public void setReal_price(double real_price) {
        this.real_price = real_price;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getType_id() {
        return type_id;
    }

    public void setType_id(int type_id) {
        this.type_id = type_id;
    }


    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getOrder_status() {
        return order_status;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public String getOrder_addr() {
        return order_addr;
    }

    public void setOrder_addr(String order_addr) {
        this.order_addr = order_addr;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }


    public String getMeet_time() {
        return meet_time;
    }

    public void setMeet_time(String meet_time) {
        this.meet_time = meet_time;
    }

    public int getOrder_count() {
        return order_count;
    }

    public void setOrder_count(int order_count) {
        this.order_count = order_count;
    }

    public String getPay_time() {
        return pay_time;
    }

    public void setPay_time(String pay_time) {
        this.pay_time = pay_time;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }


    public String getDel_flag() {
        return del_flag;
    }

    public void setDel_flag(String del_flag) {
        this.del_flag = del_flag;
    }

    public Object getVisit_desc() {
        return visit_desc;
    }

    public void setVisit_desc(Object visit_desc) {
        this.visit_desc = visit_desc;
    }
}
