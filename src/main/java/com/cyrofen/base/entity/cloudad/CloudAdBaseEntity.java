package com.cyrofen.base.entity.cloudad;

/** The cloud-ad server's answer. */
public class CloudAdBaseEntity<T> {

    public T data;
}
