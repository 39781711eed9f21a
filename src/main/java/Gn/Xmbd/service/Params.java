package Gn.Xmbd.service;

/**
 * 账号信息的共享参数：文件名和各个键名
 * The push service reads the server address, port and user name from these settings and counts
 * the packets it sends and receives in them (the counters are strings).
 */
public class Params {

	// 共享参数文件名
	public static final String DEFAULT_PRE_NAME = "account";

	// 推送服务器地址、客户端端口、推送端口
	public static final String SERVER_IP = "server_ip";
	public static final String SERVER_PORT = "server_port";
	public static final String PUSH_PORT = "push_port";

	// 用户名，连接后发送的第一行
	public static final String USER_NAME = "user_name";

	// 已发送、已接收的包数
	public static final String SENT_PKGS = "sent_pkgs";
	public static final String RECEIVE_PKGS = "receive_pkgs";
}
