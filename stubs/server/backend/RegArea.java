/*
 * The group list always has two fixed groups, plus a third marked self and titled with the
 * member's nickname when the token signs in, and its nextTime is the next ROUND_MS boundary after
 * now. A grievance needs sign-in, and a second one for the same punishment type is refused with
 * -6.
 */
package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the backend replacement: the red-envelope group list with the next red-packet round
 * (rounds every ROUND_MS on the server clock; a signed-in user also gets a group of his own), and
 * the appeal records (one open appeal per user and punishment type).
 */
class RegArea implements Backend.Area {

    static final long ROUND_MS = 10 * 60 * 1000;

    private final Map<Backend.Account, Map<String, Map<String, Object>>> appeals = new HashMap<>();

    @Override
    public Object route(Backend backend, String path, Map<String, String> params) throws Backend.Fail {
        switch (path) {
            case "/reg/list": {
                List<Map<String, Object>> groups = new ArrayList<>();
                groups.add(group(0, "新人红包群", false));
                groups.add(group(1, "金币红包群", false));
                Backend.Account acc = signedIn(backend, params);
                if (acc != null) {
                    groups.add(group(2, Backend.memberInfo(acc).get("nickname") + "的红包群", true));
                }
                Map<String, Object> m = new HashMap<>();
                m.put("homeGroupList", groups);
                m.put("nextTime", (System.currentTimeMillis() / ROUND_MS + 1) * ROUND_MS);
                m.put("interval", ROUND_MS);
                return m;
            }
            case "/member/grievance": {
                Backend.Account acc = backend.user(params);
                String content = params.get("content");
                Map<String, Map<String, Object>> mine = appeals.computeIfAbsent(acc, a -> new LinkedHashMap<>());
                String type = String.valueOf(Backend.num(params, "punishmentType"));
                if (mine.containsKey(type)) {
                    throw new Backend.Fail(-6, "该处罚已申诉，请等待审核");
                }
                Map<String, Object> record = new HashMap<>();
                record.put("content", content);
                record.put("punishmentType", type);
                record.put("influenceTime", Backend.num(params, "influenceTime"));
                record.put("time", System.currentTimeMillis());
                mine.put(type, record);
                return record;
            }
            default:
                return Backend.NOT_MINE;
        }
    }

    private static Backend.Account signedIn(Backend backend, Map<String, String> params) {
        try {
            return backend.user(params);
        } catch (Backend.Fail notSignedIn) {
            return null;
        }
    }

    private static Map<String, Object> group(int type, String title, boolean self) {
        Map<String, Object> m = new HashMap<>();
        m.put("type", type);
        m.put("title", title);
        m.put("self", self);
        return m;
    }
}
