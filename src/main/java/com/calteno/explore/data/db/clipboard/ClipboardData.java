/*
 * LitePal model holding one text value with its creation time as a long. Through DataSupport it
 * gains save, query and delete operations.
 */
package com.calteno.explore.data.db.clipboard;

import org.litepal.crud.DataSupport;

public class ClipboardData extends DataSupport {
    private String data;
    private long   createTime;

    public long getCreateTime() {
        return createTime;
    }

    public String getData() {
        return data;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setData(String data) {
        this.data = data;
    }
}
