/*
 * Robolectric tests of the sell board (SubBangmaiActivity), its zone lists, the detail screen and
 * the two posting forms, driven through the app's own views. Each test starts an activity, works
 * its widgets, waits with waitUntil for results that arrive later, and follows the started intents
 * into the next screen. The private helpers share the FORM field order. fill writes values in that
 * order, and the field-check test needs that order to match the order of the required-field
 * toasts. The last two tests script the server's answers with fakeApi and reply.
 */
package Gn.Xmbd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class SubBangmaiActivityTest extends AppTest {
	/**
	 * Form field ids in entry order: title, amount, price, phone, summary. fill takes its values
	 * in this order, and FORM[0..3] pair with the four required-field toasts.
	 */
	static final int[] FORM = { R.id.sub_bm_btitle, R.id.sub_bm_amount, R.id.sub_bm_price, R.id.sub_bm_phone, R.id.sub_bm_Summary };

	// Typed and located areas list their posts; rows and both zones open the detail with its call dialog.
	@Test
	public void sellBoard() {
		SubBangmaiActivity board = start(SubBangmaiActivity.class);
		AutoCompleteTextView area = (AutoCompleteTextView) board.findViewById(R.id.location_edit);
		ListView list = (ListView) board.findViewById(R.id.info_list);
		pick(area, "北京市");
		List<String> titles = waitTitles(list, R.id.bangmai_item_title);
		assertTrue(titles.containsAll(List.of("出售育肥猪200头", "出售断奶仔猪", "供应育肥猪配合饲料")));
		assertFalse(titles.contains("出售西门塔尔肉牛30头"));
		// The index comes from the read titles, so the tap lands on that post whatever order the
		// rows come in.
		tapRow(list, titles.indexOf("出售育肥猪200头"));
		// peek leaves the intent queued so follow can still open the detail from it.
		Intent next = shadowOf(board).peekNextStartedActivity();
		assertEquals(1, next.getIntExtra("xid", 0));
		SubBangmaiDetailActivity d = follow(board, SubBangmaiDetailActivity.class);
		// The detail fills its fields later, so the title is awaited before the other fields are
		// read.
		waitUntil(() -> text(d, R.id.company_name).equals("出售育肥猪200头"));
		assertEquals("北京市顺义区李桥镇", text(d, R.id.company_addres));
		assertEquals("16.5", text(d, R.id.company_price));
		assertEquals("三元杂交育肥猪，体重230斤左右。", text(d, R.id.summary).trim());
		d.findViewById(R.id.phone_button).performClick();
		// The dial intent is expected only after the dialog's positive button, and it may come
		// later, hence the wait.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> shadowOf(d).peekNextStartedActivity() != null);
		assertEquals("tel:13800000001", shadowOf(d).getNextStartedActivity().getDataString());

		// A second area, then a tap on a row still shown: the list knows those rows are gone.
		pick(area, "天津市");
		// Taps a row view left from the earlier list without waiting for the new results. Nothing
		// is asserted, so this step only has to not throw.
		touch(list, list.getChildAt(0));
		locateIn("河北省", 38.0, 114.5);
		board.findViewById(R.id.my_location).performClick();
		// waitTitles is re-read inside waitUntil because a non-empty list may still hold the
		// previous area's rows.
		waitUntil(() -> waitTitles(list, R.id.bangmai_item_title).contains("出售西门塔尔肉牛30头"));
		assertEquals("河北省", area.getText().toString());
		assertFalse(waitTitles(list, R.id.bangmai_item_title).contains("出售断奶仔猪"));

		// The zone buttons pass this text on as the "pn" extra, which zone expects to be 北京市.
		// Plain setText does not go through the dropdown.
		area.setText("北京市");
		zone(board, R.id.sub_jryzq, 0, "养殖", "出售断奶仔猪", "北京市大兴区庞各庄镇", 2);
		zone(board, R.id.sub_jrslq, 1, "饲料", "供应育肥猪配合饲料", "北京市平谷区马坊镇", 3);
	}

	// Both forms list the modelId 4 products and the provinces, select the located one, post and show in their zone.
	@Test
	public void postForms() {
		firstStart();
		SubBangmaiActivity board = start(SubBangmaiActivity.class);
		board.findViewById(R.id.bmyzbtn).performClick();
		SubBangmaiYangzhiActivity form = follow(board, SubBangmaiYangzhiActivity.class);
		Spinner pz = (Spinner) form.findViewById(R.id.sub_bm_pz);
		assertEquals(8, pz.getAdapter().getCount());
		assertEquals(21, pz.getAdapter().getItemId(0));
		assertEquals(28, pz.getAdapter().getItemId(7));
		Spinner quyu = (Spinner) form.findViewById(R.id.sub_hq_quyu_spinner);
		assertEquals(34, quyu.getAdapter().getCount());
		quyu.setSelection(4);
		locateIn("北京市", 39.9, 116.4);
		form.findViewById(R.id.my_location).performClick();
		waitUntil(() -> "北京市".equals(quyu.getSelectedItem()));
		pz.setSelection(1);
		fill(form, "自动测试养殖帖", "10头", "12", "13900000000", "<p>说明</p>");
		form.findViewById(R.id.sub_bm_btn).performClick();
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("成功", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		// A successful post clears every FORM field and resets the product spinner to position 0.
		for (int id : FORM) assertEquals("", text(form, id));
		assertEquals(0, pz.getSelectedItemPosition());
		((TextView) board.findViewById(R.id.location_edit)).setText("北京市");
		// An id of 0 makes zone check only that the new post's xid is above 9.
		zone(board, R.id.sub_jryzq, 0, "养殖", "自动测试养殖帖", "北京市", 0);

		board.findViewById(R.id.bmslbtn).performClick();
		SubBangmaiSiliaoActivity feed = follow(board, SubBangmaiSiliaoActivity.class);
		fill(feed, "自动测试饲料帖", "5吨", "3000", "13900000001", "");
		// Holding the previous dialog lets the wait below end only on a newer one, not at once on
		// the first form's.
		AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
		feed.findViewById(R.id.sub_bm_btn).performClick();
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != first);
		assertEquals("成功", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		zone(board, R.id.sub_jrslq, 1, "饲料", "自动测试饲料帖", "北京市", 0);
	}

	// Each empty required field in order gives its toast and focus and sends nothing; the summary is optional.
	@Test
	public void postFormChecksFieldsInOrder() throws Exception {
		AtomicInteger hits = new AtomicInteger();
		// Counts the requests that reach the fake server; each gets a state 1 answer.
		fakeApi(x -> {
			hits.incrementAndGet();
			reply(x, 200, "[{\"state\":1}]");
		});
		SubBangmaiYangzhiActivity form = start(SubBangmaiYangzhiActivity.class);
		String[] values = { "标题", "10头", "12", "13900000000" };
		String[] toasts = { "请填写标题", "请填存栏量", "请填写价格", "请填写联系方式" };
		// Round i leaves field i empty and fields 0..i-1 filled. For example, at i=2 the title and
		// amount are set and the price toast is expected.
		for (int i = 0; i < 4; i++) {
			// Focus is moved away first, so isFocused proves the click moved focus to the empty
			// field.
			form.findViewById(R.id.sub_bm_Summary).requestFocus();
			form.findViewById(R.id.sub_bm_btn).performClick();
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
			assertTrue(form.findViewById(FORM[i]).isFocused());
			((EditText) form.findViewById(FORM[i])).setText(values[i]);
		}
		// No dialog yet, so none of the four rejected clicks posted.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		form.findViewById(R.id.sub_bm_btn).performClick();
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// Exactly one request: the rejected clicks sent nothing and the summary stayed empty.
		assertEquals(1, hits.get());
	}

	// An answer with state 0 or an empty array shows the failure dialog and keeps the form.
	@Test
	public void postFormFailureKeepsForm() throws Exception {
		// A one-element array lets the lambda read the answer that each loop round changes.
		String[] answer = new String[1];
		fakeApi(x -> reply(x, 200, answer[0]));
		SubBangmaiSiliaoActivity form = start(SubBangmaiSiliaoActivity.class);
		fill(form, "标题", "5吨", "3000", "13900000001", "说明");
		for (String body : new String[] { "[{\"state\":0}]", "[]" }) {
			answer[0] = body;
			AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
			form.findViewById(R.id.sub_bm_btn).performClick();
			waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
			assertEquals("失败", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
			assertEquals("标题", text(form, R.id.sub_bm_btitle));
			assertEquals("说明", text(form, R.id.sub_bm_Summary));
		}
	}

	/** Taps a zone button, checks the list's header and a row's address, then that the row opens its detail. */
	private static void zone(SubBangmaiActivity board, int button, int mid, String header, String title, String addr, int id) {
		board.findViewById(button).performClick();
		Intent i = shadowOf(board).peekNextStartedActivity();
		// The default of -1 makes a missing "mid" extra fail, since the expected values are 0 or
		// 1.
		assertEquals(mid, i.getIntExtra("mid", -1));
		assertEquals("北京市", i.getStringExtra("pn"));
		SubBangmaiListActivity l = follow(board, SubBangmaiListActivity.class);
		assertEquals(header, text(l, R.id.tvHeaderTitle));
		ListView list = (ListView) l.findViewById(R.id.sub_bangmai_listview);
		int row = waitTitles(list, R.id.sub_list_title).indexOf(title);
		assertTrue(row >= 0);
		// getView with a null convertView builds a fresh row view, so the address is read even for
		// rows not on screen.
		assertEquals(addr, ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.sub_list_address)).getText().toString());
		tapRow(list, row);
		Intent d = shadowOf(l).getNextStartedActivity();
		assertEquals(SubBangmaiDetailActivity.class.getName(), d.getComponent().getClassName());
		if (id > 0) assertEquals(id, d.getIntExtra("xid", 0));
		else assertTrue(d.getIntExtra("xid", 0) > 9);
	}

	/** Types an area and picks it from the dropdown. */
	private static void pick(AutoCompleteTextView area, String name) {
		area.requestFocus();
		area.setText(name);
		// Waits until the filter narrows the suggestions to exactly one. Then the popup is opened,
		// and performCompletion takes entry 0 as a user's pick would.
		waitUntil(() -> area.getAdapter().getCount() == 1);
		area.showDropDown();
		waitUntil(() -> area.isPopupShowing());
		area.setListSelection(0);
		area.performCompletion();
	}

	/**
	 * Waits for at least one row, then builds each row with getView and reads its title. The list
	 * is in adapter order, so its indexes are row positions for tapRow.
	 */
	private static List<String> waitTitles(ListView list, int titleId) {
		waitUntil(() -> rows(list) > 0);
		List<String> t = new ArrayList<>();
		for (int i = 0; i < rows(list); i++)
			t.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(titleId)).getText().toString());
		return t;
	}

	private static void fill(Activity form, String... values) {
		// values needs at least FORM.length entries, or the loop throws
		// ArrayIndexOutOfBoundsException. Pass "" for a field to leave it empty.
		for (int i = 0; i < FORM.length; i++) ((EditText) form.findViewById(FORM[i])).setText(values[i]);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
