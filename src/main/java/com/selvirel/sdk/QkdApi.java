/*
 * Queues coin-task requests on one background thread and delivers each reply on the main thread.
 * Task API replies go through post, which stores a fresh task list in CoinTaskManager and
 * broadcasts the result as a UserEvent. When the balance moved it posts a balance event, and when
 * coins were granted it queues a list reload. CoinTaskManager reaches the server only through
 * TASK_SERVER, whose replies feed the same reload.
 */
package com.selvirel.sdk;

import android.os.Handler;
import android.os.Looper;

import com.selvirel.sdk.http.QResponse;
import com.selvirel.sdk.user.UserEvent;
import com.selvirel.sdk.user.model.CoinAddModel;
import com.selvirel.sdk.user.model.CoinAddResponse;
import com.selvirel.sdk.user.model.CoinTasksModel;
import com.selvirel.sdk.user.model.TreasureBoxTasksResponse;
import com.selvirel.video.qkdbase.manager.CoinTaskManager;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The coin-task calls: task list, check-in, task finish and coins, treasure box and flip cards.
 * They run one after another on one thread, so a reload always sees the calls made before it;
 * the task API posts each result as a UserEvent (types in network.md), the rest answer on the
 * main thread. It is also CoinTaskManager's server.
 */
public class QkdApi extends QkdHttpService {

    /** UserEvent types: 120 the task list (ext = force), 81 the coins changed. */
    public static final int EVENT_COIN_TASKS = 120;
    /**
     * Posted from post at most once per reply, and only when CoinTaskManager's balance after
     * handling the reply differs from the balance before it.
     */
    public static final int EVENT_COIN_CHANGED = 81;

    /**
     * Fire-and-forget: results arrive only as UserEvents. force travels as the event's ext and is
     * never sent to the server.
     */
    public interface TaskApi {
        void requestCoinTasks(boolean force);

        void requestTreasureBoxTasks(boolean force);

        void refreshTreasureBoxTasks();

        void changeTreasureBoxTasks();

        void openTreasureBox();

        void requestCardTasks(boolean force);

        void requestCardsRoundEnd();

        void requestCardsRoundOpened();

        void openCard(int round, String taskId);
    }

    /**
     * Receives the body on the main thread, or null when the request threw or the server answered
     * with a non-2xx status.
     */
    public interface Reply<T> {
        void on(T body);
    }

    /**
     * Every method expects the map from params(), which already carries the common fields and the
     * encryption or signature.
     */
    public interface Service {
        @FormUrlEncoded @POST("task/list")
        Call<QResponse<CoinTasksModel>> list(@FieldMap Map<String, Object> params);

        @FormUrlEncoded @POST("task/finish")
        Call<CoinAddResponse> finish(@FieldMap Map<String, Object> params);

        @FormUrlEncoded @POST("task/receive")
        Call<CoinAddResponse> receive(@FieldMap Map<String, Object> params);

        @FormUrlEncoded @POST("task/checkin")
        Call<CoinAddResponse> checkIn(@FieldMap Map<String, Object> params);

        @FormUrlEncoded @POST("task/checkin_double")
        Call<CoinAddResponse> checkInDouble(@FieldMap Map<String, Object> params);

        @FormUrlEncoded @POST("task/hour_coin")
        Call<CoinAddResponse> hourCoin(@FieldMap Map<String, Object> params);

        @FormUrlEncoded @POST("task/box")
        Call<TreasureBoxTasksResponse> box(@FieldMap Map<String, Object> params);

        @FormUrlEncoded @POST("task/box_open")
        Call<CoinAddResponse> boxOpen(@FieldMap Map<String, Object> params);

        @FormUrlEncoded @POST("task/cards")
        Call<TreasureBoxTasksResponse> cards(@FieldMap Map<String, Object> params);

        @FormUrlEncoded @POST("task/card_round")
        Call<QResponse<Object>> cardRound(@FieldMap Map<String, Object> params);

        @FormUrlEncoded @POST("task/card_pick")
        Call<CoinAddResponse> cardPick(@FieldMap Map<String, Object> params);
    }

    /**
     * A single worker, so requests run strictly in submission order and one slow request holds up
     * every later one.
     */
    private static final Executor SERIAL = Executors.newSingleThreadExecutor();
    /**
     * Replies are posted here in the order their requests ran, since each post follows its request
     * on SERIAL.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static Service service() {
        return create(Service.class);
    }

    /** Runs the call after the earlier ones; the body (null on failure) goes to reply on the main thread. */
    public static <T> void call(Call<T> call, Reply<T> reply) {
        SERIAL.execute(() -> {
            T body = null;
            try {
                // execute blocks the worker until the reply arrives; any exception leaves body
                // null.
                body = call.execute().body();
            } catch (Exception ignored) {
            }
            // Copied into a final local so the posted lambda can capture it.
            T result = body;
            MAIN.post(() -> reply.on(result));
        });
    }

    private static <T extends QResponse<?>> void post(Call<T> call, int type, Object ext) {
        call(call, body -> {
            boolean ok = body != null && body.isSuccess();
            // The balance is sampled before the new list is stored, so a task-list reply carrying
            // a different balance posts the event below.
            int coins = CoinTaskManager.getInstance().getCoin();
            // The cast holds because only requestCoinTasks uses this type, and its endpoint
            // returns QResponse<CoinTasksModel>.
            if (ok && type == EVENT_COIN_TASKS) {
                CoinTaskManager.getInstance().setCoinTasks((CoinTasksModel) body.getData());
            }
            // Posted for failures too, with ok false and body possibly null, so listeners must
            // check ok before reading the body.
            EventBus.getDefault().post(new UserEvent(type, ok, body, ext));
            if (coins != CoinTaskManager.getInstance().getCoin()) {
                EventBus.getDefault().post(new UserEvent(EVENT_COIN_CHANGED, true, null, null));
            }
            // A reply that grants coins (coinAdd above 0) queues a list reload. For example,
            // openTreasureBox granting 50 posts event 128 now; the reload's reply then stores the
            // new list, posts 120, and posts 81 if the balance changed.
            if (ok && body.getData() instanceof CoinAddModel && ((CoinAddModel) body.getData()).getCoinAdd() > 0) {
                coinsChanged();
            }
        });
    }

    /** Reloads the task list, which carries the balance; a changed balance is told to the pages (UserEvent 81). */
    public static void coinsChanged() {
        TASK_API.requestCoinTasks(false);
    }

    /**
     * Each method posts one endpoint's reply under its own event type; the "op" and "status"
     * values choose the server action.
     */
    private static final TaskApi TASK_API = new TaskApi() {
        @Override
        public void requestCoinTasks(boolean force) {
            post(service().list(params()), EVENT_COIN_TASKS, force);
        }

        @Override
        public void requestTreasureBoxTasks(boolean force) {
            post(service().box(params("op", "get")), 125, force);
        }

        @Override
        public void changeTreasureBoxTasks() {
            post(service().box(params("op", "change")), 126, null);
        }

        @Override
        public void refreshTreasureBoxTasks() {
            post(service().box(params("op", "refresh")), 127, null);
        }

        @Override
        public void openTreasureBox() {
            post(service().boxOpen(params()), 128, null);
        }

        @Override
        public void requestCardTasks(boolean force) {
            post(service().cards(params()), 130, force);
        }

        @Override
        public void requestCardsRoundOpened() {
            post(service().cardRound(params("status", 2)), 131, null);
        }

        @Override
        public void requestCardsRoundEnd() {
            post(service().cardRound(params("status", 3)), 132, null);
        }

        @Override
        public void openCard(int round, String taskId) {
            post(service().cardPick(params("round", round, "taskId", taskId)), 133, null);
        }
    };

    public static TaskApi getTaskApi() {
        return TASK_API;
    }

    /** CoinTaskManager's calls: a finished task and the hourly coins reach the server, a task event reloads the list. */
    public static final CoinTaskManager.Server TASK_SERVER = new CoinTaskManager.Server() {
        @Override
        public void completeTask(String taskId) {
            // The list is requested again whatever the finish reply was, even a null one.
            call(service().finish(params("taskId", taskId)), body -> TASK_API.requestCoinTasks(false));
        }

        @Override
        public void notifyTask(int type) {
            // Any task event just queues a reload; the type itself is not sent.
            TASK_API.requestCoinTasks(false);
        }

        @Override
        public void collectHourCoin(int index, int coin, Runnable onCollected) {
            // onCollected runs on the main thread only after a successful reply, and a reload
            // follows it. On failure neither happens and the caller is not told.
            call(service().hourCoin(params("index", index, "coin", coin)), body -> {
                if (body != null && body.isSuccess()) {
                    onCollected.run();
                    coinsChanged();
                }
            });
        }
    };
}
