/*
 * Pairs each user role with a fixed integer code, which getType returns.
 */
package com.lanrono.passenger.enumflag;

/**
 * 用户类型：1 司机，2 乘客
 */
public enum UserType {

    DRIVER(1), PASSENGER(2);

    private final int type;

    UserType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
