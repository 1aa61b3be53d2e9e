/*
 * One selectable withdraw amount: an id, a test flag, name, script text, guide tips, rules and an
 * isShow flag. Every field has a setter, but only skuId, name and guideTips have getters. The
 * other fields are read only through reflection, such as JSON serialisation.
 */
package com.selvirel.sdk.user.model;

/** A withdraw amount option. */
public class WithdrawSkuModel {

    private int skuId;
    private boolean test;
    private String name;
    private String scriptText;
    private String guideTips;
    private String rules;
    private int isShow;

    public int getSkuId() {
        return skuId;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }

    public void setTest(boolean test) {
        this.test = test;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setScriptText(String scriptText) {
        this.scriptText = scriptText;
    }

    public String getGuideTips() {
        return guideTips;
    }

    public void setGuideTips(String guideTips) {
        this.guideTips = guideTips;
    }

    public void setRules(String rules) {
        this.rules = rules;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }
}
