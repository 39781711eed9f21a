/*
 * Checks what the main menu does on start. Its tab buttons switch the tab host and the header
 * title, and the back button opens and then closes the side drawer. In the background it fills the
 * Category table, stores the user name in the preferences and starts the online service with a
 * RESET command.
 */
package Gn.Xmbd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Gn.Xmbd.DB.SQLCategoryOperateImpl;
import Gn.Xmbd.service.OnlineService;
import Gn.Xmbd.service.Params;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;

public class MenuMainActivityTest extends AppTest {

	@Test
	public void startShowsTabsMenuAndFetchesCategories() {
		MenuMainActivity a = start(MenuMainActivity.class);
		TextView title = (TextView) a.findViewById(R.id.tvHeaderTitle);
		a.findViewById(R.id.TabSearch).performClick();
		assertEquals(MenuMainActivity.TAB_TAG_SEARCH, a.getTabHost().getCurrentTabTag());
		assertEquals("搜索", title.getText().toString());
		a.findViewById(R.id.TabSetting).performClick();
		assertEquals("设置", title.getText().toString());
		a.findViewById(R.id.TabMyself).performClick();
		// The more tab is expected to leave the header title empty.
		assertEquals(MenuMainActivity.TAB_TAG_MORE, a.getTabHost().getCurrentTabTag());
		assertEquals("", title.getText().toString());

		a.findViewById(R.id.NavigateBack).performClick();
		assertTrue(a.side_drawer.isMenuShowing());
		a.findViewById(R.id.NavigateBack).performClick();
		assertFalse(a.side_drawer.isMenuShowing());

		final SQLCategoryOperateImpl categories = new SQLCategoryOperateImpl(a);
		// The category fetch completes off the main thread, so the table count is polled before
		// record 1 is read.
		waitUntil(() -> categories.getDataCount() > 0);
		assertEquals("养殖场", categories.findById(1).getCname());
		assertEquals("demo_user", a.getSharedPreferences(Params.DEFAULT_PRE_NAME, Context.MODE_PRIVATE).getString(Params.USER_NAME, null));
		Intent service = shadowOf(a).getNextStartedService();
		assertEquals(OnlineService.class.getName(), service.getComponent().getClassName());
		assertEquals("RESET", service.getStringExtra("CMD"));
	}
}
