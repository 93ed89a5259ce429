/*
 * A callback that receives one value of type T through getData.
 */
package com.valvavel.forum.newforum.callback;

public interface GetDataListener<T> {
    void getData(T data);
}
