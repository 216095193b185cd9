/*
 * Gathers all the order detail in one reply: the order record (Order, which adds typename to
 * OrderReceive), the customer's address, the charge sheet, package items, two picture lists and
 * the service type. Each part is a nested class with getters only, so the values come only through
 * its fields.
 */
package com.garderio.repairmerchant.bean;

import java.util.List;

/**
 * Order detail: the order, its address, charge sheet (other), package items (details), pictures.
 */
public class OrderInfo {

    /**
     * An int whose values are not interpreted in this class.
     */
    private int category;
    private String platformPath;
    /**
     * Kept as text exactly as received; it is not parsed here.
     */
    private String distince;
    private Order orderInfo;
    private OrderAddr orderAddr;
    private Other other;
    private List<Details> details;
    /**
     * pics are the customer's pictures and picsBus the merchant's charge-sheet ones.
     */
    private List<Pic> pics;
    private List<PicsBus> picsBus;
    private ServiceType serviceType;

    public int getCategory() {
        return category;
    }

    public String getPlatformPath() {
        return platformPath;
    }

    public String getDistince() {
        return distince;
    }

    public Order getOrderInfo() {
        return orderInfo;
    }

    public OrderAddr getOrderAddr() {
        return orderAddr;
    }

    public Other getOther() {
        return other;
    }

    public List<Details> getDetails() {
        return details;
    }

    public List<Pic> getPics() {
        return pics;
    }

    public List<PicsBus> getPicsBus() {
        return picsBus;
    }

    public ServiceType getServiceType() {
        return serviceType;
    }

    /**
     * The order record itself, with the full type name.
     */
    public static class Order extends OrderReceive {

        /**
         * The only field Order adds; every other field of the order comes from OrderReceive.
         */
        private String typename;

        public String getTypename() {
            return typename;
        }
    }

    /**
     * The customer's address.
     */
    public static class OrderAddr {

        private String real_name;
        private String phone;
        private String street;
        private String doorplate;

        public String getReal_name() {
            return real_name;
        }

        public String getPhone() {
            return phone;
        }

        public String getStreet() {
            return street;
        }

        public String getDoorplate() {
            return doorplate;
        }
    }

    /**
     * The charge sheet: server_clean "1" charges time_price, otherwise clean_price.
     */
    public static class Other {

        /**
         * Compared as text with "1"; any other value, null included, means clean_price applies.
         * Example: time_price 80 and clean_price 30 charge 80 when this is "1" and 30 when it is
         * "0".
         */
        private String server_clean;
        private double time_price;
        private double clean_price;
        /**
         * Listed apart from the time or clean price; this class does not add them together.
         */
        private double material_price;
        private String desc;

        public String getServer_clean() {
            return server_clean;
        }

        public double getTime_price() {
            return time_price;
        }

        public double getClean_price() {
            return clean_price;
        }

        public double getMaterial_price() {
            return material_price;
        }

        public String getDesc() {
            return desc;
        }
    }

    /**
     * One item of a package order.
     */
    public static class Details {

        private String type_name;
        private int detail_count;
        /**
         * A money amount for this line, kept as a double beside the item count.
         */
        private double subTotal;

        public String getType_name() {
            return type_name;
        }

        public int getDetail_count() {
            return detail_count;
        }

        public double getSubTotal() {
            return subTotal;
        }
    }

    /**
     * A picture the customer added.
     */
    public static class Pic {

        private String pic_path;

        public String getPic_path() {
            return pic_path;
        }
    }

    /**
     * A picture the merchant added to the charge sheet.
     */
    public static class PicsBus {

        /**
         * Same shape as Pic but a separate type, so customer and merchant pictures cannot be mixed
         * in one list.
         */
        private String pic_path;

        public String getPic_path() {
            return pic_path;
        }
    }

    /**
     * The service type of the order.
     */
    public static class ServiceType {

        /**
         * Only the name of the service type is carried.
         */
        private String type_name;

        public String getType_name() {
            return type_name;
        }
    }
}
