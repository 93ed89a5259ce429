package com.cyrofen.base.entity.follow;

/** A follow card: the user, whether they are followed, and the card's like state and count. */
public class InfoFollowEntity {

    public User user;
    public int is_followed;
    public int is_like;
    public String like_num;

    public void set_like(int like) {
        is_like = like;
    }

    public static class User {
        public int user_id;
        public String user_name;
    }
}
