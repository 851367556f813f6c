/*
 * Holds one question-answering context as plain mutable fields, with no validation and no derived
 * values. Callers fill it through the setters and read it back through the getters, and toString
 * dumps every field for logging.
 */
package com.misazo.ksbao.entity;

public class UInfoBean {

    /**
     * The accessors are isMoNi() and setMoNi(), so accessor-based bean tools see a property named
     * moNi, while field-based mappers see the key isMoNi.
     */
    private boolean isMoNi;//是否模拟考试
    private String guid;
    private int appID;//科目ID
    private String appEName;//科目名称
    private int allTestID;//试题ID
    private int JDTestID;//试题ID
    /**
     * The field name is capitalized but the accessors are getStyleType/setStyleType.
     * Accessor-based tools therefore see styleType, and field-based mappers see StyleType.
     */
    private String StyleType;//题型
    private String cptID;//跳转的试题cptid
    private String styleID; //题型id
    private String questionID;//正确的问题id
    /**
     * An int that is never set reads as 0, which is neither of the two values listed in its
     * comment.
     */
    private int RejoinID; //重考id1  重新考试2
    private String flag;
    /**
     * Starts false, and nothing in this class changes it apart from setRecorded.
     */
    private boolean recorded;
    /**
     * Stored as a raw string; nothing here parses it, so malformed content is kept as is.
     */
    private String content;//	重复json内容

    public int getAllTestID() {
        return allTestID;
    }

    public String getAppEName() {
        return appEName;
    }

    public int getAppID() {
        return appID;
    }

    public String getContent() {
        return content;
    }

    public String getCptID() {
        return cptID;
    }

    public String getFlag() {
        return flag;
    }

    public String getGuid() {
        return guid;
    }

    public int getJDTestID() {
        return JDTestID;
    }

    public String getQuestionID() {
        return questionID;
    }

    public int getRejoinID() {
        return RejoinID;
    }

    public String getStyleID() {
        return styleID;
    }

    public String getStyleType() {
        return StyleType;
    }

    public boolean isMoNi() {
        return isMoNi;
    }

    public boolean isRecorded() {
        return recorded;
    }

    public void setAllTestID(int allTestID) {
        this.allTestID = allTestID;
    }

    public void setAppEName(String appEName) {
        this.appEName = appEName;
    }

    public void setAppID(int appID) {
        this.appID = appID;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCptID(String cptID) {
        this.cptID = cptID;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setJDTestID(int JDTestID) {
        this.JDTestID = JDTestID;
    }

    /**
     * Writes the field directly. The parameter name moNi differs from the field name, so no this.
     * is needed.
     */
    public void setMoNi(boolean moNi) {
        isMoNi = moNi;
    }

    public void setQuestionID(String questionID) {
        this.questionID = questionID;
    }

    public void setRecorded(boolean recorded) {
        this.recorded = recorded;
    }

    /**
     * Assigns without this. because the parameter rejoinID differs in case from the field
     * RejoinID.
     */
    public void setRejoinID(int rejoinID) {
        RejoinID = rejoinID;
    }

    public void setStyleID(String styleID) {
        this.styleID = styleID;
    }

    public void setStyleType(String styleType) {
        StyleType = styleType;
    }

    @Override
    public String toString() {
        // Fields print in a different order from their declarations (appID comes before guid). A
        // null string prints as 'null' inside the quotes.
        return "UInfoBean{" +
                "isMoNi=" + isMoNi +
                ", appID=" + appID +
                ", guid='" + guid + '\'' +
                ", appEName='" + appEName + '\'' +
                ", allTestID=" + allTestID +
                ", JDTestID=" + JDTestID +
                ", StyleType='" + StyleType + '\'' +
                ", cptID='" + cptID + '\'' +
                ", styleID='" + styleID + '\'' +
                ", questionID='" + questionID + '\'' +
                ", RejoinID=" + RejoinID +
                ", flag='" + flag + '\'' +
                ", recorded=" + recorded +
                ", content='" + content + '\'' +
                '}';
    }
}
