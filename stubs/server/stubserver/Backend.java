// Stand-in for the backend that RoDaoAddress names: the state kept in memory and one
// handler per endpoint. SMS codes are not sent: StubServer.sms prints them and keeps the last one.
package stubserver;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class Backend {
	static final long TTL = 10 * 60 * 1000L; // SMS codes and trading-password grants: 10 minutes
	static final String PHONE = "1[34578]\\d{9}";
	static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	static class User {
		String id, phone, pwd, tradePwd, name = "", idCard = "";
		int orderCount, failCount;
		LocalDate failDay;
		long tradeGrant; // until when modifyTradingPwd is allowed without the old password
		Card card;
	}

	static class Card {
		String bankName, cardNo, holderName, holderId, payPhone;
	}

	static class Buyer {
		String phone, time;
		long money;
	}

	static class Product {
		JSONObject seed; // text fields (safeguard, investType, identity, purpose, borrowingNumber, poundage)
		String id, name, sellType, status, start, end;
		long all, low, high;
		int rate, days;
		List<Buyer> buyers = new ArrayList<Buyer>();

		long sold() {
			long s = 0;
			for (Buyer b : buyers)
				s += b.money;
			return s;
		}

		long remaining() {
			return Math.max(0, all - sold());
		}

		boolean onSale() {
			return "selling".equals(status) && remaining() > 0;
		}
	}

	static class Order { // pending order from getPayVerifyCode
		String id, userId, productId, code;
		long amount, expires;
		Card card;
		boolean paid;
	}

	static class Holding {
		String orderId, userId, productId, buyTime, bank;
		long principal;
		int rate, days;
		LocalDate valueDate, expireDate;

		long earnings(LocalDate day) { // accrued by the given day, in cents
			long d = Math.max(0, Math.min(days, ChronoUnit.DAYS.between(valueDate, day)));
			return (principal * rate * d + 182500) / 365000;
		}
	}

	static class Packet {
		String code, userId;
		long money, rest;
		LocalDate valid;
	}

	static class Feedback {
		String userId, content, time, reply = "";
	}

	static class Code {
		String code;
		long expires;
	}

	final JSONObject platform;
	final JSONArray banners, help, banks;
	final Map<String, User> users = new LinkedHashMap<String, User>();
	final Map<String, Product> products = new LinkedHashMap<String, Product>();
	final Map<String, Code> codes = new HashMap<String, Code>(); // "regist:phone" / "reset:phone"
	final Map<String, Order> orders = new HashMap<String, Order>();
	final List<Holding> holdings = new ArrayList<Holding>();
	final Map<String, Packet> packets = new LinkedHashMap<String, Packet>();
	final Map<String, JSONObject> exchange = new HashMap<String, JSONObject>(); // code -> seed entry (+ usedBy)
	final List<Feedback> feedbacks = new ArrayList<Feedback>();
	final Random random = new Random();
	int orderSeq;

	Backend(JSONObject seed) throws JSONException {
		platform = seed.getJSONObject("platform");
		banners = seed.getJSONArray("banners");
		help = seed.getJSONArray("helpCentre");
		banks = seed.getJSONArray("banks");
		JSONArray codeList = seed.getJSONArray("exchangeCodes");
		for (int i = 0; i < codeList.length(); i++)
			exchange.put(codeList.getJSONObject(i).getString("code"), codeList.getJSONObject(i));
		JSONArray list = seed.getJSONArray("products");
		for (int i = 0; i < list.length(); i++) {
			JSONObject o = list.getJSONObject(i);
			Product p = new Product();
			p.seed = o;
			p.id = o.getString("productId");
			p.name = o.getString("productName");
			p.sellType = o.getString("sellType");
			p.status = o.getString("status");
			p.all = Long.parseLong(o.getString("allMoney"));
			p.low = Long.parseLong(o.getString("lowMoney"));
			p.high = Long.parseLong(o.getString("highMoney"));
			p.rate = Integer.parseInt(o.getString("predictYearEarnings"));
			p.days = Integer.parseInt(o.getString("investmentTimeLimit"));
			p.start = when(o.getString("startDate"));
			p.end = when(o.getString("endDate"));
			JSONArray b = o.getJSONArray("buyers");
			for (int j = 0; j < b.length(); j++) {
				Buyer buyer = new Buyer();
				buyer.phone = b.getJSONObject(j).getString("phoneNo");
				buyer.money = Long.parseLong(b.getJSONObject(j).getString("buyMoney"));
				buyer.time = when(b.getJSONObject(j).getString("buyTime"));
				p.buyers.add(buyer);
			}
			products.put(p.id, p);
		}
	}

	/** Seed dates are "<days from today> HH:mm:ss". */
	static String when(String rel) {
		String[] parts = rel.split(" ");
		return LocalDate.now().plusDays(Integer.parseInt(parts[0])).atTime(LocalTime.parse(parts[1])).format(TIME);
	}

	/** The answer to POST /app/<name>, or null for an unknown name. */
	synchronized JSONObject handle(String name, JSONObject in) throws JSONException {
		switch (name) {
		case "sendVerifyCode": return sendVerifyCode(in);
		case "sendRegistVerifyCode": return sendRegistVerifyCode(in);
		case "login": return login(in);
		case "regist": return regist(in);
		case "verifyPhone": return verifyPhone(in);
		case "manageMoneyProduct": return manageMoneyProduct(in);
		case "myProperty": return myProperty(in);
		case "productDetails": return productDetails(in);
		case "forgetLoginPwd": return forgetLoginPwd(in);
		case "recommend": return recommend(in);
		case "forgetTradingPwd": return forgetTradingPwd(in);
		case "moreInfo": return moreInfo(in);
		case "feedback": return feedback(in);
		case "modifyTradingPwd": return modifyTradingPwd(in);
		case "prepareBuy": return prepareBuy(in);
		case "borrowOrder": return borrowOrder(in);
		case "getPayVerifyCode": return getPayVerifyCode(in);
		case "quickPayment": return quickPayment(in);
		case "setTradingPwdBool": return setTradingPwdBool(in);
		case "verifyTradingPwd": return verifyTradingPwd(in);
		case "myFeedback": return myFeedback(in);
		case "sharePort": return sharePort(in);
		case "modifyLoginPwd": return modifyLoginPwd(in);
		case "redPackage": return redPackage(in);
		case "redPackageExchange": return redPackageExchange(in);
		case "productIntroduction": return productIntroduction(in);
		case "CurrentPeriodBuy": return currentPeriodBuy(in);
		default: return null;
		}
	}

	// ---- accounts and codes ----

	JSONObject sendVerifyCode(JSONObject in) throws JSONException {
		String phone = s(in, "phoneNo");
		if (byPhone(phone) == null)
			return res("1", "该手机号未注册");
		sendCode("reset", phone);
		return res("0", "验证码已发送");
	}

	JSONObject sendRegistVerifyCode(JSONObject in) throws JSONException {
		String phone = s(in, "phoneNo");
		if (!phone.matches(PHONE))
			return res("1", "手机号码格式不正确");
		if (byPhone(phone) != null)
			return res("1", "该手机号已注册");
		sendCode("regist", phone);
		return res("0", "验证码已发送");
	}

	JSONObject verifyPhone(JSONObject in) throws JSONException {
		String phone = s(in, "phoneNo");
		User u = byPhone(phone);
		JSONObject r = phone.matches(PHONE) ? res(u == null ? "3" : "2", u == null ? "未注册" : "已注册")
				: res("1", "手机号码格式不正确");
		r.put("registProtocolURL", platform.getString("registProtocolURL"));
		r.put("orderCount", u == null ? "0" : String.valueOf(u.orderCount));
		return r;
	}

	JSONObject regist(JSONObject in) throws JSONException {
		String phone = s(in, "phoneNo"), pwd = s(in, "password");
		if (!phone.matches(PHONE))
			return res("1", "手机号码格式不正确");
		if (byPhone(phone) != null)
			return res("1", "该手机号已注册");
		if (pwd.length() < 6 || pwd.length() > 20)
			return res("1", "密码须为6-20位");
		if (!checkCode("regist:" + phone, s(in, "verifyCode")))
			return res("1", "验证码错误或已过期");
		User u = new User();
		u.id = String.valueOf(10001 + users.size());
		u.phone = phone;
		u.pwd = pwd;
		users.put(u.id, u);
		JSONObject gift = platform.getJSONObject("registRedPackage");
		addPacket(u, randomCode(), Long.parseLong(gift.getString("money")), gift.getInt("validDays"));
		JSONObject r = res("0", "注册成功");
		r.put("userId", u.id);
		return r;
	}

	JSONObject login(JSONObject in) throws JSONException {
		User u = byPhone(s(in, "phoneNo"));
		if (u == null)
			return res("1", "该手机号未注册");
		LocalDate today = LocalDate.now();
		if (!today.equals(u.failDay))
			u.failCount = 0;
		JSONObject r;
		if (u.failCount >= 6) {
			r = res("1", "登录密码错误次数过多，请明日再试");
		} else if (!u.pwd.equals(s(in, "password"))) {
			u.failCount++;
			u.failDay = today;
			r = res("1", "登录密码错误");
		} else {
			u.failCount = 0;
			r = res("0", "登录成功");
			r.put("userId", u.id);
			r.put("name", u.name);
			r.put("idCard", u.idCard);
			r.put("orderCount", String.valueOf(u.orderCount));
			if (u.card != null) {
				JSONObject card = new JSONObject();
				card.put("issuer", u.card.bankName);
				card.put("bankCardId", u.card.cardNo);
				card.put("bankQuota", String.valueOf(quota(u.card.bankName)));
				card.put("supportPhone", platform.getString("supportPhone"));
				r.put("myBankCard", card);
			}
		}
		r.put("loginCount", String.valueOf(u.failCount));
		return r;
	}

	JSONObject forgetLoginPwd(JSONObject in) throws JSONException {
		String phone = s(in, "mobile"), pwd = s(in, "resetPwd"), idCard = s(in, "idCard");
		User u = byPhone(phone);
		if (u == null)
			return res("1", "该手机号未注册");
		if (pwd.length() < 6 || pwd.length() > 20)
			return res("1", "密码须为6-20位");
		if (!idCard.isEmpty() && !idCard.equalsIgnoreCase(u.idCard))
			return res("1", "身份证号码不正确");
		if (!checkCode("reset:" + phone, s(in, "verifyCode")))
			return res("1", "验证码错误或已过期");
		u.pwd = pwd;
		u.failCount = 0;
		return res("0", "密码重设成功");
	}

	JSONObject modifyLoginPwd(JSONObject in) throws JSONException {
		User u = users.get(s(in, "userId"));
		String oldPwd = s(in, "oldPwd"), newPwd = s(in, "newPwd");
		if (u == null)
			return res("1", "用户不存在");
		if (!u.pwd.equals(oldPwd))
			return res("1", "原登录密码错误");
		if (newPwd.length() < 6 || newPwd.length() > 20 || newPwd.equals(oldPwd))
			return res("1", "新密码须为6-20位且不同于原密码");
		u.pwd = newPwd;
		return res("0", "修改成功");
	}

	// ---- trading password ----

	JSONObject setTradingPwdBool(JSONObject in) throws JSONException {
		User u = users.get(s(in, "userId"));
		JSONObject r = u == null ? res("1", "用户不存在") : res("0", "");
		r.put("setTradingPwd", u == null || u.tradePwd == null ? "0" : "1");
		return r;
	}

	JSONObject verifyTradingPwd(JSONObject in) throws JSONException {
		User u = users.get(s(in, "userId"));
		if (u == null)
			return res("1", "用户不存在");
		if (u.tradePwd == null)
			return res("1", "您还未设置交易密码");
		if (!u.tradePwd.equals(s(in, "pwd")))
			return res("1", "交易密码错误");
		u.tradeGrant = System.currentTimeMillis() + TTL;
		return res("0", "验证成功");
	}

	JSONObject forgetTradingPwd(JSONObject in) throws JSONException {
		User u = users.get(s(in, "userId"));
		if (u == null)
			return res("1", "用户不存在");
		if (u.card == null)
			return res("1", "您还未绑定银行卡");
		if (!s(in, "idCard").equalsIgnoreCase(u.idCard))
			return res("1", "身份证号码不正确");
		if (!s(in, "bankCard").equals(u.card.cardNo))
			return res("1", "银行卡号不正确");
		if (!checkCode("reset:" + u.phone, s(in, "verifyCode")))
			return res("1", "验证码错误或已过期");
		u.tradeGrant = System.currentTimeMillis() + TTL;
		return res("0", "验证成功");
	}

	/** No old password is sent: allowed for a first setting or after verifyTradingPwd / forgetTradingPwd. */
	JSONObject modifyTradingPwd(JSONObject in) throws JSONException {
		User u = users.get(s(in, "userId"));
		String pwd = s(in, "transactionPwd");
		if (u == null)
			return res("1", "用户不存在");
		if (pwd.length() != 6)
			return res("1", "交易密码须为6位");
		if (u.tradePwd != null && System.currentTimeMillis() > u.tradeGrant)
			return res("1", "请先验证原交易密码");
		u.tradePwd = pwd;
		u.tradeGrant = 0;
		return res("0", "设置成功");
	}

	// ---- products ----

	JSONObject recommend(JSONObject in) throws JSONException {
		User u = users.get(s(in, "userId"));
		long property = Long.parseLong(platform.getString("baseProperty"));
		for (Product p : products.values())
			property += p.sold();
		long people = Long.parseLong(platform.getString("baseUsers")) + users.size();
		JSONObject r = res("0", "");
		r.put("allProperty", String.valueOf(property));
		r.put("allUser", BigDecimal.valueOf(people, 4).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString());
		r.put("orderCount", u == null ? "0" : String.valueOf(u.orderCount));
		r.put("showFrame", banners);
		for (Product p : products.values()) {
			if (!p.seed.optBoolean("recommend"))
				continue;
			JSONObject o = new JSONObject();
			o.put("proId", p.id);
			o.put("productName", p.name);
			o.put("whetherSellOut", p.onSale() ? "NO" : "YES");
			o.put("allMoney", String.valueOf(p.all));
			o.put("alreadySell", String.valueOf(p.sold() * 1000 / p.all));
			o.put("maySellMonty", String.valueOf(p.remaining()));
			o.put("predictYearEarnings", String.valueOf(p.rate));
			o.put("investmentTimeLimit", String.valueOf(p.days));
			o.put("lowMoney", String.valueOf(p.low));
			o.put("highMoney", String.valueOf(p.high));
			o.put("safeguard", p.seed.optString("safeguard"));
			o.put("buyNumber", String.valueOf(p.buyers.size()));
			o.put("startDate", p.start);
			o.put("endDate", p.end);
			o.put("poundage", p.seed.optString("poundage"));
			o.put("currentBuyUserNumber", String.valueOf(buyerCount(p)));
			o.put("redPackage", String.valueOf(u == null ? 0 : usableTotal(u)));
			o.put("currentBuyUser", buyerList(p, 0, 10));
			o.put("supportBank", banks);
			r.put("recommendProduct", o);
		}
		return r;
	}

	JSONObject manageMoneyProduct(JSONObject in) throws JSONException {
		JSONArray selling = new JSONArray(), repaid = new JSONArray(), soldOut = new JSONArray();
		long repaidNo = Long.parseLong(platform.getString("repaidNumberBase"));
		long repaidMoney = Long.parseLong(platform.getString("repaidMoneyBase"));
		long soldOutNo = Long.parseLong(platform.getString("sellOutNumberBase"));
		long soldOutMoney = Long.parseLong(platform.getString("sellOutMoneyBase"));
		for (Product p : products.values()) {
			JSONObject o = new JSONObject();
			o.put("productId", p.id);
			o.put("productName", p.name);
			o.put("predictYearEarnings", String.valueOf(p.rate));
			if (p.onSale()) {
				o.put("sellType", p.sellType);
				o.put("alreadySell", String.valueOf(p.sold() * 1000 / p.all));
				o.put("investmentTimeLimit", String.valueOf(p.days));
				o.put("whetherSellOut", "NO");
				o.put("allMoney", String.valueOf(p.all));
				selling.put(o);
			} else {
				o.put("allEarnings", String.valueOf(p.all));
				if ("repaid".equals(p.status)) {
					repaid.put(o);
					repaidNo++;
					repaidMoney += p.all;
				} else {
					soldOut.put(o);
					soldOutNo++;
					soldOutMoney += p.all;
				}
			}
		}
		JSONObject r = res("0", "");
		r.put("alreadyRepaymentNumber", String.valueOf(repaidNo));
		r.put("alreadySellOutNumber", String.valueOf(soldOutNo));
		// the app shows alreadypaidMoney on the repaid line and alreadyRepaymentMoney on the sold-out line
		r.put("alreadypaidMoney", String.valueOf(repaidMoney));
		r.put("alreadyRepaymentMoney", String.valueOf(soldOutMoney));
		r.put("selling", selling);
		r.put("alreadyRepayment", repaid);
		r.put("alreadySellOut", soldOut);
		return r;
	}

	JSONObject productDetails(JSONObject in) throws JSONException {
		Product p = products.get(s(in, "productId"));
		if (p == null)
			return res("1", "产品不存在");
		JSONObject o = new JSONObject();
		o.put("productName", p.name);
		o.put("allMoney", String.valueOf(p.all));
		o.put("safeguard", p.seed.optString("safeguard"));
		o.put("alreadySell", String.valueOf(p.sold() * 1000 / p.all));
		o.put("maySellMoney", String.valueOf(p.remaining()));
		o.put("highMoney", String.valueOf(p.high));
		o.put("lowMoney", String.valueOf(p.low));
		o.put("predictYearEarnings", String.valueOf(p.rate));
		o.put("investmentTimeLimit", String.valueOf(p.days));
		o.put("buyNumber", String.valueOf(p.buyers.size()));
		o.put("startDate", p.start);
		o.put("endDate", p.end);
		o.put("poundage", p.seed.optString("poundage"));
		o.put("currentBuyUserNumber", String.valueOf(buyerCount(p)));
		JSONObject r = res("0", "");
		r.put("info", o);
		return r;
	}

	JSONObject productIntroduction(JSONObject in) throws JSONException {
		Product p = products.get(s(in, "productId"));
		if (p == null)
			return res("1", "产品不存在");
		JSONObject r = res("0", "");
		r.put("startDate", p.start);
		r.put("endDate", p.end);
		r.put("lowMoney", String.valueOf(p.low));
		r.put("guanyuDateStr", p.end.substring(0, 10));
		r.put("allMoney", String.valueOf(p.all));
		r.put("predictYearEarnings", String.valueOf(p.rate));
		r.put("investmentTimeLimit", String.valueOf(p.days));
		r.put("poundage", p.seed.optString("poundage"));
		r.put("closeDatestr", p.days + "天");
		r.put("persontaxStr", platform.optString("persontaxStr"));
		r.put("redemptionStr", platform.optString("redemptionStr"));
		return r;
	}

	JSONObject currentPeriodBuy(JSONObject in) throws JSONException {
		Product p = products.get(s(in, "productId"));
		JSONObject r = p == null ? res("1", "产品不存在") : res("0", "");
		r.put("currentBuyUser", p == null ? new JSONArray() : buyerList(p, toInt(s(in, "page"), 0), toInt(s(in, "pageCount"), 20)));
		return r;
	}

	// ---- buying ----

	JSONObject prepareBuy(JSONObject in) throws JSONException {
		User u = users.get(s(in, "userId"));
		JSONObject r = u == null ? res("1", "用户不存在") : res("0", "");
		r.put("bankInfo1", u == null || u.card == null ? "" : u.card.bankName + "（尾号" + last4(u.card.cardNo) + "）");
		r.put("bankInfo2", u == null || u.card == null ? "" : "单笔限额" + wan(quota(u.card.bankName)));
		JSONArray list = new JSONArray();
		long all = 0;
		if (u != null) {
			for (Packet pk : usable(u)) {
				JSONObject o = new JSONObject();
				o.put("redPackageCode", pk.code);
				o.put("restMoney", String.valueOf(pk.rest));
				list.put(o);
				all += pk.rest;
			}
		}
		if (list.length() == 0) { // the app needs one object here
			JSONObject o = new JSONObject();
			o.put("redPackageCode", "NONE");
			o.put("restMoney", "0");
			list.put(o);
		}
		r.put("redPackageAll", String.valueOf(all));
		r.put("redPackages", list);
		r.put("protocolURL", platform.getString("buyProtocolURL"));
		return r;
	}

	JSONObject getPayVerifyCode(JSONObject in) throws JSONException {
		User u = users.get(s(in, "userId"));
		Product p = products.get(s(in, "productId"));
		long amount = cents(s(in, "amount"));
		if (u == null)
			return res("1", "用户不存在");
		if (p == null || !p.onSale())
			return res("1", "该产品不存在或已售罄");
		if ("1".equals(p.sellType) && u.orderCount > 0)
			return res("1", "未投资过的用户才可购买新手项目");
		long max = Math.min(p.high, p.remaining());
		if (amount <= 0 || amount > max)
			return res("1", "购买金额须在" + yuan(p.low) + "元至" + yuan(max) + "元之间");
		if (amount + usableTotal(u) < p.low)
			return res("1", "起购金额为" + yuan(p.low) + "元");
		Card card = u.card;
		if (!s(in, "cardNo").isEmpty()) { // first purchase, or card details edited after a refusal
			card = new Card();
			card.cardNo = s(in, "cardNo");
			card.bankName = s(in, "bankName");
			card.holderName = s(in, "cardHolderName");
			card.holderId = s(in, "cardHolderId");
			card.payPhone = s(in, "payPhone").isEmpty() ? u.phone : s(in, "payPhone");
			if (quota(card.bankName) == 0)
				return res("1", "请选择银行");
			if (!card.cardNo.matches("\\d{16,19}"))
				return res("1", "银行卡号不正确");
			if (card.holderName.isEmpty() || card.holderName.contains("%") || card.holderName.contains("+"))
				return res("1", "持卡人姓名不正确");
			if (!card.holderId.matches("\\d{17}[\\dXx]"))
				return res("1", "身份证号码不正确");
			if (!card.payPhone.matches(PHONE))
				return res("1", "银行预留手机号不正确");
		}
		if (card == null)
			return res("1", "请填写银行卡信息");
		if (amount > quota(card.bankName))
			return res("1", card.bankName + "单笔限额" + wan(quota(card.bankName)));
		Order o = new Order();
		o.id = LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + String.format("%04d", ++orderSeq);
		o.userId = u.id;
		o.productId = p.id;
		o.amount = amount;
		o.card = card;
		o.code = String.format("%06d", random.nextInt(1000000));
		o.expires = System.currentTimeMillis() + TTL;
		orders.put(o.id, o);
		StubServer.sms(card.payPhone, o.code, o.id);
		JSONObject r = res("0", "验证码已发送");
		r.put("orderId", o.id);
		return r;
	}

	JSONObject quickPayment(JSONObject in) throws JSONException {
		Order o = orders.get(s(in, "orderId"));
		if (o == null || !o.userId.equals(s(in, "userId")) || !o.productId.equals(s(in, "productId")))
			return res("1", "订单不存在");
		if (o.paid)
			return res("0", "支付成功");
		if (!o.code.equals(s(in, "VerifyCode")) || System.currentTimeMillis() > o.expires)
			return res("1", "短信验证码错误或已过期");
		User u = users.get(o.userId);
		Product p = products.get(o.productId);
		long invest = cents(s(in, "investmentAmount"));
		// each sent packet carries its new balance; the difference is what it pays
		JSONArray reds = in.optJSONArray("redPackages");
		Map<Packet, Long> newRest = new HashMap<Packet, Long>();
		long used = 0;
		List<Packet> mine = usable(u);
		for (int i = 0; reds != null && i < reds.length(); i++) {
			JSONObject red = reds.optJSONObject(i);
			Packet pk = red == null ? null : packets.get(s(red, "redPackageCode"));
			long rest = red == null ? -1 : cents(s(red, "restMoney"));
			if (pk == null || !mine.contains(pk) || rest < 0 || rest > pk.rest || newRest.containsKey(pk))
				return res("1", "红包信息有误");
			newRest.put(pk, rest);
			used += pk.rest - rest;
		}
		if (invest <= 0 || Math.abs(invest - used - o.amount) > 1)
			return res("1", "支付金额与订单金额不一致");
		if (!p.onSale() || invest < p.low || invest > Math.min(p.high, p.remaining()))
			return res("1", "购买金额超出可购范围，剩余可购" + yuan(Math.min(p.high, p.remaining())) + "元");
		if ("1".equals(p.sellType) && u.orderCount > 0)
			return res("1", "未投资过的用户才可购买新手项目");
		LocalDateTime now = LocalDateTime.now();
		Holding h = new Holding();
		h.orderId = o.id;
		h.userId = u.id;
		h.productId = p.id;
		h.principal = invest;
		h.rate = p.rate;
		h.days = p.days;
		h.buyTime = now.format(TIME);
		h.valueDate = now.toLocalDate().plusDays(1);
		h.expireDate = h.valueDate.plusDays(p.days);
		h.bank = o.card.bankName + "(尾号" + last4(o.card.cardNo) + ")";
		holdings.add(h);
		Buyer b = new Buyer();
		b.phone = mask(u.phone);
		b.time = h.buyTime;
		b.money = invest;
		p.buyers.add(b);
		for (Map.Entry<Packet, Long> e : newRest.entrySet())
			e.getKey().rest = e.getValue();
		u.orderCount++;
		if (u.card != o.card) {
			u.card = o.card;
			if (u.name.isEmpty()) {
				u.name = o.card.holderName;
				u.idCard = o.card.holderId;
			}
		}
		o.paid = true;
		return res("0", "支付成功");
	}

	// ---- assets ----

	JSONObject myProperty(JSONObject in) throws JSONException {
		User u = users.get(s(in, "userId"));
		if (u == null)
			return res("1", "用户不存在");
		LocalDate today = LocalDate.now();
		long property = 0, earnings = 0, yesterday = 0;
		JSONArray held = new JSONArray(), redeemed = new JSONArray();
		for (int i = holdings.size() - 1; i >= 0; i--) {
			Holding h = holdings.get(i);
			if (!h.userId.equals(u.id))
				continue;
			Product p = products.get(h.productId);
			long got = h.earnings(today);
			JSONObject o = new JSONObject();
			o.put("productId", p.id);
			o.put("productName", p.name);
			o.put("orderId", h.orderId);
			o.put("principal", String.valueOf(h.principal));
			o.put("predictEarnings", String.valueOf(h.earnings(h.expireDate)));
			o.put("currentPoperty", String.valueOf(h.principal + got));
			o.put("allEarnings", String.valueOf(got));
			o.put("predictYearEarnings", String.valueOf(h.rate));
			o.put("valueDate", h.valueDate.format(DAY));
			o.put("expireDate", h.expireDate.format(DAY));
			o.put("predictGetTime", h.expireDate.plusDays(1).format(DAY));
			o.put("buyTime", h.buyTime);
			o.put("bank", h.bank);
			o.put("protocolUrl", platform.getString("loanProtocolURL") + "?orderId=" + h.orderId);
			earnings += got;
			yesterday += got - h.earnings(today.minusDays(1));
			if (today.isBefore(h.expireDate)) {
				property += h.principal + got;
				held.put(o);
			} else {
				redeemed.put(o);
			}
		}
		JSONObject r = res("0", "");
		r.put("allProperty", String.valueOf(property));
		r.put("yesterdayEarnings", String.valueOf(yesterday));
		r.put("allEarnings", String.valueOf(earnings));
		r.put("alreadybuyItem", held);
		r.put("redeemItem", redeemed);
		return r;
	}

	JSONObject borrowOrder(JSONObject in) throws JSONException {
		User u = users.get(s(in, "userId"));
		String productId = s(in, "productId"), orderId = s(in, "orderId");
		if (u == null)
			return res("1", "用户不存在");
		Holding h = null;
		for (Holding x : holdings)
			if (x.userId.equals(u.id) && x.productId.equals(productId) && (orderId.isEmpty() || x.orderId.equals(orderId)))
				h = x;
		if (h == null)
			return res("1", "未找到出借记录");
		Product p = products.get(h.productId);
		JSONObject r = res("0", "");
		r.put("loanNumber", "CJ" + h.orderId);
		r.put("startDate", h.valueDate.format(DAY));
		r.put("investType", p.seed.optString("investType"));
		r.put("applyMoney", String.valueOf(h.principal));
		r.put("realityMoney", String.valueOf(h.principal));
		r.put("surplusMoney", String.valueOf(p.remaining()));
		r.put("predictEarnings", String.valueOf(h.rate));
		r.put("borrowingNumber", p.seed.optString("borrowingNumber"));
		r.put("name", u.name);
		r.put("idCard", u.idCard);
		r.put("identity", p.seed.optString("identity"));
		r.put("purpose", p.seed.optString("purpose"));
		r.put("startRepayment", h.expireDate.format(DAY));
		r.put("lendMoney", String.valueOf(h.principal));
		return r;
	}

	// ---- red packets ----

	JSONObject redPackage(JSONObject in) throws JSONException {
		User u = users.get(s(in, "userId"));
		if (u == null)
			return res("1", "用户不存在");
		List<Packet> ok = usable(u);
		long total = 0, spent = 0;
		JSONArray list = new JSONArray();
		for (Packet pk : packets.values()) {
			if (!pk.userId.equals(u.id))
				continue;
			spent += pk.money - pk.rest;
			JSONObject o = new JSONObject();
			o.put("redPackageCode", pk.code);
			o.put("active", ok.contains(pk));
			o.put("money", String.valueOf(pk.money));
			o.put("restMoney", String.valueOf(pk.rest));
			o.put("validDate", pk.valid.format(DAY));
			list.put(o);
		}
		for (Packet pk : ok)
			total += pk.rest;
		JSONObject r = res("0", "");
		r.put("redPackageMoney", String.valueOf(total));
		r.put("redPackageUseState", ok.isEmpty() ? "未激活" : "已激活");
		r.put("redPackageRewards", spent == 0 ? "" : "已使用红包" + yuan(spent) + "元");
		r.put("redPackageList", list);
		return r;
	}

	JSONObject redPackageExchange(JSONObject in) throws JSONException {
		User u = users.get(s(in, "userId"));
		JSONObject code = exchange.get(s(in, "redPackage"));
		if (u == null)
			return res("1", "用户不存在");
		if (code == null)
			return res("1", "请输入正确的红包兑换码");
		if (code.has("usedBy"))
			return res("1", "该兑换码已被使用");
		code.put("usedBy", u.id);
		Packet pk = addPacket(u, code.getString("code"), Long.parseLong(code.getString("money")), code.getInt("validDays"));
		JSONObject o = new JSONObject();
		o.put("active", "true");
		o.put("money", String.valueOf(pk.money));
		o.put("validDate", pk.valid.format(DAY));
		JSONObject r = res("0", "兑换成功");
		r.put("redPackageList", o);
		return r;
	}

	// ---- more ----

	JSONObject moreInfo(JSONObject in) throws JSONException {
		JSONObject r = res("0", "");
		r.put("helpCentre", help);
		r.put("guanwangURL", platform.getString("guanwangURL"));
		return r;
	}

	JSONObject sharePort(JSONObject in) throws JSONException {
		String userId = s(in, "userId");
		JSONObject r = res("0", "");
		r.put("shareTitle", platform.getString("shareTitle"));
		r.put("shareContent", platform.getString("shareContent"));
		r.put("shareURL", platform.getString("shareURL") + (users.containsKey(userId) ? "?inviter=" + userId : ""));
		r.put("erweimaURL", platform.getString("erweimaURL"));
		return r;
	}

	/** The text may come as "opinionContent" (the key myFeedback answers with) or "content". */
	JSONObject feedback(JSONObject in) throws JSONException {
		User u = users.get(s(in, "userId"));
		String text = s(in, "opinionContent").isEmpty() ? s(in, "content") : s(in, "opinionContent");
		if (u == null)
			return res("1", "用户不存在");
		if (text.trim().isEmpty())
			return res("1", "请输入反馈内容");
		Feedback f = new Feedback();
		f.userId = u.id;
		f.content = text;
		f.time = LocalDateTime.now().format(TIME);
		feedbacks.add(f);
		return res("0", "提交成功");
	}

	JSONObject myFeedback(JSONObject in) throws JSONException {
		User u = users.get(s(in, "userId"));
		if (u == null)
			return res("1", "用户不存在");
		JSONArray list = new JSONArray();
		for (int i = feedbacks.size() - 1; i >= 0; i--) {
			Feedback f = feedbacks.get(i);
			if (!f.userId.equals(u.id))
				continue;
			JSONObject o = new JSONObject();
			o.put("opinionContent", f.content);
			o.put("opinionTime", f.time);
			o.put("opinionResult", f.reply);
			list.put(o);
		}
		JSONObject r = res("0", "");
		r.put("questionList", list);
		return r;
	}

	/** The platform answers the user's oldest unanswered feedback; false if there is none. */
	synchronized boolean reply(String userId, String text) {
		for (Feedback f : feedbacks) {
			if (f.userId.equals(userId) && f.reply.isEmpty()) {
				f.reply = text;
				return true;
			}
		}
		return false;
	}

	// ---- helpers ----

	static JSONObject res(String code, String msg) {
		JSONObject r = new JSONObject();
		try {
			r.put("resultCode", code);
			r.put("resultMsg", msg);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return r;
	}

	/** A request value as text; missing and JSON null are "". */
	static String s(JSONObject in, String key) {
		Object v = in.opt(key);
		return v == null || v == JSONObject.NULL ? "" : v.toString();
	}

	/** Cents from the app's number text ("99000", "1E7", "400.0"); -1 if it is not a number. */
	static long cents(String v) {
		try {
			return new BigDecimal(v).setScale(0, RoundingMode.HALF_UP).longValueExact();
		} catch (NumberFormatException | ArithmeticException e) {
			return -1;
		}
	}

	static int toInt(String v, int dflt) {
		try {
			return Integer.parseInt(v);
		} catch (NumberFormatException e) {
			return dflt;
		}
	}

	static String yuan(long cents) {
		return BigDecimal.valueOf(cents, 2).stripTrailingZeros().toPlainString();
	}

	static String wan(long cents) {
		return BigDecimal.valueOf(cents, 6).stripTrailingZeros().toPlainString() + "万";
	}

	static String mask(String phone) {
		return phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
	}

	static String last4(String cardNo) {
		return cardNo.substring(cardNo.length() - 4);
	}

	User byPhone(String phone) {
		for (User u : users.values())
			if (u.phone.equals(phone))
				return u;
		return null;
	}

	/** Single-payment limit of a bank in cents; 0 for a bank not in the list. */
	long quota(String bank) {
		for (int i = 0; i < banks.length(); i++) {
			JSONObject b = banks.optJSONObject(i);
			if (b.optString("bank").equals(bank))
				return Long.parseLong(b.optString("quota"));
		}
		return 0;
	}

	int buyerCount(Product p) {
		List<String> seen = new ArrayList<String>();
		for (Buyer b : p.buyers)
			if (!seen.contains(b.phone))
				seen.add(b.phone);
		return seen.size();
	}

	/** Buyers, newest first, one page. */
	JSONArray buyerList(Product p, int page, int count) throws JSONException {
		List<Buyer> list = new ArrayList<Buyer>(p.buyers);
		Collections.reverse(list);
		JSONArray a = new JSONArray();
		for (int i = page * count; i < list.size() && i < (page + 1) * count; i++) {
			JSONObject o = new JSONObject();
			o.put("phoneNo", list.get(i).phone);
			o.put("buyTime", list.get(i).time);
			o.put("buyMoney", String.valueOf(list.get(i).money));
			a.put(o);
		}
		return a;
	}

	/** The user's packets that can still pay, soonest to expire first. */
	List<Packet> usable(User u) {
		List<Packet> list = new ArrayList<Packet>();
		for (Packet pk : packets.values())
			if (pk.userId.equals(u.id) && pk.rest > 0 && !pk.valid.isBefore(LocalDate.now()))
				list.add(pk);
		list.sort((a, b) -> a.valid.compareTo(b.valid));
		return list;
	}

	long usableTotal(User u) {
		long t = 0;
		for (Packet pk : usable(u))
			t += pk.rest;
		return t;
	}

	Packet addPacket(User u, String code, long money, int validDays) {
		Packet pk = new Packet();
		pk.code = code;
		pk.userId = u.id;
		pk.money = money;
		pk.rest = money;
		pk.valid = LocalDate.now().plusDays(validDays);
		packets.put(code, pk);
		return pk;
	}

	String randomCode() {
		String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789", c;
		do {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < 8; i++)
				sb.append(chars.charAt(random.nextInt(chars.length())));
			c = sb.toString();
		} while (packets.containsKey(c) || exchange.containsKey(c));
		return c;
	}

	void sendCode(String purpose, String phone) {
		Code c = new Code();
		c.code = String.format("%06d", random.nextInt(1000000));
		c.expires = System.currentTimeMillis() + TTL;
		codes.put(purpose + ":" + phone, c);
		StubServer.sms(phone, c.code, null);
	}

	/** True, and the code is used up, when it matches an unexpired code sent for this key. */
	boolean checkCode(String key, String code) {
		Code c = codes.get(key);
		if (c == null || !c.code.equals(code) || System.currentTimeMillis() > c.expires)
			return false;
		codes.remove(key);
		return true;
	}
}
