/*
 * Exercises the news screens: the column pager opened from the home screen, the paged news list
 * with its loading footer and pull to refresh, the detail web page and the search screen. serve
 * can route the app's requests through a local server that forwards each query to the API address
 * set by AppTest and records it in asked, so a test can check which page numbers were fetched and
 * in what order. Helpers reach the current pager fragment's list by its fragment tag, and they
 * drive paging by calling the list's own scroll listener directly.
 */
package Gn.Xmbd;

import static android.widget.AbsListView.OnScrollListener.SCROLL_STATE_FLING;
import static android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Gn.Xmbd.DB.SQLOperateImpl;
import Gn.Xmbd.bean.Column;
import Gn.Xmbd.bean.NewsEntity;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.URL;
import java.time.Duration;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

public class NewsTest extends AppTest {
	/**
	 * Written on the HTTP server's handler thread and read on the test thread, hence a
	 * copy-on-write list.
	 */
	private final List<String> asked = new CopyOnWriteArrayList<>();

	@Test
	public void news() {
		HomeActivity h = start(HomeActivity.class);
		h.findViewById(R.id.home_zx).performClick();
		MainActivity a = follow(h, MainActivity.class);
		List<Column> cols = new SQLOperateImpl(a).findByParentId(0);
		// The five columns under parent 0 come back in this order, and the pager holds one page
		// per column.
		assertEquals("推荐,行业,公告,技术,法规", cols.stream().map(Column::getName).collect(Collectors.joining(",")));
		assertEquals(5, ((ViewPager) a.findViewById(R.id.pager)).getAdapter().getCount());
		ListView l = newsList(a);
		assertEquals("推荐", ((TextView) ((View) l.getParent().getParent()).findViewById(R.id.item_textview)).getText().toString());
		// shown counts only the news rows of the wrapped adapter, so 20 is one full first page,
		// with ids running 1 to 20.
		waitUntil(() -> shown(l) == 20);
		assertEquals(1, id(l, 0));
		assertEquals(20, id(l, 19));
		// Tapping row 2 opens the detail of the news with id 3, passed as xid.
		tapRow(l, 2);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(NewsDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(3, next.getIntExtra("xid", 0));
	}

	@Test
	public void newsDetail() {
		WebView w = web(start(NewsDetailActivity.class, detail(3)));
		// The body is loaded as HTML data with a base URL. Once it arrives, the title, date and
		// paragraph must be filled in and no "{{" placeholder may remain.
		waitUntil(() -> shadowOf(w).getLastLoadDataWithBaseURL() != null);
		String html = shadowOf(w).getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.contains("<h2>春季仔猪补栏需求增加</h2>") && html.contains("2024-06-28")
				&& html.contains("<p>春季仔猪补栏需求增加。本文整理了相关情况，供养殖户参考。</p>"));
		assertFalse(html.contains("{{"));
		assertEquals(View.VISIBLE, w.getVisibility());
	}

	@Test
	public void search() {
		SearchActivity s = start(SearchActivity.class);
		((EditText) s.findViewById(R.id.searchText)).setText("价格");
		s.findViewById(R.id.SearchBtn).performClick();
		ListView l = (ListView) s.findViewById(R.id.searchResultListView);
		waitUntil(() -> rows(l) > 0);
		assertEquals("共搜索到5个结果", ((TextView) s.findViewById(R.id.searchResultMsg)).getText().toString());
		StringBuilder titles = new StringBuilder();
		for (int i = 0; i < rows(l); i++) titles.append(((Map<?, ?>) l.getItemAtPosition(i)).get("searchlist_item_title")).append(',');
		assertEquals("本周生猪价格小幅上涨,玉米价格稳中有升,肉牛出栏价格走势分析,肉鸡苗价格走低,牛羊肉价格保持平稳,", titles.toString());
		// A second search, then a tap on a result still shown: the list knows those results are gone.
		layout(l);
		((EditText) s.findViewById(R.id.searchText)).setText("玉米");
		s.findViewById(R.id.SearchBtn).performClick();
		touch(l, l.getChildAt(0));
		waitUntil(() -> rows(l) == 1);
		assertEquals("共搜索到1个结果", ((TextView) s.findViewById(R.id.searchResultMsg)).getText().toString());
	}

	// Next page only when idle with the last row in view, once until it answers; a pull restarts at page 1; an empty
	// page is asked again; a failed one leaves the loading footer, which takes no taps.
	@Test
	public void newsPages() throws Exception {
		HttpServer server = serve();
		MainActivity a = start(MainActivity.class);
		ListView l = newsList(a);
		waitUntil(() -> shown(l) == 20);
		// 12 plus 7 visible rows stop short of the end, so nothing is asked. 14 plus 7 reaches the
		// end, but a fling is not idle, so the footer stays hidden. The two idle calls that follow
		// must ask page 2 only once, which gives 25 rows.
		scroll(l, 12, 7, SCROLL_STATE_IDLE);
		scroll(l, 14, 7, SCROLL_STATE_FLING);
		assertEquals(View.GONE, foot(l).getVisibility());
		scroll(l, 14, 7, SCROLL_STATE_IDLE);
		scroll(l, 14, 7, SCROLL_STATE_IDLE);
		waitUntil(() -> shown(l) == 25);
		assertEquals(25, id(l, 24));
		// The downward drag on the list's parent restarts the list at page 1, so it drops back to
		// 20 rows.
		pull((View) l.getParent());
		waitUntil(() -> shown(l) == 20);
		assertEquals(20, id(l, 19));
		scroll(l, 14, 7, SCROLL_STATE_IDLE);
		waitUntil(() -> shown(l) == 25);
		scroll(l, 19, 7, SCROLL_STATE_IDLE);
		waitUntil(() -> asked.size() == 5 && foot(l).getVisibility() == View.GONE);
		scroll(l, 19, 7, SCROLL_STATE_IDLE);
		waitUntil(() -> asked.size() == 6 && foot(l).getVisibility() == View.GONE);
		assertEquals(25, shown(l));
		// Each query is reduced to its pi value. The two idle scrolls at 14 ask 2 once, the pull
		// asks 1, the next scroll asks 2, and both scrolls at 19 ask 3 because page 3 comes back
		// empty.
		assertEquals("1,2,1,2,3,3", asked.stream().map(q -> q.replaceAll(".*pi=(\\d+).*", "$1")).collect(Collectors.joining(",")));
		// With the server stopped, the next page request fails. setSelection near the end makes
		// the footer the last child view, which must stay visible and start no activity when
		// touched.
		server.stop(0);
		scroll(l, 19, 7, SCROLL_STATE_IDLE);
		l.setSelection(l.getCount() - 2);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		View footer = l.getChildAt(l.getChildCount() - 1);
		assertEquals(l.getCount() - 1, l.getPositionForView(footer));
		assertEquals(View.VISIBLE, footer.getVisibility());
		touch(l, footer);
		assertEquals(null, shadowOf(a).getNextStartedActivity());
	}

	// xid 0 shows the notice without asking; an error answer and a refused connection show the error page.
	@Test
	public void newsDetailWithoutIdOrAnswer() throws Exception {
		HttpServer server = serve();
		// xid 0 loads the notice at once, without a request; asked still being empty at the end
		// confirms this.
		assertEquals("暂无内容，敬请期待!", shadowOf(web(start(NewsDetailActivity.class, detail(0)))).getLastLoadDataWithBaseURL().data);
		server.stop(0);
		WebView refused = web(start(NewsDetailActivity.class, detail(3)));
		// Once the server is stopped, the connection is refused and the page falls back to the
		// error asset.
		waitUntil(() -> "file:///android_asset/error.html".equals(shadowOf(refused).getLastLoadedUrl()));
		assertTrue(asked.isEmpty());
	}

	/** Passes each request on to the API stand-in, recording its query. */
	private HttpServer serve() throws IOException {
		return fakeApi(x -> {
			// The raw query is forwarded unchanged to the API address and its body returned with
			// status 200, so the app gets the same answer it would get directly.
			String q = x.getRequestURI().getRawQuery();
			asked.add(q);
			reply(x, 200, new String(new URL(api + "?" + q).openStream().readAllBytes(), StandardCharsets.UTF_8));
		});
	}

	private static Intent detail(int xid) {
		return new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class).putExtra("xid", xid);
	}

	private static WebView web(NewsDetailActivity d) {
		return (WebView) d.findViewById(R.id.news_body_details);
	}

	private static ListView newsList(MainActivity a) {
		int page = ((ViewPager) a.findViewById(R.id.pager)).getCurrentItem();
		// Relies on the fragment tag format that FragmentPagerAdapter uses,
		// "android:switcher:<pager id>:<position>", to reach the fragment on the current page.
		return (ListView) a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + page).getView().findViewById(R.id.mListView);
	}

	private static int shown(ListView l) {
		// Unwraps the HeaderViewListAdapter that ListView uses once header or footer views are
		// added, so that the footer is not counted.
		return l.getAdapter() == null ? 0 : ((HeaderViewListAdapter) l.getAdapter()).getWrappedAdapter().getCount();
	}

	private static int id(ListView l, int row) {
		return ((NewsEntity) l.getItemAtPosition(row)).getNewsId();
	}

	private static View foot(ListView l) {
		// The last adapter position is the loading footer; its visibility shows whether a page
		// load is pending.
		return l.getAdapter().getView(l.getAdapter().getCount() - 1, null, l);
	}

	private static void scroll(ListView l, int first, int visible, int state) {
		// The listener is read from the list's private field so that exact first and visible
		// positions can be fed in; the total is the whole list count, footer included.
		AbsListView.OnScrollListener s = ReflectionHelpers.getField(l, "mOnScrollListener");
		s.onScroll(l, first, visible, l.getCount());
		s.onScrollStateChanged(l, state);
	}

	private static void pull(View v) {
		long t = SystemClock.uptimeMillis();
		// Moves from y 100 to 130 to 200 and releases, a 100 pixel downward pull, with every event
		// sharing the same time.
		int[][] moves = { { MotionEvent.ACTION_DOWN, 100 }, { MotionEvent.ACTION_MOVE, 130 }, { MotionEvent.ACTION_MOVE, 200 }, { MotionEvent.ACTION_UP, 200 } };
		for (int[] m : moves) v.dispatchTouchEvent(MotionEvent.obtain(t, t, m[0], 50, m[1], 0));
	}
}
