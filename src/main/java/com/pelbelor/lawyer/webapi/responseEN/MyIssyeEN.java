package com.pelbelor.lawyer.webapi.responseEN;

/**
 * 我的问题、抢单问题、所有问题列表中的一项，字段与论坛问题相同
 */
public class MyIssyeEN extends ForumHotTopicEN {
}
