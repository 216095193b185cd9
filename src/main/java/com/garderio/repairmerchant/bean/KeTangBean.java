/*
 * Holds what the classroom page shows: one notice and a list of tiles grouped by ClassesBean.type.
 * Both nested classes have only getters, so values are set only through their fields.
 */
package com.garderio.repairmerchant.bean;

import java.util.List;

/**
 * Classroom page: the latest notice and the tiles (type 0 to 3 is the group of a tile).
 */
public class KeTangBean {

    /**
     * A single notice, not a list.
     */
    private NoticeBean notice;
    private List<ClassesBean> classes;

    public NoticeBean getNotice() {
        return notice;
    }

    public List<ClassesBean> getClasses() {
        return classes;
    }

    /**
     * The classroom notice.
     */
    public static class NoticeBean {

        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }

    /**
     * One classroom tile: its group, picture path, page address and title.
     */
    public static class ClassesBean {

        /**
         * An int, unlike the text type fields of other beans, so group checks compare numbers.
         */
        private int type;
        private String pic;
        private String url;
        private String mark;

        public int getType() {
            return type;
        }

        public String getPic() {
            return pic;
        }

        public String getUrl() {
            return url;
        }

        public String getMark() {
            return mark;
        }
    }
}
