// Stand-in for the print service: enterprises, applications, terminals and their printers.
package printservice;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class Enterprise {
    public static class Item {
        public String id;
    }

    /** An enterprise of the data file; its manager is the user registered with managerPhone. */
    public static class Struct extends Item {
        public String name, managerPhone;
        public boolean authorized;
        public double balance;
    }

    public static class Printer extends Item {
        public String model, abnormal, state, ip;
        public boolean colour;
        public int black, red, yellow, cyan, paper;
    }

    public static class Terminal extends Item {
        public String enterprise, no, title, address, coordinate;
        public List<Printer> printers = new ArrayList<>();
    }

    public static class Fault extends Item {
        public String printer, code, reason, message, time, doneTime;
        public boolean done;
    }

    /** A request to join an enterprise; status "2" pending, "1" agreed, "0" refused, "3" blocked. */
    public static class Application extends Item {
        public String status = "2", realName, reason, createTime, handleTime;
        public Struct struct;
        public Accounts.User user;
        public final List<String> images = new ArrayList<>();
    }

    public static class CareApply {
        public String tojoNo, printerId, content, handleTime, phone;
        public Accounts.User user;
    }

    public static class PaperReceipt {
        public String terminal, printer;
        public int count;
        public Accounts.User user;
    }

    private static class Data {
        List<Struct> enterprises;
        List<Terminal> terminals;
        List<Fault> faults;
    }

    public final List<Struct> enterprises;
    public final List<Terminal> terminals;
    public final List<Fault> faults;
    public final List<Application> applications = new CopyOnWriteArrayList<>();
    public final List<CareApply> careApplies = new CopyOnWriteArrayList<>();
    public final List<PaperReceipt> receipts = new CopyOnWriteArrayList<>();
    /** The enterprise each agreed member belongs to. */
    public final Map<Accounts.User, Struct> members = new ConcurrentHashMap<>();
    /** enterprise id + "/" + user id of the users a manager blocked. */
    private final Set<String> blocked = ConcurrentHashMap.newKeySet();
    private final PrintService service;

    Enterprise(PrintService service) throws java.io.IOException {
        this.service = service;
        Data data = new Gson().fromJson(new String(Files.readAllBytes(Paths.get("stubs/server/data/enterprise.json")),
                StandardCharsets.UTF_8), Data.class);
        enterprises = new CopyOnWriteArrayList<>(data.enterprises);
        terminals = new CopyOnWriteArrayList<>(data.terminals);
        faults = new CopyOnWriteArrayList<>(data.faults);

        // The data file's managers get their rights when they sign in (and when they register).
        PrintService.Route login = service.routes.get("account/login");
        PrintService.Route regist = service.routes.get("SysUser/Regist");
        service.routes.put("account/login", call -> {
            grant(call.get("username"));
            return login.answer(call);
        });
        service.routes.put("SysUser/Regist", call -> {
            String phone = call.get("phone");
            boolean fresh = phone != null && service.accounts.byPhone(phone) == null;
            Object answer = regist.answer(call);
            if (!fresh || !grant(phone)) {
                return answer;
            }
            PrintService.Call again = new PrintService.Call("account/login");
            again.params.put("username", phone);
            again.params.put("password", call.get("pwd"));
            return login.answer(again);
        });

        route("BussinessApply/GetUserAuthFlag", call -> {
            Map<String, Object> flag = new LinkedHashMap<>();
            flag.put("AuthFlag", structOf(call.user) != null ? 1 : 0);
            return PrintService.ok(flag);
        });
        route("SysStruct/GetStructWallet", call -> {
            Struct struct = managed(call.user);
            return struct == null ? PrintService.reply(403, "仅企业管理员可查看", null)
                    : PrintService.ok(String.format("%.2f", struct.balance));
        });
        route("MyOrder/GetOrderListByManager", call -> {
            Struct struct = managed(call.user);
            if (struct == null) {
                return PrintService.reply(403, "仅企业管理员可查看", null);
            }
            List<Object> list = new ArrayList<>();
            for (Orders.Order order : service.orders.all) {
                if (order.user != null && structOf(order.user) == struct) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("OrderId", order.id);
                    item.put("UserId", order.user.id);
                    item.put("UserName", order.user.nickname);
                    item.put("userPhone", order.user.phone);
                    item.put("UserImg", order.user.icon);
                    item.put("CreateTime", order.createTime);
                    item.put("Pages", String.valueOf(order.totalPage));
                    item.put("TotalMoney", String.format("%.2f", service.orders.total(order)));
                    item.put("IsColor", order.color);
                    item.put("FileName", order.fileName);
                    list.add(0, item);
                }
            }
            return PrintService.ok(list);
        });
        route("BussinessApply/StructApply", call -> {
            Struct struct = find(enterprises, call.get("structId"));
            if (struct == null) {
                return PrintService.reply(404, "没有该企业", null);
            }
            if (!struct.authorized) {
                return PrintService.reply(403, "企业暂无授权", null);
            }
            if (blocked.contains(struct.id + "/" + call.user.id)) {
                return PrintService.reply(403, "您已被该企业屏蔽", null);
            }
            Application apply = new Application();
            apply.id = String.valueOf(applications.size() + 1);
            apply.struct = struct;
            apply.user = call.user;
            apply.realName = call.get("realName");
            apply.reason = call.get("applyReason");
            apply.createTime = now();
            for (PrintService.Upload upload : call.files.values()) {
                apply.images.add(service.keep("apply", upload.fileName, upload.content));
            }
            applications.add(apply);
            return PrintService.ok(null);
        });
        route("SysStruct/GetStructListByQuery", call -> {
            String query = call.get("namequery") == null ? "" : call.get("namequery");
            List<Object> list = new ArrayList<>();
            for (Struct struct : enterprises) {
                if (struct.name.contains(query)) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("Id", struct.id);
                    item.put("Name", struct.name);
                    list.add(item);
                }
            }
            return PrintService.ok(list);
        });
        route("BussinessApply/GetAuthList", call -> {
            Struct struct = managed(call.user);
            List<Object> list = new ArrayList<>();
            for (Application apply : applications) {
                if (apply.struct == struct) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("ID", apply.id);
                    item.put("UserId", apply.user.id);
                    item.put("UserName", apply.realName);
                    item.put("UserMobile", apply.user.phone);
                    item.put("ApplyRemark", apply.reason);
                    item.put("CompanyId", struct.id);
                    item.put("CompanyName", struct.name);
                    item.put("CreateTime", apply.createTime);
                    item.put("ApproverStatus", apply.status);
                    item.put("ApproverTime", apply.handleTime);
                    item.put("UserFace", apply.user.icon);
                    item.put("ApplyImg", apply.images);
                    list.add(0, item);
                }
            }
            return PrintService.ok(list);
        });
        route("BussinessApply/ApplyHandle", call -> {
            Application apply = find(applications, call.get("applyId"));
            if (apply == null || apply.struct != managed(call.user)) {
                return PrintService.reply(403, "无权处理该申请", null);
            }
            if (!"2".equals(apply.status)) {
                return PrintService.reply(403, "该申请已处理", null);
            }
            switch (String.valueOf(call.get("btnResult"))) {
                case "1":   // agree: the applicant joins; the next login carries the flag
                    apply.status = "1";
                    members.put(apply.user, apply.struct);
                    apply.user.enterpriseUser = true;
                    apply.user.enterpriseIp = address(apply.struct);
                    break;
                case "2":   // refuse
                    apply.status = "0";
                    break;
                case "3":   // block: no further applications to this enterprise
                    apply.status = "3";
                    blocked.add(apply.struct.id + "/" + apply.user.id);
                    break;
                default:
                    return PrintService.reply(400, "未知操作", null);
            }
            apply.handleTime = now();
            return PrintService.ok(null);
        });
        route("SysTojos/GetTojoList", call -> {
            List<Object> list = new ArrayList<>();
            for (Terminal terminal : terminals) {
                if (terminal(call, terminal) != null) {
                    int black = 0, colour = 0;
                    for (Printer printer : terminal.printers) {
                        if (printer.colour) {
                            colour += printer.paper;
                        } else {
                            black += printer.paper;
                        }
                    }
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("Id", terminal.id);
                    item.put("TojoId", Integer.parseInt(terminal.id));
                    item.put("AddressTitle", terminal.title);
                    item.put("DetailedAddress", terminal.address);
                    item.put("Coordinate", terminal.coordinate);
                    item.put("BlackRemainPaper", String.valueOf(black));
                    item.put("ColorRemainPaper", String.valueOf(colour));
                    list.add(item);
                }
            }
            return PrintService.ok(list);
        });
        route("SysTojos/GetTojoDetail", call -> {
            Terminal terminal = terminal(call, find(terminals, call.get("tojoid")));
            if (terminal == null) {
                return PrintService.reply(403, "无权查看该终端", null);
            }
            List<Object> list = new ArrayList<>();
            for (Printer printer : terminal.printers) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("Id", printer.id);
                item.put("PrinterModel", printer.model);
                item.put("IsColour", printer.colour);
                item.put("BlackInk", printer.black);
                item.put("RedInk", printer.red);
                item.put("YellowInk", printer.yellow);
                item.put("CyanInk", printer.cyan);
                item.put("AbnormalReason", printer.abnormal);
                item.put("LeftoverPaper", printer.paper);
                item.put("PrinterStateDescribe", printer.state);
                item.put("PrinterIP", printer.ip);
                item.put("TojoNo", terminal.no);
                list.add(item);
            }
            return PrintService.ok(list);
        });
        route("SysAbnormalMsg/GetTojoAbnormalMsg", call -> {
            List<Object> list = new ArrayList<>();
            for (Fault fault : faults) {
                Terminal terminal = terminal(call, terminalOf(fault.printer));
                if (terminal != null) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("Id", fault.id);
                    item.put("TojoId", terminal.id);
                    item.put("PrinterId", fault.printer);
                    item.put("ManagerId", call.user.id);
                    item.put("ManagerPhone", call.user.phone);
                    item.put("ErrorStateCode", fault.code);
                    item.put("ErrorReason", fault.reason);
                    item.put("SendMsg", fault.message);
                    item.put("SendTime", fault.time);
                    item.put("DoneTime", fault.doneTime);
                    item.put("IsDone", fault.done);
                    item.put("TojoName", terminal.title);
                    item.put("TojoAddress", terminal.address);
                    item.put("TojoAddressDetail", terminal.address);
                    list.add(0, item);
                }
            }
            return PrintService.ok(list);
        });
        route("SysAbnormalMsg/AbnormalDeviceMsgHandle", call -> {
            Fault fault = find(faults, call.get("mid"));
            boolean flag = fault != null && !fault.done && terminal(call, terminalOf(fault.printer)) != null;
            if (flag) {
                fault.done = true;
                fault.doneTime = now();
            }
            return flag(flag);
        });
        route("SysTojoCareApply/CareApply", call -> {
            Printer printer = null;
            for (Terminal terminal : terminals) {
                if (terminal.no.equals(call.get("tojoid")) && terminal(call, terminal) != null) {
                    printer = find(terminal.printers, call.get("printerid"));
                }
            }
            if (printer == null || empty(call.get("applycon")) || empty(call.get("phone")) || empty(call.get("handletime"))) {
                return flag(false);
            }
            CareApply care = new CareApply();
            care.tojoNo = call.get("tojoid");
            care.printerId = printer.id;
            care.content = call.get("applycon");
            care.handleTime = call.get("handletime");
            care.phone = call.get("phone");
            care.user = call.user;
            careApplies.add(care);
            return flag(true);
        });
        route("SysTojos/AddPaperReceipt", call -> {
            Terminal terminal = terminal(call, find(terminals, call.get("printerid")));
            int count = call.get("papernum") != null && call.get("papernum").matches("\\d{1,6}") ? Integer.parseInt(call.get("papernum")) : 0;
            if (terminal == null || count <= 0 || terminal.printers.isEmpty()) {
                return flag(false);
            }
            // The paper goes into the terminal's printer that has the least left.
            Printer low = terminal.printers.get(0);
            for (Printer printer : terminal.printers) {
                if (printer.paper < low.paper) {
                    low = printer;
                }
            }
            low.paper += count;
            PaperReceipt receipt = new PaperReceipt();
            receipt.terminal = terminal.id;
            receipt.printer = low.id;
            receipt.count = count;
            receipt.user = call.user;
            receipts.add(receipt);
            return flag(true);
        });
    }

    /** A route for signed-in users only. */
    private void route(String path, PrintService.Route route) {
        service.routes.put(path, call -> call.user == null ? PrintService.reply(-1, "登录已失效", null) : route.answer(call));
    }

    /** Gives the data file's managers their rights; true if the phone names one. */
    private boolean grant(String phone) {
        Accounts.User user = phone == null ? null : service.accounts.byPhone(phone);
        if (user == null || managed(user) == null) {
            return false;
        }
        user.enterpriseUser = true;
        user.enterpriseManager = true;
        user.tojoManager = true;
        user.enterpriseIp = address(managed(user));
        return true;
    }

    /** An enterprise's own server answers under this path of the print service. */
    static String path(Struct struct) {
        return "/enterprise/" + struct.id;
    }

    /** The address of the enterprise's server, given to its members at login as EnterpriseIp. */
    private String address(Struct struct) {
        return service.base() + path(struct);
    }

    /** The enterprise whose server the request path was sent to, or null (the personal service). */
    Struct at(String path) {
        for (Struct struct : enterprises) {
            if (path.startsWith(path(struct) + "/")) {
                return struct;
            }
        }
        return null;
    }

    /** The enterprise the user manages, or null. */
    public Struct managed(Accounts.User user) {
        for (Struct struct : enterprises) {
            if (user != null && struct.managerPhone.equals(user.phone)) {
                return struct;
            }
        }
        return null;
    }

    /** The enterprise the user manages or has joined, or null. */
    public Struct structOf(Accounts.User user) {
        Struct struct = managed(user);
        return struct != null ? struct : members.get(user);
    }

    /** The terminal if the caller manages it, else null. */
    private Terminal terminal(PrintService.Call call, Terminal terminal) {
        Struct struct = managed(call.user);
        return terminal != null && struct != null && terminal.enterprise.equals(struct.id) ? terminal : null;
    }

    private Terminal terminalOf(String printerId) {
        for (Terminal terminal : terminals) {
            if (find(terminal.printers, printerId) != null) {
                return terminal;
            }
        }
        return null;
    }

    private static <T extends Item> T find(List<T> list, String id) {
        for (T item : list) {
            if (item.id.equals(id)) {
                return item;
            }
        }
        return null;
    }

    private static Map<String, Object> flag(boolean flag) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("Flag", flag);
        return PrintService.ok(data);
    }

    private static boolean empty(String text) {
        return text == null || text.trim().isEmpty();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
    }
}
