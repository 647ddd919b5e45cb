/*
 * Gathers fixed strings used across the app: a base folder on external storage, endpoint addresses
 * on the application server and a download host, and several action name strings. Most endpoints
 * are absolute http URLs on one host, formed as a controller path segment such as Lawyer, App,
 * Forum or Uc followed by an action name. Every field is final. All but PATH_BASE are compile-time
 * constants; PATH_BASE is computed when the class is first loaded.
 */
package com.pelbelor.lawyer.utils;

import android.os.Environment;

import java.io.File;

/**
 * 常量
 */
public class Constants {

    /**
     * Built from the external storage root plus a Lawyer folder and a trailing separator, so file
     * names can be appended directly. For example, a root of /storage/emulated/0 gives
     * /storage/emulated/0/Lawyer/. Because it calls Environment, the value is set at class
     * initialization and is not inlined into callers like the string literals around it.
     */
    public final static String PATH_BASE = Environment
            .getExternalStorageDirectory().getPath() + File.separator + "Lawyer" + File.separator;

    // 校验验证码
    public static final String CHECK_CODE = "http://www.app-server.example/ronglian/verify";

    // 手机验证码登录
    public static final String CODE_LOGIN = "http://www.app-server.example/api/check_code_verify";

    //	获取验证码
    public static final String GET_CODE = "http://www.app-server.example/ronglian/sendSms";

    // 用户登录
    public static final String LOGIN = "http://www.app-server.example/Lawyer/lawyerlogin";
    /**
     * Shares the Lawyer controller with LOGIN and differs from it only in the final path segment,
     * lawyer versus lawyerlogin.
     */
    public static final String REGISTER = "http://www.app-server.example/Lawyer/lawyer";
    /**
     * Third account endpoint on the same controller, ending in lawyerreset.
     */
    public static final String RESET_PWD_URL = "http://www.app-server.example/Lawyer/lawyerreset";

    //找律师是否更新
    public static final String FINDLAWYER_UPDATE_URL = "http://www.app-server.example/App/client_update";
    //APP下载地址
    public static final String APP_DOWNLOAD_URL = "http://www.download-host.example/client/lvye_lawyer.apk";
    //获取融云聊天的token
    public static final String GET_RONG_TOKEN_URL = "http://www.app-server.example/RongyunServer/getToken";


    /**
     * ********************* 律师端相关 **********************
     */

    //律师认证判断
    public static final String LAWYER_ATT_IS_OK = "http://www.app-server.example/Lawyer/check_ident_lawyer";
    //获取律师详情
    public static final String GET_LAWYER_DETAIK_URL = "http://www.app-server.example/Lawyer/get_lawyer_detail";

    //添加律师擅长法律类型展示
    public static final String LAWYER_ADD_SPe_INFO = "http://www.app-server.example/Lawyer/add_law_special";
    //提供个人执业信息
    public static final String LAWYER_ADD_PRA_INFO = "http://www.app-server.example/Lawyer/add_practitioner";
    //录入个人基本信息
    public static final String LAWYER_ADD_USER_INFO = "http://www.app-server.example/Lawyer/add_basic_message";


    /**
     * 发送消息
     */
    //获取发送消息列表
    public static final String LAWYER_NOTICE_LIST_URL = "http://www.app-server.example/lawyer/notice_list";

    //律师给用户发送消息
    public static final String LAWYER_SEND_MSG_URL = "http://www.app-server.example/lawyer/add_notice";


    /**
     * 我的正在咨询
     */
    public static final String UPDATE_ADVISROY_URL = "http://www.app-server.example/Lawyer/update_ask_status";
    //我正在咨询中的问题
    public static final String MY_PROCESSED_ADVISORY_LIST_URL = "http://www.app-server.example/Lawyer/my_ask_treated";

    /**
     * 我的未处理
     */
    public static final String MY_UNSTREATED_ADVISORY_LIST_URL = "http://www.app-server.example/Lawyer/my_ask_untreated";

    /**
     * 我已点评和我未点评
     */
    public static final String UNANSWERED_EVALUATION_LIST_URL = "http://www.app-server.example/Lawyer/assesslist";
    /**
     * Differs from UNANSWERED_EVALUATION_LIST_URL only by the al_ prefix on assesslist, so
     * swapping the two would fetch the other list.
     */
    public static final String REPLIED_EVALUATION_LIST_URL = "http://www.app-server.example/Lawyer/al_assesslist";

    /**
     * 点击进去的 未点评 和已点评
     */
    public static final String EVALUATION_DETAILS_URL = "http://www.app-server.example/Lawyer/assessdetail";
    /**
     * The reply goes to reply_assess, a separate action from the assessdetail fetch above, though
     * both sit on the Lawyer controller.
     */
    public static final String REPLE_EVALUATION_DETAILS_URL = "http://www.app-server.example/Lawyer/reply_assess";

    /**
     * 抢单问题
     */
    public static final String GRAB_ISSUE_LIST_URL = "http://www.app-server.example/Lawyer/q_question";

    /**
     * 我的问题
     */
    public static final String MY_ISSUE_LIST_URL = "http://www.app-server.example/Lawyer/my_question";

    /**
     * 获取我的信息的接口 主要是判断是否认证没认证
     */
    public static final String GET_USER_INFO_URL = "http://www.app-server.example/Lawyer/lawyer_basic_message";
    /**
     * The three GET_USER endpoints read lawyer_basic_message, lawyer_law_special and
     * lawyer_practitioner. These line up with the add_basic_message, add_law_special and
     * add_practitioner endpoints declared earlier.
     */
    public static final String GET_USER_LEGAL_URL = "http://www.app-server.example/Lawyer/lawyer_law_special";
    /**
     * Completes the read side of those three pairs, matching add_practitioner.
     */
    public static final String GET_USER_QUAILIICATION_URL = "http://www.app-server.example/Lawyer/lawyer_practitioner";

    /**
     * 咨询详情的
     */
    public static final String ADVISROY_DETAILS_URL = "http://www.app-server.example/Lawyer/my_ask_detail";


    /**
     * 清源发，幽默故事，专题等等url
     */
    //最上方轮播
    public static final String TOUTIAO_LUNBOURL = "http://www.app-server.example/App/turn_picture";
    //获取头条列表的url
    public static final String GET_HEADLINES_LIST = "http://www.app-server.example/App/turn_list";

    //清源发
    public static final String QINGYUFA_URL = "http://www.app-server.example/App/qyf_picture";
    /**
     * From here on, each content section has a _picture endpoint for its carousel and a _list
     * endpoint for its items on the App controller. The qyf pair comes first, then ymgs, zt and
     * flcs.
     */
    public static final String QINFYUFA_LIST_URL = "http://www.app-server.example/App/qyf_list";

    //幽默故事
    public static final String HUMOER_LUNBO_URL = "http://www.app-server.example/App/ymgs_picture";
    /**
     * The ymgs pair; the field names spell the section differently from its path segment.
     */
    public static final String HUMOER_LIST_URL = "http://www.app-server.example/App/ymgs_list";

    //专题、法律常识
    public static final String ZHUANTI_LUNBO_URL = "http://www.app-server.example/App/zt_picture";
    /**
     * The zt pair, named with the same LUNBO and LIST suffixes as the humor pair.
     */
    public static final String ZHUANTI_LIST_URL = "http://www.app-server.example/App/zt_list";
    /**
     * The flcs pair shares the zt heading but has its own App actions; here the list field is
     * declared before the picture field.
     */
    public static final String ZHUANTI_LAWCOMMON_LIST_URL = "http://www.app-server.example/App/flcs_list";
    /**
     * Picture endpoint of the flcs pair, the counterpart of flcs_list.
     */
    public static final String ZHUANTI_LAWCOMMON_LUNBO_URL = "http://www.app-server.example/App/flcs_picture";
    /**
     * 每天热门法律新闻
     */
    public static final String EVERY_DAY_NEWS_URL = "http://www.app-server.example/App/Adaily";
    /**
     * 所有问答版块  法律M模块
     */
    public static final String ALL_SECTIONS_URL = "http://www.app-server.example/Forum/category_all";
    /**
     * 所有问题列表  法律M模块
     */
    public static final String ALL_ISSUE_LIST_URL = "http://www.app-server.example/Lawyer/a_question";
    /**
     * 论坛问题列表  法律M模块
     */
    public static final String FORUM_LIST_URL = "http://www.app-server.example/Forum/questionlist";

    /**
     * 问题搜索
     */
    public static final String FORUM_SEARCH_ISSUE_URL = "http://www.app-server.example/Forum/search";
    /**
     * 问题详情  法律M模块
     */
    public static final String FORUM_ISSUEDETAILS_URL = "http://www.app-server.example/Forum/questiondetail";
    /**
     * 问题回复评论列表  法律M模块
     */
    public static final String FORUM_ISSUECOMMENT_LIST_URL = "http://www.app-server.example/Forum/commentlist";

    /**
     * 个人中心 --------------begin
     */
    public static final String NICKNAME_URL = "http://www.app-server.example/Uc/setNickname";
    /**
     * Same Uc controller as NICKNAME_URL; only get_person_detail fetches data here, while
     * setNickname and up_photo send it.
     */
    public static final String PERSONALDATA_URL = "http://www.app-server.example/Uc/get_person_detail";
    /**
     * Last URL of the personal centre group; the constants that follow are not addresses.
     */
    public static final String PHOTO_URL = "http://www.app-server.example/Uc/up_photo";
    /**
     * This and the next five values are plain name strings, not URLs, and each starts with
     * lawyer_. They must stay distinct so that code comparing against one of them never matches
     * another.
     */
    public final static String ACTION_SIGN_OUT_INFO = "lawyer_out_infos";
    /**
     * Differs from ACTION_REFREASH_ADVISORY and ACTION_REFREASH_TITLE only in the last word of the
     * value.
     */
    public final static String ACTION_REFREASH_INFO = "lawyer_update_infos";
    public final static String ACTION_REFREASH_ADVISORY = "lawyer_update_advisory";
    public final static String ACTION_REFREASH_TITLE = "lawyer_update_title";
    /**
     * The field carries an ISSUE_ prefix, but its value uses the same lawyer_ form as the ACTION_
     * strings above.
     */
    public final static String ISSUE_UPDATE_MESSAGE_SHOW = "lawyer_update_message_show";
    /**
     * Differs from ISSUE_UPDATE_MESSAGE_SHOW only in its final word, hide versus show.
     */
    public final static String ISSUE_UPDATE_MESSAGE_HIDE = "lawyer_update_message_hide";
    /**
     * 个人中心 --------------end
     */
    /**
     * 判断文章是否收藏
     */
    public final static String JUDGE_WENZHANG_IS_COLLECT = "http://www.app-server.example/Uc/ar_collect";
    /**
     * 判断问题是否关注
     */
    public final static String JUDGE_ISUEE_IS_GZ_URL = "http://www.app-server.example/Uc/al_follow";
    /**
     * 问题点赞
     */
    public final static String ZAN_ISSUE_URL = "http://www.app-server.example/Forum/add_topic_diggtop";
    /**
     * 评论问题
     */
    public final static String COMMENT_ISSUE_URL = "http://www.app-server.example/forum/add_topic_comment";
    /**
     * 回复问题评论
     */
    public final static String REPLY_COMMENT_ISSUE_URL = "http://www.app-server.example/Forum/add_topic_reply_comment";
    /**
     * 评论新闻
     */
    public final static String COMMENT_XINWEN_URL = "http://www.app-server.example/App/add_art_comment";
    /**
     * 收藏文章的接口
     */
    public final static String COLLECT_WENZHANG_URL = "http://www.app-server.example/Uc/person_collect_article";
    /*取消收藏*/
    public final static String DELETE_CONNETION_URL = "http://www.app-server.example/Uc/delete_collect";
    //关注问题
    public final static String ATTENTION_ISSUE_URL = "http://www.app-server.example/Uc/person_follow_topic";
    //取消关注问题
    public final static String CANCEL_ATTENTION_ISSUE_URL = "http://www.app-server.example/Uc/delete_follow_topic";
}
