// Stand-in for the print service: the user's profile, wallet, feedback, help articles, app version and lock QR code.
package printservice;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.Reader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;


public class Profile {
    /** One feedback as sent: text, contact phone and the paths of the kept images. */
    public static class Feedback {
        public Accounts.User user;
        public String content, phone;
        public final List<String> images = new ArrayList<>();
    }

    /** A wallet recharge; nothing here ever pays it. */
    public static class Recharge {
        public Accounts.User user;
        public String orderNo, payMode;
        public BigDecimal amount;
        public boolean paid;
    }

    /** The newest app version offered by AppVersion/GetNewestVersion; by default the app's own (no update). */
    public String newestVersion = manifestVersion();
    public String downloadUrl = "https://print-service.example/upload/app.apk";

    public final List<Feedback> feedbacks = new CopyOnWriteArrayList<>();
    public final List<Recharge> recharges = new CopyOnWriteArrayList<>();
    /** Who invited each user (by the inviter's phone, the invite code). */
    public final Map<Accounts.User, Accounts.User> invitedBy = new ConcurrentHashMap<>();
    /** Each user's wallet log, newest first (bean.WalletJava item keys). */
    public final Map<Accounts.User, List<Map<String, Object>>> expenses = new ConcurrentHashMap<>();
    /** Each user's lock code and the path of its image. */
    public final Map<Accounts.User, String> lockCodes = new ConcurrentHashMap<>(), lockImages = new ConcurrentHashMap<>();
    private final List<Map<String, Object>> help;
    private final Random random = new Random();

    Profile(PrintService service) {
        try (Reader in = Files.newBufferedReader(Paths.get("stubs/server/data/help_articles.json"), StandardCharsets.UTF_8)) {
            help = new Gson().fromJson(in, new TypeToken<List<LinkedHashMap<String, Object>>>() {
            }.getType());
        } catch (IOException e) {
            throw new IllegalStateException("help articles missing", e);
        }
        service.routes.put("SysUser/GetPersonalInfo", call -> {
            if (call.user == null) {
                return PrintService.reply(-1, "登录已失效", null);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("Icon", call.user.icon);
            data.put("Nickname", call.user.nickname);
            data.put("Phone", call.user.phone);
            data.put("EnterpriseIp", call.user.enterpriseIp);
            return PrintService.ok(data);
        });
        // One field per call: gender ("1"/"2"), nickname, signature or avatar (an image file).
        service.routes.put("SysUser/EditOwnInfo", call -> {
            Accounts.User user = call.user;
            if (user == null) {
                return PrintService.reply(-1, "登录已失效", null);
            }
            String gender = call.get("gender"), nickname = call.get("nickname"), signature = call.get("signature");
            PrintService.Upload avatar = call.files.get("avatar");
            if (gender != null && (gender.equals("1") || gender.equals("2"))) {
                user.gender = gender;
            } else if (nickname != null && !nickname.trim().isEmpty()) {
                user.nickname = nickname.trim();
            } else if (signature != null && !signature.trim().isEmpty()) {
                user.signature = signature.trim();
            } else if (avatar != null && avatar.content.length > 0) {
                user.icon = service.keep("avatar", avatar.fileName, avatar.content);
            } else {
                return PrintService.reply(400, "没有要修改的资料", null);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("Nickname", user.nickname);
            data.put("Expertise", user.signature);
            data.put("Gender", user.gender);
            data.put("Icon", user.icon);
            return PrintService.ok(data);
        });
        service.routes.put("SysUser/RegeistInvite", call -> {
            if (call.user == null) {
                return PrintService.reply(-1, "登录已失效", null);
            }
            Accounts.User inviter = service.accounts.byPhone(call.get("invitecode") == null ? "" : call.get("invitecode").trim());
            if (inviter == null || inviter == call.user) {
                return PrintService.reply(404, "邀请码有误", null);
            }
            if (invitedBy.putIfAbsent(call.user, inviter) != null) {
                return PrintService.reply(400, "已填写过邀请码", null);
            }
            return PrintService.reply(200, "邀请码填写成功", null);
        });
        service.routes.put("SysUser/GetOwnWaleet", call -> call.user == null
                ? PrintService.reply(-1, "登录已失效", null) : PrintService.ok(Orders.BALANCE));
        service.routes.put("ExpendLog/GetExpendList", call -> call.user == null
                ? PrintService.reply(-1, "登录已失效", null) : PrintService.ok(expenses.getOrDefault(call.user, new ArrayList<>())));
        // Opens an unpaid recharge and answers what the chosen payment app needs; the stand-ins never pay.
        service.routes.put("MyOrder/IntoRecharge", call -> {
            if (call.user == null) {
                return PrintService.reply(-1, "登录已失效", null);
            }
            BigDecimal amount = amount(call.get("totalamount"));
            if (amount == null) {
                return PrintService.reply(400, "充值金额有误", null);
            }
            Recharge recharge = new Recharge();
            recharge.user = call.user;
            recharge.orderNo = "CZ" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (recharges.size() + 1);
            recharge.payMode = call.get("paymode");
            recharge.amount = amount;
            if ("1".equals(recharge.payMode)) {
                recharges.add(recharge);
                return PrintService.ok("out_trade_no=" + recharge.orderNo + "&total_amount=" + amount.toPlainString() + "&subject=钱包充值");
            } else if ("2".equals(recharge.payMode)) {
                recharges.add(recharge);
                Map<String, Object> wx = new LinkedHashMap<>();
                wx.put("Appid", "wxprintservice");
                wx.put("Partnerid", "printservice");
                wx.put("Prepayid", "wx" + recharge.orderNo);
                wx.put("Noncestr", Long.toHexString(random.nextLong()));
                wx.put("Timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                wx.put("Sign", Integer.toHexString((recharge.orderNo + amount).hashCode()));
                return PrintService.ok(wx);
            }
            return PrintService.reply(400, "不支持的支付方式", null);
        });
        service.routes.put("FeedBack/FeedBack", call -> {
            if (call.user == null) {
                return PrintService.reply(-1, "登录已失效", null);
            }
            String content = call.get("cont") == null ? "" : call.get("cont").trim();
            if (content.isEmpty()) {
                return PrintService.reply(400, "请输入反馈内容", null);
            }
            Feedback feedback = new Feedback();
            feedback.user = call.user;
            feedback.content = content;
            feedback.phone = call.get("uphone");
            for (Map.Entry<String, PrintService.Upload> file : call.files.entrySet()) {
                if (file.getKey().startsWith("file_")) {
                    feedback.images.add(service.keep("feedback", file.getValue().fileName, file.getValue().content));
                }
            }
            feedbacks.add(feedback);
            return PrintService.reply(200, "感谢您的反馈", null);
        });
        service.routes.put("ArticleInfo/GetServiceHelp", call -> call.user == null
                ? PrintService.reply(-1, "登录已失效", null) : PrintService.ok(help));
        service.routes.put("AppVersion/GetNewestVersion", call -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("VersionNo", newestVersion);
            data.put("DownLoadUrl", downloadUrl);
            return PrintService.ok(data);
        });
        // The user's lock code as an image, made once.
        service.routes.put("SysTojos/GetLockQrcode", call -> {
            if (call.user == null) {
                return PrintService.reply(-1, "登录已失效", null);
            }
            String code = lockCodes.computeIfAbsent(call.user, u -> UUID.randomUUID().toString().replace("-", "").substring(0, 8));
            if (!lockImages.containsKey(call.user)) {
                lockImages.put(call.user, service.keep("lock", code + ".png", PrintService.codeImage(code)));
            }
            return PrintService.ok(lockImages.get(call.user));
        });
    }

    /** Adds a line to the user's wallet log: payMode "0" wallet, "1" Alipay, "2" WeChat; categoryId pay, recharge or refund. */
    public void record(Accounts.User user, String payMode, String title, String categoryId, double amount) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("PayMode", payMode);
        item.put("Title", title);
        item.put("CreateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        item.put("CategoryName", categoryId.equals("pay") ? "支付" : categoryId.equals("recharge") ? "充值" : "退款");
        item.put("CategoryId", categoryId);
        item.put("Amount", String.format("%.2f", amount));
        expenses.computeIfAbsent(user, u -> new CopyOnWriteArrayList<>()).add(0, item);
    }

    /** A positive amount in yuan with at most two decimals, or null. */
    static BigDecimal amount(String text) {
        try {
            BigDecimal amount = new BigDecimal(text.trim());
            return amount.signum() > 0 && amount.scale() <= 2 ? amount : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** versionName from the app's manifest (path relative to the project root). */
    private static String manifestVersion() {
        try {
            String manifest = new String(Files.readAllBytes(Paths.get("src/main/AndroidManifest.xml")), StandardCharsets.UTF_8);
            Matcher m = Pattern.compile("android:versionName=\"([^\"]+)\"").matcher(manifest);
            return m.find() ? m.group(1) : "0";
        } catch (IOException e) {
            return "0";
        }
    }
}
