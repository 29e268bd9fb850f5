/*
 * Holds one banner group as plain mutable state, with a getter and setter per field and no other
 * logic.
 */
package com.elrovan.app.bean.v2;

public class TopBannerBean {

    private String groupImg1;
    private String groupImg2;
    /**
     * groupTag and page are typed Object and accept any value, including null.
     */
    private Object groupTag;
    private String groupTitle;
    private int id;
    private Object page;
    private int type;

    /**
     * This is the only constructor, so Java supplies no no-argument one and every instance starts
     * with a type. setType can still change the type later, and all other fields start at null or
     * 0.
     */
    public TopBannerBean(int type) {
        this.type = type;
    }

    public String getGroupImg1() {
        return groupImg1;
    }

    public String getGroupImg2() {
        return groupImg2;
    }

    public Object getGroupTag() {
        return groupTag;
    }

    public String getGroupTitle() {
        return groupTitle;
    }

    public int getId() {
        return id;
    }

    public Object getPage() {
        return page;
    }

    public int getType() {
        return type;
    }

    public void setGroupImg1(String groupImg1) {
        this.groupImg1 = groupImg1;
    }

    public void setGroupImg2(String groupImg2) {
        this.groupImg2 = groupImg2;
    }

    public void setGroupTag(Object groupTag) {
        this.groupTag = groupTag;
    }

    public void setGroupTitle(String groupTitle) {
        this.groupTitle = groupTitle;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPage(Object page) {
        this.page = page;
    }

    public void setType(int type) {
        this.type = type;
    }
}
