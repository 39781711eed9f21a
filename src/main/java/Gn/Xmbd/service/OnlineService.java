/*
 * Only the synchronized reset and disconnect touch the socket and worker fields. Each worker owns
 * the socket it was handed, so when disconnect closes that socket the old worker ends while a new
 * worker keeps its own. Counters and notifications run on the main looper, so count never runs on
 * two threads at once.
 */
package Gn.Xmbd.service;

import Gn.Xmbd.R;
import Gn.Xmbd.Common.JsonUtil;
import Gn.Xmbd.bean.ServicePushEntity;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * 推送服务：连接推送服务器，把收到的每条消息显示为通知
 * On CMD "RESET" it drops any connection and connects on a background thread to SERVER_IP and
 * SERVER_PORT from the account settings, sends USER_NAME as its first line, then reads one JSON
 * message per line. Notifications and counter updates are posted to the main thread.
 */
public class OnlineService extends Service {

	private static final String TAG = "OnlineService";
	private static final String CHANNEL_ID = "push";

	/**
	 * Bound to the main looper, so Runnables posted from the worker run on the UI thread.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private Socket socket;
	private Thread worker;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if ("RESET".equals(intent.getStringExtra("CMD"))) {
			reset();
		}
		// START_STICKY asks the system to recreate the service if it is killed.
		return START_STICKY;
	}

	/**
	 * 关闭旧连接，按共享参数重新连接
	 */
	private synchronized void reset() {
		disconnect();
		SharedPreferences account = getSharedPreferences(Params.DEFAULT_PRE_NAME, MODE_PRIVATE);
		final String ip = account.getString(Params.SERVER_IP, "");
		final String port = account.getString(Params.SERVER_PORT, "");
		final String user = account.getString(Params.USER_NAME, "");
		// The new socket goes to the worker as a local value, so the worker never reads the socket
		// field that a later reset replaces.
		final Socket s = new Socket();
		socket = s;
		worker = new Thread(new Runnable() {
			@Override
			public void run() {
				receive(s, ip, port, user);
			}
		}, "OnlineService");
		worker.start();
	}

	private synchronized void disconnect() {
		if (socket != null) {
			try {
				// Closing the socket ends a worker blocked in connect or readLine, because they
				// then fail with an IOException; the interrupt below only stops the loop between
				// lines.
				socket.close();
			} catch (IOException e) {
				// ignore
			}
			socket = null;
		}
		if (worker != null) {
			worker.interrupt();
			worker = null;
		}
	}

	/**
	 * 后台线程：连接、发送用户名、逐行接收消息，直到连接关闭
	 */
	private void receive(Socket s, String ip, String port, String user) {
		try {
			// Waits at most 10000 ms for the connection; the port is trimmed first, so " 9000"
			// parses to 9000.
			s.connect(new InetSocketAddress(ip, Integer.parseInt(port.trim())), 10000);
			OutputStream out = s.getOutputStream();
			out.write((user + "\n").getBytes("UTF-8"));
			out.flush();
			// Counted only after the user name line has been flushed.
			countLater(Params.SENT_PKGS);

			BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
			String line;
			// readLine returns null when the server closes the stream, which ends the loop just as
			// an interrupt does.
			while ((line = in.readLine()) != null && !Thread.currentThread().isInterrupted()) {
				// Copied into a final local for the posted Runnable; each line must be one
				// complete JSON message.
				final String message = line;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						count(Params.RECEIVE_PKGS);
						showNotification(JsonUtil.changeJsonToEntity(message));
					}
				});
			}
		} catch (IOException e) {
			Log.i(TAG, "connection closed: " + e.getMessage());
		} finally {
			try {
				// Runs on every exit path; closing a socket that disconnect already closed has no
				// effect.
				s.close();
			} catch (IOException e) {
				// ignore
			}
		}
	}

	/**
	 * 在主线程上把计数加一
	 */
	private void countLater(final String key) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				count(key);
			}
		});
	}

	// 计数以字符串保存，commit 写入
	private void count(String key) {
		SharedPreferences account = getSharedPreferences(Params.DEFAULT_PRE_NAME, MODE_PRIVATE);
		// For example, a stored "4" becomes "5"; a missing key starts from "0", so the first count
		// writes "1".
		int n = Integer.parseInt(account.getString(key, "0"));
		// commit writes synchronously on the main thread, and each call reopens the settings by
		// name.
		account.edit().putString(key, String.valueOf(n + 1)).commit();
	}

	/**
	 * 显示通知：ticker = tickerText，标题 = title，内容 = content
	 */
	@SuppressWarnings("deprecation")
	private void showNotification(ServicePushEntity sp) {
		NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Channels exist from API 26 on; creating a channel again with an existing id keeps
			// the existing channel.
			nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "推送消息", NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(this, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(this);
		}
		builder.setSmallIcon(R.drawable.ic_launcher)
				.setTicker(sp.getTickerText())
				.setContentTitle(sp.getTitle())
				.setContentText(sp.getContent())
				.setWhen(System.currentTimeMillis())
				.setAutoCancel(true);
		// The message code is the notification id, so a new message with the same code replaces
		// the one shown.
		nm.notify(sp.getCode(), builder.build());
	}
}
