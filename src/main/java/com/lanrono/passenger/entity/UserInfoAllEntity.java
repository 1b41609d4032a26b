/*
 * Holds another user's full profile as the server returns it: avatar, name, sex, age range, car,
 * trip count, rating, level, verification flags, personal details, their own labels and other
 * people's impressions of them. Four scored indices (sincerity, cooperation, contribution, charm)
 * share one pattern. A Dis flag says whether to show the index, an int holds its value, and a
 * BiaoZhi code says whether it rose or fell. The class computes nothing: accessors only copy
 * fields, and the impression list starts empty.
 */
package com.lanrono.passenger.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户的全部资料（getpassengerusermsg 等查看他人资料的答复）
 */
public class UserInfoAllEntity {

    /**
     * 头像地址
     */
    private String Head;
    /**
     * 称呼
     */
    private String Appellation;
    /**
     * 性别（"男"/"女"）
     */
    private String Sex;
    /**
     * 年龄段
     */
    private String YearArea;
    /**
     * 汽车名称
     */
    private String CarName;
    /**
     * 车牌号
     */
    private String CarNumber;
    /**
     * 拼车次数
     */
    private int PinCheCount;
    /**
     * 平均评分
     */
    private float AVGScore;
    /**
     * 等级
     */
    private int Level;
    /**
     * 是否已拉黑：0 否
     */
    private int Collect;
    /**
     * 是否实名认证
     */
    private boolean IsShiMing;
    /**
     * 是否企业认证
     */
    private boolean IsEnterPrise;
    /**
     * 学历
     */
    private String Education;
    /**
     * 职业
     */
    private String Occupation;
    /**
     * 情感状况
     */
    private String EmotionalStatus;
    /**
     * 自己的标签，逗号分隔
     */
    private String MyLabels;
    /**
     * 是否显示诚信指数
     */
    private boolean DisSincerity;
    /**
     * 诚信指数
     */
    private int Sincerity;
    /**
     * 诚信指数升降：1 升，2 降
     */
    private int BiaoZhiSincerity;
    /**
     * 是否显示配合指数
     */
    private boolean DisCooperate;
    /**
     * 配合指数
     */
    private int Cooperate;
    /**
     * 配合指数升降
     */
    private int BiaoZhiCooperate;
    /**
     * 是否显示贡献值
     */
    private boolean DisContribution;
    /**
     * 贡献值
     */
    private int Contribution;
    /**
     * 贡献值升降
     */
    private int BiaoZhiContribution;
    /**
     * 是否显示魅力值
     */
    private boolean DisCharm;
    /**
     * 魅力值
     */
    private int Charm;
    /**
     * 魅力值升降
     */
    private int BiaoZhiCharm;
    /**
     * 别人对他的印象：A 标签，B 次数
     */
    private List<AB> UserImpression = new ArrayList<AB>();

    public String getHead() {
        return Head;
    }

    public void setHead(String head) {
        this.Head = head;
    }

    public String getAppellation() {
        return Appellation;
    }

    public void setAppellation(String appellation) {
        this.Appellation = appellation;
    }

    /**
     * Sex is kept as text here, unlike the numeric code in WeiXinData.
     */
    public String getSex() {
        return Sex;
    }

    public void setSex(String sex) {
        this.Sex = sex;
    }

    public String getYearArea() {
        return YearArea;
    }

    public void setYearArea(String yearArea) {
        this.YearArea = yearArea;
    }

    public String getCarName() {
        return CarName;
    }

    public void setCarName(String carName) {
        this.CarName = carName;
    }

    public String getCarNumber() {
        return CarNumber;
    }

    public void setCarNumber(String carNumber) {
        this.CarNumber = carNumber;
    }

    /**
     * Counts and levels are plain ints; no lower bound is enforced here.
     */
    public int getPinCheCount() {
        return PinCheCount;
    }

    public void setPinCheCount(int pinCheCount) {
        this.PinCheCount = pinCheCount;
    }

    /**
     * A float, so a rating can carry a fraction such as 4.5.
     */
    public float getAVGScore() {
        return AVGScore;
    }

    public void setAVGScore(float aVGScore) {
        this.AVGScore = aVGScore;
    }

    public int getLevel() {
        return Level;
    }

    public void setLevel(int level) {
        this.Level = level;
    }

    /**
     * Only the value 0 has a stated meaning; other values are stored unchanged.
     */
    public int getCollect() {
        return Collect;
    }

    public void setCollect(int collect) {
        this.Collect = collect;
    }

    /**
     * getIsShiMing and isShiMing read the same field, so both getter names give the same answer.
     */
    public boolean getIsShiMing() {
        return IsShiMing;
    }

    public boolean isShiMing() {
        return IsShiMing;
    }

    /**
     * One setter serves both getter names.
     */
    public void setIsShiMing(boolean isShiMing) {
        this.IsShiMing = isShiMing;
    }

    /**
     * getIsEnterPrise and isEnterPrise also read one shared field.
     */
    public boolean getIsEnterPrise() {
        return IsEnterPrise;
    }

    public boolean isEnterPrise() {
        return IsEnterPrise;
    }

    public void setIsEnterPrise(boolean isEnterPrise) {
        this.IsEnterPrise = isEnterPrise;
    }

    public String getEducation() {
        return Education;
    }

    public void setEducation(String education) {
        this.Education = education;
    }

    public String getOccupation() {
        return Occupation;
    }

    public void setOccupation(String occupation) {
        this.Occupation = occupation;
    }

    public String getEmotionalStatus() {
        return EmotionalStatus;
    }

    public void setEmotionalStatus(String emotionalStatus) {
        this.EmotionalStatus = emotionalStatus;
    }

    /**
     * Labels stay a single string; splitting on commas is left to the caller.
     */
    public String getMyLabels() {
        return MyLabels;
    }

    public void setMyLabels(String myLabels) {
        this.MyLabels = myLabels;
    }

    /**
     * Each Dis flag is separate from its value, so a value can be set while its flag says not to
     * show it.
     */
    public boolean isDisSincerity() {
        return DisSincerity;
    }

    public void setDisSincerity(boolean disSincerity) {
        this.DisSincerity = disSincerity;
    }

    /**
     * Index values are plain ints with no range enforced here.
     */
    public int getSincerity() {
        return Sincerity;
    }

    public void setSincerity(int sincerity) {
        this.Sincerity = sincerity;
    }

    /**
     * BiaoZhi codes are unchecked ints; values other than the two documented ones are stored as
     * they are.
     */
    public int getBiaoZhiSincerity() {
        return BiaoZhiSincerity;
    }

    public void setBiaoZhiSincerity(int biaoZhiSincerity) {
        this.BiaoZhiSincerity = biaoZhiSincerity;
    }

    public boolean isDisCooperate() {
        return DisCooperate;
    }

    public void setDisCooperate(boolean disCooperate) {
        this.DisCooperate = disCooperate;
    }

    public int getCooperate() {
        return Cooperate;
    }

    public void setCooperate(int cooperate) {
        this.Cooperate = cooperate;
    }

    public int getBiaoZhiCooperate() {
        return BiaoZhiCooperate;
    }

    public void setBiaoZhiCooperate(int biaoZhiCooperate) {
        this.BiaoZhiCooperate = biaoZhiCooperate;
    }

    public boolean isDisContribution() {
        return DisContribution;
    }

    public void setDisContribution(boolean disContribution) {
        this.DisContribution = disContribution;
    }

    public int getContribution() {
        return Contribution;
    }

    public void setContribution(int contribution) {
        this.Contribution = contribution;
    }

    public int getBiaoZhiContribution() {
        return BiaoZhiContribution;
    }

    public void setBiaoZhiContribution(int biaoZhiContribution) {
        this.BiaoZhiContribution = biaoZhiContribution;
    }

    public boolean isDisCharm() {
        return DisCharm;
    }

    public void setDisCharm(boolean disCharm) {
        this.DisCharm = disCharm;
    }

    public int getCharm() {
        return Charm;
    }

    public void setCharm(int charm) {
        this.Charm = charm;
    }

    public int getBiaoZhiCharm() {
        return BiaoZhiCharm;
    }

    public void setBiaoZhiCharm(int biaoZhiCharm) {
        this.BiaoZhiCharm = biaoZhiCharm;
    }

    /**
     * Returns the live list, so changes the caller makes show up in this object.
     */
    public List<AB> getUserImpression() {
        return UserImpression;
    }

    /**
     * Replaces the list with the one passed, null included, so later reads may get null instead of
     * the initial empty list.
     */
    public void setUserImpression(List<AB> userImpression) {
        this.UserImpression = userImpression;
    }

    /**
     * 印象标签：A 标签内容，B 被选的次数
     */
    public static class AB {
        private String A;
        private int B;

        /**
         * Because AB is a static nested class, it can be created through this no-argument
         * constructor without an enclosing UserInfoAllEntity.
         */
        public AB() {
        }

        public String getA() {
            return A;
        }

        public void setA(String a) {
            A = a;
        }

        public int getB() {
            return B;
        }

        public void setB(int b) {
            B = b;
        }
    }
}
