/*
 * Drives a certified lawyer's advisory and evaluation screens, the chat screen and the message
 * notices through Robolectric. Tests enter from the home tab and open a list screen whose two tabs
 * are fragments tagged fragment1 and fragment2. They tap a row by its shown text and follow the
 * started activity; a chat is reached by resolving the implicit intent the chat kit starts, as the
 * manifest would. Each change to an item is checked twice: on the detail screen, which closes, and
 * in the counts and rows of the list behind it. Offline loading and recreated screens are covered
 * at the end.
 */
package com.pelbelor.lawyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelbelor.lawyer.activity.AdvisoryDetailsActivity;
import com.pelbelor.lawyer.activity.EvaluationDetailsActivity;
import com.pelbelor.lawyer.activity.ImActivity;
import com.pelbelor.lawyer.activity.InsideLetterActivity;
import com.pelbelor.lawyer.activity.MineAdvisoryActivity;
import com.pelbelor.lawyer.activity.MineEvaluationActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Message;

/** Jobs 20–23: advisories, the chat screen, evaluations, messages and the red dot. */
public class ConsultationTest extends AppTestCase {

    /** The home tab of a logged-in, certified lawyer. */
    private static MainActivity home() {
        // Logs in as the certified account with state 2 and starts the home screen.
        login(CERTIFIED, "2");
        return start(MainActivity.class);
    }

    private static MineAdvisoryActivity advisories() throws Exception {
        final MineAdvisoryActivity a = next(tap(home(), R.id.sy_zxgl_layout), MineAdvisoryActivity.class);
        // The lists arrive asynchronously; 2 untreated and 3 treated advisories is the starting
        // data every advisory test relies on.
        waitFor(() -> text(a, R.id.left_text_id).equals("未处理(2)") && text(a, R.id.right_text_id).equals("已处理(3)"));
        return a;
    }

    /**
     * Returns the activity so a click can be chained into next().
     */
    private static <T extends Activity> T tap(T activity, int id) {
        click(activity, id);
        return activity;
    }

    /** The TextView showing the text on the activity's screen, or null. */
    private static TextView find(View view, String text) {
        // Depth-first, first match in child order; the text must match exactly.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the list row showing the text, as a user does. */
    private static void tapRow(Activity a, String text) {
        View row = find(a.getWindow().getDecorView(), text);
        assertNotNull("no row " + text, row);
        // Climbs from the label to its row, a view with the item_layout ID or a direct child of an
        // AdapterView, so the click lands where a finger would and the row's own listener runs.
        while (row.getId() != R.id.item_layout && !(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        // Idling lets the click's posted work, such as starting an activity, run before the test
        // checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Follows the IM stand-in's implicit intent, a chat with the user, to the activity the manifest's filter gives it. */
    private static ImActivity chat(Activity from, String user) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The chat partner is carried as the targetId query parameter of the intent's data URI.
        assertEquals(user, intent.getData().getQueryParameter("targetId"));
        // Resolving through the package manager proves the manifest's intent filter routes this
        // URI to ImActivity, not just that some intent was sent.
        ResolveInfo info = from.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        assertEquals(ImActivity.class.getName(), info.activityInfo.name);
        // The activity is then built by hand with that same intent, since a recorded start does
        // not create it.
        return Robolectric.buildActivity(ImActivity.class, intent).setup().get();
    }

    /** The state label of the processed row with the title. */
    private static TextView status(Activity a, String title) {
        // The title label sits three levels below its row, so three getParent calls reach the row;
        // a change to the row layout's nesting breaks this.
        View row = (View) find(a.getWindow().getDecorView(), title).getParent().getParent().getParent();
        return row.findViewById(R.id.unadvisory_status_text_id);
    }

    /** The view of the tab's fragment ("fragment1" left, "fragment2" right). */
    private static View tab(Activity a, String tag) {
        // findFragmentByTag returns null for an unknown tag, and getView then throws.
        return ((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    private static int rowCount(Activity a, String tag) {
        // Rows are counted as children of the tab's content layout, not through an adapter.
        return ((ViewGroup) tab(a, tag).findViewById(R.id.law_common_content_layout)).getChildCount();
    }

    @Test // job 20
    public void advisoriesListAndPhoneAdvisoryCompletes() throws Exception {
        final MineAdvisoryActivity a = advisories();
        // The untreated tab holds 2 rows, matching its label.
        assertEquals(2, rowCount(a, "fragment1"));
        click(a, R.id.right_layout_id);
        // Switching tabs shows the second fragment's view and hides the first.
        assertEquals(View.VISIBLE, tab(a, "fragment2").getVisibility());
        assertEquals(View.GONE, tab(a, "fragment1").getVisibility());
        TextView done = status(a, "交通事故赔偿");
        assertEquals("已完成", done.getText().toString());
        // Completed advisories use the blue text color and closed ones the red, both read from
        // resources.
        assertEquals(a.getResources().getColor(R.color.textblue), done.getCurrentTextColor());
        TextView closed = status(a, "著作权侵权");
        assertEquals("已关闭", closed.getText().toString());
        assertEquals(a.getResources().getColor(R.color.textrad), closed.getCurrentTextColor());

        click(a, R.id.left_layout_id);
        // This untreated advisory opens the details screen rather than a chat.
        tapRow(a, "劳动合同纠纷");
        final AdvisoryDetailsActivity d = next(a, AdvisoryDetailsActivity.class);
        waitFor(() -> text(d, R.id.lawyer_detail_comment__name_id).equals("刘芳"));
        assertEquals("劳动合同纠纷", text(d, R.id.top_title_textsss));
        assertEquals("公司突然辞退我，没有任何补偿，想电话咨询一下如何维权。", text(d, R.id.advisory_detail_content_id));
        // Completing closes the details, and the list behind must update itself: 2/3 becomes 1/4
        // and the row moves to the treated tab with the completed state.
        click(d, R.id.wancheng_btn_id);
        waitForToast("状态已修改");
        assertTrue(d.isFinishing());
        waitFor(() -> text(a, R.id.left_text_id).equals("未处理(1)") && text(a, R.id.right_text_id).equals("已处理(4)"));
        assertEquals(1, rowCount(a, "fragment1"));
        assertEquals(4, rowCount(a, "fragment2"));
        click(a, R.id.right_layout_id);
        assertEquals("已完成", status(a, "劳动合同纠纷").getText().toString());

        // closing the last untreated one empties the tab and its count
        click(a, R.id.left_layout_id);
        tapRow(a, "婚后房产分割咨询");
        // A text advisory opens a chat instead of the details screen.
        final ImActivity chat = chat(a, "13900000001");
        // Counting toasts lets the wait end on any message, whatever its text.
        final int toasts = ShadowToast.shownToastCount();
        click(chat, R.id.guanbi_btn_id);
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        // Closing the last one leaves 0/5, and the empty tab shows its no-content view.
        waitFor(() -> text(a, R.id.left_text_id).equals("未处理(0)") && text(a, R.id.right_text_id).equals("已处理(5)"));
        assertEquals(0, rowCount(a, "fragment1"));
        assertEquals(View.VISIBLE, tab(a, "fragment1").findViewById(R.id.no_search_content).getVisibility());
    }

    @Test // jobs 20, 21
    public void textAdvisoryOpensChatWhereCloseChangesIt() throws Exception {
        final MineAdvisoryActivity a = advisories();
        tapRow(a, "婚后房产分割咨询");
        // Clearing the profile first makes the wait below prove that the chat screen sets it.
        RongIM.getInstance().setCurrentUserInfo(null);
        final ImActivity chat = chat(a, "13900000001");
        // The title names the client the chat is with.
        waitFor(() -> text(chat, R.id.top_title_textsss).equals("与张伟的聊天"));
        waitFor(() -> RongIM.getInstance().getCurrentUserInfo() != null); // the chat kit gets the lawyer's own profile
        assertEquals(CERTIFIED, RongIM.getInstance().getCurrentUserInfo().getUserId());
        // Opened from an advisory, the chat shows its bottom bar.
        assertEquals(View.VISIBLE, chat.findViewById(R.id.im_bottom_layout).getVisibility());
        click(chat, R.id.guanbi_btn_id);
        waitForToast("状态已修改");
        assertTrue(chat.isFinishing());
        // Closing moves the advisory from untreated to treated, 2/3 to 1/4, with the closed state.
        waitFor(() -> text(a, R.id.left_text_id).equals("未处理(1)") && text(a, R.id.right_text_id).equals("已处理(4)"));
        click(a, R.id.right_layout_id);
        assertEquals("已关闭", status(a, "婚后房产分割咨询").getText().toString());
    }

    @Test // jobs 20, 21: a processed advisory opens read-only, with its state
    public void processedAdvisoriesOpenReadOnly() throws Exception {
        final MineAdvisoryActivity a = advisories();
        click(a, R.id.right_layout_id);
        tapRow(a, "著作权侵权");
        final AdvisoryDetailsActivity d = next(a, AdvisoryDetailsActivity.class);
        // The close button becomes a label showing the final state and is not clickable; the
        // complete button is hidden but keeps its space.
        waitFor(() -> text(d, R.id.guanbi_btn_id).equals("已关闭"));
        assertEquals(View.INVISIBLE, d.findViewById(R.id.wancheng_btn_id).getVisibility());
        assertFalse(d.findViewById(R.id.guanbi_btn_id).isClickable());

        tapRow(a, "交通事故赔偿");
        // The completed advisory is a chat one, so its treated row opens the chat.
        final ImActivity chat = chat(a, "13900000003");
        // The chat shows the completed state on the close button and hides the complete button.
        waitFor(() -> text(chat, R.id.guanbi_btn_id).equals("已完成"));
        assertEquals(View.INVISIBLE, chat.findViewById(R.id.wancheng_btn_id).getVisibility());

        // left before its lists arrive, the screen's late answers still fill its rows
        ActivityController<MineAdvisoryActivity> left = Robolectric.buildActivity(MineAdvisoryActivity.class).create().start();
        final ViewGroup rows = tab(left.get(), "fragment2").findViewById(R.id.law_common_content_layout);
        left.destroy();
        // The fragment's rows still reach 3 after destruction, so the late answer is neither
        // dropped nor fatal.
        waitFor(() -> rows.getChildCount() == 3);
    }

    @Test // job 22
    public void unansweredEvaluationIsReplied() throws Exception {
        final MineEvaluationActivity a = next(tap(home(), R.id.sy_pjgl_layout), MineEvaluationActivity.class);
        // Starting data: 2 unanswered and 1 answered evaluation.
        waitFor(() -> text(a, R.id.left_text_id).equals("未回复(2)") && text(a, R.id.right_text_id).equals("已回复(1)"));
        tapRow(a, "王律师解答非常耐心，思路清晰，很有帮助！");
        final EvaluationDetailsActivity d = next(a, EvaluationDetailsActivity.class);
        waitFor(() -> text(d, R.id.lawyer_detail_comment__name_id).equals("陈静"));
        // The overall rating and the three others are compared exactly, with a delta of 0: 5, 5, 5
        // and 4.
        assertEquals(5f, ((RatingBar) d.findViewById(R.id.comment_lawyer_rating)).getRating(), 0f);
        assertEquals(5f, ((RatingBar) d.findViewById(R.id.comment_lawyer_rating_sudu)).getRating(), 0f);
        assertEquals(5f, ((RatingBar) d.findViewById(R.id.comment_lawyer_rating_taidu)).getRating(), 0f);
        assertEquals(4f, ((RatingBar) d.findViewById(R.id.comment_lawyer_rating_zhuanye)).getRating(), 0f);
        assertEquals("王律师解答非常耐心，思路清晰，很有帮助！", text(d, R.id.comment_lawyer_content_text_id));

        click(d, R.id.comment_lawyer_ok);
        // An empty reply is refused with a toast, before any request.
        assertEquals("回复内容不能为空！", toast());
        ((EditText) d.findViewById(R.id.comment_lawyer_content)).setText("谢谢您的好评！");
        click(d, R.id.comment_lawyer_ok);
        waitForToast("回复成功");
        assertTrue(d.isFinishing());

        // Reopening the list from home reloads the counts: 2/1 becomes 1/2.
        final MineEvaluationActivity again = next(tap(home(), R.id.sy_pjgl_layout), MineEvaluationActivity.class);
        waitFor(() -> text(again, R.id.left_text_id).equals("未回复(1)") && text(again, R.id.right_text_id).equals("已回复(2)"));
        click(again, R.id.right_layout_id);
        tapRow(again, "王律师解答非常耐心，思路清晰，很有帮助！");
        final EvaluationDetailsActivity replied = next(again, EvaluationDetailsActivity.class);
        // The replied evaluation shows the reply in the content field.
        waitFor(() -> text(replied, R.id.comment_lawyer_content).equals("谢谢您的好评！"));

        // after the last reply a pull-down empties the tab and its count
        click(again, R.id.left_layout_id);
        tapRow(again, "回复很及时，建议很实用。");
        final EvaluationDetailsActivity last = next(again, EvaluationDetailsActivity.class);
        // Waiting for any name proves the details loaded before replying.
        waitFor(() -> text(last, R.id.lawyer_detail_comment__name_id).length() > 0);
        ((EditText) last.findViewById(R.id.comment_lawyer_content)).setText("感谢支持！");
        final int toasts = ShadowToast.shownToastCount();
        click(last, R.id.comment_lawyer_ok);
        // Any toast ends the wait, since only the closing of the screen is checked.
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertTrue(last.isFinishing());
        // The pull-down reloads the unanswered tab, which is then empty with its count at 0.
        pullDown(tab(again, "fragment1").findViewById(R.id.main_pull_refresh_view));
        waitFor(() -> text(again, R.id.left_text_id).equals("未回复(0)"));
        assertEquals(0, rowCount(again, "fragment1"));
        assertEquals(View.VISIBLE, tab(again, "fragment1").findViewById(R.id.no_search_content).getVisibility());
    }

    @Test // job 22: a reply goes though the evaluation's details did not load
    public void replyWithoutLoadedDetails() throws Exception {
        final MineEvaluationActivity a = next(tap(home(), R.id.sy_pjgl_layout), MineEvaluationActivity.class);
        waitFor(() -> text(a, R.id.left_text_id).equals("未回复(2)"));
        // Going offline before opening keeps the evaluation's details from loading.
        goOffline();
        tapRow(a, "回复很及时，建议很实用。");
        final EvaluationDetailsActivity d = next(a, EvaluationDetailsActivity.class);
        ((EditText) d.findViewById(R.id.comment_lawyer_content)).setText("感谢支持！");
        // The offline reply's outcome isn't checked; the screen only has to stay usable for the
        // retry once online.
        click(d, R.id.comment_lawyer_ok);
        goOnline();
        click(d, R.id.comment_lawyer_ok);
        waitForToast("回复成功");
        assertTrue(d.isFinishing());
    }

    @Test // job 22: a replied evaluation opens read-only with its reply
    public void repliedEvaluationIsReadOnly() throws Exception {
        final MineEvaluationActivity a = next(tap(home(), R.id.sy_pjgl_layout), MineEvaluationActivity.class);
        waitFor(() -> text(a, R.id.right_text_id).equals("已回复(1)"));
        click(a, R.id.right_layout_id);
        assertEquals(View.VISIBLE, tab(a, "fragment2").getVisibility());
        assertEquals(View.GONE, tab(a, "fragment1").getVisibility());
        tapRow(a, "专业水平很高，帮我解决了大问题。");
        final EvaluationDetailsActivity d = next(a, EvaluationDetailsActivity.class);
        waitFor(() -> text(d, R.id.comment_lawyer_content).equals("感谢您的信任，有问题随时联系。"));
        assertEquals("杨帆", text(d, R.id.lawyer_detail_comment__name_id));
        // A replied evaluation hides the send button and locks the reply field.
        assertEquals(View.GONE, d.findViewById(R.id.comment_lawyer_ok).getVisibility());
        assertFalse(d.findViewById(R.id.comment_lawyer_content).isFocusable());
    }

    @Test // job 23 and the red dot
    public void incomingMessageShowsDotAndNoticeOpensChat() throws Exception {
        final MainActivity main = home();
        final View dot = main.findViewById(R.id.forum_message_img_id);
        // receiveMessage is retried until it returns true, that is until the chat kit accepts the
        // message; only then can the dot appear.
        waitFor(() -> RongIM.getInstance().receiveMessage(new Message("13900000001", "您好")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, dot.getVisibility());

        // Tapping the message icon opens the notices screen.
        final InsideLetterActivity letters = next(tap(main, R.id.forum_message_img), InsideLetterActivity.class);
        waitFor(() -> find(letters.getWindow().getDecorView(), "请问明天上午方便电话沟通吗？") != null);
        assertNotNull(find(letters.getWindow().getDecorView(), "刘芳"));
        assertNotNull(find(letters.getWindow().getDecorView(), "陈静"));
        tapRow(letters, "张伟");
        final ImActivity chat = chat(letters, "13900000001");
        // Opened from the notices, the chat hides its bottom bar, unlike when opened from an
        // advisory.
        assertEquals(View.GONE, chat.findViewById(R.id.im_bottom_layout).getVisibility());
        waitFor(() -> text(chat, R.id.top_title_textsss).equals("与张伟的聊天"));
        // Opening the chat clears the red dot on the home screen.
        assertEquals(View.GONE, dot.getVisibility());

        click(letters, R.id.allmsg_layout_id);
        ListView unread = letters.findViewById(R.id.allmsg_list_id);
        assertEquals(View.VISIBLE, ((View) unread.getParent()).getVisibility());
        // The unread tab is empty once the only new message has been read.
        assertEquals(0, unread.getCount());

        // a rotation builds the two tabs anew, without the restored copies
        Activity turned = Robolectric.buildActivity(InsideLetterActivity.class).setup().recreate().get();
        // Each recreated screen must hold exactly its two tab fragments; restored copies added to
        // fresh ones would give more children.
        assertEquals(2, ((ViewGroup) turned.findViewById(R.id.realtabcontent)).getChildCount());
        turned = Robolectric.buildActivity(MineAdvisoryActivity.class).setup().recreate().get();
        assertEquals(2, ((ViewGroup) turned.findViewById(R.id.fragment_body)).getChildCount());
        turned = Robolectric.buildActivity(MineEvaluationActivity.class).setup().recreate().get();
        assertEquals(2, ((ViewGroup) turned.findViewById(R.id.fragment_body)).getChildCount());
    }

    @Test // job 23: loading the notices ends its pull-down, on a network error and on an empty list
    public void noticeRefreshEnds() throws Exception {
        login(UNCERTIFIED, "0");
        goOffline();
        final InsideLetterActivity letters = start(InsideLetterActivity.class);
        final PullToRefreshListView pull = letters.findViewById(R.id.listView);
        // Offline, the first load fails with the network error.
        waitForToast(letters.getString(R.string.network_error));
        final int toasts = ShadowToast.shownToastCount();
        pullDown(pull);
        // A pull-down while offline raises another toast and must end the refreshing state.
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertFalse(pull.isRefreshing());
        goOnline();
        pullDown(pull);
        // Online, the list loads empty for this account and the refresh still ends.
        waitFor(() -> !pull.isRefreshing());
    }
}
