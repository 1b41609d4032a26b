/*
 * Holds one page of the answer: the total page count and all labels in one string that callers
 * must split themselves.
 */
package com.lanrono.passenger.entity;

/**
 * 推荐标签（gettuijianlabel 的答复）：Data 是逗号分隔的标签，PageCount 是总页数
 */
public class RecommendedEntity {

    private int PageCount;
    private String Data;

    public int getPageCount() {
        return PageCount;
    }

    public void setPageCount(int pageCount) {
        PageCount = pageCount;
    }

    public String getData() {
        return Data;
    }

    public void setData(String data) {
        Data = data;
    }
}
