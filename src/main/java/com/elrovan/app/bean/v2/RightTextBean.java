package com.elrovan.app.bean.v2;

/**
 * One marquee line, in two parts: start and end.
 */
public class RightTextBean {

    private String start;
    private String end;

    public RightTextBean(String start, String end) {
        this.start = start;
        this.end = end;
    }

    public String getStart() {
        return start;
    }

    public String getEnd() {
        return end;
    }
}
