package com.lanrono.passenger.entity;

/**
 * 通勤记录实体类
 */
public class CommutingRecord {
}
