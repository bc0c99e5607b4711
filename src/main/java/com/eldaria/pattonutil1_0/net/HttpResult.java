/*
 * Gson fills flag and data by reflection from one backend reply; a reply without a flag leaves it
 * at 0.
 */
package com.eldaria.pattonutil1_0.net;

/** 后台的应答 {"flag": n, "data": {...}} */
public class HttpResult<T> {
    private int flag;
    private T data;

    public int getFlag() {
        return flag;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        return "HttpResult{flag=" + flag + ", data=" + data + "}";
    }
}
