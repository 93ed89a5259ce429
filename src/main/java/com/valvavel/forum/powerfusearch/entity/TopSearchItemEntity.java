package com.valvavel.forum.powerfusearch.entity;

/** One hot-search entry: its text, link and rank (cursor, from 1). */
public class TopSearchItemEntity {

    public String content;
    public String direct;
    public int cursor;
}
