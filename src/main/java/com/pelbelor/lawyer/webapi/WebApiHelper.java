/*
 * Sends every server call as a form POST through one Volley queue. Each public method builds a
 * string map with params, page or fields, and post wraps it in a Request that returns the body as
 * text when the listener wants a String, or parses it with Gson into the listener's type
 * otherwise. Results and failures, including parse failures, both come back through MyListener.
 * init must run before any call, since post adds to mQueue.
 */
package com.pelbelor.lawyer.webapi;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelbelor.lawyer.webapi.RequestEN.AddLawyerInfoEN;
import com.pelbelor.lawyer.webapi.RequestEN.AddLawyerProInfoEN;
import com.pelbelor.lawyer.webapi.RequestEN.AddLawyerSpeEN;
import com.pelbelor.lawyer.webapi.interfaces.MyListener;
import com.pelbelor.lawyer.webapi.responseEN.AdvisoryDetailEN;
import com.pelbelor.lawyer.webapi.responseEN.AllSectionEN;
import com.pelbelor.lawyer.webapi.responseEN.AppPackage;
import com.pelbelor.lawyer.webapi.responseEN.CarouselImgEN;
import com.pelbelor.lawyer.webapi.responseEN.EvaluationDetailsEN;
import com.pelbelor.lawyer.webapi.responseEN.EveryDayNewsEN;
import com.pelbelor.lawyer.webapi.responseEN.ForumHotTopicEN;
import com.pelbelor.lawyer.webapi.responseEN.HeadLinesEN;
import com.pelbelor.lawyer.webapi.responseEN.IssueCommentEn;
import com.pelbelor.lawyer.webapi.responseEN.IssueDetailsEN;
import com.pelbelor.lawyer.webapi.responseEN.LawCommonEN;
import com.pelbelor.lawyer.webapi.responseEN.LawyerLegalEN;
import com.pelbelor.lawyer.webapi.responseEN.LawyerNoticeEN;
import com.pelbelor.lawyer.webapi.responseEN.MyIssyeEN;
import com.pelbelor.lawyer.webapi.responseEN.QualificationEN;
import com.pelbelor.lawyer.webapi.responseEN.UnEvaluationEN;
import com.pelbelor.lawyer.webapi.responseEN.UntreatedAdvisoryEN;
import com.pelbelor.lawyer.webapi.responseEN.UserCenterInfoEN;
import com.pelbelor.lawyer.webapi.responseEN.UserDataEN;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 网络请求：每个接口都是向给定地址 POST 表单字段
 */
public class WebApiHelper {

    /**
     * Shared by all calls and null until init, so a request made earlier throws a
     * NullPointerException in post.
     */
    private static RequestQueue mQueue;
    /**
     * One Gson instance serves both for parsing responses and for flattening request objects in
     * fields.
     */
    private static Gson gson = new Gson();

    public static void init(Context context) {
        // Builds the queue with Volley's default disk cache and network stack; calling init again
        // replaces the queue for later requests.
        mQueue = Volley.newRequestQueue(context);
    }

    /************************ 账号 ************************/

    public static void getCode(String url, String phone, int type, MyListener<String> listener) {
        // type is sent as its decimal text, so 2 becomes "2".
        post(url, params("phone", phone, "type", type + ""), String.class, listener);
    }

    public static void checkCodes(String url, String type, String code, MyListener<String> listener) {
        post(url, params("type", type, "code", code), String.class, listener);
    }

    public static void codesLogin(String url, String phone, String code, MyListener<String> listener) {
        post(url, params("phone", phone, "code", code), String.class, listener);
    }

    public static void registers(String url, String phone, String password, MyListener<String> listener) {
        post(url, params("phone", phone, "password", password), String.class, listener);
    }

    public static void login(String url, String phone, String password, MyListener<String> listener) {
        // Uses the same two form keys as registers and resetPwd; only the url tells the calls
        // apart.
        post(url, params("phone", phone, "password", password), String.class, listener);
    }

    public static void resetPwd(String url, String phone, String password, MyListener<String> listener) {
        post(url, params("phone", phone, "password", password), String.class, listener);
    }

    public static void getToken(String url, String phone, int type, MyListener<String> listener) {
        post(url, params("phone", phone, "type", type + ""), String.class, listener);
    }

    public static void personalData(String url, String phone, MyListener<UserDataEN> listener) {
        post(url, params("phone", phone), UserDataEN.class, listener);
    }

    public static void checkUpdate(String url, MyListener<AppPackage> listener) {
        // Sends an empty form and parses the reply into AppPackage.
        post(url, params(), AppPackage.class, listener);
    }

    /************************ 律师认证 ************************/

    public static void getAttIsOk(String url, String phone, MyListener<String> listener) {
        post(url, params("phone", phone), String.class, listener);
    }

    public static void addLawyerInfo(String url, AddLawyerInfoEN en, MyListener<String> listener) {
        // Form keys come from the field names of en, not from fixed strings.
        post(url, fields(en), String.class, listener);
    }

    public static void addLawyerPraInfo(String url, AddLawyerProInfoEN en, MyListener<String> listener) {
        post(url, fields(en), String.class, listener);
    }

    public static void addLawyerSpeInfo(String url, AddLawyerSpeEN en, MyListener<String> listener) {
        post(url, fields(en), String.class, listener);
    }

    public static void getAttUserinfo(String url, String phone, MyListener<UserCenterInfoEN> listener) {
        // Gson ignores unknown JSON keys and leaves missing ones at their defaults, so a partial
        // reply still parses.
        post(url, params("phone", phone), UserCenterInfoEN.class, listener);
    }

    public static void getAttQualification(String url, String phone, MyListener<QualificationEN> listener) {
        post(url, params("phone", phone), QualificationEN.class, listener);
    }

    public static void getAttLegal(String url, String phone, MyListener<LawyerLegalEN> listener) {
        post(url, params("phone", phone), LawyerLegalEN.class, listener);
    }

    /************************ 资讯 ************************/

    public static void getTopImg(String url, MyListener<List<CarouselImgEN>> listener) {
        // The anonymous TypeToken subclass keeps the List element type, which a plain Class cannot
        // express, so Gson builds CarouselImgEN items rather than generic maps.
        post(url, params(), new TypeToken<List<CarouselImgEN>>() {
        }.getType(), listener);
    }

    public static void getHeadLinesList(String url, int page, int num, MyListener<List<HeadLinesEN>> listener) {
        // page and num go as decimal text under the keys page and num.
        post(url, page(page, num), new TypeToken<List<HeadLinesEN>>() {
        }.getType(), listener);
    }

    public static void getZhuantiList(String url, int page, int num, MyListener<List<HeadLinesEN>> listener) {
        // Uses the same form and response type as getHeadLinesList; only the url differs.
        getHeadLinesList(url, page, num, listener);
    }

    public static void getQingYuFaList(String url, int page, int num, MyListener<List<HeadLinesEN>> listener) {
        getHeadLinesList(url, page, num, listener);
    }

    public static void getHumorList(String url, int page, int num, MyListener<List<HeadLinesEN>> listener) {
        getHeadLinesList(url, page, num, listener);
    }

    public static void getLayCommonList(String url, int page, int num, MyListener<List<LawCommonEN>> listener) {
        post(url, page(page, num), new TypeToken<List<LawCommonEN>>() {
        }.getType(), listener);
    }

    public static void getEveryDayNews(String url, MyListener<EveryDayNewsEN> listener) {
        post(url, params(), EveryDayNewsEN.class, listener);
    }

    /************************ 论坛 ************************/

    public static void getAllSections(String url, MyListener<List<AllSectionEN>> listener) {
        post(url, params(), new TypeToken<List<AllSectionEN>>() {
        }.getType(), listener);
    }

    public static void getForumList(String url, int page, int num, MyListener<List<ForumHotTopicEN>> listener) {
        post(url, page(page, num), new TypeToken<List<ForumHotTopicEN>>() {
        }.getType(), listener);
    }

    public static void searchIssue(String url, String q, int page, int num, MyListener<List<ForumHotTopicEN>> listener) {
        // page returns a fresh mutable HashMap, so extra keys can be added before posting.
        Map<String, String> map = page(page, num);
        map.put("q", q);
        post(url, map, new TypeToken<List<ForumHotTopicEN>>() {
        }.getType(), listener);
    }

    public static void getIssueDetailsList(String url, String id, MyListener<IssueDetailsEN> listener) {
        post(url, params("id", id), IssueDetailsEN.class, listener);
    }

    public static void getIssueCommentList(String url, String id, int page, int num, MyListener<List<IssueCommentEn>> listener) {
        Map<String, String> map = page(page, num);
        map.put("id", id);
        post(url, map, new TypeToken<List<IssueCommentEn>>() {
        }.getType(), listener);
    }

    public static void commentIssue(String url, String phone, String id, String content, MyListener<String> listener) {
        post(url, params("phone", phone, "id", id, "content", content), String.class, listener);
    }

    public static void replyIssueComment(String url, String phone, String id, String content, String parent_id,
                                         String source_id, int type, MyListener<String> listener) {
        // A null parent_id or source_id leaves that key out of the form, since params skips null
        // values.
        post(url, params("phone", phone, "id", id, "content", content, "parent_id", parent_id,
                "source_id", source_id, "type", type + ""), String.class, listener);
    }

    public static void zanIssue(String url, int type, String id, MyListener<String> listener) {
        post(url, params("type", type + "", "id", id), String.class, listener);
    }

    public static void judgeIssuueIsAttention(String url, String phone, String id, MyListener<String> listener) {
        post(url, params("phone", phone, "id", id), String.class, listener);
    }

    public static void attentionIssue(String url, String phone, String id, MyListener<String> listener) {
        post(url, params("phone", phone, "id", id), String.class, listener);
    }

    public static void cencelAttentionIssue(String url, String phone, String id, MyListener<String> listener) {
        post(url, params("phone", phone, "id", id), String.class, listener);
    }

    public static void getAllIssueList(String url, String phone, int page, int num, MyListener<List<MyIssyeEN>> listener) {
        Map<String, String> map = page(page, num);
        map.put("phone", phone);
        post(url, map, new TypeToken<List<MyIssyeEN>>() {
        }.getType(), listener);
    }

    public static void getGrabIssueList(String url, String phone, int page, int num, MyListener<List<MyIssyeEN>> listener) {
        // Shares the form and response type of getAllIssueList; only the url differs.
        getAllIssueList(url, phone, page, num, listener);
    }

    public static void getMyIssueList(String url, String phone, int page, int num, MyListener<List<MyIssyeEN>> listener) {
        getAllIssueList(url, phone, page, num, listener);
    }

    /************************ 咨询、点评、消息 ************************/

    public static void getUntreatedAdvisoryList(String url, String phone, MyListener<List<UntreatedAdvisoryEN>> listener) {
        post(url, params("phone", phone), new TypeToken<List<UntreatedAdvisoryEN>>() {
        }.getType(), listener);
    }

    public static void getProcessedAdvisoryList(String url, String phone, MyListener<List<UntreatedAdvisoryEN>> listener) {
        // Uses the same form as getUntreatedAdvisoryList; only the url differs.
        getUntreatedAdvisoryList(url, phone, listener);
    }

    public static void getAdvisoryDetail(String url, String id, MyListener<AdvisoryDetailEN> listener) {
        post(url, params("id", id), AdvisoryDetailEN.class, listener);
    }

    public static void updateAdvisory(String url, String id, String status, MyListener<String> listener) {
        post(url, params("id", id, "status", status), String.class, listener);
    }

    public static void getUnansweredEvaluationList(String url, String phone, MyListener<List<UnEvaluationEN>> listener) {
        post(url, params("phone", phone), new TypeToken<List<UnEvaluationEN>>() {
        }.getType(), listener);
    }

    public static void getRepliedEvaluationList(String url, String phone, MyListener<List<UnEvaluationEN>> listener) {
        // Uses the same form as getUnansweredEvaluationList; only the url differs.
        getUnansweredEvaluationList(url, phone, listener);
    }

    public static void getEvaluationDetail(String url, String id, MyListener<EvaluationDetailsEN> listener) {
        post(url, params("id", id), EvaluationDetailsEN.class, listener);
    }

    public static void getReplyEvaluationDetail(String url, String id, String content, MyListener<String> listener) {
        // Sends id and content and hands back the raw response body.
        post(url, params("id", id, "content", content), String.class, listener);
    }

    public static void getNoticeList(String url, String phone, MyListener<List<LawyerNoticeEN>> listener) {
        post(url, params("phone", phone), new TypeToken<List<LawyerNoticeEN>>() {
        }.getType(), listener);
    }

    /************************ 请求 ************************/

    private static Map<String, String> params(String... keyValues) {
        // Takes alternating keys and values; a pair whose value is null is skipped, so optional
        // values can be passed straight in. An odd count throws ArrayIndexOutOfBoundsException at
        // the last key.
        Map<String, String> map = new HashMap<String, String>();
        for (int i = 0; i < keyValues.length; i += 2) {
            if (keyValues[i + 1] != null) {
                map.put(keyValues[i], keyValues[i + 1]);
            }
        }
        return map;
    }

    private static Map<String, String> page(int page, int num) {
        // page 2 and num 10 give {page=2, num=10} as strings.
        return params("page", page + "", "num", num + "");
    }

    /**
     * 请求对象的字段作为表单字段
     */
    private static Map<String, String> fields(Object en) {
        Map<String, String> map = new HashMap<String, String>();
        // Gson omits null fields by default, so unset fields never reach the form; keys are the
        // Java field names since no naming policy is set.
        for (Map.Entry<String, JsonElement> e : ((JsonObject) gson.toJsonTree(en)).entrySet()) {
            // Each value must be a JSON primitive for getAsString; the request classes here hold
            // only String fields.
            map.put(e.getKey(), e.getValue().getAsString());
        }
        return map;
    }

    /**
     * MyListener<String> 得到响应原文，其余类型由 Gson 解析 JSON
     */
    private static <T> void post(String url, final Map<String, String> params, final Type type, final MyListener<T> listener) {
        // Network and server errors go straight to the listener's onErrorResponse.
        Request<T> request = new Request<T>(Request.Method.POST, url, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onErrorResponse(error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley form-encodes this map as the POST body.
                return params;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected Response<T> parseNetworkResponse(NetworkResponse response) {
                try {
                    // The body is always decoded as UTF-8, whatever charset the response headers
                    // give.
                    String body = new String(response.data, "UTF-8");
                    // The check is on the requested type, so a MyListener<String> gets the raw
                    // text even when it is JSON; any other type goes through Gson, and an empty
                    // body parses to null and is delivered as a success.
                    T result = type == String.class ? (T) body : (T) gson.fromJson(body, type);
                    return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    return Response.error(new ParseError(e));
                } catch (RuntimeException e) {
                    return Response.error(new ParseError(e));
                }
            }

            @Override
            protected void deliverResponse(T response) {
                // Runs on Volley's delivery thread, which is the main thread for a queue from
                // Volley.newRequestQueue.
                listener.onResponse(response);
            }
        };
        // Responses are never stored in Volley's cache, so each call goes to the network.
        request.setShouldCache(false);
        // A 10 s timeout with no retries, so Volley never sends a POST twice.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mQueue.add(request);
    }
}
