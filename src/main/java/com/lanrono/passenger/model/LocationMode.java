package com.lanrono.passenger.model;

/**
 * 定位的MODE
 */
public class LocationMode {
	
}
