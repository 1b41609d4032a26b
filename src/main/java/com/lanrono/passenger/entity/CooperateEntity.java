/*
 * Holds a summary with three int figures, a float named Zhundian and a list of nested Cooperate
 * records. Each record carries a creation time, content text, head, name, sex, passenger ID and
 * score. The outer class is reached only through getters and setters. Cooperate also makes its
 * fields public, so direct field access and its accessors read and write the same values.
 */
package com.lanrono.passenger.entity;

import java.util.List;

public class CooperateEntity {
	private int Avg;
	private int Cooperate;
	private int CooperateRate;
	/**
	 * The field named List sits beside the java.util.List type without a clash, because Java looks
	 * up type names and variable names separately; setList keeps the caller's list reference
	 * rather than a copy.
	 */
	private List<Cooperate> List;
	private float Zhundian;
	public int getAvg() {
		return Avg;
	}
	public int getCooperate() {
		return Cooperate;
	}
	public int getCooperateRate() {
		return CooperateRate;
	}
	public List<Cooperate> getList() {
		return List;
	}
	public float getZhundian() {
		return Zhundian;
	}
	public void setAvg(int avg) {
		Avg = avg;
	}
	public void setCooperate(int cooperate) {
		Cooperate = cooperate;
	}
	public void setCooperateRate(int cooperateRate) {
		CooperateRate = cooperateRate;
	}
	public void setList(List<Cooperate> list) {
		List = list;
	}
	public void setZhundian(float zhundian) {
		Zhundian = zhundian;
	}

	public static class Cooperate {
		public String CreateTime;
		public String EvaluationContent;
		public String Head;
		public String Name;
		public int PassengerID;
		public int Score;
		public String Sex;
		public String getCreateTime() {
			return CreateTime;
		}
		public String getEvaluationContent() {
			return EvaluationContent;
		}
		public String getHead() {
			return Head;
		}
		public String getName() {
			return Name;
		}
		public int getPassengerID() {
			return PassengerID;
		}
		public int getScore() {
			return Score;
		}
		public String getSex() {
			return Sex;
		}
		public void setCreateTime(String createTime) {
			CreateTime = createTime;
		}
		public void setEvaluationContent(String evaluationContent) {
			EvaluationContent = evaluationContent;
		}
		public void setHead(String head) {
			Head = head;
		}
		public void setName(String name) {
			Name = name;
		}
		public void setPassengerID(int passengerID) {
			PassengerID = passengerID;
		}
		public void setScore(int score) {
			Score = score;
		}
		public void setSex(String sex) {
			Sex = sex;
		}
	}
}
