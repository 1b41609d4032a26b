/*
 * Holds two float performance figures and two int sincerity figures, each starting at zero and
 * changed only through its setter.
 */
package com.lanrono.passenger.entity;

public class ExponentEntity {
	private float AvgPerformance;
	private float LatelyPerformance;
	/**
	 * Sincerity and SincerityRate are ints, so a caller holding a fractional value has to convert
	 * it to int before calling setSincerity or setSincerityRate.
	 */
	private int Sincerity;
	private int SincerityRate;
	public float getAvgPerformance() {
		return AvgPerformance;
	}
	public float getLatelyPerformance() {
		return LatelyPerformance;
	}
	public int getSincerity() {
		return Sincerity;
	}
	public int getSincerityRate() {
		return SincerityRate;
	}
	public void setAvgPerformance(float avgPerformance) {
		AvgPerformance = avgPerformance;
	}
	public void setLatelyPerformance(float latelyPerformance) {
		LatelyPerformance = latelyPerformance;
	}
	public void setSincerity(int sincerity) {
		Sincerity = sincerity;
	}
	public void setSincerityRate(int sincerityRate) {
		SincerityRate = sincerityRate;
	}
}
