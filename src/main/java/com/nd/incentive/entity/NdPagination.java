/*
 * Paging parameters for a single request; the setters accept any int and do not validate it.
 */
package com.nd.incentive.entity;

/**
 * 分页参数
 */
public class NdPagination {

    /** 页码，从1开始 */
    private int pageIndex;
    /** 每页条数 */
    private int pageSize;

    public int getPageIndex() {
        return pageIndex;
    }

    /**
     * Nothing rejects 0 or negative values, even though numbering starts at 1.
     */
    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
