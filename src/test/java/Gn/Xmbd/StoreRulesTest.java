/*
 * Checks the storage rules: JSON conversion of push entities, the column and category DAOs, and
 * the category sync that the main menu runs on start. The sync test answers through fakeApi with
 * the status and body held in fields that the test thread changes between starts and the server
 * thread reads. It counts requests that contain m=ta in fetches.
 */
package Gn.Xmbd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import Gn.Xmbd.Common.JsonUtil;
import Gn.Xmbd.DB.SQLCategoryOperateImpl;
import Gn.Xmbd.DB.SQLOperateImpl;
import Gn.Xmbd.bean.CategoryEntity;
import Gn.Xmbd.bean.Column;
import Gn.Xmbd.bean.ServicePushEntity;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StoreRulesTest extends AppTest {
	/**
	 * volatile so the server thread sees the status and body the test sets before each start.
	 */
	volatile int status;
	volatile String body;
	final AtomicInteger fetches = new AtomicInteger();

	static Column column(int id, String name, int parent, int order) {
		Column c = new Column(id, name, parent);
		c.setOrderid(order);
		return c;
	}

	static CategoryEntity category(int id, String name, int model, int parent) {
		CategoryEntity c = new CategoryEntity();
		c.setId(id);
		c.setCid(id);
		c.setCname(name);
		c.setModelId(model);
		c.setParentId(parent);
		return c;
	}

	static String names(List<?> rows) {
		StringBuilder b = new StringBuilder();
		for (Object r : rows) b.append(r instanceof Column ? ((Column) r).getName() : ((CategoryEntity) r).getCname()).append(' ');
		return b.toString().trim();
	}

	/** Idles for a second unless the fault shows earlier. */
	static void settle(BooleanSupplier fault) {
		// Used to show that something does not happen: it waits a full second unless the fault
		// appears earlier.
		long end = System.currentTimeMillis() + 1000;
		waitUntil(() -> fault.getAsBoolean() || System.currentTimeMillis() > end);
	}

	@Test
	public void jsonUtilRoundTripsKeepsDefaultsAndSurvivesBrokenJson() {
		ServicePushEntity p = new ServicePushEntity();
		p.setCode(7);
		p.setKey("k1");
		p.setTitle("标题\"引号\"");
		p.setContent("内容\n第二行");
		p.setTickerText("提示");
		ServicePushEntity q = JsonUtil.changeJsonToEntity(JsonUtil.changeEntityToJson(p));
		assertEquals(Arrays.asList(7, "k1", "标题\"引号\"", "内容\n第二行", "提示"), Arrays.asList(q.getCode(), q.getKey(), q.getTitle(), q.getContent(), q.getTickerText()));

		// A null code becomes 0, null strings stay null and the missing key reads as null.
		q = JsonUtil.changeJsonToEntity("{\"code\":null,\"title\":null,\"tickerText\":\"t\"}");
		assertEquals(Arrays.asList(0, null, null, null, "t"), Arrays.asList(q.getCode(), q.getKey(), q.getTitle(), q.getContent(), q.getTickerText()));

		// Truncated JSON yields an entity with defaults (code 0, no key, no title) rather than
		// partial values or an exception.
		q = JsonUtil.changeJsonToEntity("{\"code\":3,\"key\":\"k\",\"title\":");
		assertEquals(Arrays.asList(0, null, null), Arrays.asList(q.getCode(), q.getKey(), q.getTitle()));
	}

	@Test
	public void columnDaoOrdersChildrenUpdatesAndDeletes() {
		SQLOperateImpl dao = new SQLOperateImpl(RuntimeEnvironment.getApplication());
		dao.add(Arrays.asList(column(1, "c", 0, 3), column(2, "a", 0, 1), column(3, "x", 9, 0), column(4, "b", 0, 2)));
		// Children of parent 0 come back sorted by order id: c has 3, a has 1 and b has 2, giving
		// a b c.
		assertEquals("a b c", names(dao.findByParentId(0)));
		assertEquals("x", names(dao.findByParentId(9)));
		// Updating column 1 to order 0 moves it to the front: c2 a b.
		dao.updata(column(1, "c2", 0, 0));
		assertEquals("c2 a b", names(dao.findByParentId(0)));
		dao.delete(2);
		assertNull(dao.findById(2));
		assertEquals("c2", dao.findById(1).getName());
		assertEquals("c2 b", names(dao.findByParentId(0)));
	}

	@Test
	public void categoryDaoFindsCountsUpdatesAndDeletes() {
		SQLCategoryOperateImpl dao = new SQLCategoryOperateImpl(RuntimeEnvironment.getApplication());
		dao.add(Arrays.asList(category(1, "a", 1, 0), category(2, "b", 2, 0), category(3, "c", 1, 5)));
		assertEquals(3, dao.getDataCount());
		// Model 1 holds a and c, and parent 0 holds a and b.
		assertEquals("a c", names(dao.findByModelId(1)));
		assertEquals("a b", names(dao.findByParentId(0)));
		dao.updata(category(3, "c2", 2, 5));
		assertEquals("b c2", names(dao.findByModelId(2)));
		CategoryEntity c = dao.findById(3);
		assertEquals(Arrays.asList(3, 3, "c2", 2, 5), Arrays.asList(c.getId(), c.getCid(), c.getCname(), c.getModelId(), c.getParentId()));
		dao.delete(1);
		assertNull(dao.findById(1));
		assertEquals(2, dao.getDataCount());
	}

	@Test
	public void categorySyncStoresOnlyComplete200RecordsIntoAnEmptyTable() throws Exception {
		fakeApi(x -> {
			if (String.valueOf(x.getRequestURI().getQuery()).contains("m=ta")) fetches.incrementAndGet();
			reply(x, status, body);
		});
		SQLCategoryOperateImpl table = new SQLCategoryOperateImpl(RuntimeEnvironment.getApplication());
		// A 201 answer stores nothing: the fetch happens once and the table stays empty for a full
		// second.
		status = 201;
		body = "[{\"id\":31,\"cname\":\"甲\",\"modelId\":7,\"parentId\":0}]";
		start(MenuMainActivity.class);
		waitUntil(() -> fetches.get() == 1);
		settle(() -> table.getDataCount() > 0);
		assertEquals(0, table.getDataCount());

		status = 200;
		// Of the three records, 32 has no modelId and is not stored, while 31 and 33 are, leaving
		// a count of 2; the extra shortname field does not block 33.
		body = "[{\"id\":31,\"cname\":\"甲\",\"modelId\":7,\"parentId\":0},{\"id\":32,\"cname\":\"乙\",\"parentId\":0},{\"id\":33,\"cname\":\"丙\",\"modelId\":8,\"parentId\":31,\"shortname\":\"b\"}]";
		start(MenuMainActivity.class);
		waitUntil(() -> table.getDataCount() > 0);
		assertEquals(2, fetches.get());
		assertEquals(2, table.getDataCount());
		assertNull(table.findById(32));
		CategoryEntity c = table.findById(33);
		assertEquals(Arrays.asList(33, 33, "丙", 8, 31), Arrays.asList(c.getId(), c.getCid(), c.getCname(), c.getModelId(), c.getParentId()));

		// With the table already filled, a third start must not fetch again, so fetches stays at
		// 2.
		start(MenuMainActivity.class);
		settle(() -> fetches.get() > 2);
		assertEquals(2, fetches.get());
	}
}
