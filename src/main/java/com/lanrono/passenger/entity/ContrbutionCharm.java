/*
 * Holds a user's statistics as ten int fields, such as charm and contribution values with their
 * rates, counts, a carbon figure and a distance, each with one getter and setter. The commented
 * sample above the fields lists the same ten keys with the same spelling and case as the field
 * names.
 */
package com.lanrono.passenger.entity;

public class ContrbutionCharm {

	 //"Charm":0,
	 //"Contribution":0,
	 //"ContributionRate":0,
	 //"CharmRate":5,
	 //"YiXingShouChang":0,
	 //"TanPaiLiang":0,
	 //"ZongShouChang":0,
	 //"Distance":0,
	 //"Number":0,
	 //"ChooseCount":0,
	 
	         private int Charm ;//魅力值
	          private int Contribution;//贡献值
	         /**
	          * An int like CharmRate, so a rate can only be held as a whole number.
	          */
	         private int ContributionRate;
	         private int CharmRate;//魅力值击败
	         private int  YiXingShouChang; //已行首场
	         /**
	          * Whole kilograms only, since the field is an int.
	          */
	         private int TanPaiLiang;//碳排（千克）
	         private int ZongShouChang;//总收场
		     /**
		      * Also an int, so any fractional distance cannot be held.
		      */
		     private int Distance;//右滑距离
	         private int Number;//首场次数
	         private int ChooseCount;//被选次数
	         
	         
	         
	         
	         
			public int getCharm() {
				return Charm;
			}
			public int getCharmRate() {
				return CharmRate;
			}
			public int getChooseCount() {
				return ChooseCount;
			}
			public int getContribution() {
				return Contribution;
			}
			public int getContributionRate() {
				return ContributionRate;
			}
			public int getDistance() {
				return Distance;
			}
			public int getNumber() {
				return Number;
			}
			public int getTanPaiLiang() {
				return TanPaiLiang;
			}
			public int getYiXingShouChang() {
				return YiXingShouChang;
			}
			public int getZongShouChang() {
				return ZongShouChang;
			}
			public void setCharm(int charm) {
				Charm = charm;
			}
			public void setCharmRate(int charmRate) {
				CharmRate = charmRate;
			}
			public void setChooseCount(int chooseCount) {
				ChooseCount = chooseCount;
			}
			public void setContribution(int contribution) {
				Contribution = contribution;
			}
			public void setContributionRate(int contributionRate) {
				ContributionRate = contributionRate;
			}
			public void setDistance(int distance) {
				Distance = distance;
			}
			public void setNumber(int number) {
				Number = number;
			}
			public void setTanPaiLiang(int tanPaiLiang) {
				TanPaiLiang = tanPaiLiang;
			}
			public void setYiXingShouChang(int yiXingShouChang) {
				YiXingShouChang = yiXingShouChang;
			}
			public void setZongShouChang(int zongShouChang) {
				ZongShouChang = zongShouChang;
			}

}
