/*
 * Declares the data of a card as a nested plain bean, with one getter and setter per field and no
 * other logic. The outer class holds no state and only groups the nested class.
 */
package com.valvavel.forum.entity.pai;

/** A Pai "say hi" card. */
public class PaiChatEntity {

    /**
     * Because this class is static, instances can be created without an enclosing PaiChatEntity.
     */
    public static class PaiChatData {

        private String message;
        /**
         * uid is the only int field, so an unset uid reads as 0. The string fields, including age,
         * distance and height, are returned exactly as stored, so an unset one reads as null
         * rather than as an empty string.
         */
        private int uid;
        private String u_name;
        private String u_icon;
        private String image;
        private String age;
        private String distance;
        private String height;

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public String getU_name() {
            return u_name;
        }

        public void setU_name(String u_name) {
            this.u_name = u_name;
        }

        public String getU_icon() {
            return u_icon;
        }

        public void setU_icon(String u_icon) {
            this.u_icon = u_icon;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public String getHeight() {
            return height;
        }

        public void setHeight(String height) {
            this.height = height;
        }
    }
}
