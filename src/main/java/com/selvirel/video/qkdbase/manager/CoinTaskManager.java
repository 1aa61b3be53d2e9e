/*
 * Process-wide holder of the coin-task list, the coin balances and the extra-coin grant, plus thin
 * forwarders of task calls to the server. setCoinTasks replaces the model, rebuilds the id-to-task
 * map, takes the balance from it, saves the coin-task switch to SP and hands the activity menus to
 * AdMenusConfig. The switch and check-in getters read the current model and fall back to defaults
 * before any list has arrived. Balances convert to yuan through the A/B-tested exchange rate.
 */
package com.selvirel.video.qkdbase.manager;

import com.selvirel.sdk.QkdApi;
import com.selvirel.sdk.config.AbTestManager;
import com.selvirel.sdk.config.AdMenusConfig;
import com.selvirel.sdk.user.model.Checkin;
import com.selvirel.sdk.user.model.CoinAddResponse;
import com.selvirel.sdk.user.model.CoinTask;
import com.selvirel.sdk.user.model.CoinTasksModel;
import com.selvirel.sdk.user.model.DayCoin;
import com.selvirel.util.SpUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Coin-task state and coin balance. The task list from the server fills it (setCoinTasks, with the
 * balance, switches and menus), and its requests go to the server through {@link Server}
 * (QkdApi by default).
 */
public class CoinTaskManager {

    /** The coin-task calls to the server. */
    public interface Server {
        void completeTask(String taskId);

        void notifyTask(int type);

        /** onCollected runs once the server has accepted the coins. */
        void collectHourCoin(int index, int coin, Runnable onCollected);
    }

    /** Extra coins granted on top of the balance. */
    public static class ExtraCoinInfo {
        private final int extraCoin;

        public ExtraCoinInfo(int extraCoin) {
            this.extraCoin = extraCoin;
        }

        public int getExtraCoin() {
            return extraCoin;
        }
    }

    private static final CoinTaskManager INSTANCE = new CoinTaskManager();
    /** The coin-task switch of the last task list, for the next start's tabs. */
    private static final String KEY_COIN_TASK = "key_coin_task_enabled";

    /**
     * Taken from QkdApi once, when the singleton is built; each forwarder skips its call when it
     * is null.
     */
    private final Server server = QkdApi.TASK_SERVER;
    /**
     * Null until the first setCoinTasks, and the getters read null as no list yet.
     */
    private CoinTasksModel coinTasksModel;
    /**
     * Task id to task from the last list; cleared for each new list, so a task the server dropped
     * is no longer found.
     */
    private final Map<String, CoinTask> tasks = new HashMap<>();
    /**
     * coin is set by both setCoinTasks and setCoin, hideCoin only by setCoin.
     */
    private int coin, hideCoin;
    private ExtraCoinInfo extraCoinInfo;

    public static CoinTaskManager getInstance() {
        return INSTANCE;
    }

    // ---- filled from server results ----

    /** A task list from the server: its tasks, the balance and the activity menus (also the lock screen's). */
    public synchronized void setCoinTasks(CoinTasksModel model) {
        coinTasksModel = model;
        // Saved so isCoinTaskEnabled has the last known value in a later process before its first
        // list arrives.
        SpUtil.putBoolean(KEY_COIN_TASK, model.isCoinTask());
        // Cleared and refilled under the same lock as getTask, so a lookup never sees a half-built
        // map.
        tasks.clear();
        if (model.getTasks() != null) {
            for (CoinTask task : model.getTasks()) {
                tasks.put(task.getTaskId(), task);
            }
        }
        // A list without a balance keeps the previous coin value.
        if (model.getMyCoin() != null) {
            coin = model.getMyCoin().getCoins();
        }
        AdMenusConfig.getInstance().setMenus(model.getAdMenus());
    }

    public void setCoin(int coin, int hideCoin) {
        this.coin = coin;
        this.hideCoin = hideCoin;
    }

    public void setExtraCoinInfo(ExtraCoinInfo info) {
        extraCoinInfo = info;
    }

    // ---- tasks ----

    public CoinTasksModel getCoinTasksModel() {
        return coinTasksModel;
    }

    public synchronized CoinTask getTask(String taskId) {
        return tasks.get(taskId);
    }

    /** The withdraw-intro task. */
    public CoinTask getCoinTask() {
        return coinTasksModel == null ? null : coinTasksModel.getWithdrawTask();
    }

    public void completeTask(String taskId) {
        if (server != null) {
            server.completeTask(taskId);
        }
    }

    /** Today's check-in; the coins reach the balance and the pages hear of it (UserEvent 81). */
    public void checkIn(String checkinId) {
        // The reply goes to onCoinReply, and an unsuccessful one changes nothing here.
        QkdApi.call(QkdApi.service().checkIn(QkdApi.params("id", checkinId)), this::onCoinReply);
    }

    /** The doubled check-in reward after its reward video. */
    public void doubleCheckIn(String checkinId) {
        QkdApi.call(QkdApi.service().checkInDouble(QkdApi.params("id", checkinId)), this::onCoinReply);
    }

    private void onCoinReply(CoinAddResponse body) {
        // Only a successful reply triggers QkdApi.coinsChanged; a null or unsuccessful body is
        // dropped without notice.
        if (body != null && body.isSuccess()) {
            QkdApi.coinsChanged();
        }
    }

    public void notifyTask(int type) {
        if (server != null) {
            server.notifyTask(type);
        }
    }

    public void collectHourCoin(int index, int coin, Runnable onCollected) {
        if (server != null) {
            server.collectHourCoin(index, coin, onCollected);
        }
    }

    /** Coins held back for a later dialog: every coin grant in this app shows its own, so none are. */
    public void showPendingCoinDialog(int from) {
    }

    /** Treasure-box tasks are 10001 to 10007. */
    public static boolean isTreasureBoxTask(String taskId) {
        // The regex must match the whole string: "10003" matches, while "10008" and "100031" do
        // not.
        return taskId != null && taskId.matches("1000[1-7]");
    }

    // ---- switches ----

    public boolean isCoinTaskEnabled() {
        // Before any list arrives, the last saved switch is used, and true when nothing has been
        // saved yet.
        return coinTasksModel == null ? SpUtil.getBoolean(KEY_COIN_TASK, true) : coinTasksModel.isCoinTask();
    }

    public boolean isCleanTaskEnabled() {
        // Off until a list turns it on; unlike the coin switch, it is not saved.
        return coinTasksModel != null && coinTasksModel.isCleanTask();
    }

    public boolean isCardTaskEnabled() {
        return coinTasksModel != null && coinTasksModel.isCardTask();
    }

    /** Today's check-in has had all its doublings. */
    public boolean isCheckInRewardDoubled() {
        Checkin checkin = coinTasksModel == null ? null : coinTasksModel.getCheckin();
        // No list, no check-in, no day list or a today index past the end all read as not doubled.
        if (checkin == null || checkin.getDayList() == null || checkin.getTodayPosition() >= checkin.getDayList().size()) {
            return false;
        }
        DayCoin today = checkin.getDayList().get(checkin.getTodayPosition());
        // e.g. progress 2 of totalProgress 2 counts as doubled, 1 of 2 does not.
        return today.getProgress() >= today.getTotalProgress();
    }

    public boolean isDoubleLimitIgnored() {
        return coinTasksModel != null && coinTasksModel.isDoubleLimitIgnored();
    }

    // ---- balance: yuan = coins / (10000 * rate) ----

    private static double toYuan(int coins) {
        // e.g. 15000 coins at rate 1.5 give 15000 / 15000 = 1.0 yuan; the rate is read again on
        // every call.
        return coins / (10000.0 * AbTestManager.getInstance().getCoinExchangeRate());
    }

    public int getCoin() {
        return coin;
    }

    public float getCoinBalance() {
        // The same integer balance as getCoin, widened to float.
        return coin;
    }

    public double getCoinValue() {
        return toYuan(coin);
    }

    public int getHideCoinCount() {
        return hideCoin;
    }

    public double getHideCoinAmount() {
        // Same conversion as getCoinValue, applied to the hidden coins set by setCoin.
        return toYuan(hideCoin);
    }

    public ExtraCoinInfo getExtraCoinInfo() {
        return extraCoinInfo;
    }
}
