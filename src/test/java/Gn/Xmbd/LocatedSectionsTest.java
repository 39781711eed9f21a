/*
 * Drives the located sections of the app end to end under Robolectric. A home screen, with a
 * location, spinners or radio choices, starts a list or map activity; a tapped row or map pin then
 * starts a detail activity, and the detail's call button dials its number. Each test starts one
 * activity with start and then follows the intent each screen fired with follow, so the order of
 * clicks and follows must match the order in which the app starts activities. Located tests first
 * feed a fix and a geocoded city through locateIn. Small helpers read views by id, collect map
 * pins as the map view's children, and pick items from filter popups.
 */
package Gn.Xmbd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class LocatedSectionsTest extends AppTest {

	/**
	 * Runs every task queued on the main looper without moving the clock, so effects that clicks
	 * post land before the next assertion.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Treats every direct child of the map view as a pin; the tests compare the size of this list
	 * with the number of records the map should show.
	 */
	static List<View> pins(Activity a) {
		ViewGroup map = (ViewGroup) a.findViewById(R.id.bmapView);
		List<View> out = new ArrayList<>();
		for (int i = 0; i < map.getChildCount(); i++) out.add(map.getChildAt(i));
		return out;
	}

	/**
	 * Checks the radio button and then taps the view button, so which activity comes next depends
	 * on the radio checked at the moment of the tap.
	 */
	static void choose(Activity a, int radio) {
		((RadioButton) a.findViewById(radio)).setChecked(true);
		click(a, R.id.btn_view);
	}

	/** Taps the call button, confirms, and checks the call to the given number. */
	static void dials(Activity detail, String phone) {
		click(detail, R.id.phone_button);
		// The call goes through a confirmation dialog: only after its positive button is clicked
		// and the looper idles does the ACTION_CALL intent appear as the next started activity.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		Intent call = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + phone, call.getDataString());
	}

	/**
	 * Follows the activity started last and checks its "xid" extra; the read defaults to 0, so a
	 * missing extra fails for any real id.
	 */
	static <T extends Activity> T detail(Activity from, Class<T> type, int xid) {
		T d = follow(from, type);
		assertEquals(xid, d.getIntent().getIntExtra("xid", 0));
		return d;
	}

	static List<String> names(ListView list) {
		List<String> out = new ArrayList<>();
		// Rows are cast to the company entity, so this works only on company lists; rows gives 0
		// while no adapter is set, which yields an empty list.
		for (int i = 0; i < rows(list); i++) out.add(((Gn.Xmbd.bean.QiyeEntity) list.getAdapter().getItem(i)).getName());
		return out;
	}

	@Test
	public void breeds() {
		// The fix and city must be set before the home screen starts, because it toasts the
		// geocoded address line, which locateIn builds as the city plus a fixed street.
		locateIn("北京市", 40.1, 116.6);
		SubLiangzhongActivity home = start(SubLiangzhongActivity.class);
		idle();
		assertEquals("北京市某区某路1号", ShadowToast.getTextOfLatestToast());
		choose(home, R.id.radioButton1);
		SubLiangzhongListActivity list = follow(home, SubLiangzhongListActivity.class);
		ListView lv = (ListView) list.findViewById(R.id.liangzhong_listview);
		// waitUntil polls for up to ten seconds while the looper runs, since the six rows arrive
		// with the network answer. Tapping row 1 then opens the record whose xid is 2.
		waitUntil(() -> rows(lv) == 6);
		tapRow(lv, 1);
		SubLiangzhongDetailActivity d = detail(list, SubLiangzhongDetailActivity.class, 2);
		waitUntil(() -> text(d, R.id.company_name).equals("杜洛克种公猪"));
		assertEquals("北京市平谷区马坊镇", text(d, R.id.company_addres));
		dials(d, "13900000002");

		choose(home, R.id.radioButton2);
		SubLzMapActivity map = follow(home, SubLzMapActivity.class);
		waitUntil(() -> pins(map).size() == 2);
		pins(map).get(0).performClick();
		assertEquals("长白种猪", text(map, R.id.popup_title));
		click(map, R.id.baidu_popup);
		detail(map, SubLiangzhongDetailActivity.class, 1);

		// The header's right button finishes the current screen and starts the other view, map to
		// list and list to map, so each switch is checked by isFinishing and by following the next
		// intent.
		click(map, R.id.header_right);
		assertTrue(map.isFinishing());
		follow(map, SubLiangzhongListActivity.class);
		click(list, R.id.header_right);
		assertTrue(list.isFinishing());
		follow(list, SubLzMapActivity.class);
	}

	@Test
	public void companies() {
		firstStart();
		SubQiyeActivity q = start(SubQiyeActivity.class);
		Spinner kind = (Spinner) q.findViewById(R.id.sub_lz_zl_spinner);
		Spinner product = (Spinner) q.findViewById(R.id.sub_qy_cplx);
		Spinner province = (Spinner) q.findViewById(R.id.sub_hq_quyu_spinner);
		// The spinners are filled from the Category table that firstStart stored. Their item ids
		// come from the category records, not from positions: the first kind has id 1 and the
		// first product has id 11.
		assertEquals(5, kind.getCount());
		assertEquals(5, product.getCount());
		assertEquals(34, province.getCount());
		assertEquals(1, kind.getItemIdAtPosition(0));
		assertEquals(11, product.getItemIdAtPosition(0));
		// The province starts at position 4 so that the located city visibly moves the selection
		// to "北京市".
		province.setSelection(4);
		locateIn("北京市", 40.05, 116.5);
		click(q, R.id.my_location);
		idle();
		assertEquals("北京市", province.getSelectedItem());
		kind.setSelection(4);
		product.setSelection(0);

		// The list intent carries spinner ids, not positions: kind at position 4 gives lx 5 and
		// product at position 0 gives cp 11, along with the province name as pn.
		choose(q, R.id.radioButton1);
		SubQiyeListActivity list = follow(q, SubQiyeListActivity.class);
		assertEquals(5L, list.getIntent().getLongExtra("lx", 0));
		assertEquals(11L, list.getIntent().getLongExtra("cp", 0));
		assertEquals("北京市", list.getIntent().getStringExtra("pn"));
		ListView lv = (ListView) list.findViewById(R.id.qiye_listview);
		waitUntil(() -> rows(lv) == 1);
		assertEquals(Arrays.asList("北京顺康动物诊所"), names(lv));
		tapRow(lv, 0);
		SubQiyeDetailActivity d = detail(list, SubQiyeDetailActivity.class, 4);
		waitUntil(() -> text(d, R.id.company_name).equals("北京顺康动物诊所"));
		dials(d, "010-60000004");

		choose(q, R.id.radioButton2);
		SubQyMapActivity map = follow(q, SubQyMapActivity.class);
		assertEquals(5L, map.getIntent().getLongExtra("lx", 0));
		waitUntil(() -> pins(map).size() == 1);
		pins(map).get(0).performClick();
		assertEquals("北京顺康动物诊所", text(map, R.id.popup_title));
		click(map, R.id.baidu_popup);
		detail(map, SubQiyeDetailActivity.class, 4);
	}

	@Test
	public void vets() {
		locateIn("北京市", 40.05, 116.5);
		SubShouyiActivity s = start(SubShouyiActivity.class);
		click(s, R.id.sub_shouyi_to_map);
		SubSyMapActivity map = follow(s, SubSyMapActivity.class);
		waitUntil(() -> pins(map).size() == 2);
		assertEquals("北京市", ShadowToast.getTextOfLatestToast());
		// Pin order follows the answer, so index 1 is the second vet; its popup shows the phone in
		// the price field, then the address.
		pins(map).get(1).performClick();
		assertEquals("北京牧安兽医站", text(map, R.id.popup_title));
		assertEquals("010-60000005", text(map, R.id.popup_price));
		assertEquals("北京市通州区宋庄镇", text(map, R.id.popup_address));
		click(map, R.id.baidu_popup);
		detail(map, SubQiyeDetailActivity.class, 5);
	}

	/** Picks an item of the filter popup that tapping the given bar shows. */
	static void pick(Activity list, int bar, int position) {
		click(list, bar);
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(p.isShowing());
		GridView g = (GridView) p.getContentView().findViewById(R.id.selected_gridview);
		// performItemClick needs a row view, so one is built from the grid's adapter for the
		// position, which is also passed as the id. Picking must close the popup.
		g.performItemClick(g.getAdapter().getView(position, null, g), position, position);
		assertFalse(p.isShowing());
	}

	@Test
	public void companyListFilterPopupsChangeTheRequest() {
		firstStart();
		Intent i = new Intent(RuntimeEnvironment.getApplication(), SubQiyeListActivity.class);
		// Opens the list directly with lx 5, cp 14 and 河北省, skipping the selection screen. Each
		// pick at position 0 then replaces one filter (product, then area, then company type), and
		// the single expected name after each pick shows that the request changed.
		SubQiyeListActivity list = start(SubQiyeListActivity.class, i.putExtra("lx", 5L).putExtra("cp", 14L).putExtra("pn", "河北省"));
		ListView lv = (ListView) list.findViewById(R.id.qiye_listview);
		waitUntil(() -> names(lv).equals(Arrays.asList("保定畜安兽医服务站")));
		pick(list, R.id.cplx_layout, 0);
		waitUntil(() -> names(lv).equals(Arrays.asList("石家庄惠农兽医诊所")));
		pick(list, R.id.quyu_layout, 0);
		waitUntil(() -> names(lv).equals(Arrays.asList("北京顺康动物诊所")));
		pick(list, R.id.qylx_layout, 0);
		waitUntil(() -> names(lv).equals(Arrays.asList("北京绿野生态养殖场")));
	}

	// A detail that can't be fetched says so and closes, so no empty page dials "tel:null".
	@Test
	public void detailFailureTellsAndCloses() throws Exception {
		// Every request answers 500 with an empty body; each of the three detail types must toast
		// the failure text and finish.
		fakeApi(x -> reply(x, 500, ""));
		for (Class<? extends Activity> type : Arrays.asList(SubLiangzhongDetailActivity.class, SubBangmaiDetailActivity.class, SubQiyeDetailActivity.class)) {
			Activity d = start(type, new Intent(RuntimeEnvironment.getApplication(), type).putExtra("xid", 2));
			waitUntil(d::isFinishing);
			assertEquals("加载失败！", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void unmatchedLocatedCityKeepsTheProvince() {
		firstStart();
		SubQiyeActivity q = start(SubQiyeActivity.class);
		Spinner province = (Spinner) q.findViewById(R.id.sub_hq_quyu_spinner);
		province.setSelection(4);
		layout(province);
		// The located city matches no province name in the spinner, so the selection stays at
		// position 4 and the location client must be stopped afterwards. The list then still
		// receives that province as pn.
		locateIn("石家庄市", 38.05, 114.46);
		click(q, R.id.my_location);
		idle();
		assertFalse(q.mLocClient.isStarted());
		assertEquals("河北省", province.getSelectedItem());
		click(q, R.id.btn_view);
		assertEquals("河北省", follow(q, SubQiyeListActivity.class).getIntent().getStringExtra("pn"));
	}
}
