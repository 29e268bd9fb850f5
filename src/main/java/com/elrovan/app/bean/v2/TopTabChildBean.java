package com.elrovan.app.bean.v2;

import java.util.List;

/**
 * One page of a tab's records; total counts the records of the whole tab.
 */
public class TopTabChildBean {

    private int total;
    private int pageNum;
    private int pageSize;
    private List<RecordsBean> records;

    public int getTotal() {
        return total;
    }

    public List<RecordsBean> getRecords() {
        return records;
    }
}
