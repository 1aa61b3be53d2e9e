/*
 * A QResponse whose payload, Data, pairs an Info header with a list of CoinTask entries. Info
 * carries a round number, rounds remaining, a status code, title and subtitle texts, a countdown
 * value and a coin amount. All of these types are read-only and are filled by reflection, such as
 * JSON parsing.
 */
package com.selvirel.sdk.user.model;

import com.selvirel.sdk.http.QResponse;

import java.util.List;

/** Treasure-box and flip-card tasks. */
public class TreasureBoxTasksResponse extends QResponse<TreasureBoxTasksResponse.Data> {

    public static class Data {
        private Info info;
        private List<CoinTask> taskList;

        public Info getInfo() {
            return info;
        }

        public List<CoinTask> getTaskList() {
            return taskList;
        }
    }

    public static class Info {
        private int round;
        private int roundRemain;
        private int status;
        private String title;
        private String subTitle;
        private int countDown;
        private int coin;

        public int getRound() {
            return round;
        }

        public int getRoundRemain() {
            return roundRemain;
        }

        public int getStatus() {
            return status;
        }

        public String getTitle() {
            return title;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public int getCountDown() {
            return countDown;
        }

        public int getCoin() {
            return coin;
        }
    }
}
