/*
 * Mutable record of one check, holding its display name, result, follow-up action and message; the
 * list adapter reads it to choose a row's colors and button behavior.
 */
package com.brinorix.supercompass.huawei.model;

public class CheckItem {

    private ActionType action;
    private String name;
    private ResultType result;
    private String message;

    /**
     * NOTSTART is drawn by the adapter's default branch on a white background.
     */
    public enum ResultType {
        PASS, FAIL, NONE, NOTSTART
    }

    /**
     * In the adapter, DISPLAYTIP shows the message in a dialog, GOTOPERMISSION opens permission
     * settings and NONE makes the button do nothing.
     */
    public enum ActionType {
        DISPLAYTIP, GOTOPERMISSION, NONE
    }

    public enum CheckType {
        CHECKINTERNET, CHECKLOCATIONPERMISSION, CHECKPRESSURESENSOR, CHECKMOTIONSENSOR,
        CHECKMOTIONPERMISSION, CHECKSUGGESTOPENPERMISSION
    }

    /**
     * The name has no setter, so it is fixed at construction; result, action and message can
     * change later.
     */
    public CheckItem(ActionType action, CheckType type, String name,
                     ResultType result, String message) {
        super();
        this.action = action;
        this.name = name;
        this.result = result;
        this.message = message;
    }

    public ActionType getAction() {
        return action;
    }

    public String getName() {
        return name;
    }

    public ResultType getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public void setAction(ActionType action) {
        this.action = action;
    }

    public void setResult(ResultType result) {
        this.result = result;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
