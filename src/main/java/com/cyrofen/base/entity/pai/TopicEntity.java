/*
 * Groups topic types. The outer class has no fields of its own; only the nested DataEntity carries
 * data, as an id paired with a display name.
 */
package com.cyrofen.base.entity.pai;

/** Topics of the forum. */
public class TopicEntity {

    /** One topic. */
    public static class DataEntity {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
