package backend;

import java.math.BigDecimal;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Part of the backend replacement: withdrawals, per signed-in user. The withdraw page's SKUs are
 * paid from the coin balance (10000 coins a yuan); 500 is the new-user one, once per user. The
 * bind state (phone, WeChat). The large-reward package: steps withdrawn in order, at most one a
 * day, each unlocked by a task of TASK_COUNT reward videos, and only with both binds. The package
 * and its unlock task show to a signed-out device too (its own account, which its sign-in keeps);
 * the withdrawal needs the sign-in.
 */
class WithdrawArea implements Backend.Area {

    static final int COINS_PER_YUAN = 10000;
    static final Map<Integer, String> SKUS = new HashMap<>();
    static final String[] STEPS = {"0.5", "1.5", "3", "5", "90"};
    static final int STEP_SKU = 600, TASK_COUNT = 3, TOTAL_DAYS = 7;

    static {
        SKUS.put(500, "0.3");
        SKUS.put(501, "100");
        SKUS.put(502, "150");
    }

    static class User {
        boolean tel, wx;
        final Set<Integer> skusTaken = new HashSet<>();
        LocalDate start = LocalDate.now();
        /** Steps withdrawn; the next one is the current step. */
        int step;
        /** Reward videos watched for the current step. */
        int progress;
        LocalDate lastStepDay;
    }

    private final Map<Long, User> users = new HashMap<>();

    @Override
    public Object route(Backend backend, String path, Map<String, String> params) throws Backend.Fail {
        switch (path) {
            case "/withdraw/page_info":
                return bindModel(of(backend.user(params)));
            case "/withdraw/bind": {
                User user = of(backend.user(params));
                // 1 = WeChat, 2 = phone
                if (Backend.num(params, "type") == 1) {
                    user.wx = true;
                } else {
                    user.tel = true;
                }
                return bindModel(user);
            }
            case "/withdraw/apply": {
                Backend.Account acc = backend.user(params);
                User user = of(acc);
                int sku = Backend.num(params, "skuId");
                String yuan = SKUS.get(sku);
                if (yuan == null) {
                    throw new Backend.Fail(-5, "no such sku");
                }
                if (sku == 500 && user.skusTaken.contains(sku)) {
                    throw new Backend.Fail(-6, "新人专享红包仅限领取一次");
                }
                int cost = new BigDecimal(yuan).multiply(BigDecimal.valueOf(COINS_PER_YUAN)).intValue();
                if (acc.coins < cost) {
                    throw new Backend.Fail(-7, "金币不足");
                }
                acc.coins -= cost;
                user.skusTaken.add(sku);
                Map<String, Object> m = reply(sku, yuan);
                m.put("coin", acc.coins);
                return m;
            }
            case "/withdraw/big_package":
                return bigPackage(of(backend.userOrDevice(params)));
            case "/withdraw/big_package/task": {
                User user = of(backend.userOrDevice(params));
                current(user, Backend.num(params, "skuId"), 1);
                user.progress++;
                Map<String, Object> m = new HashMap<>();
                m.put("count", user.progress);
                m.put("total", TASK_COUNT);
                return m;
            }
            case "/withdraw/big_package/withdraw": {
                User user = of(backend.user(params));
                if (!user.tel) {
                    throw new Backend.Fail(-8, "请先绑定手机号");
                }
                if (!user.wx) {
                    throw new Backend.Fail(-9, "请先绑定微信");
                }
                int sku = Backend.num(params, "skuId");
                current(user, sku, 0);
                Map<String, Object> m = reply(sku, STEPS[user.step]);
                user.step++;
                user.progress = 0;
                user.lastStepDay = LocalDate.now();
                return m;
            }
            default:
                return Backend.NOT_MINE;
        }
    }

    private User of(Backend.Account acc) {
        return users.computeIfAbsent(acc.id, id -> new User());
    }

    private static Map<String, Object> bindModel(User user) {
        Map<String, Object> m = new HashMap<>();
        m.put("isBindTel", user.tel ? 1 : 0);
        m.put("isBindWx", user.wx ? 1 : 0);
        return m;
    }

    private static Map<String, Object> reply(int sku, String yuan) {
        Map<String, Object> m = new HashMap<>();
        m.put("skuId", sku);
        m.put("amount", yuan);
        return m;
    }

    /** The sku must be the current step, in the given status. */
    private static void current(User user, int sku, int status) throws Backend.Fail {
        int i = sku - STEP_SKU;
        if (i < 0 || i >= STEPS.length || status(user, i) != status) {
            throw new Backend.Fail(-10, "该阶段不可操作");
        }
    }

    /** 0 can withdraw, 1 task to unlock, 2 not opened, 3 withdrawn, 4 opens tomorrow. */
    private static int status(User user, int i) {
        if (i < user.step) {
            return 3;
        }
        if (i > user.step) {
            return 2;
        }
        if (LocalDate.now().equals(user.lastStepDay)) {
            return 4;
        }
        return user.progress < TASK_COUNT ? 1 : 0;
    }

    private static Map<String, Object> bigPackage(User user) {
        List<Map<String, Object>> items = new ArrayList<>();
        BigDecimal total = BigDecimal.ZERO, left = BigDecimal.ZERO;
        long toTomorrow = Duration.between(LocalDateTime.now(), LocalDate.now().plusDays(1).atStartOfDay()).getSeconds();
        for (int i = 0; i < STEPS.length; i++) {
            int status = status(user, i);
            Map<String, Object> item = new HashMap<>();
            item.put("skuId", STEP_SKU + i);
            item.put("cash", STEPS[i]);
            item.put("name", STEPS[i] + "元");
            item.put("stepStatus", status);
            item.put("seconds", status == 4 ? toTomorrow : 0);
            items.add(item);
            total = total.add(new BigDecimal(STEPS[i]));
            left = status == 3 ? left : left.add(new BigDecimal(STEPS[i]));
        }
        Map<String, Object> m = new HashMap<>();
        m.put("title", "新人大额红包");
        m.put("items", items);
        m.put("totalCash", total.stripTrailingZeros().toPlainString());
        m.put("leftCash", left.stripTrailingZeros().toPlainString());
        m.put("totalDays", TOTAL_DAYS);
        m.put("leftDays", Math.max(0, TOTAL_DAYS - ChronoUnit.DAYS.between(user.start, LocalDate.now())));
        return m;
    }
}
