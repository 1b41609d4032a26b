/*
 * Pairs one of the four status codes defined here with a message text. The no-argument constructor
 * leaves status at 0, which matches none of the codes, and content null.
 */
package com.lanrono.passenger.entity;

/**
 * 乘客企业认证的状态（MyData.getPassengerState 由 getpassengerenterpriseauditing 的答复得出）
 */
public class PassengerState {

    /**
     * 审核中（含等待邮箱验证）
     */
    public static final int STATE_CHECKING = 1;
    /**
     * 未申请企业认证
     */
    public static final int STATE_NOT_APPLIED = 2;
    /**
     * 已通过企业认证
     */
    public static final int STATE_PASSED = 3;
    /**
     * 已拒绝，content 是拒绝的原因
     */
    public static final int STATE_REFUSED = 4;

    public int status;
    public String content;

    public PassengerState() {
    }

    public PassengerState(int status, String content) {
        this.status = status;
        this.content = content;
    }
}
