package com.telvovex.standin;

import org.wltea.expression.datameta.Variable;

import com.nox.client.entity.KSAppActiveEntity;
import com.nox.client.entity.KSAppActiveRuleEntity;
import com.nox.client.entity.KSBalanceEntity;
import com.nox.client.entity.KSBaseEntity;
import com.nox.client.entity.KSBodyEntity;
import com.nox.client.entity.KSConsumeEntity;
import com.nox.client.entity.KSDealLogEntity;
import com.nox.client.entity.KSRechargeEntity;
import com.nox.client.entity.KSResponseResult;
import com.nox.client.entity.KSUserEntity;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.telvovex.app.phone.ui.AesCipher;
import com.telvovex.sdk.common.crypto.Cipher;
import com.telvovex.sdk.common.crypto.CryptoFactory;
import com.telvovex.sdk.common.crypto.SignUtil;
import com.telvovex.sdk.ui.util.UiUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the outside servers the SDK and the phone app talk to: the sign-in server
 * (passport /sso/o2/... and /ws/account/...), the billing server (/ws/... in the SDK's envelope),
 * the QR page (/games/qr) and the phone service (/consumers/..., /orderses/place). One in-process
 * HTTP server on 127.0.0.1 keeps apps, accounts, friends, codes and orders in memory; point the
 * system property telvovex.server at start()'s URL. Recharge orders stay unpaid (payedStatus 1)
 * and no account gets coins unless a test calls markPaid or credit.
 */
public class StandInServer implements HttpHandler {

	/**
	 * One passport account with its wallet, its own phone-service contact and its friends.
	 */
	static final class Account {
		long id;
		String uid;
		String userName;
		String password;
		String phone;
		String email = "";
		String nickName;
		String accessToken;
		int wrongPasswords;
		long balanceCoin;
		long surplusTime;
		long clientNumber;
		String clientPwd;
		String headPortrait = "";
		String details = "";
		Map<Long, Map<String, Object>> friends = new LinkedHashMap<Long, Map<String, Object>>();
		List<KSDealLogEntity> dealLogs = new ArrayList<KSDealLogEntity>();
	}

	/**
	 * A verification code sent to a phone, with the time it was sent.
	 */
	static final class Code {
		String value;
		long sentAt;
	}

	private static final long CODE_LIFETIME = 10 * 60 * 1000L;

	private HttpServer server;
	private ExecutorService executor;
	private String baseUrl;
	private final Random random = new Random();
	private long nextId = 10001;

	private final Map<String, String> appKeys = new HashMap<String, String>();
	private final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
	private final Map<String, Boolean> requestTokens = new HashMap<String, Boolean>();
	private final Map<String, Code> codes = new HashMap<String, Code>();
	private final Map<String, KSRechargeEntity> rechargeOrders = new HashMap<String, KSRechargeEntity>();
	private final Map<String, String> rechargeOwners = new HashMap<String, String>();
	private final Map<String, KSConsumeEntity> consumeOrders = new HashMap<String, KSConsumeEntity>();
	private final Map<String, String> consumeOwners = new HashMap<String, String>();
	private final Map<String, Map<String, Object>> phoneOrders = new HashMap<String, Map<String, Object>>();
	private final Map<String, byte[]> resources = new HashMap<String, byte[]>();
	private final List<KSAppActiveRuleEntity> rules = new ArrayList<KSAppActiveRuleEntity>();
	private String activeRule;
	private int qrError;
	private String callKey;
	// The phone service sees no secure cookies over plain http, so it serves the last sign-in.
	private Account lastLogin;

	// ---- start / stop ----

	public String start() throws Exception {
		return start(0);
	}

	/**
	 * Port 0 takes a free port. Returns the base URL, e.g. http://127.0.0.1:8931.
	 */
	public String start(int port) throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this);
		executor = Executors.newCachedThreadPool();
		server.setExecutor(executor);
		server.start();
		baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
		return baseUrl;
	}

	public void stop() {
		if (server != null) {
			server.stop(0);
			executor.shutdownNow();
			server = null;
		}
	}

	public String getBaseUrl() {
		return baseUrl;
	}

	// ---- test hooks ----

	/**
	 * Registers an app (client_id / client_secret of the passport, appId / appKey of the envelope).
	 */
	public synchronized void addApp(String appId, String appKey) {
		appKeys.put(appId, appKey);
	}

	/**
	 * Adds an account signed up with its phone number (or an email address: no phone); returns its uid.
	 */
	public synchronized String addAccount(String phone, String password) {
		return createAccount(phone, password).uid;
	}

	/**
	 * The last verification code sent to this phone, or null.
	 */
	public synchronized String lastCode(String phone) {
		Code code = codes.get(phone);
		return code == null ? null : code.value;
	}

	/**
	 * Puts coins (in hundredths) into the account's wallet, logged as a service top-up (deal type 9).
	 */
	public synchronized void credit(String uid, long coins) {
		Account account = byUid(uid);
		account.balanceCoin += coins;
		addDealLog(account, 9, coins, null, "credit", null, null, null, null);
	}

	public synchronized long balance(String uid) {
		return byUid(uid).balanceCoin;
	}

	/**
	 * Marks a recharge order paid and credits its coins; false if there is no such unpaid order.
	 */
	public synchronized boolean markPaid(String orderId) {
		KSRechargeEntity order = rechargeOrders.get(orderId);
		if (order == null || order.getPayedStatus().intValue() == 2) {
			return false;
		}
		order.setPayedStatus(2);
		order.setPayedMoney(order.getOrderMoney());
		Account account = byUid(rechargeOwners.get(orderId));
		account.balanceCoin += order.getOrderCoin().longValue();
		addDealLog(account, 1, order.getOrderCoin(), orderId, null, null, order.getOrderMoney(), order.getPayedType(), channelName(order.getPayedType()));
		return true;
	}

	/**
	 * Marks an unpaid recharge order failed (payedStatus 3), as the channel's refusal would; false
	 * if there is no such unpaid order.
	 */
	public synchronized boolean markFailed(String orderId) {
		KSRechargeEntity order = rechargeOrders.get(orderId);
		if (order == null || order.getPayedStatus().intValue() != 1) {
			return false;
		}
		order.setPayedStatus(3);
		return true;
	}

	/**
	 * The error_code the QR page answers from now on; 0 (the start) serves the QR code.
	 */
	public synchronized void setQrError(int errorCode) {
		qrError = errorCode;
	}

	/**
	 * Adds a recharge option of the rules list; actStatus 1 makes its gift active.
	 */
	public synchronized void addRule(long rechargeMoney, long giftMoney, int actStatus) {
		KSAppActiveRuleEntity rule = new KSAppActiveRuleEntity();
		rule.setRechargeMoney(rechargeMoney);
		rule.setGiftMoney(giftMoney);
		rule.setActStatus(actStatus);
		rules.add(rule);
	}

	/**
	 * The app's gift rule: an expression over the variable money, or null for none.
	 */
	public synchronized void setActiveRule(String rule) {
		activeRule = rule;
	}

	/**
	 * The encrypted call credentials consumers/init hands out as data.key. Left out until set:
	 * the project has no encrypting side of AesCipher to make one here.
	 */
	public synchronized void setCallKey(String key) {
		callKey = key;
	}

	/**
	 * The account's friends on the phone service, as the service sends them.
	 */
	public synchronized List<Map<String, Object>> friends(String uid) {
		return new ArrayList<Map<String, Object>>(byUid(uid).friends.values());
	}

	/**
	 * Adds a friend with one number to the account on the phone service; returns its id.
	 */
	public synchronized long addFriend(String uid, String phone, String name) {
		return (Long) saveFriend(byUid(uid), null, "[\"" + phone + "\"]", name, "", null).get("id");
	}

	/**
	 * The call time left that the phone service reports for the account (consumers/self).
	 */
	public synchronized void setSurplusTime(String uid, long surplusTime) {
		byUid(uid).surplusTime = surplusTime;
	}

	/**
	 * The account's name and head picture on the phone service: { friendlyName, headPortrait }.
	 */
	public synchronized String[] profile(String uid) {
		Account account = byUid(uid);
		return new String[] { account.nickName == null ? account.userName : account.nickName, account.headPortrait };
	}

	/**
	 * The order the phone app placed (/orderses/place) under this cporderid, or null.
	 */
	public synchronized Map<String, Object> phoneOrder(String orderId) {
		return phoneOrders.get(orderId);
	}

	/**
	 * The money of each recharge order this account placed (/ws/recharge/generateOrder).
	 */
	public synchronized List<Long> rechargeOrders(String uid) {
		List<Long> money = new ArrayList<Long>();
		for (Map.Entry<String, String> owner : rechargeOwners.entrySet()) {
			if (owner.getValue().equals(uid)) {
				money.add(rechargeOrders.get(owner.getKey()).getOrderMoney());
			}
		}
		return money;
	}

	// ---- dispatch ----

	@Override
	public void handle(HttpExchange exchange) {
		try {
			String path = exchange.getRequestURI().getPath();
			byte[] body = readAll(exchange.getRequestBody());
			Object reply;
			synchronized (this) {
				reply = route(exchange, path, body);
			}
			byte[] out = reply instanceof byte[] ? (byte[]) reply : reply == null ? null
					: (reply instanceof String ? (String) reply : UiUtils.toJson(reply)).getBytes("UTF-8");
			if (out == null) {
				// No session (or unknown path): the phone service answers 302.
				exchange.sendResponseHeaders(path.startsWith("/consumers") || path.startsWith("/orderses") ? 302 : 404, -1);
			} else {
				exchange.getResponseHeaders().set("Content-Type", reply instanceof byte[] ? "image/jpeg" : "application/json;charset=utf-8");
				exchange.sendResponseHeaders(200, out.length);
				exchange.getResponseBody().write(out);
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				exchange.sendResponseHeaders(500, -1);
			} catch (Exception ignored) {
			}
		} finally {
			exchange.close();
		}
	}

	private Object route(HttpExchange exchange, String path, byte[] body) throws Exception {
		String text = new String(body, "UTF-8");
		if (path.startsWith("/sso/o2/") || path.startsWith("/ws/account/") || path.equals("/games/qr")) {
			Map<String, String> params = form(exchange.getRequestURI().getRawQuery());
			params.putAll(form(text));
			if (path.equals("/sso/o2/authorize")) {
				return authorize(params);
			} else if (path.equals("/sso/o2/accesstoken")) {
				return accessToken(params);
			} else if (path.equals("/sso/o2/register")) {
				return register(params);
			} else if (path.equals("/ws/account/userInfo")) {
				return userInfo(params);
			} else if (path.equals("/ws/account/login/init")) {
				return "{}";
			} else if (!path.equals("/games/qr")) {
				return null;
			}
			if (qrError != 0) {
				return reply(qrError, null);
			}
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("qrCodeData", baseUrl + "/games/download?packageName=" + params.get("packageName"));
			return reply(0, data);
		}
		if (path.equals("/ws/log/point")) {
			return "{}";
		}
		if (path.startsWith("/ws/")) {
			return envelope(path, text);
		}
		if (path.startsWith("/res/")) {
			return resources.get(path.substring("/res/".length()));
		}
		if (path.startsWith("/consumers/") || path.equals("/orderses/place")) {
			if (lastLogin == null) {
				return null;
			}
			return phoneService(exchange, path, text, body);
		}
		return null;
	}

	// ---- passport ----

	private Object authorize(Map<String, String> params) {
		String appKey = appKeys.get(params.get("client_id"));
		if (appKey == null || !appKey.equals(params.get("client_secret"))) {
			return passportError(100101, "invalid client");
		}
		String token = newToken();
		requestTokens.put(token, Boolean.TRUE);
		Map<String, Object> result = new LinkedHashMap<String, Object>();
		result.put("request_token", token);
		result.put("expires", 7200);
		return result;
	}

	private Object accessToken(Map<String, String> params) {
		if (!requestTokens.containsKey(params.get("request_token"))) {
			return passportError(100203, "invalid request token");
		}
		Account account = accounts.get(params.get("username"));
		if (account != null && account.wrongPasswords >= 5) {
			return passportError(100906, "too many tries");
		}
		if (account == null || !account.password.equals(params.get("password"))) {
			if (account != null) {
				account.wrongPasswords++;
			}
			return passportError(100301, "wrong username or password");
		}
		account.wrongPasswords = 0;
		account.accessToken = newToken();
		lastLogin = account;
		Map<String, Object> result = new LinkedHashMap<String, Object>();
		result.put("access_token", account.accessToken);
		result.put("expires", 86400);
		result.put("uid", account.uid);
		result.put("username", account.userName);
		return result;
	}

	private Object userInfo(Map<String, String> params) {
		Account account = byToken(params.get("access_token"));
		if (account == null || !account.uid.equals(params.get("uid"))) {
			return passportError(100401, "invalid access token");
		}
		Map<String, Object> result = new LinkedHashMap<String, Object>();
		result.put("uid", account.uid);
		putIfSet(result, "username", account.userName);
		putIfSet(result, "nickName", account.nickName);
		putIfSet(result, "name", account.nickName);
		putIfSet(result, "phone", account.phone);
		putIfSet(result, "email", account.email);
		return result;
	}

	private Object register(Map<String, String> params) {
		if (!requestTokens.containsKey(params.get("request_token"))) {
			return passportError(100203, "invalid request token");
		}
		String method = params.get("method");
		String userName = params.get("username");
		Map<String, Object> result = new LinkedHashMap<String, Object>();
		if ("validate_id".equals(method)) {
			result.put("isvalid", accounts.containsKey(userName) ? "false" : "true");
			result.put("username", userName);
		} else if ("send_validatecode".equals(method)) {
			sendCode(userName);
			result.put("is_success", "true");
		} else if ("register_user".equals(method) || "change_passwd".equals(method)) {
			boolean register = "register_user".equals(method);
			Account account = accounts.get(userName);
			if (register ? account != null : account == null) {
				return passportError(register ? 100905 : 100301, register ? "already registered" : "not registered");
			}
			int check = checkCode(userName, params.get("validatecode"));
			if (check != 0) {
				return passportError(check, "code");
			}
			if (register) {
				account = createAccount(userName, params.get("password"));
			} else {
				account.password = params.get("password");
				account.wrongPasswords = 0;
				result.put("is_modified", "true");
			}
			result.put("uid", account.uid);
			result.put("username", account.userName);
		} else if ("bind_mobile".equals(method)) {
			Account account = byToken(params.get("access_token"));
			String phone = params.get("phone");
			if (account == null || !account.uid.equals(params.get("uid"))) {
				return passportError(100401, "invalid access token");
			}
			for (Account other : accounts.values()) {
				if (other != account && (phone.equals(other.phone) || phone.equals(other.userName))) {
					return passportError(100905, "phone bound to another account");
				}
			}
			int check = checkCode(phone, params.get("validatecode"));
			if (check != 0) {
				return passportError(check, "code");
			}
			account.phone = phone;
			result.put("is_binded", "true");
			result.put("username", phone);
		} else {
			return passportError(100001, "unknown method");
		}
		return result;
	}

	private Map<String, Object> passportError(int messageId, String content) {
		Map<String, Object> result = new LinkedHashMap<String, Object>();
		result.put("message_id", messageId);
		result.put("message_content", content);
		return result;
	}

	private void sendCode(String phone) {
		Code code = new Code();
		code.value = String.valueOf(100000 + random.nextInt(900000));
		code.sentAt = System.currentTimeMillis();
		codes.put(phone, code);
	}

	/**
	 * 0 when the code is the one last sent to the phone (it is then used up), 100303 when it is
	 * wrong, 100402 when none is pending or it has expired.
	 */
	private int checkCode(String phone, String value) {
		Code code = phone == null ? null : codes.get(phone);
		if (code == null || System.currentTimeMillis() - code.sentAt > CODE_LIFETIME) {
			return 100402;
		}
		if (!code.value.equals(value)) {
			return 100303;
		}
		codes.remove(phone);
		return 0;
	}

	// ---- billing: the SDK's envelope ----

	private Object envelope(String path, String text) throws Exception {
		KSBodyEntity request = (KSBodyEntity) UiUtils.parse(text, KSBodyEntity.class);
		String appId = request.getApp() == null ? null : request.getApp().getAppId();
		String appKey = appKeys.get(appId);
		if (appKey == null) {
			return envelopeReply(1006, "unknown app", null, null, null, null);
		}
		if (path.equals("/ws/verification")) {
			return envelopeReply(0, "", null, null, null, null);
		}
		KSUserEntity user = request.getUser();
		Account account = user == null ? null : byToken(user.getAccessToken());
		if (account == null) {
			return envelopeReply(10004, "token expired", null, null, null, null);
		}
		Cipher cipher = CryptoFactory.create(CryptoFactory.ALGORITHM);
		List<KSBaseEntity> list = new ArrayList<KSBaseEntity>();
		Class<?> cls;
		if (path.equals("/ws/recharge/generateOrder") || path.equals("/ws/recharge/query")) {
			cls = KSRechargeEntity.class;
			KSRechargeEntity entity = (KSRechargeEntity) content(request, cls, cipher, appKey);
			if (entity == null) {
				return envelopeReply(5, "sign", null, null, null, null);
			}
			if (path.endsWith("generateOrder")) {
				KSRechargeEntity order = new KSRechargeEntity();
				order.setOrderId("R" + (nextId++));
				order.setPayedOrder("T" + (nextId++));
				order.setPayedType(entity.getPayedType());
				order.setPayedStatus(1);
				order.setOrderMoney(entity.getOrderMoney());
				order.setOrderCoin(entity.getOrderMoney() + gift(entity.getOrderMoney()));
				rechargeOrders.put(order.getOrderId(), order);
				rechargeOwners.put(order.getOrderId(), account.uid);
				list.add(order);
			} else if (account.uid.equals(rechargeOwners.get(entity.getOrderId()))) {
				list.add(rechargeOrders.get(entity.getOrderId()));
			}
		} else if (path.startsWith("/ws/consume")) {
			cls = KSConsumeEntity.class;
			if (path.equals("/ws/consume/code")) {
				if (account.phone == null) {
					return envelopeReply(1451, "no phone", null, null, null, null);
				}
				sendCode(account.phone);
			} else {
				KSConsumeEntity entity = (KSConsumeEntity) content(request, cls, cipher, appKey);
				if (entity == null) {
					return envelopeReply(5, "sign", null, null, null, null);
				}
				int status = path.equals("/ws/consume") ? consume(account, entity, appId, list)
						: consumeOffline(account, entity, user.getDynamicCode(), request, list);
				if (status != 0) {
					return envelopeReply(status, "consume", null, null, null, null);
				}
			}
		} else if (path.equals("/ws/recharge/balance")) {
			cls = KSBalanceEntity.class;
			KSBalanceEntity balance = new KSBalanceEntity();
			balance.setBalanceCoin(account.balanceCoin);
			list.add(balance);
		} else if (path.equals("/ws/recharge/rules")) {
			cls = KSAppActiveRuleEntity.class;
			list.addAll(rules);
		} else if (path.equals("/ws/app/active")) {
			cls = KSAppActiveEntity.class;
			if (activeRule != null) {
				KSAppActiveEntity active = new KSAppActiveEntity();
				active.setRule(activeRule);
				list.add(active);
			}
		} else if (path.equals("/ws/deal/logs")) {
			cls = KSDealLogEntity.class;
			list.addAll(account.dealLogs);
			Collections.reverse(list);
		} else {
			return null;
		}
		return envelopeReply(0, "", list, cls, appKey, account.accessToken);
	}

	/**
	 * Decrypts and parses the request's contentBody; null when its sign does not match.
	 */
	private Object content(KSBodyEntity request, Class<?> cls, Cipher cipher, String appKey) {
		if (request.getContentBody() == null) {
			return null;
		}
		String json = cipher.decrypt(request.getContentBody(), appKey, request.getUser().getAccessToken());
		KSBaseEntity entity = (KSBaseEntity) UiUtils.parse(json, cls);
		return SignUtil.sign(entity.toString()).equals(entity.getSign()) ? entity : null;
	}

	/**
	 * The list goes out encrypted with the app key and the user's access token; the sign is made
	 * from the list as the SDK will parse it.
	 */
	private String envelopeReply(int errNum, String message, List<KSBaseEntity> list, Class<?> cls, String appKey, String accessToken) {
		KSResponseResult result = new KSResponseResult();
		result.setErrNum(errNum);
		result.setMessage(message);
		if (list != null) {
			String json = UiUtils.toJson(list);
			result.setContentBody(CryptoFactory.create(CryptoFactory.ALGORITHM).encrypt(json, appKey, accessToken));
			result.setSign(SignUtil.sign(UiUtils.parse(json, cls).toString()));
		}
		return UiUtils.toJson(result);
	}

	private int consume(Account account, KSConsumeEntity entity, String appId, List<KSBaseEntity> list) {
		for (Map.Entry<String, KSConsumeEntity> e : consumeOrders.entrySet()) {
			if (account.uid.equals(consumeOwners.get(e.getKey())) && entity.getGoodsOrderId() != null
					&& entity.getGoodsOrderId().equals(e.getValue().getGoodsOrderId())
					&& e.getValue().getConsumeStatus().intValue() == 2) {
				return 10028;
			}
		}
		if (entity.getOrderCoin() == null || entity.getOrderCoin().longValue() <= 0) {
			return 1510;
		}
		// The order is taken whatever the balance: the SDK then offers a recharge, and paying
		// (consumeOffline) checks the balance.
		entity.setOrderId("C" + (nextId++));
		entity.setConsumeStatus(1);
		entity.setSign(null);
		consumeOrders.put(entity.getOrderId(), entity);
		consumeOwners.put(entity.getOrderId(), account.uid);
		list.add(entity);
		return 0;
	}

	private int consumeOffline(Account account, KSConsumeEntity entity, String dynamicCode, KSBodyEntity request, List<KSBaseEntity> list) {
		KSConsumeEntity order = consumeOrders.get(entity.getOrderId());
		if (order == null || !account.uid.equals(consumeOwners.get(entity.getOrderId()))) {
			return 1008;
		}
		if (order.getConsumeStatus().intValue() == 2) {
			return 10028;
		}
		int check = checkCode(account.phone, dynamicCode);
		if (check != 0) {
			return check == 100303 ? 10030 : 10031;
		}
		if (account.balanceCoin < order.getOrderCoin().longValue()) {
			return 10010;
		}
		account.balanceCoin -= order.getOrderCoin().longValue();
		order.setConsumeStatus(2);
		addDealLog(account, 2, order.getOrderCoin(), order.getOrderId(), order.getGoodsTitle(), request.getApp().getAppId(),
				null, null, null).setAppName(request.getApp().getAppName());
		list.add(order);
		return 0;
	}

	/**
	 * The gift for a recharge: an active option of the same amount, else the app's rule.
	 */
	private long gift(Long money) {
		for (KSAppActiveRuleEntity rule : rules) {
			if (rule.getActStatus() != null && rule.getActStatus().intValue() == 1 && rule.getRechargeMoney().equals(money)) {
				return rule.getGiftMoney().longValue();
			}
		}
		if (activeRule == null) {
			return 0;
		}
		List<Variable> vars = new ArrayList<Variable>();
		vars.add(Variable.createVariable("money", money.longValue()));
		Object value = UiUtils.evaluate(activeRule, vars);
		return new BigDecimal(Double.valueOf(value.toString())).setScale(2, BigDecimal.ROUND_HALF_UP).longValue();
	}

	private KSDealLogEntity addDealLog(Account account, int dealType, Long coins, String orderId, String note, String appId,
			Long rechargeMoney, Integer rechargeType, String rechargeTypeName) {
		KSDealLogEntity log = new KSDealLogEntity();
		log.setId(nextId++);
		log.setUid(account.uid);
		log.setChangeCoin(coins);
		log.setOrderId(orderId);
		log.setDealType(dealType);
		log.setNote(note);
		log.setAppId(appId);
		log.setCreateTime(new Date());
		log.setRechargeMoney(rechargeMoney);
		log.setRechargeType(rechargeType);
		log.setRechargeTypeName(rechargeTypeName);
		account.dealLogs.add(log);
		return log;
	}

	private static String channelName(Integer payedType) {
		int type = payedType == null ? 0 : payedType.intValue();
		return type == 11 ? "爱贝" : type == 12 ? "支付宝" : type == 14 ? "银联" : String.valueOf(payedType);
	}

	// ---- phone service ----

	@SuppressWarnings("unchecked")
	private Object phoneService(HttpExchange exchange, String path, String text, byte[] body) throws Exception {
		Account account = lastLogin;
		String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
		Map<String, String> params = form(exchange.getRequestURI().getRawQuery());
		if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
			params.putAll(form(text));
		}
		if (path.equals("/consumers/init") || path.equals("/consumers/self")) {
			Map<String, Object> data = contactJson(account.id, account.clientNumber, account.details, account.email,
					account.nickName == null ? account.userName : account.nickName, account.headPortrait, account.phone, 0L);
			data.put("clientPwd", account.clientPwd);
			data.put("balance", account.balanceCoin / 100.0);
			data.put("surplusTime", account.surplusTime);
			if (path.endsWith("init")) {
				data.put("key", callKey != null ? callKey : seal(seal("token-" + account.uid) + "@" + seal(account.uid)
						+ "@" + seal(account.phone) + "@" + seal(account.userName)));
			}
			return reply(0, data);
		} else if (path.equals("/consumers/update")) {
			account.nickName = params.get("friendlyName");
			return reply(0, null);
		} else if (path.equals("/consumers/updateHead")) {
			account.headPortrait = saveHead(exchange, body, "head/" + account.id);
			return account.headPortrait == null ? reply(1, null) : reply(0, account.headPortrait);
		} else if (path.startsWith("/consumers/updateFriendHead/")) {
			Map<String, Object> friend = account.friends.get(parseId(path.substring("/consumers/updateFriendHead/".length())));
			String head = friend == null ? null : saveHead(exchange, body, "head/" + friend.get("id"));
			if (head == null) {
				return reply(1, null);
			}
			friend.put("headPortrait", head);
			return reply(0, head);
		} else if (path.startsWith("/consumers/remove/")) {
			return reply(account.friends.remove(parseId(path.substring("/consumers/remove/".length()))) == null ? 1 : 0, null);
		} else if (path.equals("/consumers/friends")) {
			long since = params.get("updateTime") == null ? 0 : Long.parseLong(params.get("updateTime"));
			List<Object> list = new ArrayList<Object>();
			for (Map<String, Object> friend : account.friends.values()) {
				if (((Long) friend.get("updateTime")).longValue() > since) {
					list.add(friend);
				}
			}
			return reply(0, listData(list));
		} else if (path.equals("/consumers/addfriend")) {
			Map<String, Object> friend = saveFriend(account, parseId(params.get("id")), params.get("phone"),
					params.get("friendName"), params.get("details"), null);
			return reply(0, friend);
		} else if (path.equals("/consumers/addAllFriends")) {
			List<Object> list = new ArrayList<Object>();
			for (Object item : (List<Object>) UiUtils.parse(params.get("json"), HashMap.class)) {
				Map<String, Object> info = (Map<String, Object>) item;
				Object id = info.get("id");
				list.add(saveFriend(account, id == null ? null : Long.valueOf(((Number) id).longValue()), (String) info.get("phone"),
						(String) info.get("friendlyName"), (String) info.get("details"), (String) info.get("headPortrait")));
			}
			return reply(0, listData(list));
		} else if (path.equals("/orderses/place")) {
			Map<String, Object> order = (Map<String, Object>) UiUtils.parse(text, HashMap.class);
			Object orderId = order.get("cporderid");
			if (orderId == null || phoneOrders.containsKey(orderId.toString())) {
				return reply(1, null);
			}
			order.put("uid", account.uid);
			phoneOrders.put(orderId.toString(), order);
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("cporderid", orderId);
			return reply(0, data);
		}
		return reply(1, null);
	}

	/**
	 * phones is the app's JSON array of numbers; the first one is the friend's phone.
	 */
	@SuppressWarnings("unchecked")
	private Map<String, Object> saveFriend(Account account, Long id, String phones, String name, String details, String head) {
		Map<String, Object> friend = id == null ? null : account.friends.get(id);
		if (friend == null) {
			friend = contactJson(nextId++, 0L, "", "", "", "", null, 0L);
			account.friends.put((Long) friend.get("id"), friend);
		}
		if (phones != null && phones.trim().startsWith("[")) {
			List<Object> list = (List<Object>) UiUtils.parse(phones, String.class);
			if (!list.isEmpty()) {
				String phone = String.valueOf(list.get(0));
				friend.put("phone", number(phone));
				friend.put("clientNumber", 0L);
				for (Account other : accounts.values()) {
					if (phone.equals(other.phone)) {
						friend.put("clientNumber", other.clientNumber);
					}
				}
			}
		}
		friend.put("friendlyName", name == null ? "" : name);
		friend.put("details", details == null ? "" : details);
		if (head != null) {
			friend.put("headPortrait", head);
		}
		friend.put("updateTime", System.currentTimeMillis());
		return friend;
	}

	private static Map<String, Object> contactJson(long id, long clientNumber, String details, String email, String name,
			String head, String phone, long updateTime) {
		Map<String, Object> json = new LinkedHashMap<String, Object>();
		json.put("id", id);
		json.put("clientNumber", clientNumber);
		json.put("details", details);
		json.put("email", email);
		json.put("friendlyName", name);
		json.put("headPortrait", head);
		json.put("phone", number(phone));
		json.put("qq", "");
		json.put("weixin", "");
		json.put("updateTime", updateTime == 0 ? System.currentTimeMillis() : updateTime);
		return json;
	}

	/**
	 * The app reads phone with getLong, so a number of digits goes out as a number.
	 */
	private static Object number(String phone) {
		return phone != null && phone.matches("\\d{1,18}") ? (Object) Long.valueOf(phone) : phone;
	}

	private Map<String, Object> reply(int errorCode, Object data) {
		Map<String, Object> result = new LinkedHashMap<String, Object>();
		result.put("error_code", errorCode);
		Map<String, Object> app = new LinkedHashMap<String, Object>();
		app.put("ResourceUrl", baseUrl + "/res/");
		result.put("app", app);
		if (data != null) {
			result.put("data", data);
		}
		return result;
	}

	private static Map<String, Object> listData(List<Object> list) {
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("list", list);
		return data;
	}

	/**
	 * Keeps the multipart part "file" as a resource under /res/; returns its path, or null.
	 */
	private String saveHead(HttpExchange exchange, byte[] body, String prefix) throws Exception {
		String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
		int at = contentType == null ? -1 : contentType.indexOf("boundary=");
		if (at < 0) {
			return null;
		}
		String mark = contentType.substring(at + "boundary=".length()).split(";")[0].trim().replace("\"", "");
		byte[] boundary = ("\r\n--" + mark).getBytes("ISO-8859-1");
		int part = indexOf(body, "name=\"file\"".getBytes("ISO-8859-1"), 0);
		int start = part < 0 ? -1 : indexOf(body, "\r\n\r\n".getBytes("ISO-8859-1"), part);
		int end = start < 0 ? -1 : indexOf(body, boundary, start + 4);
		if (end < 0) {
			return null;
		}
		byte[] file = new byte[end - start - 4];
		System.arraycopy(body, start + 4, file, 0, file.length);
		String name = prefix + "-" + (nextId++) + ".jpg";
		resources.put(name, file);
		return name;
	}

	// ---- helpers ----

	/**
	 * Seals the call credentials the way the app's AesCipher opens them: Base64 text, zero-padded,
	 * AES/CBC with the app's derived key and IV, then Base64.
	 */
	private static String seal(String text) throws Exception {
		byte[] plain = java.util.Base64.getEncoder().encode(text.getBytes("UTF-8"));
		javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES/CBC/NoPadding");
		cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, new javax.crypto.spec.SecretKeySpec(AesCipher.deriveKey(
				"RANDOM_KEY_PLACEHOLDER", "PWD_KEY_PLACEHOLDER").getBytes("UTF-8"), "AES"),
				new javax.crypto.spec.IvParameterSpec(AesCipher.getIv().getBytes("UTF-8")));
		return java.util.Base64.getEncoder().encodeToString(
				cipher.doFinal(java.util.Arrays.copyOf(plain, (plain.length + 15) / 16 * 16)));
	}

	private Account createAccount(String phone, String password) {
		Account account = new Account();
		account.id = nextId++;
		account.uid = String.valueOf(account.id);
		account.userName = phone;
		// An account signed up with an email address has no phone until one is bound; that address is its email.
		account.phone = phone.indexOf('@') < 0 ? phone : null;
		account.email = account.phone == null ? phone : "";
		account.password = password;
		account.clientNumber = 60000000L + account.id;
		account.clientPwd = Long.toHexString(random.nextLong());
		accounts.put(phone, account);
		return account;
	}

	private Account byUid(String uid) {
		for (Account account : accounts.values()) {
			if (account.uid.equals(uid)) {
				return account;
			}
		}
		throw new IllegalArgumentException("no account " + uid);
	}

	private Account byToken(String accessToken) {
		for (Account account : accounts.values()) {
			if (accessToken != null && accessToken.equals(account.accessToken)) {
				return account;
			}
		}
		return null;
	}

	private String newToken() {
		return Long.toHexString(random.nextLong()) + Long.toHexString(System.nanoTime());
	}

	private static Long parseId(String id) {
		return id == null || !id.matches("\\d+") ? null : Long.valueOf(id);
	}

	private static void putIfSet(Map<String, Object> map, String key, String value) {
		if (value != null) {
			map.put(key, value);
		}
	}

	private static Map<String, String> form(String text) throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		if (text == null || text.length() == 0 || text.trim().startsWith("{")) {
			return params;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return params;
	}

	private static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		for (int i = from; i <= data.length - pattern.length; i++) {
			int j = 0;
			while (j < pattern.length && data[i + j] == pattern[j]) {
				j++;
			}
			if (j == pattern.length) {
				return i;
			}
		}
		return -1;
	}
}
