package com.lanlazo.model;

/**
 * 分页查询的页码、每页条数和总条数
 */
public class QueryParams {
    public int pageNum;
    public int pageSize;
    public int total;

    /** 是否还有下一页 */
    public boolean hasMore() {
        // Page 2 of size 10 with a total of 25 gives 20 < 25, so there is more.
        return pageNum * pageSize < total;
    }
}
