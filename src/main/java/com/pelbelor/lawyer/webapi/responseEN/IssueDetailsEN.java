/*
 * Parent fields are private, so this class reaches them only through inherited getters.
 */
package com.pelbelor.lawyer.webapi.responseEN;

/**
 * 问题详情：论坛问题的字段，加上发布时间
 */
public class IssueDetailsEN extends ForumHotTopicEN {
    private String addtime;

    public String getAddtime() {
        return addtime;
    }
}
