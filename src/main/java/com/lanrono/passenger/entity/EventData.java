/*
 * Carries an event code and an optional payload; the one-argument constructor leaves data null.
 */
package com.lanrono.passenger.entity;

/**
 * EventBus 事件：flag 区分事件，data 是附带的数据（可为 null）
 */
public class EventData {

    public int flag;
    public Object data;

    public EventData(int flag) {
        this.flag = flag;
    }

    public EventData(int flag, Object data) {
        this.flag = flag;
        this.data = data;
    }

    public int getFlag() {
        return flag;
    }

    public Object getData() {
        return data;
    }
}
