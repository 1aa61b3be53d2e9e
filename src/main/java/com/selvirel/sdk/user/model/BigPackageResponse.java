/*
 * Reply type for the large-reward package: a QResponse typed to the nested BigPackageModel. That
 * model holds the title, cash amounts, day counts and a list of Items, one per withdrawal step.
 * Cash values are kept as strings, so nothing here sums or compares them.
 */
package com.selvirel.sdk.user.model;

import com.selvirel.sdk.http.QResponse;

import java.util.List;

/** The large-reward withdraw package. */
public class BigPackageResponse extends QResponse<BigPackageResponse.BigPackageModel> {

    public static class Items {
        /** 0 can withdraw, 1 task to unlock, 2 not opened, 3 withdrawn, 4 countdown. */
        private int stepStatus;
        private String cash;
        /**
         * seconds is a long count, which goes with stepStatus 4, the countdown state.
         */
        private long seconds;
        private String name;
        /**
         * skuId is an int here, while addTaskProgress and withdrawStep take a String, so it must
         * be converted before it is passed on.
         */
        private int skuId;

        public int getStepStatus() {
            return stepStatus;
        }

        public String getCash() {
            return cash;
        }

        public long getSeconds() {
            return seconds;
        }

        public String getName() {
            return name;
        }

        public int getSkuId() {
            return skuId;
        }
    }

    public static class BigPackageModel {
        private String title;
        private List<Items> items;
        private String leftCash;
        private int leftDays;
        private String totalCash;
        private int totalDays;

        public String getTitle() {
            return title;
        }

        public List<Items> getItems() {
            return items;
        }

        public String getLeftCash() {
            return leftCash;
        }

        public int getLeftDays() {
            return leftDays;
        }

        public String getTotalCash() {
            return totalCash;
        }

        public int getTotalDays() {
            return totalDays;
        }
    }
}
