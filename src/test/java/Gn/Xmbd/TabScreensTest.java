/*
 * Robolectric tests of the tab screens: the side drawer, the home banner and tiles, the bottom
 * tabs, and the section screens whose radios switch tabs. open reads the intent behind a
 * TabActivity's current tab and starts that activity itself, so each test drives the tab's content
 * as a separate activity. The two shows helpers check a screen by visible text or by the rough
 * shape of a layout. section goes from the menu through the home screen to the SubMainActivity a
 * tile opens. TILES, TAGS and TITLES line up by index: tile n must send tag n and title n.
 */
package Gn.Xmbd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.viewpagerindicator.CirclePageIndicator;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class TabScreensTest extends AppTest {
	static final int[] TILES = {R.id.home_hq, R.id.home_lz, R.id.home_qy, R.id.home_tzrz, R.id.home_mm, R.id.home_wx, R.id.home_sy, R.id.home_rc};
	static final String[] TAGS = "iHQ iLZ iQY iTR iBM iWX iSY iRC".split(" ");
	static final String[] TITLES = "行情 良种 企业 投融 帮你卖 我秀 兽医 人才".split(" ");

	static <T extends Activity> T open(TabActivity a, Class<T> type) {
		// Fails early if the current tab's content is not the expected activity class.
		Intent i = shadowOf(shadowOf(a.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
		assertEquals(type.getName(), i.getComponent().getClassName());
		return start(type, i);
	}

	static boolean shows(Activity a, String text) {
		ArrayList<View> found = new ArrayList<>();
		a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		return !found.isEmpty();
	}

	/** The screen shows the given layout: its content is a view of the layout's kind with as many children. */
	static boolean shows(Activity a, int layout) {
		// Only the root's class and its direct child count are compared, not ids or deeper views.
		View shown = ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
		View want = LayoutInflater.from(a).inflate(layout, null);
		return shown != null && shown.getClass() == want.getClass() && ((ViewGroup) shown).getChildCount() == ((ViewGroup) want).getChildCount();
	}

	static Intent next(Activity a, Class<?> type) {
		// getNextStartedActivity consumes the intent, so repeated calls see the started intents
		// one by one in order.
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(type.getName(), i.getComponent().getClassName());
		return i;
	}

	static SubMainActivity section(int tile) {
		HomeActivity home = open(start(MenuMainActivity.class), HomeActivity.class);
		home.findViewById(tile).performClick();
		return follow(home, SubMainActivity.class);
	}

	@Test
	public void sideMenuToastsLabelsAndPictureOpensForm() {
		MenuMainActivity a = start(MenuMainActivity.class);
		int[] items = {R.id.nowlogin, R.id.left_phone, R.id.left_qq, R.id.left_weibo, R.id.left_weixin, R.id.morelogin, R.id.left_info, R.id.left_setting, R.id.left_hd, R.id.left_myjob};
		for (int n = 0; n < items.length; n++) {
			TextView item = (TextView) a.side_drawer.findViewById(items[n]);
			item.performClick();
			// The count rising by one per item means each item shows exactly one toast, whose text
			// is the item's own label.
			assertEquals(n + 1, ShadowToast.shownToastCount());
			assertEquals(item.getText().toString(), ShadowToast.getTextOfLatestToast());
		}
		a.side_drawer.findViewById(R.id.bg_leftmenu).performClick();
		assertTrue(shows(follow(a, FormActivity.class), "报名表"));
	}

	@Test
	public void homeBannerScrollsAndTilesOpenScreens() {
		MenuMainActivity a = start(MenuMainActivity.class);
		// t0 and t1 bracket the opening of the home screen. The first idle brings the clock to
		// t0+1999, where page 0 must still show. The second brings it to t1+2000, where the first
		// turn must have happened. For example, with t0=1000 and t1=1030 the idles are 969 ms,
		// then 31 ms.
		long t0 = SystemClock.uptimeMillis();
		HomeActivity home = open(a, HomeActivity.class);
		long t1 = SystemClock.uptimeMillis();
		ViewPager pager = (ViewPager) home.findViewById(R.id.view_pager);
		assertEquals(3, pager.getAdapter().getCount());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(t0 + 1999 - t1));
		assertEquals(0, pager.getCurrentItem());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(t1 - t0 + 1));
		assertEquals(1, pager.getCurrentItem());
		((CirclePageIndicator) home.findViewById(R.id.indicator)).setCurrentItem(2);
		assertEquals(2, pager.getCurrentItem());

		home.findViewById(R.id.home_zx).performClick();
		next(home, MainActivity.class);
		// Each tile must start SubMainActivity with the tag and title at its own index.
		for (int n = 0; n < TILES.length; n++) {
			home.findViewById(TILES[n]).performClick();
			Intent i = next(home, SubMainActivity.class);
			assertEquals(TAGS[n], i.getStringExtra("TabSpec"));
			assertEquals(TITLES[n], i.getStringExtra("TabTitle"));
		}
	}

	@Test
	public void plainTabsShowDialAndClose() {
		MenuMainActivity a = start(MenuMainActivity.class);
		a.findViewById(R.id.TabSetting).performClick();
		assertTrue(shows(open(a, SettingsActivity.class), R.layout.activity_setting));
		a.findViewById(R.id.TabCallcenter).performClick();
		VoiceActivity voice = open(a, VoiceActivity.class);
		voice.findViewById(R.id.voice_phone).performClick();
		Intent call = shadowOf(voice).getNextStartedActivity();
		assertEquals("android.intent.action.CALL", call.getAction());
		assertEquals("tel:01012345678", call.getDataString());
		a.findViewById(R.id.TabMyself).performClick();
		MyselfActivity me = open(a, MyselfActivity.class);
		assertTrue(shows(me, "我的"));
		me.findViewById(R.id.SubNavigateBack).performClick();
		assertTrue(me.isFinishing());
		MoreActivity more = start(MoreActivity.class);
		assertTrue(shows(more, "更多"));
		more.findViewById(R.id.SubNavigateBack).performClick();
		assertTrue(more.isFinishing());
		// The back button finishes MoreActivity with result code 20.
		assertEquals(20, shadowOf(more).getResultCode());
	}

	@Test
	public void sectionTabsFollowRadiosAndBackCloses() {
		SubMainActivity s = section(R.id.home_qy);
		assertEquals("企业", ((TextView) s.findViewById(R.id.tvHeaderTitle)).getText().toString());
		assertEquals("iQY", s.getTabHost().getCurrentTabTag());
		int[] radios = {R.id.TabHQ, R.id.TabLZ, R.id.TabQY, R.id.TabTR, R.id.TabBM, R.id.TabWX, R.id.TabSY, R.id.TabRC};
		// n%8 runs from TabLZ to TabHQ, so the first click already leaves the opening tab iQY and
		// every radio is clicked once.
		for (int n = 1; n <= 8; n++) {
			s.findViewById(radios[n % 8]).performClick();
			assertEquals(TAGS[n % 8], s.getTabHost().getCurrentTabTag());
		}
		s.findViewById(R.id.SubNavigateBack).performClick();
		assertTrue(s.isFinishing());
	}

	@Test
	public void marketShowsBannerAndRoles() {
		SubHangqingActivity m = open(section(R.id.home_hq), SubHangqingActivity.class);
		assertEquals(4, ((ViewPager) m.findViewById(R.id.view_pager)).getAdapter().getCount());
		Spinner roles = (Spinner) m.findViewById(R.id.sub_hq_zl_spinner);
		assertEquals(4, roles.getCount());
		String[] want = {"CEO", "经理", "部门经理", "职员"};
		for (int n = 0; n < 4; n++) assertEquals(want[n], roles.getItemAtPosition(n));
	}

	@Test
	public void otherSectionsShowTheirScreens() {
		SubMainActivity s = section(R.id.home_tzrz);
		// The tile home_tzrz opens the section on its investment tab, so open expects
		// SubTourongActivity before any radio is clicked.
		assertTrue(shows(open(s, SubTourongActivity.class), R.layout.sub_tourong));
		s.findViewById(R.id.TabWX).performClick();
		assertTrue(shows(open(s, SubWoxiuActivity.class), R.layout.sub_woxiu));
		s.findViewById(R.id.TabRC).performClick();
		assertTrue(shows(open(s, SubRencaiActivity.class), R.layout.sub_rencai));
	}
}
