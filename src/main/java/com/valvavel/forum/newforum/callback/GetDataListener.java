package com.valvavel.forum.newforum.callback;

/** Hands one value back to the caller. */
public interface GetDataListener<T> {
    void getData(T data);
}
