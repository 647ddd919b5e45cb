/*
 * Checks the reading screens under Robolectric against the canned server data: the home tab's
 * carousel and entry points, the news screen's headlines and topics tabs with pull-to-refresh
 * paging, the three topic lists, and the article page each tapped item opens. Each test starts its
 * screen, waits for asynchronous content with waitFor, advances the clock with idleFor, and then
 * reads what is on screen. The helpers at the end turn that state into strings that can be
 * compared: shown() gives the carousel's current title, dot() gives the indicator's white dot,
 * tap() gives the opened screen or else the toast, and url() gives the page the WebView loaded.
 * touch() builds the drag gestures that pullUp() and swipe() send.
 */
package com.pelbelor.lawyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.pelbelor.lawyer.activity.HumorActivity;
import com.pelbelor.lawyer.activity.InsideLetterActivity;
import com.pelbelor.lawyer.activity.LawCommonActivity;
import com.pelbelor.lawyer.activity.MediumWebActivity;
import com.pelbelor.lawyer.activity.NewsActivity;
import com.pelbelor.lawyer.activity.QingYuFaAvtivity;
import com.pelbelor.lawyer.utils.widget.CircleFlowIndicator;
import com.pelbelor.lawyer.utils.widget.PullDownListView;
import com.pelbelor.lawyer.utils.widget.ViewFlow;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 8–13: home tab, news, the three article lists, the article page. */
@GraphicsMode(GraphicsMode.Mode.LEGACY) // dot() reads the circles the indicator draws
public class ReadingTest extends AppTestCase {
    /**
     * Every expected article URL starts with this prefix, followed by an item's page name such as
     * turn-2.html.
     */
    private static final String ARTICLE = "http://www.app-server.example/article/";

    @Test
    public void job8_homeTabCarouselAndEntries() throws Exception {
        // The login happens before the activity starts, so the four guarded entries at the end
        // open their screens rather than showing toasts; job8_entriesNeedLoginAndCertification
        // checks the other cases.
        login(CERTIFIED, "2");
        MainActivity main = start(MainActivity.class);
        View home = home(main);
        final ViewFlow flow = (ViewFlow) home.findViewById(R.id.pager);
        CircleFlowIndicator dots = (CircleFlowIndicator) home.findViewById(R.id.point_group);
        // The carousel fills only after its data arrives, so the test waits for a first child
        // before reading the title.
        waitFor(() -> flow.getChildCount() > 0);
        assertEquals("最高法发布婚姻家庭纠纷典型案例", shown(flow));
        // The white dot is the first of four drawn circles, so the carousel holds four items and
        // shows the first.
        assertEquals("0 of 4", dot(dots));
        // Advancing the clock by 3400 ms moves the carousel exactly one item forward, as the next
        // two assertions show.
        idleFor(3400);
        assertEquals("新修订的消费者权益保护条例今日施行", shown(flow));
        assertEquals("1 of 4", dot(dots));
        // Tapping item index 1 loads turn-2.html, which shows that page names count from 1 while
        // indexes count from 0.
        flow.getSelectedView().performClick();
        assertEquals(ARTICLE + "turn-2.html", url(next(main, MediumWebActivity.class)));
        // The clock keeps running while the article is open. After 9000 ms more the carousel has
        // wrapped past its fourth item and is back at the first.
        idleFor(9000);
        assertEquals("最高法发布婚姻家庭纠纷典型案例", shown(flow));
        assertEquals("0 of 4", dot(dots));

        // tap() returns the simple class name of the screen that opened, so each line checks which
        // activity an entry starts.
        assertEquals("MineEvaluationActivity", tap(main, home, R.id.sy_pjgl_layout));
        assertEquals("MineAdvisoryActivity", tap(main, home, R.id.sy_zxgl_layout));
        assertEquals("MineIssueActivity", tap(main, home, R.id.sy_wdwt_layout));
        assertEquals("InsideLetterActivity", tap(main, home, R.id.forum_message_img));
        assertEquals("NewsActivity", tap(main, home, R.id.sy_xwzx_layout));
        assertEquals("ForumQAActivity", tap(main, home, R.id.sy_ltwd_layout));
    }

    @Test
    public void job8_entriesNeedLoginAndCertification() throws Exception {
        // No login here: the first four entries answer with the 请先登录 toast instead of opening a
        // screen, while the news and forum entries open anyway.
        MainActivity main = start(MainActivity.class);
        View home = home(main);
        for (int id : new int[]{R.id.sy_pjgl_layout, R.id.sy_zxgl_layout, R.id.sy_wdwt_layout, R.id.forum_message_img}) {
            assertEquals("请先登录", tap(main, home, id));
        }
        assertEquals("NewsActivity", tap(main, home, R.id.sy_xwzx_layout));
        assertEquals("ForumQAActivity", tap(main, home, R.id.sy_ltwd_layout));

        // The login happens on the running activity with no restart. An uncertified account still
        // gets a toast from the three management entries, but the letters entry now opens.
        login(UNCERTIFIED, "1");
        for (int id : new int[]{R.id.sy_pjgl_layout, R.id.sy_zxgl_layout, R.id.sy_wdwt_layout}) {
            assertEquals("认证通过之后才能操作哦！", tap(main, home, id));
        }
        assertEquals("InsideLetterActivity", tap(main, home, R.id.forum_message_img));
    }

    @Test
    public void job9_13_newsHeadlinesAndTopics() throws Exception {
        MainActivity main = start(MainActivity.class);
        home(main).findViewById(R.id.sy_xwzx_layout).performClick();
        NewsActivity news = next(main, NewsActivity.class);
        View headlines = news.fragments.get(0).getView();
        final ViewGroup rows = (ViewGroup) headlines.findViewById(R.id.law_common_content_layout);
        final ViewFlow flow = (ViewFlow) headlines.findViewById(R.id.pager);
        // The first headlines page has 20 rows, and the carousel on the same tab loads separately,
        // so the test waits for both.
        waitFor(() -> rows.getChildCount() == 20 && flow.getChildCount() > 0);
        assertEquals("最高法发布婚姻家庭纠纷典型案例", shown(flow));
        assertEquals("最高法发布婚姻家庭纠纷典型案例", rowText(rows, 0, R.id.head_item_title_id));
        assertEquals("44评论", rowText(rows, 0, R.id.header_item_comment_id));

        // Holding the first row view lets the test detect the refresh when a new view replaces it,
        // without relying on the row's text.
        final View first = rows.getChildAt(0);
        pullDown(headlines.findViewById(R.id.scrollView));
        waitFor(() -> rows.getChildAt(0) != first);
        assertEquals(20, rows.getChildCount());
        pullUp(headlines);
        // Pull-up adds the next page. The count is checked exactly only after a short idle, so it
        // isn't read while pending main-looper work is still running: 20 + 4 = 24.
        waitFor(() -> rows.getChildCount() > 20);
        idleFor(100);
        assertEquals(24, rows.getChildCount());
        assertEquals("律师调解试点工作全面推开", rowText(rows, 23, R.id.head_item_title_id));

        // Row index 23 opens turn-24.html, the same 0-based to 1-based offset as in the carousel.
        rows.getChildAt(23).performClick();
        MediumWebActivity page = next(news, MediumWebActivity.class);
        assertEquals(ARTICLE + "turn-24.html", url(page));
        click(page, R.id.back_layout);
        assertTrue(page.isFinishing());

        click(news, R.id.zhuanti_layout_id);
        View topics = news.fragments.get(1).getView();
        final ViewGroup topicRows = (ViewGroup) topics.findViewById(R.id.law_common_content_layout);
        final ViewFlow topicFlow = (ViewFlow) topics.findViewById(R.id.pager);
        waitFor(() -> topicRows.getChildCount() == 20 && topicFlow.getChildCount() > 0);
        // Any one of three titles is accepted, because the test doesn't fix which topic carousel
        // item shows at this moment.
        assertTrue(shown(topicFlow).matches("婚前财产如何界定|工伤认定全流程|二手房买卖的法律风险"));
        assertEquals("工伤认定全流程", rowText(topicRows, 1, R.id.head_item_title_id));
        assertEquals("LawCommonActivity", tap(news, topics, R.id.law_common_id));
        assertEquals("QingYuFaAvtivity", tap(news, topics, R.id.law_qingyufa_id));
        assertEquals("HumorActivity", tap(news, topics, R.id.law_humor_id));
    }

    @Test
    public void job9_headlinesPagingAfterPullDown() throws Exception {
        NewsActivity news = start(NewsActivity.class);
        View headlines = news.fragments.get(0).getView();
        final ViewGroup rows = (ViewGroup) headlines.findViewById(R.id.law_common_content_layout);
        waitFor(() -> rows.getChildCount() == 20);
        // Here paging starts without an earlier pull-down. Rows 10 and 20 check that page 2
        // continues page 1 in order.
        pullUp(headlines);
        waitFor(() -> rows.getChildCount() > 20);
        idleFor(100);
        assertEquals(24, rows.getChildCount());
        assertEquals("网络借贷利率上限明确", rowText(rows, 10, R.id.head_item_title_id));
        assertEquals("共享单车骑行受伤 平台是否担责", rowText(rows, 20, R.id.head_item_title_id));

        PullToRefreshScrollView pull = (PullToRefreshScrollView) headlines.findViewById(R.id.scrollView);
        // pullUp() left the scroll view at its end. Scrolling back to the top lets the downward
        // drag count as a pull-down.
        pull.getRefreshableView().scrollTo(0, 0);
        pullDown(pull);
        // The refresh drops the appended rows back to the first page of 20.
        waitFor(() -> rows.getChildCount() == 20);
        // After the refresh, paging starts again from page 2, so the same 24 rows and the same
        // last title come back.
        pullUp(headlines);
        waitFor(() -> rows.getChildCount() > 20);
        idleFor(100);
        assertEquals(24, rows.getChildCount());
        assertEquals("律师调解试点工作全面推开", rowText(rows, 23, R.id.head_item_title_id));

        pullUp(headlines); // page 3 is empty: the refresh ends, and pull-down works again
        // The empty third page must still end the refresh, or the next pull-down would have
        // nothing to start.
        waitFor(() -> !pull.isRefreshing());
        pull.getRefreshableView().scrollTo(0, 0);
        pullDown(pull);
        waitFor(() -> rows.getChildCount() == 20);

        goOffline(); // a failed first page ends the loading dialog
        start(NewsActivity.class);
        loadingEnds();
    }

    @Test
    public void job9_tabsFollowTitleTapsAndSwipes() throws Exception {
        NewsActivity news = start(NewsActivity.class);
        ViewPager pager = (ViewPager) news.findViewById(R.id.fragment_body);
        TextView headlines = (TextView) news.findViewById(R.id.toutiao_id);
        TextView topics = (TextView) news.findViewById(R.id.zhuanti_id);
        // The selected tab title uses top_layout_color and the other tab uses login_text_1. The
        // assertions below check that the two colours swap together with the pager page.
        int on = news.getResources().getColor(R.color.top_layout_color);
        int off = news.getResources().getColor(R.color.login_text_1);
        assertEquals(on, headlines.getCurrentTextColor());
        assertEquals(off, topics.getCurrentTextColor());

        click(news, R.id.zhuanti_layout_id);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(off, headlines.getCurrentTextColor());
        assertEquals(on, topics.getCurrentTextColor());
        // A rightward swipe (positive dx) goes back to page 0, and a leftward one goes forward to
        // page 1.
        swipe(pager, 300);
        assertEquals(0, pager.getCurrentItem());
        assertEquals(on, headlines.getCurrentTextColor());
        assertEquals(off, topics.getCurrentTextColor());
        swipe(pager, -300);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(on, topics.getCurrentTextColor());
        click(news, R.id.toutiao_layout_id);
        assertEquals(0, pager.getCurrentItem());
        assertEquals(on, headlines.getCurrentTextColor());
    }

    @Test
    public void job10_13_qingYuFa() throws Exception {
        QingYuFaAvtivity screen = fromTopics(R.id.law_qingyufa_id, QingYuFaAvtivity.class);
        final ViewFlow flow = (ViewFlow) screen.findViewById(R.id.pager);
        final PullDownListView pull = (PullDownListView) screen.findViewById(R.id.pull_alarml_content);
        // mListView is read directly as a field. Its child count covers only the rows laid out, so
        // the full size is read from the adapter.
        waitFor(() -> flow.getChildCount() > 0 && pull.mListView.getChildCount() > 0);
        assertEquals("父亲去世后 兄弟三人为老宅对簿公堂", shown(flow));
        assertEquals(20, pull.mListView.getAdapter().getCount());
        assertEquals("十年婚姻走到尽头", rowText(pull.mListView, 1, R.id.head_item_title_id));
        assertEquals("20评论", rowText(pull.mListView, 1, R.id.header_item_comment_id));

        // A refresh installs a new adapter, so comparing adapter identity shows when it has
        // finished.
        final Object before = pull.mListView.getAdapter();
        pullDown(pull);
        // While the refresh runs, the first child of the pull view is the header with the
        // refreshing text. After the refresh it is GONE.
        assertEquals("正在刷新…", ((TextView) pull.getChildAt(0)).getText().toString());
        waitFor(() -> pull.mListView.getAdapter() != before);
        assertEquals(View.GONE, pull.getChildAt(0).getVisibility());
        assertEquals(20, pull.mListView.getAdapter().getCount());

        idleFor(100);
        pull.mListView.getChildAt(1).performClick();
        // Row index 1 of this list opens qyf-2.html.
        assertEquals(ARTICLE + "qyf-2.html", url(next(screen, MediumWebActivity.class)));
        goOffline();
        start(QingYuFaAvtivity.class);
        loadingEnds();
    }

    @Test
    public void job11_13_humor() throws Exception {
        HumorActivity screen = fromTopics(R.id.law_humor_id, HumorActivity.class);
        final ViewFlow flow = (ViewFlow) screen.findViewById(R.id.pager);
        final PullDownListView pull = (PullDownListView) screen.findViewById(R.id.pull_alarml_content);
        waitFor(() -> flow.getChildCount() > 0 && pull.mListView.getChildCount() > 0);
        assertEquals("小偷的求职简历", shown(flow));
        assertEquals("法庭上的口误", rowText(pull.mListView, 1, R.id.head_item_title_id));
        // This list shows read and comment counts as bare numbers, unlike the 评论 suffix in the
        // other two lists.
        assertEquals("389", rowText(pull.mListView, 1, R.id.yuedu_item_id));
        assertEquals("31", rowText(pull.mListView, 1, R.id.pinglun_item_id));

        final Object before = pull.mListView.getAdapter();
        pullDown(pull);
        waitFor(() -> pull.mListView.getAdapter() != before);
        assertEquals(View.GONE, pull.getChildAt(0).getVisibility());

        idleFor(100);
        pull.mListView.getChildAt(0).performClick();
        // Row index 0 opens ymgs-1.html.
        assertEquals(ARTICLE + "ymgs-1.html", url(next(screen, MediumWebActivity.class)));
        goOffline();
        start(HumorActivity.class);
        loadingEnds();
    }

    @Test
    public void job12_13_lawCommonWithDailyItem() throws Exception {
        final LawCommonActivity screen = fromTopics(R.id.law_common_id, LawCommonActivity.class);
        final ViewFlow flow = (ViewFlow) screen.findViewById(R.id.pager);
        final ViewGroup rows = (ViewGroup) screen.findViewById(R.id.law_common_content_layout);
        // The daily item is filled separately from the list and the carousel, so the wait also
        // requires its comment line to have text.
        waitFor(() -> flow.getChildCount() > 0 && rows.getChildCount() == 20
                && text(screen, R.id.head_item_content_ids).length() > 0);
        assertEquals("借条和欠条有什么区别", shown(flow));
        assertEquals("劳动合同必须写明的条款", rowText(rows, 1, R.id.item_lawcommon_title_id));
        assertEquals("工作内容、劳动报酬和社会保险等。", rowText(rows, 1, R.id.item_lawcommon_content_id));
        assertEquals("17", rowText(rows, 1, R.id.item_lawcommon_zan_id));
        assertEquals("诉讼时效是多久", text(screen, R.id.head_item_title_id));
        // The daily item's read and comment counts carry the 阅读 and 评论 prefixes.
        assertEquals("阅读 181", text(screen, R.id.head_item_content_id));
        assertEquals("评论 29", text(screen, R.id.head_item_content_ids));

        final View first = rows.getChildAt(0);
        pullDown(screen.findViewById(R.id.main_pull_refresh_view));
        waitFor(() -> rows.getChildAt(0) != first);
        idleFor(100);
        assertEquals(20, rows.getChildCount());

        rows.getChildAt(1).performClick();
        assertEquals(ARTICLE + "flcs-2.html", url(next(screen, MediumWebActivity.class)));
        click(screen, R.id.everyday_layout_id);
        // The daily item opens its own article, flcs-6.html, separately from the rows.
        assertEquals(ARTICLE + "flcs-6.html", url(next(screen, MediumWebActivity.class)));

        goOffline(); // no daily item: its tap opens nothing
        LawCommonActivity offline = start(LawCommonActivity.class);
        loadingEnds();
        click(offline, R.id.everyday_layout_id);
        // getNextStartedActivity returns null because the tap on the daily item started nothing.
        assertNull(shadowOf(offline).getNextStartedActivity());
    }

    // Helpers

    private static View home(MainActivity main) {
        // The home tab is the fragment tagged fragment1, and its views are searched from that
        // fragment's root.
        return main.getSupportFragmentManager().findFragmentByTag("fragment1").getView();
    }

    /** Opens one of the topics tab's three lists from the news screen. */
    private static <T extends Activity> T fromTopics(int entry, Class<T> type) {
        NewsActivity news = start(NewsActivity.class);
        // Index 1 in fragments is the topics tab, which holds the entries for the three lists.
        news.fragments.get(1).getView().findViewById(entry).performClick();
        return next(news, type);
    }

    private static String shown(ViewFlow flow) {
        // The carousel's visible title is the top_img_text view inside the selected page.
        return ((TextView) flow.getSelectedView().findViewById(R.id.top_img_text)).getText().toString();
    }

    /** Which dot the indicator draws white, of how many. */
    private static String dot(CircleFlowIndicator dots) {
        // Legacy graphics mode records the indicator's circle calls on the shadow canvas, so the
        // dots can be read back without real pixels.
        Canvas canvas = new Canvas();
        dots.draw(canvas);
        int count = shadowOf(canvas).getCirclePaintHistoryCount();
        int white = -1;
        // The index of the last circle painted opaque white gives the current dot. The result is
        // -1 when no circle is white, and "1 of 4" for the second of four dots.
        for (int i = 0; i < count; i++) {
            if (shadowOf(canvas).getDrawnCircle(i).paint.getColor() == 0xFFFFFFFF) {
                white = i;
            }
        }
        return white + " of " + count;
    }

    private static void loadingEnds() throws Exception {
        // The latest dialog is taken to be the loading dialog, and the test waits until it is no
        // longer showing.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    private static String url(MediumWebActivity page) {
        // The shadow WebView records the last URL passed to it, which is the article a tap opened.
        return shadowOf((WebView) page.findViewById(R.id.medium_webview_id)).getLastLoadedUrl();
    }

    private static String rowText(ViewGroup rows, int row, int id) {
        return ((TextView) rows.getChildAt(row).findViewById(id)).getText().toString();
    }

    /** Taps the view: the screen it opened, or else the toast it showed. */
    private static String tap(Activity activity, View root, int id) {
        // The toast record is cleared first, so toast() can only report a toast from this tap.
        ShadowToast.reset();
        root.findViewById(id).performClick();
        // Running the main looper lets any work the click posted happen before the test checks for
        // a started activity.
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        // Removing everything up to the last dot leaves the simple name, so
        // com.pelbelor.lawyer.activity.NewsActivity becomes NewsActivity.
        return opened == null ? toast() : opened.getComponent().getClassName().replaceAll(".*\\.", "");
    }

    /** Scrolls the headlines to their end, then drags up past the footer and lets go. */
    private static void pullUp(View headlines) {
        PullToRefreshScrollView pull = (PullToRefreshScrollView) headlines.findViewById(R.id.scrollView);
        // Scrolling by the content's full height puts the view at its bottom, because ScrollView
        // clamps the excess.
        pull.getRefreshableView().scrollTo(0, pull.getRefreshableView().getChildAt(0).getHeight());
        // The finger goes down at y 300, moves through 250 and 240, and jumps to -500 before
        // lifting, an 800 px upward drag along the centre line.
        touch(pull, pull.getWidth() / 2f, false, 300, 250, 240, -500, -500);
    }

    /** Swipes across the pager's lower part, right (dx > 0) or left, and lets it settle. */
    private static void swipe(View pager, int dx) {
        // A rightward swipe starts 10 px from the left edge and a leftward one 10 px from the
        // right, so the whole stroke stays inside the pager. With dx 300 it runs from 10 to 310.
        float x = dx > 0 ? 10 : pager.getWidth() - 10;
        touch(pager, pager.getHeight() * 0.8f, true, x, x + dx / 4, x + dx / 2, x + dx, x + dx);
        // The idle gives the pager time to settle on its new page before the current item is read.
        idleFor(1000);
    }

    /** A finger down, moves and up along one axis, the other coordinate fixed. */
    private static void touch(View view, float fixed, boolean horizontal, float... at) {
        for (int i = 0; i < at.length; i++) {
            // The first point is ACTION_DOWN, the last is ACTION_UP and the points in between are
            // moves, so five points make down, three moves and up.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == at.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            float x = horizontal ? at[i] : fixed;
            float y = horizontal ? fixed : at[i];
            // The events share down time 0 and are spaced 20 ms apart in event time.
            view.dispatchTouchEvent(MotionEvent.obtain(0, i * 20, action, x, y, 0));
        }
        // Running the main looper at the end lets the work each gesture posts run before the
        // caller checks results.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
