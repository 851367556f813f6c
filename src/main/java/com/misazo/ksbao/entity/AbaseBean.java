/*
 * Data holder for one list or detail item: private fields with getters and setters, plus public
 * final observable fields for display, selection, click and progress state. A binding can watch
 * the observable fields and update views when they are set, without the bean being replaced. The
 * other fields are plain values that a binding reads only when the bean is handed to it. The class
 * is Serializable, and the observable types from the data binding library are Serializable too, so
 * the whole object can be written by Java serialization.
 */
package com.misazo.ksbao.entity;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableInt;

import java.io.Serializable;

public class AbaseBean implements Serializable {


    private int id;
    /**
     * The shown list binding uses this value as a text color, not as a count.
     */
    private int allNum;

    /**
     * These are final and always non-null, so the binding's null checks on them pass for any bean.
     * Calling set on them notifies any registered binding.
     */
    public final ObservableBoolean isDisplay = new ObservableBoolean();
    public final ObservableBoolean isSelect = new ObservableBoolean();
    public final ObservableBoolean isClick = new ObservableBoolean();

    /**
     * This drives the ProgressBar of the shown list binding through observable local field 0.
     */
    public final ObservableInt progressNum = new ObservableInt();


    /**
     * strNum, name and title feed the three text views of the list binding and are read only on a
     * bean rebind.
     */
    public String getStrNum() {
        return strNum;
    }

    public void setStrNum(String strNum) {
        this.strNum = strNum;
    }

    private String strNum;
    private int currentNum;

    public int getCourseType() {
        return courseType;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    private int courseType;
    private String title;
    private String label;

    private String content;
    private boolean isShow;
    private String jsonData;
    /**
     * 网络图片地址
     */
    private String imgUrl;
    /**
     * 本地图片地址
     */
    private int resourceId;

    private String url;
    //vip会员信息
    private boolean isVip;
    private String tag;
    private String name;
    private boolean isHide;
    private String functionPoint;
    private String playNum;
    private int height;
    private int width;
    private String time;
    private long longTime;

    public int getAllNum() {
        return allNum;
    }

    public void setAllNum(int allNum) {
        this.allNum = allNum;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getResourceId() {
        return resourceId;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    /**
     * The url is the icon image source in the list binding; imgUrl is a separate field that the
     * binding does not read.
     */
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }


    /**
     * currentNum is passed to the state image adapter of the list binding.
     */
    public int getCurrentNum() {
        return currentNum;
    }

    public void setCurrentNum(int currentNum) {
        this.currentNum = currentNum;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public String getJsonData() {
        return jsonData;
    }

    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }

    public boolean isVip() {
        return isVip;
    }

    public void setVip(boolean vip) {
        isVip = vip;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getPlayNum() {
        return playNum;
    }

    public void setPlayNum(String playNum) {
        this.playNum = playNum;
    }


    public String getFunctionPoint() {
        return functionPoint;
    }

    public void setFunctionPoint(String functionPoint) {
        this.functionPoint = functionPoint;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public boolean isHide() {
        return isHide;
    }

    public void setHide(boolean hide) {
        isHide = hide;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public long getLongTime() {
        return longTime;
    }

    public void setLongTime(long longTime) {
        this.longTime = longTime;
    }

    /**
     * Only id and name are printed; the other fields are left out.
     */
    @Override
    public String toString() {
        return "AbaseBean{" +
                "id=" + id +
                ", name='" + name + '\'' +
                '}';
    }
}
