/*
 * status is a primitive int, so a reply without it reads as 0 and never as 1.
 */
package com.lordera.timi.bean;

public class UserEdit {
    /** 1 when the server did what was asked. */
    public int status;
}
