/*
 * Robolectric tests drive the forum screens through their views and check what loads, what opens
 * and what the server keeps. Small helpers find the container that holds one child per row, read a
 * text view inside a row, build a one-key extras bundle, open an issue's details and wait for it
 * to load, and synthesise touch gestures on the pull-to-refresh view. Each test starts an activity
 * and waits until the rows loaded from the network reach an exact count. It then checks texts and
 * follows clicks to the activity started next. Steps that change server state, such as a like, a
 * follow or a comment, come before a reload or a new screen that shows their effect. In every test
 * that uses goOffline, it comes after all of its online steps.
 */
package com.pelbelor.lawyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.pelbelor.lawyer.activity.AllSectionsActivity;
import com.pelbelor.lawyer.activity.ForumQAActivity;
import com.pelbelor.lawyer.activity.IssueDetailsActivity;
import com.pelbelor.lawyer.activity.MineIssueActivity;
import com.pelbelor.lawyer.activity.SearchIssueActivity;
import com.pelbelor.lawyer.activity.SearchIssueResultActivity;
import com.pelbelor.lawyer.service.LawyerApplication;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 14–19: forum, all sections, search with history, results, issue details, my issues. */
public class ForumTest extends AppTestCase {

    /**
     * Each child of this container is one topic or comment row, so a child index is the row's
     * position in the list.
     */
    private static ViewGroup rows(Activity activity) {
        return (ViewGroup) activity.findViewById(R.id.law_common_content_layout);
    }

    /**
     * The fragment must already have its view, because getView() is null before the view is
     * created.
     */
    private static ViewGroup rows(Fragment fragment) {
        return (ViewGroup) fragment.getView().findViewById(R.id.law_common_content_layout);
    }

    /**
     * Throws if the row is not there yet (getChildAt gives null), so tests call waitRows first.
     */
    private static String text(ViewGroup rows, int row, int id) {
        return ((TextView) rows.getChildAt(row).findViewById(id)).getText().toString();
    }

    /**
     * Rows arrive from network callbacks, so this waits for an exact count, not a minimum.
     */
    private static void waitRows(ViewGroup rows, int count) throws Exception {
        waitFor(() -> rows.getChildCount() == count);
    }

    private static Bundle extra(String key, String value) {
        Bundle b = new Bundle();
        b.putString(key, value);
        return b;
    }

    /**
     * The title is filled only when the details request answers, so a non-empty title is the sign
     * that the page has loaded.
     */
    private static IssueDetailsActivity details(String id) throws Exception {
        IssueDetailsActivity details = start(IssueDetailsActivity.class, extra("id", id));
        waitFor(() -> text(details, R.id.issue_title_id).length() > 0);
        return details;
    }

    /** The follow button of the bottom bar (each comment row holds a view with the same id). */
    private static TextView follow(IssueDetailsActivity details) {
        // findViewById returns the first match in the subtree it searches. Starting from the
        // comment button's parent keeps the search inside the bottom bar, away from the comment
        // rows.
        return (TextView) ((View) details.findViewById(R.id.issue_pinglun_btn_id).getParent())
                .findViewById(R.id.issue_guanzhu_btn_id);
    }

    /** Likes the topic on its details screen. */
    private static void like(String id) throws Exception {
        IssueDetailsActivity details = details(id);
        click(details, R.id.issue_zan_id);
        ImageView zan = (ImageView) details.findViewById(R.id.issue_zan_id);
        // The like counts as done once the icon switches to the liked resource, which the shadow
        // records. Callers then reload a list to see the raised count.
        waitFor(() -> shadowOf(zan.getDrawable()).getCreatedFromResId() == R.mipmap.spxq_dz_icon);
    }

    /** Drags the pull view up from the end of its list and lets go, as a finger does. */
    private static void pullUp(PullToRefreshScrollView pull) {
        // Scrolls far past the content so the scroll view clamps at its end, the position from
        // which an upward drag counts as a pull-up.
        pull.getRefreshableView().scrollTo(0, 100000);
        // Finger positions: down at 400, small moves to 350 and 340, a jump to -400, then release
        // at -400, for 800 pixels of upward travel in all.
        float[] ys = {400, 350, 340, -400, -400};
        for (int i = 0; i < ys.length; i++) {
            int action = i == 0 ? android.view.MotionEvent.ACTION_DOWN
                    : i == ys.length - 1 ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE;
            // Each event comes 20 ms after the one before, at x 100 with no meta state.
            pull.dispatchTouchEvent(android.view.MotionEvent.obtain(0, i * 20, action, 100, ys[i], 0));
        }
    }

    /** Pulls down while offline: the refresh ends with the network-error text. */
    private static void pullDownOffline(Activity activity) throws Exception {
        PullToRefreshScrollView pull = (PullToRefreshScrollView) activity.findViewById(R.id.main_pull_refresh_view);
        goOffline();
        // Back at the top, so the downward drag counts as a pull-down rather than a scroll.
        pull.getRefreshableView().scrollTo(0, 0);
        pullDown(pull);
        waitForToast(activity.getString(R.string.network_error));
        // A failed request must still end the refresh, or the header would stay open.
        assertFalse(pull.isRefreshing());
    }

    private static void sendInDialog(String words) {
        // Takes the latest dialog, so the comment or reply button must be clicked just before this
        // call.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.hdr_text_search)).setText(words);
        dialog.findViewById(R.id.input_pl_id).performClick();
    }

    @Test // job 14
    public void job14_forumListsHotTopicsAndOpensOne() throws Exception {
        ForumQAActivity forum = start(ForumQAActivity.class);
        ViewGroup rows = rows(forum);
        // The forum's first page holds ten hot topics.
        waitRows(rows, 10);
        assertEquals("公司不签劳动合同，可以要求双倍工资吗？", text(rows, 0, R.id.item_forum_title_id));
        assertEquals("劳动争议", text(rows, 0, R.id.item_forum_from_id));
        assertEquals("2", text(rows, 0, R.id.item_forum_pl_id));
        assertEquals("20", text(rows, 0, R.id.item_forum_zan_id));
        // The second topic has three pictures, shown in its grid.
        assertEquals(3, ((GridView) rows.getChildAt(1).findViewById(R.id.grid_content)).getAdapter().getCount());

        rows.getChildAt(1).performClick();
        // The row click starts the details screen for that topic, whose title loads afterwards.
        IssueDetailsActivity details = next(forum, IssueDetailsActivity.class);
        waitFor(() -> text(details, R.id.issue_title_id).equals("我的摄影作品被网站盗用怎么办？"));
    }

    @Test // job 14: shortcuts, more, pull-down reloads in place
    public void job14_shortcutsMoreAndPullDown() throws Exception {
        ForumQAActivity forum = start(ForumQAActivity.class);
        ViewGroup rows = rows(forum);
        waitRows(rows, 10);
        click(forum, R.id.forum_malpractice_layout);
        SearchIssueResultActivity result = next(forum, SearchIssueResultActivity.class);
        assertEquals("医疗纠纷", text(result, R.id.search_title));
        // The section shortcut opens results filtered by that section, which hold one topic here.
        waitRows(rows(result), 1);
        assertEquals("手术后出现感染，医院有责任吗？", text(rows(result), 0, R.id.item_forum_title_id));
        click(forum, R.id.forum_more_layout);
        next(forum, AllSectionsActivity.class);

        // After topic 4 is liked, the pull-down shows 16 likes on the second row, so the list was
        // fetched again. The count staying at ten shows the rows were replaced, not appended.
        like("4");
        pullDown(forum.findViewById(R.id.main_pull_refresh_view));
        waitFor(() -> text(rows, 1, R.id.item_forum_zan_id).equals("16"));
        assertEquals(10, rows.getChildCount());
        PullToRefreshScrollView pull = (PullToRefreshScrollView) forum.findViewById(R.id.main_pull_refresh_view);
        pullUp(pull); // the next page: none beyond the ten topics
        // A pull-up with no further page must still end the refresh and leave the ten rows
        // unchanged.
        waitFor(() -> !pull.isRefreshing());
        assertEquals(10, rows.getChildCount());
        pullDownOffline(forum);
    }

    @Test // job 15
    public void job15_allSectionsOpenResults() throws Exception {
        AllSectionsActivity sections = start(AllSectionsActivity.class);
        GridView grid = (GridView) sections.findViewById(R.id.allsections_item_id);
        // Eight sections load into the grid; the fifth one, at index 4, is opened.
        waitFor(() -> grid.getChildCount() == 8);
        assertEquals("劳动争议", ((TextView) grid.getChildAt(4).findViewById(R.id.name_id)).getText().toString());
        grid.getChildAt(4).performClick();
        SearchIssueResultActivity result = next(sections, SearchIssueResultActivity.class);
        assertEquals("劳动争议", text(result, R.id.search_title));
        waitRows(rows(result), 1);
        assertEquals("公司不签劳动合同，可以要求双倍工资吗？", text(rows(result), 0, R.id.item_forum_title_id));
    }

    @Test // job 16
    public void job16_searchSavesHistoryAndShowsHotLabels() throws Exception {
        ForumQAActivity forum = start(ForumQAActivity.class); // the forum loads the sections
        // The search screen's hot labels depend on what the forum loaded, so the test waits until
        // LawyerApplication.getMK() is set before it opens search.
        waitFor(() -> LawyerApplication.getMK() != null);
        click(forum, R.id.forum_search_layout);
        SearchIssueActivity search = next(forum, SearchIssueActivity.class);
        ListView history = (ListView) search.findViewById(R.id.lv_search);
        EditText box = (EditText) search.findViewById(R.id.hdr_text_search);
        // Leading and trailing spaces are trimmed: the results title and the saved history row
        // show the bare word.
        box.setText(" 房东 ");
        click(search, R.id.search_btn_layout);
        SearchIssueResultActivity result = next(search, SearchIssueResultActivity.class);
        assertEquals("房东", text(result, R.id.search_title));
        waitRows(rows(result), 1);
        waitFor(() -> history.getAdapter() != null && history.getAdapter().getCount() == 1);

        shadowOf(search).setCurrentFocus(box);
        // The keyboard search action repeats the same query. The history later counts two, not
        // three, so a repeated query does not add a row.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH); // the same query: its row is updated
        assertEquals("房东", text(next(search, SearchIssueResultActivity.class), R.id.search_title));

        GridView hot = (GridView) search.findViewById(R.id.grid_search_hotlabels);
        assertEquals(8, hot.getAdapter().getCount());
        View label = hot.getChildAt(1);
        assertEquals("医疗纠纷", ((TextView) label.findViewById(R.id.select_id)).getText().toString());
        // Position 1 and id 1 pick the second label.
        hot.performItemClick(label, 1, 1);
        assertEquals("医疗纠纷", text(next(search, SearchIssueResultActivity.class), R.id.search_title));
        // The newer query is listed after the earlier one.
        waitFor(() -> history.getAdapter().getCount() == 2 && history.getChildCount() == 2
                && ((TextView) history.getChildAt(1)).getText().toString().equals("医疗纠纷"));

        // A new search screen reads the saved history back, so the history outlives the activity.
        SearchIssueActivity again = start(SearchIssueActivity.class);
        ListView saved = (ListView) again.findViewById(R.id.lv_search);
        assertEquals(2, saved.getAdapter().getCount());
        click(again, R.id.search_clear_historical_id);
        assertEquals(0, saved.getAdapter().getCount());
        // After clearing, a later screen gets no adapter at all, because nothing is saved.
        assertNull(((ListView) start(SearchIssueActivity.class).findViewById(R.id.lv_search)).getAdapter());
    }

    @Test // job 17: the query's topics, pull-down in place, a topic opens; no result keeps its view
    public void job17_resultsReloadOpenAndNoResult() throws Exception {
        // The no-result screen is started first and checked only later, while the other screen
        // loads.
        SearchIssueResultActivity none = start(SearchIssueResultActivity.class, extra("q", "无此内容"));
        SearchIssueResultActivity result = start(SearchIssueResultActivity.class, extra("q", "房产"));
        ViewGroup rows = rows(result);
        waitRows(rows, 3);
        assertEquals(View.GONE, result.findViewById(R.id.no_search_content).getVisibility());
        assertEquals("租的房子漏水，房东不修怎么办？", text(rows, 0, R.id.item_forum_title_id));
        // After topic 10 is liked and the list reloaded, the first row shows 2 likes and the three
        // rows stay.
        like("10");
        pullDown(result.findViewById(R.id.main_pull_refresh_view));
        waitFor(() -> text(rows, 0, R.id.item_forum_zan_id).equals("2"));
        assertEquals(3, rows.getChildCount());
        rows.getChildAt(0).performClick();
        IssueDetailsActivity details = next(result, IssueDetailsActivity.class);
        waitFor(() -> text(details, R.id.issue_title_id).equals("租的房子漏水，房东不修怎么办？"));

        assertEquals(View.VISIBLE, none.findViewById(R.id.no_search_content).getVisibility());
        assertEquals(0, rows(none).getChildCount());
        PullToRefreshScrollView nonePull = (PullToRefreshScrollView) none.findViewById(R.id.main_pull_refresh_view);
        // A pull-down on an empty result must still end its refresh.
        pullDown(nonePull);
        waitFor(() -> !nonePull.isRefreshing());
        // A failed offline reload keeps the three rows already shown.
        pullDownOffline(result);
        assertEquals(3, rows.getChildCount());
    }

    @Test // job 18
    public void job18_detailsPicturesFollowAndLike() throws Exception {
        login(CERTIFIED, "2");
        IssueDetailsActivity details = details("1");
        assertEquals("婚姻家庭", text(details, R.id.issue_fenlei_id));
        assertEquals("2016-05-10 09:20", text(details, R.id.issue_time_id));
        ViewGroup rows = rows(details);
        waitRows(rows, 2);
        assertEquals("我也遇到过类似情况，建议先咨询专业律师。", text(rows, 0, R.id.issue_content_id));
        // The second comment holds its replies in a nested container, two of them here.
        ViewGroup replies = (ViewGroup) rows.getChildAt(1).findViewById(R.id.law_common_layout);
        assertEquals("谢谢律师，那婚后共同还的贷款部分怎么算？",
                text(replies, 0, R.id.issue_comment_reply_content_id));
        assertEquals(2, replies.getChildCount());
        ViewGroup pictures = (ViewGroup) details.findViewById(R.id.issue_add_layout);
        assertEquals(2, pictures.getChildCount());
        // Tapping the second picture opens the browser dialog at page index 1, the picture that
        // was tapped.
        pictures.getChildAt(1).performClick();
        Dialog browser = ShadowDialog.getLatestDialog();
        assertTrue(browser.isShowing());
        assertEquals(1, ((ViewPager) browser.findViewById(R.id.pager)).getCurrentItem());

        TextView follow = follow(details);
        // The follow label reads not-followed only after the follow state has loaded.
        waitFor(() -> follow.getText().toString().equals("关注"));
        follow.performClick();
        waitForToast("关注成功！");
        assertEquals("已关注", follow.getText().toString());
        like("1");

        // A fresh details screen shows the follow and the like kept by the server, with 13 likes.
        IssueDetailsActivity again = details("1");
        TextView followed = follow(again);
        waitFor(() -> followed.getText().toString().equals("已关注"));
        assertEquals("13", text(again, R.id.issue_zannum_id));
        // Tapping the followed button again unfollows.
        followed.performClick();
        waitFor(() -> followed.getText().toString().equals("关注"));

        goOffline();
        followed.performClick();
        waitForToast("已经关注或关注失败！");
        // Started directly rather than through details(), because offline the title never loads.
        // The progress dialog must be dismissed when the request fails.
        IssueDetailsActivity offline = start(IssueDetailsActivity.class, extra("id", "1"));
        Dialog spinner = ShadowDialog.getLatestDialog();
        waitForToast(offline.getString(R.string.network_error));
        assertFalse(spinner.isShowing());
    }

    @Test // job 18: comment and reply through the bottom dialog; an empty one is refused
    public void job18_commentAndReply() throws Exception {
        login(CERTIFIED, "2");
        IssueDetailsActivity details = details("3");
        ViewGroup rows = rows(details);
        click(details, R.id.issue_pinglun_btn_id);
        // A blank comment is refused with the failure toast and adds no row.
        sendInDialog(" ");
        waitForToast("评论失败，请重新尝试！");
        click(details, R.id.issue_pinglun_btn_id);
        sendInDialog("可以要求开发商支付逾期交房违约金。");
        waitForToast("评论成功！");
        // After a successful comment the list reloads with one row written by the logged-in
        // lawyer, and the comment count reads 1.
        waitRows(rows, 1);
        assertEquals("可以要求开发商支付逾期交房违约金。", text(rows, 0, R.id.issue_content_id));
        assertEquals("王明", text(rows, 0, R.id.issue_title_id));
        assertEquals("1", text(details, R.id.issue_plnum_id));

        // The reply button of a row opens the same dialog. The reply shows inside that row, and
        // the row count stays at one.
        rows.getChildAt(0).findViewById(R.id.issue_comment_pl_id).performClick();
        sendInDialog("违约金按合同约定计算。");
        waitFor(() -> rows.getChildCount() == 1 && rows.findViewById(R.id.issue_comment_reply_content_id) != null);
        assertEquals("违约金按合同约定计算。", text(rows, 0, R.id.issue_comment_reply_content_id));

        goOffline();
        click(details, R.id.issue_pinglun_btn_id);
        sendInDialog("合同里有约定吗？");
        waitForToast("评论失败，请重新尝试！");
    }

    @Test // job 18: logged out, comment, reply and follow ask for login
    public void job18_loggedOutAskForLogin() throws Exception {
        IssueDetailsActivity details = details("1");
        ViewGroup rows = rows(details);
        waitRows(rows, 2);
        click(details, R.id.issue_pinglun_btn_id);
        // Each login-gated tap shows exactly one toast and starts nothing, so the toast count
        // rises by one per tap.
        assertEquals("请先登录", toast());
        assertEquals(1, ShadowToast.shownToastCount());
        rows.getChildAt(0).findViewById(R.id.issue_comment_pl_id).performClick();
        assertEquals(2, ShadowToast.shownToastCount());
        follow(details).performClick();
        assertEquals(3, ShadowToast.shownToastCount());
        assertEquals("请先登录", toast());
        // The refused follow leaves its label unchanged.
        assertEquals("关注", follow(details).getText().toString());
    }

    @Test // job 19
    public void job19_myGrabAndAllIssues() throws Exception {
        login(CERTIFIED, "2");
        MineIssueActivity mine = start(MineIssueActivity.class);
        // The three fragments are found by their tags, and each loads its own list at start,
        // including the hidden ones.
        Fragment my = mine.getSupportFragmentManager().findFragmentByTag("fragment1");
        Fragment grab = mine.getSupportFragmentManager().findFragmentByTag("fragment2");
        waitRows(rows(my), 3);
        waitRows(rows(grab), 7);
        waitRows(rows(mine.getSupportFragmentManager().findFragmentByTag("fragment3")), 10);
        // The centre tab shows the second fragment and hides the first.
        click(mine, R.id.center_layout_id);
        assertTrue(!grab.isHidden() && my.isHidden());
        assertEquals("租的房子漏水，房东不修怎么办？", text(rows(grab), 0, R.id.item_forum_title_id));
        rows(grab).getChildAt(0).performClick();
        IssueDetailsActivity details = next(mine, IssueDetailsActivity.class);
        waitFor(() -> text(details, R.id.issue_title_id).equals("租的房子漏水，房东不修怎么办？"));
        click(details, R.id.issue_pinglun_btn_id);
        sendInDialog("建议书面催告房东维修。");
        waitForToast("评论成功！");

        // After the comment, a new screen lists that topic first among four in the first fragment,
        // and the second fragment drops to six rows.
        MineIssueActivity again = start(MineIssueActivity.class);
        Fragment myNow = again.getSupportFragmentManager().findFragmentByTag("fragment1");
        waitRows(rows(myNow), 4);
        assertEquals("租的房子漏水，房东不修怎么办？", text(rows(myNow), 0, R.id.item_forum_title_id));
        waitRows(rows(again.getSupportFragmentManager().findFragmentByTag("fragment2")), 6);
    }
}
