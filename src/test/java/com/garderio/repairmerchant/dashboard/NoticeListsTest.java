/*
 * Tests the list screens that the dashboard tiles open; each is reached by opening MainActivity,
 * tapping a tile and following the started activity. The adapters carry a footer row, so rows
 * subtracts one, and scrollToEnd reads the footer's load-more text once the expected rows have
 * arrived. Pages hold ten rows, so a list of twelve needs one load-more after the first page.
 * failedLoads checks the same failure paths for three lists by overriding one server path for a
 * while.
 */
package com.garderio.repairmerchant.dashboard;

import static com.garderio.repairmerchant.dashboard.DashboardTest.openMain;
import static com.garderio.repairmerchant.dashboard.DashboardTest.tap;
import static com.garderio.repairmerchant.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garderio.repairmerchant.AppHost;
import com.garderio.repairmerchant.R;
import com.garderio.repairmerchant.activity.MainActivity;
import com.garderio.repairmerchant.view.RecyclerRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The lists behind the dashboard's notices: service and order news, help requests, rewards, classroom. */
@RunWith(RobolectricTestRunner.class)
public class NoticeListsTest {

    @Before
    public void setUp() throws Exception {
        // merchant 60: 12 service messages, no order messages
        AppHost.signIn("13800000060", "123456");
    }

    /** The screen a dashboard tile opens. */
    private static Activity fromTile(int tile) {
        // Each call opens a new dashboard and waits for its figures, so the tile's screen is
        // reached the way a user reaches it.
        MainActivity main = openMain();
        tap(main.findViewById(tile));
        return AppHost.follow(main);
    }

    private static RecyclerView list(Activity a) {
        return a.findViewById(R.id.refresh_recycler);
    }

    /** Rows shown, the footer row left out. */
    private static int rows(Activity a) {
        return list(a).getAdapter().getItemCount() - 1;
    }

    private static String row(Activity a, int position, int id) {
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so callers
        // scroll a row into view before reading it.
        return ((TextView) list(a).findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /** Scrolls to the end as a user would, then returns the footer's text once the list holds that many rows. */
    private static String scrollToEnd(Activity a, int expectedRows) {
        RecyclerView rv = list(a);
        // The first large scroll reaches the last row and triggers load more. The second, once the
        // new rows are in, brings the footer back into view after the appended rows pushed it
        // down.
        rv.scrollBy(0, 100000);
        assertTrue(AppHost.waitFor(() -> rows(a) == expectedRows));
        rv.scrollBy(0, 100000);
        // This wait is not asserted; if it times out, the footer read below fails on its own
        // through the null holder or the caller's comparison.
        AppHost.waitFor(() -> rv.findViewHolderForAdapterPosition(expectedRows) != null
                && !row(a, expectedRows, R.id.load_more_info).isEmpty());
        return row(a, expectedRows, R.id.load_more_info);
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void serviceNewsPageByTenAndARefreshStartsOver() {
        Activity news = fromTile(R.id.fl_all_new1);
        assertEquals("服务消息", text(news, R.id.same_top_title));
        // There are 12 messages, newest first, in pages of ten. The first page shows notices 12
        // down to 3, load more appends 2 and 1, and the footer ends at position 12.
        assertTrue(AppHost.waitFor(() -> rows(news) == 10));
        assertEquals("服务通知12", row(news, 0, R.id.message_info));
        assertEquals("没有更多数据咯", scrollToEnd(news, 12));
        assertEquals("服务通知1", row(news, 11, R.id.message_info));

        // back at the top, pull to refresh: the first page again, and load more asks for page 1 again
        list(news).scrollToPosition(0);
        ((RecyclerRefreshLayout) news.findViewById(R.id.message_refresh)).onRefresh();
        // After the refresh the list drops back to ten rows, and the next scroll again ends at
        // twelve, not twenty-two.
        assertTrue(AppHost.waitFor(() -> rows(news) == 10));
        assertEquals("没有更多数据咯", scrollToEnd(news, 12));
    }

    /**
     * A first load lost to the network ends the wait with a message; a pull to refresh answered with an empty body
     * ends, and load more then appends the next page.
     */
    private static void failedLoads(int tile, String path, int refresh, int all) throws Exception {
        // The path answers null for as long as the try block runs, and the screen reports this as
        // a lost connection. Closing the resource restores the normal answer before the second
        // open.
        try (AutoCloseable dropped = AppHost.answer(path, req -> null)) {
            fromTile(tile);
            assertTrue(AppHost.waitEnds());
            assertEquals("网络连接失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        }
        Activity screen = fromTile(tile);
        assertTrue(AppHost.waitFor(() -> rows(screen) == 10));
        // pullEnds must report the pull over while the path answers EMPTY. The list must keep
        // paging afterwards, up to all of its rows.
        assertTrue(AppHost.pullEnds(screen.findViewById(refresh), path, AppHost.EMPTY));
        assertEquals("没有更多数据咯", scrollToEnd(screen, all));
    }

    @Test
    public void serviceNewsFailedLoads() throws Exception {
        // Merchant 60 has 12 service messages; the other two lists take their totals from the
        // server state.
        failedLoads(R.id.fl_all_new1, "message/list", R.id.message_refresh, 12);
    }

    @Test
    public void helpRequestsFailedLoads() throws Exception {
        failedLoads(R.id.fl_all_new3, "help/list", R.id.message_refresh, AppHost.server().state().helpRequests.size());
    }

    @Test
    public void rewardsFailedLoads() throws Exception {
        failedLoads(R.id.fl_all_new4, "reward/list", R.id.jiangli_refresh, AppHost.server().state().rewards.size());
    }

    @Test
    public void emptyOrderNewsShowsTheNoDataView() {
        Activity news = fromTile(R.id.fl_all_new2);
        assertEquals("订单消息", text(news, R.id.same_top_title));
        assertTrue(AppHost.waitFor(() -> news.findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE));
        // With no order messages the refresh layout is hidden and the no-data view shown. The
        // adapter still holds only the footer, so rows is zero.
        assertEquals(View.GONE, news.findViewById(R.id.message_refresh).getVisibility());
        assertEquals(0, rows(news));
    }

    @Test
    public void postedHelpRequestIsRefusedBlankThenListedAndOnTheDashboard() {
        // The size before posting lets the final scroll expect exactly one more help request.
        int before = AppHost.server().state().helpRequests.size();
        Activity post = fromTile(R.id.img_help_msg);
        assertEquals("求助", text(post, R.id.same_top_title));
        EditText address = post.findViewById(R.id.edit_address);
        EditText content = post.findViewById(R.id.edit_content);
        // Blank fields are refused in order, the address before the content, and content of only
        // spaces counts as blank. Neither refused submit reaches the server, as the unchanged size
        // shows.
        tap(post.findViewById(R.id.btn_submit));
        assertEquals("请填写求助地址", ShadowToast.getTextOfLatestToast());
        address.setText("杭州市上城区解放路8号");
        content.setText("   ");
        tap(post.findViewById(R.id.btn_submit));
        assertEquals("请填写求助内容", ShadowToast.getTextOfLatestToast());
        assertEquals(before, AppHost.server().state().helpRequests.size());

        content.setText("求购格力空调压缩机一台，今天要用");
        tap(post.findViewById(R.id.btn_submit));
        // The post screen finishes only after the server accepted the request, so waiting on
        // isFinishing waits for that answer.
        assertTrue(AppHost.waitFor(post::isFinishing));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        MainActivity main = openMain();
        // The dashboard title is the first five characters of the new help text, and the content
        // is the whole text.
        assertEquals("求购格力空", text(main, R.id.tv_main_title3));
        assertEquals("求购格力空调压缩机一台，今天要用", text(main, R.id.tv_main_content3));

        tap(main.findViewById(R.id.fl_all_new3));
        Activity help = AppHost.follow(main);
        assertEquals("求助信息", text(help, R.id.same_top_title));
        assertTrue(AppHost.waitFor(() -> rows(help) == 10));
        // The newest request is row 0 and shows the poster's name and phone and the address
        // entered.
        assertEquals("孔师傅", row(help, 0, R.id.tv_name));
        assertEquals("求购格力空调压缩机一台，今天要用", row(help, 0, R.id.tv_content));
        assertEquals("13800000060", row(help, 0, R.id.tv_phone));
        assertEquals("杭州市上城区解放路8号", row(help, 0, R.id.tv_address));
        assertEquals("没有更多数据咯", scrollToEnd(help, before + 1));
    }

    @Test
    public void rewardsPageAndATapShowsTheRewardInThePopupUntilItsButton() {
        Activity rewards = fromTile(R.id.fl_all_new4);
        assertEquals("奖励", text(rewards, R.id.same_top_title));
        assertTrue(AppHost.waitFor(() -> rows(rewards) == 10));
        assertEquals("好评奖励", row(rewards, 0, R.id.tv_title));

        // Row 1 is the second reward. The popup is read as the latest popup window from the
        // application shadow, and its button must close it.
        tap(list(rewards).findViewHolderForAdapterPosition(1).itemView);
        PopupWindow pop = popup();
        assertTrue(pop.isShowing());
        assertEquals("五月接单奖励", ((TextView) pop.getContentView().findViewById(R.id.tv_title)).getText().toString());
        assertEquals("五月完成30单以上的师傅奖励200元。",
                ((TextView) pop.getContentView().findViewById(R.id.tv_content)).getText().toString());
        tap(pop.getContentView().findViewById(R.id.img_konw));
        assertFalse(pop.isShowing());

        // Eleven rewards: ten on the first page and one from load more.
        assertEquals("没有更多数据咯", scrollToEnd(rewards, 11));
    }

    @Test
    public void classroomTilesOpenTheirCourseAndTheNoticeShowsItsText() {
        Activity room = fromTile(R.id.img_ketang);
        assertEquals("课堂", text(room, R.id.same_top_title));
        assertTrue(AppHost.waitFor(() -> text(room, R.id.tv_news).equals("本周新增空调清洗课程。")));
        int[] groups = {R.id.recycler1, R.id.recycler2, R.id.recycler3, R.id.recycler4};
        // The four course groups hold 2, 1, 1 and 1 tiles, five in all, which is the picture count
        // waited for below.
        int[] sizes = {2, 1, 1, 1};
        for (int i = 0; i < 4; i++) {
            assertEquals(sizes[i], ((RecyclerView) room.findViewById(groups[i])).getAdapter().getItemCount());
        }
        // every tile shows its picture, loaded from the server setting's host
        assertTrue(AppHost.waitFor(() -> AppHost.pictures(room.findViewById(R.id.recycler1).getRootView()) == 5));

        // the second group's only tile is the third course, the fourth group's the fifth
        String[][] courses = {{"洗衣机维修", "https://www.repair-media.example/class/3"},
                {"服务礼仪", "https://www.repair-media.example/class/5"}};
        // Each pair names a group list and the image view to tap in its first tile. The popup must
        // show that course's title and load its page url in the web view.
        int[][] tiles = {{R.id.recycler2, R.id.img_icon23}, {R.id.recycler4, R.id.img_icon4}};
        for (int i = 0; i < 2; i++) {
            RecyclerView group = room.findViewById(tiles[i][0]);
            tap(group.findViewHolderForAdapterPosition(0).itemView.findViewById(tiles[i][1]));
            PopupWindow web = popup();
            assertTrue(web.isShowing());
            assertEquals(courses[i][0], ((TextView) web.getContentView().findViewById(R.id.tv_title)).getText().toString());
            WebView page = web.getContentView().findViewById(R.id.web_all_page);
            assertEquals(courses[i][1], shadowOf(page).getLastLoadedUrl());
            // Each popup is closed before the next tile is tapped, so only one course popup is
            // ever showing.
            tap(web.getContentView().findViewById(R.id.img_konw));
            assertFalse(web.isShowing());
        }

        tap(room.findViewById(R.id.tv_news));
        PopupWindow notice = popup();
        assertTrue(notice.isShowing());
        assertEquals("课堂通知", ((TextView) notice.getContentView().findViewById(R.id.tv_title)).getText().toString());
        assertEquals("本周新增空调清洗课程。",
                ((TextView) notice.getContentView().findViewById(R.id.tv_content)).getText().toString());
    }
}
