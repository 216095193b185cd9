/*
 * Wraps the banner list, so both the pager and the activity slots are taken from this one list by
 * their pic_type.
 */
package com.garderio.repairmerchant.bean;

import java.util.List;

/**
 * Home page data: the banners, pic_type "0" for the pager and "1" for the activity slots.
 */
public class HomeData {

    private List<HomeBanner> banners;

    public List<HomeBanner> getBanners() {
        return banners;
    }

    /**
     * One banner: its type, image path on the server and the page it opens.
     */
    public static class HomeBanner {

        /**
         * Text, not a number, so it is compared as a string, e.g. "0".equals(pic_type).
         */
        private String pic_type;
        private String path;
        private String url;

        public String getPic_type() {
            return pic_type;
        }

        public String getPath() {
            return path;
        }

        public String getUrl() {
            return url;
        }
    }
}
