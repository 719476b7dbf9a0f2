package com.yhao.floatwindow;

/**
 * Stand-in for com.yhao.floatwindow.MoveType (see FloatWindow): fixed windows stay put, the others
 * follow a drag.
 */
public class MoveType {
    public static final int fixed = 0;
    public static final int inactive = 1;
    public static final int active = 2;
    public static final int slide = 3;
}
