package backend;

import java.util.Map;

/** Part of the backend replacement: (filled by its issue). */
class WithdrawArea implements Backend.Area {

    @Override
    public Object route(Backend b, String path, Map<String, String> p) throws Backend.Fail {
        return Backend.NOT_MINE;
    }
}
