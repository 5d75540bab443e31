/*
 * Serializable row model for the mine list holding an optional icon resource id, a title, an
 * optional value text and an action for the row; the constructors cover the combinations with and
 * without an icon, and the setters let a row be changed after it is built.
 */
package com.data.xxttaz.ui.main.mine;

import java.io.Serializable;

public class MineBean implements Serializable {

    /**
     * Stays -1 when a title-only constructor is used, so -1 marks a row with no icon.
     */
    private int imgId = -1;
    private String mTitle;
    private MethodRunnable mRunnable;
    private String mValue;

    public MineBean() {
    }

    public MineBean(int imgId, String title) {
        this.imgId = imgId;
        mTitle = title;
    }

    public MineBean(int imgId, String title, MethodRunnable mRunnable) {
        this.imgId = imgId;
        mTitle = title;
        this.mRunnable = mRunnable;
    }

    public MineBean(int imgId, String title, MethodRunnable mRunnable, String value) {
        this.imgId = imgId;
        mTitle = title;
        this.mRunnable = mRunnable;
        this.mValue = value;
    }

    public MineBean(String mTitle, MethodRunnable mRunnable) {
        this.mTitle = mTitle;
        this.mRunnable = mRunnable;
    }

    public MineBean(String mTitle, MethodRunnable mRunnable, String value) {
        this.mTitle = mTitle;
        this.mRunnable = mRunnable;
        this.mValue = value;
    }

    public int getImgId() {
        return imgId;
    }

    public void setImgId(int imgId) {
        this.imgId = imgId;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public MethodRunnable getRunnable() {
        return mRunnable;
    }

    public void setRunnable(MethodRunnable runnable) {
        mRunnable = runnable;
    }

    public String getValue() {
        return mValue;
    }

    public void setValue(String value) {
        mValue = value;
    }

    /**
     * Action a row carries; the bean only stores it, and callers run it.
     */
    public interface MethodRunnable {
        void run();
    }
}
