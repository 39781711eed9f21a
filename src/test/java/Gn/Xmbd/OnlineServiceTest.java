/*
 * Checks push delivery. The main menu starts the online service, and the test points the service
 * at a local push server through the shared preferences, then sends one message as a sender would.
 * It expects one notification carrying the message's title, text and ticker, plus sent and
 * received counts of 1. The preferences must be written before the service is created, and the
 * finally block destroys the service and closes the server even when an assertion fails.
 */
package Gn.Xmbd;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import Gn.Xmbd.Common.JsonUtil;
import Gn.Xmbd.bean.ServicePushEntity;
import Gn.Xmbd.service.OnlineService;
import Gn.Xmbd.service.Params;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import standin.PushServer;

public class OnlineServiceTest extends AppTest {

	// The service started by the launcher connects to the push server and shows a pushed message as a notification.
	@Test
	public void push() {
		MenuMainActivity menu = start(MenuMainActivity.class);
		PushServer server = PushServer.start(0, 0);
		ServiceController<OnlineService> service = null;
		try {
			SharedPreferences account = menu.getSharedPreferences(Params.DEFAULT_PRE_NAME, Context.MODE_PRIVATE);
			// commit writes synchronously, so the values are in place before the service is
			// created below.
			account.edit().putString(Params.SERVER_IP, "127.0.0.1").putString(Params.SERVER_PORT, String.valueOf(server.getClientPort()))
					.putString(Params.PUSH_PORT, String.valueOf(server.getPushPort())).commit();
			// Builds the service from the intent the menu started, then creates it and delivers
			// one start command with flags 0 and start id 1.
			service = Robolectric.buildService(OnlineService.class, shadowOf(menu).getNextStartedService()).create().startCommand(0, 1);
			ServicePushEntity sp = new ServicePushEntity();
			sp.setCode(7);
			sp.setTitle("补栏提醒");
			sp.setContent("本周仔猪价格下调");
			sp.setTickerText("新消息");
			String json = JsonUtil.changeEntityToJson(sp);
			int port = server.getPushPort();
			// Polls until the push server answers OK to the message; the notification is awaited
			// separately because it reaches the notification manager asynchronously.
			waitUntil(() -> "OK".equals(send(port, "demo_user", json)));
			NotificationManager nm = menu.getSystemService(NotificationManager.class);
			waitUntil(() -> shadowOf(nm).getAllNotifications().size() == 1);
			Notification n = shadowOf(nm).getAllNotifications().get(0);
			assertEquals("补栏提醒", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
			assertEquals("本周仔猪价格下调", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
			assertEquals("新消息", n.tickerText.toString());
			assertEquals(List.of("1", "1"), List.of(account.getString(Params.SENT_PKGS, ""), account.getString(Params.RECEIVE_PKGS, "")));
		} finally {
			if (service != null) service.destroy();
			server.close();
		}
	}

	/** Sends one message as a sender does and gives the server's answer. */
	private static String send(int port, String user, String json) {
		try (Socket s = new Socket("127.0.0.1", port)) {
			s.setSoTimeout(5000);
			// Sends the user name and the JSON, each followed by a newline, then reads one reply
			// line, waiting at most five seconds.
			s.getOutputStream().write((user + "\n" + json + "\n").getBytes(StandardCharsets.UTF_8));
			return new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8)).readLine();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
