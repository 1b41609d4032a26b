/*
 * Describes one album: its name, the image count as text, the id and path of its cover image, and
 * its list of items. The list starts empty rather than null.
 */
package com.lanrono.passenger.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册（一个图片目录）
 */
public class PhotoAibum {

    /**
     * 相册名
     */
    private String name;
    /**
     * 图片数量（文本）
     */
    private String count;
    /**
     * 封面图片的 id
     */
    private int bitmap;
    /**
     * 封面图片的路径
     */
    private String path;
    private List<PhotoItem> bitList = new ArrayList<PhotoItem>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public int getBitmap() {
        return bitmap;
    }

    public void setBitmap(int bitmap) {
        this.bitmap = bitmap;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Returns the live list, so items added by the caller belong to this album.
     */
    public List<PhotoItem> getBitList() {
        return bitList;
    }

    public void setBitList(List<PhotoItem> bitList) {
        // Replaces the list with whatever is passed, null included.
        this.bitList = bitList;
    }
}
