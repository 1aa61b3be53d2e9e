/*
 * Coin task row that is only partly mutable. taskId, title, button, coin prefix and amount, status
 * and jump URL have setters, so the row can be edited after parsing. finish, done, normal,
 * autoGetCoin and the experiment model are read-only.
 */
package com.selvirel.sdk.user.model;

/** A coin task row (also the treasure-box and card tasks). */
public class CoinTask {

    private String taskId;
    private String title;
    private String button;
    private String coinShowPrefix;
    private int coinShow;
    private int status;
    private boolean finish;
    private boolean done;
    private boolean normal;
    private String jumpUrl;
    private boolean autoGetCoin;
    /**
     * This field is null when the task carries no experiment flags, so check it for null before
     * calling isWithdrawIntroTest.
     */
    private AbWithdrawModel abWithdrawModel;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getButton() {
        return button;
    }

    public void setButton(String button) {
        this.button = button;
    }

    public String getCoinShowPrefix() {
        return coinShowPrefix;
    }

    public int getCoinShow() {
        return coinShow;
    }

    public void setCoinShowPrefix(String coinShowPrefix) {
        this.coinShowPrefix = coinShowPrefix;
    }

    public void setCoinShow(int coinShow) {
        this.coinShow = coinShow;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isFinish() {
        return finish;
    }

    public boolean isDone() {
        return done;
    }

    public boolean isNormal() {
        return normal;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public boolean isAutoGetCoin() {
        return autoGetCoin;
    }

    public AbWithdrawModel getAbWithdrawModel() {
        return abWithdrawModel;
    }
}
