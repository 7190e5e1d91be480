// Stand-in for the print service's accounts: users registered by phone, SMS codes, login and tokens.
package printservice;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class Accounts {
    public static class User {
        public String id, phone, password, token, nickname, icon, gender = "1", signature = "";
        public boolean enterpriseUser, enterpriseManager, tojoManager;
        public String enterpriseIp = "";
    }

    private final Map<String, User> byPhone = new ConcurrentHashMap<>();
    private final Map<String, User> byToken = new ConcurrentHashMap<>();
    /** The last SMS code sent to each phone. */
    public final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final Random random = new Random();

    Accounts(PrintService service) {
        service.routes.put("account/IsExistPhone", call -> byPhone.containsKey(call.get("phone"))
                ? PrintService.reply(403, "该手机号已注册", null) : PrintService.reply(200, "该手机号未注册", null));
        service.routes.put("account/GetSmsCode", call -> {
            String code = String.format("%06d", random.nextInt(1000000));
            smsCodes.put(call.get("phone"), code);
            return PrintService.reply(200, code, null);
        });
        service.routes.put("SysUser/Regist", call -> {
            String phone = call.get("phone");
            if (phone == null || phone.isEmpty() || byPhone.containsKey(phone)) {
                return PrintService.reply(403, "该手机号已注册", null);
            }
            User user = new User();
            user.id = String.valueOf(byPhone.size() + 1);
            user.phone = phone;
            user.password = call.get("pwd");
            user.nickname = "用户" + phone.substring(Math.max(0, phone.length() - 4));
            byPhone.put(phone, user);
            return PrintService.ok(session(user));
        });
        service.routes.put("account/login", call -> {
            User user = byPhone.get(call.get("username"));
            if (user == null || !user.password.equals(call.get("password"))) {
                return PrintService.reply(403, "用户名或密码错误", null);
            }
            return PrintService.ok(session(user));
        });
        service.routes.put("SysUser/ReviewPwd", call -> {
            User user = byPhone.get(call.get("uphone"));
            if (user == null) {
                return PrintService.reply(404, "该手机号未注册", null);
            }
            user.password = call.get("pwd");
            return PrintService.reply(200, "密码已修改", null);
        });
    }

    User byToken(String token) {
        return token == null ? null : byToken.get(token);
    }

    public User byPhone(String phone) {
        return byPhone.get(phone);
    }

    /** A new token for the user, and the session fields the app saves. */
    private Map<String, Object> session(User user) {
        if (user.token != null) {
            byToken.remove(user.token);
        }
        user.token = UUID.randomUUID().toString();
        byToken.put(user.token, user);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("Token", user.token);
        data.put("Id", user.id);
        data.put("Nickname", user.nickname);
        data.put("Icon", user.icon);
        data.put("Gender", user.gender);
        data.put("EnterpriseUserFlag", user.enterpriseUser ? 1 : 0);
        data.put("EnterpriseManagerFlag", user.enterpriseManager ? 1 : 0);
        data.put("TojoManagerFlag", user.tojoManager ? 1 : 0);
        data.put("EnterpriseIp", user.enterpriseIp);
        return data;
    }
}
