package com.selvirel.video.qkdbase.manager;

import android.app.Activity;

import com.selvirel.sdk.config.AbTestManager;
import com.selvirel.sdk.user.model.CoinTask;
import com.selvirel.sdk.user.model.CoinTasksModel;
import com.selvirel.util.ActivityTaskManager;
import com.selvirel.video.qkdbase.ad.coin.CoinDialogManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Coin-task state and coin balance. The server layer fills it (setCoinTasks, setCoin, ...) and
 * carries out its requests through {@link Server}.
 */
public class CoinTaskManager {

    /** The coin-task calls to the server; the HTTP layer sets it at start-up. */
    public interface Server {
        void completeTask(String taskId);

        void notifyTask(int type);

        void collectHourCoin(int index, int coin);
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

    private Server server;
    private CoinTasksModel coinTasksModel;
    private final Map<String, CoinTask> tasks = new HashMap<>();
    private int coin, hideCoin, pendingCoin;
    private ExtraCoinInfo extraCoinInfo;
    private boolean coinTaskEnabled = true, cleanTaskEnabled, cardTaskEnabled;
    private boolean checkInRewardDoubled, doubleLimitReached, doubleLimitIgnored;

    public static CoinTaskManager getInstance() {
        return INSTANCE;
    }

    public void setServer(Server server) {
        this.server = server;
    }

    // ---- filled from server results ----

    public synchronized void setCoinTasks(CoinTasksModel model, List<CoinTask> taskList) {
        coinTasksModel = model;
        tasks.clear();
        if (taskList != null) {
            for (CoinTask task : taskList) {
                tasks.put(task.getTaskId(), task);
            }
        }
    }

    public void setCoin(int coin, int hideCoin) {
        this.coin = coin;
        this.hideCoin = hideCoin;
    }

    public void setExtraCoinInfo(ExtraCoinInfo info) {
        extraCoinInfo = info;
    }

    public void setSwitches(boolean coinTask, boolean cleanTask, boolean cardTask) {
        coinTaskEnabled = coinTask;
        cleanTaskEnabled = cleanTask;
        cardTaskEnabled = cardTask;
    }

    public void setCheckInDouble(boolean doubled, boolean limitReached, boolean limitIgnored) {
        checkInRewardDoubled = doubled;
        doubleLimitReached = limitReached;
        doubleLimitIgnored = limitIgnored;
    }

    /** Coins granted while no dialog could show; showPendingCoinDialog shows them later. */
    public void addPendingCoin(int coin) {
        pendingCoin += coin;
    }

    // ---- tasks ----

    public CoinTasksModel getCoinTasksModel() {
        return coinTasksModel;
    }

    public synchronized CoinTask getTask(String taskId) {
        return tasks.get(taskId);
    }

    public CoinTask getCoinTask(String taskId) {
        return getTask(taskId);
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

    public void notifyTask(int type) {
        if (server != null) {
            server.notifyTask(type);
        }
    }

    public void collectHourCoin(int index, int coin) {
        if (server != null) {
            server.collectHourCoin(index, coin);
        }
    }

    public void showPendingCoinDialog(int from) {
        Activity activity = ActivityTaskManager.getTopActivity();
        if (pendingCoin <= 0 || activity == null || activity.isFinishing()) {
            return;
        }
        int coins = pendingCoin;
        pendingCoin = 0;
        new CoinDialogManager.Builder()
                .setActivity(activity)
                .setType(CoinDialogManager.Type.COIN)
                .setFrom(CoinDialogManager.From.TASK_DEFAULT)
                .setSource(String.valueOf(from))
                .setCoin(coins)
                .build()
                .show();
    }

    /** Treasure-box tasks are 10001 to 10007. */
    public static boolean isTreasureBoxTask(String taskId) {
        return taskId != null && taskId.matches("1000[1-7]");
    }

    // ---- switches ----

    public boolean isCoinTaskEnabled() {
        return coinTaskEnabled;
    }

    public boolean isCleanTaskEnabled() {
        return cleanTaskEnabled;
    }

    public boolean isCardTaskEnabled() {
        return cardTaskEnabled;
    }

    public boolean isCheckInRewardDoubled() {
        return checkInRewardDoubled;
    }

    public boolean isDoubleLimitReached() {
        return doubleLimitReached;
    }

    public boolean isDoubleLimitIgnored() {
        return doubleLimitIgnored;
    }

    // ---- balance: yuan = coins / (10000 * rate) ----

    private static double toYuan(int coins) {
        return coins / (10000.0 * AbTestManager.getInstance().getCoinExchangeRate());
    }

    public int getCoin() {
        return coin;
    }

    public int getCoinCount() {
        return getCoin();
    }

    public float getCoinBalance() {
        return coin;
    }

    public double getCoinValue() {
        return toYuan(coin);
    }

    public double getCoinBalanceYuan() {
        return getCoinValue();
    }

    public int getHideCoinCount() {
        return hideCoin;
    }

    public double getHideCoinAmount() {
        return toYuan(hideCoin);
    }

    public ExtraCoinInfo getExtraCoinInfo() {
        return extraCoinInfo;
    }
}
