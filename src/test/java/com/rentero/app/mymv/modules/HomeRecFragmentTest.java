/*
 * Exercises the home tab's category feeds (HomeRecFragment pages inside HomeNewFragment) against
 * TestServer. It covers block order, banner and card taps and their jump types, "more" links into
 * channel pages, the exchange switch, pull to refresh, end-of-feed paging and its failure, and ad
 * slots. openHome starts the server, builds MainActivity, stores the HomeNewFragment in home and
 * waits until the first page shows "热播推荐". openTab reads that field, so it must follow openHome.
 * Texts are found by a recursive search of visible views, taps climb to a clickable ancestor, and
 * started activities are taken one at a time from the application's queue.
 */
package com.rentero.app.mymv.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.idianVideo.app.android.R;
import com.mm.appmodule.feed.bean.DQFeedItem;
import com.mm.appmodule.feed.bean.DQHomeHotCard;
import com.mm.appmodule.feed.bean.PersonBlockBean;
import com.quavolin.android.client.component.activity.WebViewActivity;
import com.quavolin.android.client.component.bean.ConfigInfoBean;
import com.quavolin.android.client.component.bean.DQBaseFeedItem;
import com.quavolin.android.closureLib.ClosurePlayActivity;
import com.quavolin.core.bean.AlbumInfo;
import com.quavolin.core.bean.ThirdSourceBean;
import com.mm.appmodule.channel.ChannelDetailItemActivity;
import com.rentero.app.mymv.Screens;
import com.rentero.app.mymv.TestServer;
import com.rentero.app.mymv.modules.home.HomeNewFragment;
import com.rentero.app.mymv.modules.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.network2.ConfigStore;
import app.ui.pulltorefresh.header.DefaultHeaderLayout;
import pub.devrel.easypermissions.EasyPermissions;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HomeRecFragmentTest {
    /**
     * Set by openHome; openTab and the tab-switching tests read its pages, tabs and view pager.
     */
    private HomeNewFragment home;

    /** Opens the main screen against the stand-in server and waits for the home tab's first feed. */
    private HomeRecFragment openHome() throws Exception {
        TestServer.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        home = (HomeNewFragment) main.getFragmentManager().findFragmentByTag("HomeNewFragment");
        // The condition checks for an empty page list and a page without a view before it reads
        // any texts, since both hold until the first page is created.
        assertTrue(TestServer.waitFor(() -> !home.pages.isEmpty() && home.pages.get(0).getView() != null
                && texts(home.pages.get(0)).contains("热播推荐")));
        return home.pages.get(0);
    }

    /** Taps the home tab's category tab of that name and waits for its feed's last block. */
    private HomeRecFragment openTab(String name, String lastBlock) throws Exception {
        // The page is read from the pager's current item right after the tap, so this relies on
        // the tap switching pages at once.
        tap(home.tabsContainer, name);
        HomeRecFragment page = home.pages.get(home.viewPager.getCurrentItem());
        assertTrue(TestServer.waitFor(() -> page.getView() != null && texts(page).contains(lastBlock)));
        return page;
    }

    private static List<String> texts(HomeRecFragment page) {
        return Screens.visibleTexts(page.recyclerView);
    }

    /** Taps a shown text as a finger would: the click goes to the nearest clickable view holding it. */
    private static void tap(View root, String text) {
        // Climbs parents until one is clickable, the view a finger's touch would reach; a text not
        // shown leaves view null and the test fails there.
        View view = find(root, text);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /**
     * A depth-first search in child order. A view that is not VISIBLE (INVISIBLE or GONE) hides
     * its whole subtree, matching needs exact text equality, and the first match wins.
     */
    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void scrollToEnd(HomeRecFragment page) {
        // Scrolling up first makes the downward scroll really move even when the list already sits
        // at its end, so its scroll listeners see a downward move.
        page.recyclerView.scrollBy(0, -100000);
        page.recyclerView.scrollBy(0, 100000);
    }

    private static Intent nextStarted() {
        // Each call consumes one started intent from the application's queue and returns null once
        // it is empty.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void feedShowsTheBannerAndEveryBlockInOrder() throws Exception {
        HomeRecFragment page = openHome();
        List<String> banner = Screens.visibleTexts(page.banner);
        assertTrue(banner.toString(), banner.contains("山城往事") && banner.contains("声音的旅程"));
        List<String> feed = texts(page);
        int last = -1;
        // The recommend block, then one block per channel, each with its albums; the last block's
        // last album too.
        for (String text : new String[]{"热播推荐", "青春练习生", "电影", "雾港追踪", "电视剧", "首尔来信",
                "综艺", "欢乐厨房", "动漫", "樱花学园"}) {
            // Each title must first appear after the previous title's first index; last starts at
            // -1, so a missing title (index -1) always fails.
            assertTrue(text + " after " + last + " in " + feed, feed.indexOf(text) > last);
            last = feed.indexOf(text);
        }
        assertFalse(page.loadLayout.isErrorShowing());
    }

    @Test
    public void tappingACardOrTheBannerOpensThePlayerPage() throws Exception {
        HomeRecFragment page = openHome();
        // A card tap starts ClosurePlayActivity with the card's title as the "title" extra.
        tap(page.recyclerView, "星际信使");
        Intent card = nextStarted();
        assertEquals(ClosurePlayActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("星际信使", card.getStringExtra("title"));

        // The first pager child is checked against bannerData's first entry, so the banner's first
        // page is expected to show the first data item.
        page.banner.getViewPager().getChildAt(0).performClick();
        Intent banner = nextStarted();
        assertEquals(ClosurePlayActivity.class.getName(), banner.getComponent().getClassName());
        PersonBlockBean.PersonBlockContentBean shown = (PersonBlockBean.PersonBlockContentBean) page.bannerData.get(0);
        assertEquals(shown.pid, banner.getStringExtra("pid"));
    }

    @Test
    public void bannerJumpTypesOpenTheWebPageTheViewIntentOrTheDownload() throws Exception {
        HomeRecFragment page = openHome();
        PersonBlockBean.PersonBlockContentBean item = (PersonBlockBean.PersonBlockContentBean) page.bannerData.get(0);
        View first = page.banner.getViewPager().getChildAt(0);
        // The fields are changed on the already bound item; each click below reads them afresh, so
        // changing jump_type between clicks switches the behaviour without rebinding.
        item.jump_url = "https://promo.example/page";

        item.jump_type = "2";
        first.performClick();
        Intent web = nextStarted();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(item.jump_url, web.getStringExtra("url"));

        item.jump_type = "3";
        first.performClick();
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(item.jump_url, view.getDataString());

        item.jump_type = "4";
        first.performClick();
        DownloadManager downloads = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        // Jump type "4" enqueues exactly one download request and starts no activity.
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertEquals(null, nextStarted());
    }

    @Test
    public void aCardsWebJumpOpensTheWebPageInANewTask() throws Exception {
        HomeRecFragment page = openHome();
        // The cards start pages from the application, which needs a new task.
        for (DQBaseFeedItem item : page.feedManager.getFeedList()) {
            // Items of type 23 are cast to DQHomeHotCard, and each of their albums gets the web
            // jump before the tap.
            if (item.getType() == 23) {
                for (ThirdSourceBean album : ((DQHomeHotCard) item).albumList) {
                    ((AlbumInfo) album.data).jump_type = "2";
                    ((AlbumInfo) album.data).jump_url = "https://promo.example/page";
                }
            }
        }
        tap(page.recyclerView, "星际信使");
        Intent web = nextStarted();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://promo.example/page", web.getStringExtra("url"));
        // Masks the intent's flags so only the new-task bit is tested.
        assertTrue((web.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    /** Taps the "更多" of the block of that title and opens the channel page it starts. */
    private static ChannelDetailItemActivity more(HomeRecFragment page, String block) {
        ((View) find(page.recyclerView, block).getParent()).findViewById(R.id.block_more).performClick();
        Intent started = nextStarted();
        assertEquals(ChannelDetailItemActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(ChannelDetailItemActivity.class, started).setup().get();
    }

    /** The channel page's title and the albums url it asks the server, for its first page. */
    private static String titleAndUrl(ChannelDetailItemActivity channel) {
        // The bar is the first child of the content view's first child; its second visible text is
        // the title, and it is joined with the url that the album page builds for pageUrl(1, 18).
        View bar = ((ViewGroup) ((ViewGroup) channel.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        return Screens.visibleTexts(bar).get(1) + " " + channel.fragment.albumPage.pageUrl.pageUrl(1, 18);
    }

    /** The titles of the channel page's albums, once shown; each must be of that channel. */
    private static List<String> albumTitles(ChannelDetailItemActivity channel, String category) throws Exception {
        // Waits until the first page of albums has arrived, then requires every album's category
        // to be the given one.
        assertTrue(TestServer.waitFor(() -> !channel.fragment.albumPage.albums.isEmpty()));
        List<String> titles = new ArrayList<>();
        for (AlbumInfo album : channel.fragment.albumPage.albums) {
            assertEquals(category, album.category);
            titles.add(album.title);
        }
        return titles;
    }

    @Test
    public void moreOpensTheChannelPage() throws Exception {
        HomeRecFragment page = openHome();
        // The 推荐 feed's 电视剧 block opens the 电视剧 channel (type_id 2), not the feed's own page.
        ChannelDetailItemActivity series = more(page, "电视剧");
        String asked = titleAndUrl(series);
        // Besides type_id=2, the url must end with the channel as category, UTF-8 percent-encoded
        // by URLEncoder.
        assertTrue(asked, asked.startsWith("电视剧 ") && asked.contains("?type_id=2&")
                && asked.endsWith("&area=all&category=" + URLEncoder.encode("电视剧", "UTF-8")));
        assertTrue(albumTitles(series, "电视剧").containsAll(Arrays.asList("山城往事", "青春练习生", "首尔来信")));

        // A genre block of the channel's own feed asks for its genre only.
        HomeRecFragment seriesFeed = openTab("电视剧", "全部电视剧");
        ChannelDetailItemActivity drama = more(seriesFeed, "剧情");
        asked = titleAndUrl(drama);
        assertTrue(asked, asked.startsWith("电视剧 ") && asked.contains("?type_id=2&")
                && asked.endsWith("&category=" + URLEncoder.encode("剧情", "UTF-8")));
        List<String> dramas = albumTitles(drama, "电视剧");
        // The genre page holds the two "剧情" albums but not "青春练习生", which the channel-wide page
        // did show.
        assertTrue(dramas.toString(), dramas.containsAll(Arrays.asList("山城往事", "首尔来信")) && !dramas.contains("青春练习生"));

        tap(page.recyclerView, "更多精彩视频");
        Intent tail = nextStarted();
        assertEquals(ChannelDetailItemActivity.class.getName(), tail.getComponent().getClassName());
        // The tail link opens the same channel page, but with its isFilter extra true.
        assertTrue(tail.getBooleanExtra("isFilter", false));
    }

    @Test
    public void exchangeShowsTheBlocksNextAlbums() throws Exception {
        HomeRecFragment page = openHome();
        // A block with more albums than one page (six) and its exchange switch on, as the server
        // sends a long block.
        int row = -1;
        // Stops at the first row whose type is 23, the card whose albums are replaced below.
        for (int i = 0; row < 0; i++) {
            if (page.feedManager.getFeedList().get(i).getType() == 23) {
                row = i;
            }
        }
        DQHomeHotCard card = (DQHomeHotCard) page.feedManager.getFeedList().get(row);
        ArrayList<ThirdSourceBean> albums = new ArrayList<>();
        // Seven albums is one more than the six-album page, so the seventh can only show after an
        // exchange.
        for (int i = 1; i <= 7; i++) {
            AlbumInfo album = new AlbumInfo();
            album.title = "专辑" + i;
            albums.add(new ThirdSourceBean(album));
        }
        card.setExchangeSwitch("1");
        card.initBlockTailType(albums);
        // The card's data changed in place, so the adapter is told to rebind only that row.
        page.albumAdapter.notifyItemChanged(row);
        assertTrue(TestServer.waitFor(() -> texts(page).contains("专辑6")));
        assertFalse(texts(page).contains("专辑7"));

        tap(page.recyclerView, "换一换");
        assertTrue(TestServer.waitFor(() -> texts(page).contains("专辑7")));
        // After the exchange "专辑7" shows and "专辑6" is gone, so the switch pages on rather than
        // appending.
        assertFalse(texts(page).contains("专辑6"));
    }

    @Test
    public void pullToRefreshReloadsTheFeed() throws Exception {
        HomeRecFragment page = openHome();
        DQBaseFeedItem before = page.feedManager.getFeedList().get(1);
        // A pull within 1.5 s of the last refresh is closed at once; the host's clock starts at 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        long t = SystemClock.uptimeMillis();
        // A drag from y=100 through 300 to 900 and release, 10 ms apart: an 800-pixel pull down at
        // x=500, enough to start a refresh.
        page.refreshView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 100, 0));
        page.refreshView.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 500, 300, 0));
        page.refreshView.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 500, 900, 0));
        page.refreshView.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 500, 900, 0));
        assertTrue(page.refreshView.isRefreshing());
        assertTrue(TestServer.waitFor(() -> !page.refreshView.isRefreshing()));
        // A different object at index 1 shows that the feed list was rebuilt from the new
        // response, not only redrawn.
        assertNotSame(before, page.feedManager.getFeedList().get(1));
        assertTrue(texts(page).contains("热播推荐"));
    }

    @Test
    public void thePullHeaderShowsTheLastUpdateTime() throws Exception {
        HomeRecFragment page = openHome();
        // The header's sub text must carry the "上次更新：" prefix and be visible right after the first
        // load.
        TextView sub = ((DefaultHeaderLayout) page.refreshView.getHeaderLayout()).subTextView;
        assertTrue(sub.getText().toString(), sub.getText().toString().startsWith("上次更新："));
        assertEquals(View.VISIBLE, sub.getVisibility());
    }

    @Test
    public void scrollingToTheEndLoadsTheChannelsAlbumsUntilNoMore() throws Exception {
        openHome();
        HomeRecFragment movies = openTab("电影", "全部电影");
        // The last block keeps its title only; its albums come page by page.
        assertFalse(texts(movies).contains("没有更多了"));
        scrollToEnd(movies);
        assertTrue(TestServer.waitFor(() -> texts(movies).contains("没有更多了")));
        List<String> feed = texts(movies);
        // Only the part from "全部电影" onward is searched, so the album must come from the paged list
        // under that last block; a missing title makes indexOf -1 and subList throw.
        assertTrue(feed.toString(), feed.subList(feed.indexOf("全部电影"), feed.size()).contains("星际信使"));

        // Back from another tab, the page's blocks load again and its albums page from the first again.
        openTab("动漫", "全部动漫");
        openTab("电影", "全部电影");
        // Lets the blocks' reload finish before the scroll, so the paging that follows runs on the
        // reloaded page.
        TestServer.waitForNetwork();
        scrollToEnd(movies);
        assertTrue(TestServer.waitFor(() -> texts(movies).contains("没有更多了")));
        List<String> again = texts(movies);
        assertTrue(again.toString(), again.subList(again.indexOf("全部电影"), again.size()).contains("星际信使"));
    }

    @Test
    public void aFailedNextPageAsksForARetryAndTheNextScrollLoadsIt() throws Exception {
        openHome();
        HomeRecFragment movies = openTab("电影", "全部电影");
        // start returns the running server; stopping it makes the next page request fail, and the
        // finally block restarts it even when the assertion fails.
        StubServer server = TestServer.start();
        server.stop();
        try {
            scrollToEnd(movies);
            assertTrue(TestServer.waitFor(() -> texts(movies).contains("加载失败，请上滑重试")));
        } finally {
            TestServer.start();
        }
        // After the restart a further scroll alone asks for the failed page again and reaches
        // "没有更多了".
        scrollToEnd(movies);
        assertTrue(TestServer.waitFor(() -> texts(movies).contains("没有更多了")));
    }

    @Test
    public void adSlotsAskTheAdStandInsAndTheFeedStaysWhole() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The ad switch is turned on by agreeing to the privacy terms, saving a global ad at pos
        // "1" under KEY_MODULE_ADS and granting the permissions in EasyPermissions.d; the
        // assertion confirms the switch reads on.
        ConfigStore.setUserPrivacyAgree(app, true);
        ConfigInfoBean.ModuleAds ads = new ConfigInfoBean.ModuleAds();
        ads.appGlobalAd = new ConfigInfoBean.ModuleAds.ModuleAd();
        ads.appGlobalAd.pos = "1";
        ConfigStore.saveObject(app, ConfigInfoBean.KEY_MODULE_ADS, ads);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(EasyPermissions.d);
        assertTrue(ConfigInfoBean.isAppGlobalAdSwitchOn());

        openHome();
        HomeRecFragment movies = openTab("电影", "全部电影");
        scrollToEnd(movies);
        assertTrue(TestServer.waitFor(() -> texts(movies).contains("没有更多了")));
        // After paging to the end, no DQFeedItem in the feed may be an advertisement, and the
        // albums must still be there.
        for (DQBaseFeedItem item : movies.feedManager.getFeedList()) {
            assertFalse(item instanceof DQFeedItem && ((DQFeedItem) item).isAdvertise());
        }
        assertTrue(texts(movies).contains("星际信使"));
    }
}
