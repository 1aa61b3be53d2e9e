package backend;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Part of the backend replacement: the person tab's coin tasks with real per-account state - the
 * task list (1 to do, 2 done with coins to collect, 3 collected), the 7-day check-in with its
 * doublings, the treasure box (three tasks, opened once all are done, then a cool-down before the
 * next round) and the flip cards (one pick a round, then a cool-down). Rounds and check-ins are per
 * day; the cool-down is the system property backend.task.cooldown (seconds, default 600). The box
 * offers only tasks that this app completes: its pages (their links carry the task id), a reward
 * video and an ad; it has no video to play for the play-time tasks 10001/10002. The list's
 * coin-task switch is the system property backend.coin.task (default true).
 */
class TaskArea implements Backend.Area {

    static final int[] DAY_COINS = {100, 200, 300, 400, 500, 600, 1000};
    static final int DOUBLINGS = 2;
    static final int ROUNDS = 5;
    static final int BOX_COIN = 500;
    static final int[] CARD_COINS = {100, 300, 888};
    /** taskId, title, coin, jumpUrl. */
    static final String[][] TASKS = {
            {"12101", "每日签到", "0", ""},
            {"12004", "网络保护扫描", "300", "qkan://app/wifi_protected"},
            {"5005", "浏览活动页", "200", "qkan://app/wifi_speed_up?push_coin_task_id=5005"},
            {"5008", "开启签到提醒", "300", ""},
            {"5002", "体验推荐内容", "500", ""},
            {"5003", "试玩推荐应用", "800", ""}};
    static final String[][] BOX_POOLS = {{"10003", "10004"}, {"10005"}, {"10006", "10007"}};
    static final Map<String, String[]> BOX_TASKS = new HashMap<>();

    static {
        BOX_TASKS.put("10003", new String[]{"浏览网络保护页", "qkan://app/wifi_protected?push_coin_task_id=10003"});
        BOX_TASKS.put("10004", new String[]{"体验手机加速", "qkan://app/wifi_speed_up?push_coin_task_id=10004"});
        BOX_TASKS.put("10005", new String[]{"观看激励视频", ""});
        BOX_TASKS.put("10006", new String[]{"点击广告", ""});
        BOX_TASKS.put("10007", new String[]{"浏览广告", ""});
    }

    private final long cooldown = Long.getLong("backend.task.cooldown", 600) * 1000;
    private final boolean coinTask = Boolean.parseBoolean(System.getProperty("backend.coin.task", "true"));
    private final Map<Backend.Account, State> states = new HashMap<>();

    static class State {
        LocalDate lastCheck;
        int streak, progress, extToday;
        final Map<String, Integer> status = new HashMap<>();
        final Set<String> hourCoins = new HashSet<>();
        String day;
        int boxRound, cardRound;
        boolean boxOpened;
        long boxNext, cardNext;
        final String[] box = new String[3];
        final Set<String> boxDone = new HashSet<>();
        String picked;
    }

    @Override
    public Object route(Backend backend, String path, Map<String, String> params) throws Backend.Fail {
        if (!path.startsWith("/task/")) {
            return Backend.NOT_MINE;
        }
        // The list, the box and the cards show to a signed-out device too; everything else needs the sign-in.
        boolean read = path.equals("/task/list") || path.equals("/task/box") || path.equals("/task/cards");
        boolean login = true;
        Backend.Account acc;
        try {
            acc = backend.user(params);
        } catch (Backend.Fail f) {
            if (!read) {
                throw f;
            }
            acc = backend.device(params);
            login = false;
        }
        State state = state(acc);
        long now = System.currentTimeMillis();
        switch (path) {
            case "/task/list":
                return list(acc, state, login);
            case "/task/checkin": {
                if (checkedToday(state)) {
                    throw new Backend.Fail(-3, "今天已签到");
                }
                state.streak = streak(state) + 1;
                state.lastCheck = LocalDate.now();
                state.progress = 0;
                return coin(acc, DAY_COINS[state.streak - 1], "checkin");
            }
            case "/task/checkin_double": {
                if (!checkedToday(state) || state.progress >= DOUBLINGS) {
                    throw new Backend.Fail(-3, "今日翻倍次数已用完");
                }
                int add = DAY_COINS[state.streak - 1] * (state.progress == 0 ? 1 : 2);
                state.progress++;
                state.extToday += add;
                return coin(acc, add, "checkin_double");
            }
            case "/task/finish": {
                String id = params.get("taskId");
                if (BOX_TASKS.containsKey(id)) {
                    if (state.boxOpened || !(id.equals(state.box[0]) || id.equals(state.box[1]) || id.equals(state.box[2]))) {
                        throw new Backend.Fail(-3, "不是当前宝箱任务");
                    }
                    state.boxDone.add(id);
                } else if (task(id) == null || id.equals("12101") || state.status.getOrDefault(id, 1) != 1) {
                    throw new Backend.Fail(-3, "任务已完成");
                } else {
                    state.status.put(id, 2);
                }
                return coin(acc, 0, null);
            }
            case "/task/receive": {
                String id = params.get("taskId");
                if (state.status.getOrDefault(id, 1) != 2) {
                    throw new Backend.Fail(-3, "任务未完成");
                }
                state.status.put(id, 3);
                return coin(acc, Integer.parseInt(task(id)[2]), "task " + id);
            }
            case "/task/hour_coin": {
                int coin = Backend.num(params, "coin");
                if (coin <= 0 || coin > 1000 || !state.hourCoins.add(java.time.LocalDateTime.now().getHour() + ":" + Backend.num(params, "index"))) {
                    throw new Backend.Fail(-3, "这个时段已领取");
                }
                return coin(acc, coin, "hour_coin");
            }
            case "/task/box": {
                if ("change".equals(params.get("op")) && !state.boxOpened) {
                    for (int i = 0; i < 3; i++) {
                        if (!state.boxDone.contains(state.box[i])) {
                            state.box[i] = next(BOX_POOLS[i], state.box[i]);
                        }
                    }
                } else if ("refresh".equals(params.get("op")) && state.boxOpened && now >= state.boxNext && state.boxRound < ROUNDS) {
                    newBox(state, state.boxRound + 1);
                }
                return box(state, now);
            }
            case "/task/box_open": {
                if (state.boxOpened || state.boxDone.size() < 3) {
                    throw new Backend.Fail(-3, "完成3个任务才能开启宝箱哦~");
                }
                state.boxOpened = true;
                state.boxNext = now + cooldown;
                return coin(acc, BOX_COIN, "treasure_box " + state.boxRound);
            }
            case "/task/cards":
                return cards(state, now);
            case "/task/card_pick": {
                String id = params.get("taskId");
                int card = Arrays.asList("2001", "2002", "2003").indexOf(id);
                if (state.picked != null || Backend.num(params, "round") != state.cardRound || card < 0) {
                    throw new Backend.Fail(-3, "本轮已翻过牌");
                }
                state.picked = id;
                state.cardNext = now + cooldown;
                return coin(acc, CARD_COINS[card], "card " + state.cardRound);
            }
            case "/task/card_round": {
                if (state.picked == null || now < state.cardNext || state.cardRound >= ROUNDS) {
                    throw new Backend.Fail(-3, "本轮未结束");
                }
                state.cardRound++;
                state.picked = null;
                return null;
            }
            default:
                throw new Backend.Fail(404, "no such call " + path);
        }
    }

    private State state(Backend.Account acc) {
        State state = states.computeIfAbsent(acc, a -> new State());
        String today = LocalDate.now().toString();
        if (!today.equals(state.day)) {
            state.day = today;
            state.extToday = 0;
            state.cardRound = 1;
            state.picked = null;
            newBox(state, 1);
        }
        return state;
    }

    private static void newBox(State state, int round) {
        state.boxRound = round;
        state.boxOpened = false;
        state.boxDone.clear();
        for (int i = 0; i < 3; i++) {
            state.box[i] = BOX_POOLS[i][(round - 1) % BOX_POOLS[i].length];
        }
    }

    private static String next(String[] pool, String id) {
        for (int i = 0; i < pool.length; i++) {
            if (pool[i].equals(id)) {
                return pool[(i + 1) % pool.length];
            }
        }
        return pool[0];
    }

    private static boolean checkedToday(State state) {
        return LocalDate.now().equals(state.lastCheck);
    }

    /** The streak before today: broken by a missed day, restarted after 7. */
    private static int streak(State state) {
        if (checkedToday(state)) {
            return state.streak;
        }
        return state.lastCheck == null || !state.lastCheck.plusDays(1).equals(LocalDate.now()) || state.streak >= DAY_COINS.length ? 0 : state.streak;
    }

    private static String[] task(String id) {
        for (String[] t : TASKS) {
            if (t[0].equals(id)) {
                return t;
            }
        }
        return null;
    }

    private static Map<String, Object> coin(Backend.Account acc, int coins, String reason) {
        Backend.credit(acc, coins, reason);
        return mapOf("coinAdd", coins, "coinAddExtra", 0);
    }

    static Map<String, Object> mapOf(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int k = 0; k < kv.length; k += 2) {
            map.put((String) kv[k], kv[k + 1]);
        }
        return map;
    }

    private Map<String, Object> list(Backend.Account acc, State state, boolean login) {
        boolean checked = checkedToday(state);
        int streak = streak(state);
        int pos = checked ? streak - 1 : streak;
        List<Object> days = new ArrayList<>();
        for (int i = 0; i < DAY_COINS.length; i++) {
            days.add(mapOf("day", i + 1, "coin", DAY_COINS[i], "extraCoin", DAY_COINS[i], "secondExtraCoin", DAY_COINS[i] * 2,
                    "secondExtraCoinTxt", "金币再翻倍", "hasExtraCoin", true, "totalProgress", DOUBLINGS,
                    "progress", i == pos && checked ? state.progress : 0, "hasChecked", i < pos || i == pos && checked,
                    "status", i < pos ? 2 : i == pos ? 1 : 0, "coinBonus", 0));
        }
        List<Object> tasks = new ArrayList<>();
        for (String[] t : TASKS) {
            boolean checkIn = t[0].equals("12101");
            int status = checkIn ? (checked ? 3 : 1) : state.status.getOrDefault(t[0], 1);
            tasks.add(mapOf("taskId", t[0], "title", t[1], "status", status, "normal", status == 1, "done", status == 3,
                    "finish", status > 1, "button", status == 1 ? (checkIn ? "去签到" : "去完成") : status == 2 ? "领取" : "已完成",
                    "coinShowPrefix", "+", "coinShow", checkIn ? DAY_COINS[pos] : Integer.parseInt(t[2]), "jumpUrl", t[3],
                    "autoGetCoin", t[0].equals("12004")));
        }
        long dayStart = java.sql.Timestamp.valueOf(LocalDate.now().atStartOfDay()).getTime();
        int daily = 0;
        for (Map<String, Object> e : acc.ledger) {
            if ((long) e.get("time") >= dayStart) {
                daily += (int) e.get("amount");
            }
        }
        List<Object> menus = new ArrayList<>();
        menus.add(mapOf("key", "6012", "name", "提现", "icon", "", "jumpUrl", "qkan://app/withdraw_laotie?from=1", "label", "秒到账",
                "shouldLogin", true, "shouldLoginInGuestModel", true));
        menus.add(mapOf("key", "7001", "name", "网络保护", "icon", "", "jumpUrl", "qkan://app/wifi_protected", "label", "领金币"));
        menus.add(mapOf("key", "7002", "name", "手机加速", "icon", "", "jumpUrl", "qkan://app/wifi_speed_up", "label", ""));
        menus.add(mapOf("key", "7003", "name", "大额红包", "icon", "", "jumpUrl", "qkan://app/large_reward_withdraw", "label", ""));
        menus.add(mapOf("key", "7004", "name", "红包群", "icon", "", "jumpUrl", "qkan://app/fragment/red_env_group", "label", ""));
        return mapOf("checkin", mapOf("id", 12101, "dayList", days, "todayPosition", pos, "todayCheck", checked, "autoCheck", true,
                        "allowCheck", true, "hasTask", true, "consecutiveDays", streak),
                "hasLogin", login, "adMenus", menus, "myCoin", mapOf("dailyCoins", daily - state.extToday, "todayExtCoin", state.extToday, "coins", acc.coins),
                "withdrawTask", mapOf("taskId", "99001", "abWithdrawModel", mapOf("withdrawIntroTest", false)),
                "tasks", tasks, "coinTask", coinTask, "cleanTask", true, "cardTask", true, "doubleLimitIgnored", false);
    }

    private Map<String, Object> box(State state, long now) {
        List<Object> list = new ArrayList<>();
        for (String id : state.box) {
            boolean done = state.boxDone.contains(id);
            list.add(mapOf("taskId", id, "title", BOX_TASKS.get(id)[0], "button", done ? "已完成" : "去完成", "status", done ? 2 : 1,
                    "finish", done, "jumpUrl", BOX_TASKS.get(id)[1]));
        }
        int status = state.boxOpened ? (state.boxRound >= ROUNDS ? 3 : 2) : state.boxDone.size() == 3 ? 1 : 0;
        return mapOf("info", mapOf("round", state.boxRound, "roundRemain", ROUNDS - state.boxRound, "status", status,
                "countDown", state.boxOpened ? Math.max(0, (state.boxNext - now + 999) / 1000) : 0, "coin", BOX_COIN), "taskList", list);
    }

    private Map<String, Object> cards(State state, long now) {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            list.add(mapOf("taskId", "200" + (i + 1), "title", CARD_COINS[i] + "金币", "status", 1, "coinShow", CARD_COINS[i]));
        }
        int status = state.picked == null ? 0 : now < state.cardNext ? 1 : state.cardRound < ROUNDS ? 2 : 3;
        return mapOf("info", mapOf("round", state.cardRound, "roundRemain", ROUNDS - state.cardRound, "status", status, "title", "翻卡领金币",
                "subTitle", "天天有惊喜，最高可获888金币", "countDown", status == 1 ? (state.cardNext - now + 999) / 1000 : 0), "taskList", list);
    }
}
