package com.cyrofen.base.entity.my;

/** Make-friends data; only named as a field type. */
public class MakeFriendsData {
}
