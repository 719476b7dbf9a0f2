/*
 * Gson reads the reply's data as one plain string.
 */
package com.lordera.timi.bean;

/** An Alipay membership order: data is the order string for Alipay's client. */
public class OrderResponse {
    public String data;
}
