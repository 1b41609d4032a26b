/*
 * Plain holder for one previously searched place: two display lines, city, a district name and
 * coordinates as doubles. Accessors only copy values and check nothing.
 */
package com.lanrono.passenger.entity;

/**
 * 搜索地点的历史记录，以 JSON 列表存在偏好 "mOldPlace" 里
 */
public class OldPlaceMode {

    /**
     * 地点名（区名 + 标题）
     */
    private String name1;
    /**
     * 第二行（城市 + 区名）
     */
    private String name2;
    private String city;
    private String adName;
    /**
     * Unset coordinates read as 0.0, which is also a valid position, so 0 cannot mark a missing
     * value.
     */
    private double lat;
    private double lon;

    public String getName1() {
        return name1;
    }

    public void setName1(String name1) {
        this.name1 = name1;
    }

    public String getName2() {
        return name2;
    }

    public void setName2(String name2) {
        this.name2 = name2;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAdName() {
        return adName;
    }

    public void setAdName(String adName) {
        this.adName = adName;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }
}
