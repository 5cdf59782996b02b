/*
 * A generic page holding one page of items, the total item count and the paging parameters.
 */
package com.nd.incentive.entity;

import java.util.List;

/**
 * 分页列表
 */
public class NdPageList<T> {

    /** 本页数据 */
    private List<T> list;
    /** 总条数 */
    private int totalCount;
    /** 分页参数 */
    private NdPagination pagination;

    /**
     * Returns the stored list reference, which is null until setList is called.
     */
    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public int getTotalCount() {
        return totalCount;
    }

    /**
     * Independent of the list size. For example, a page of 10 items can report a totalCount of 57.
     */
    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public NdPagination getPagination() {
        return pagination;
    }

    public void setPagination(NdPagination pagination) {
        this.pagination = pagination;
    }
}
