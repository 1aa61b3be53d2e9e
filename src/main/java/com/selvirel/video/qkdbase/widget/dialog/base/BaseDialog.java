/*
 * Routes the Dialog's single dismiss slot to a list, installed once in the constructor. Building,
 * priority and the page check are left to subclasses. showReal builds first and then shows through
 * DialogManager.
 */
package com.selvirel.video.qkdbase.widget.dialog.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's dialogs. Every dismiss listener added is kept and called (a null one clears
 * them), so a subclass's own listener does not replace its caller's.
 */
public abstract class BaseDialog extends Dialog {

    public interface BaseDialogCallBack {
        void confirm();

        void cancel();
    }

    protected Context mContext;
    protected BaseDialogCallBack baseDialogCallBack;
    private final List<OnDismissListener> dismissListeners = new ArrayList<>();

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        // Calls super so this one fan-out listener takes Dialog's own slot; the override below
        // only edits the list.
        super.setOnDismissListener(dialog -> {
            // Iterates a copy, so a listener may add or clear listeners while dismiss runs.
            for (OnDismissListener listener : new ArrayList<>(dismissListeners)) {
                listener.onDismiss(dialog);
            }
        });
    }

    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        if (listener == null) {
            dismissListeners.clear();
        } else {
            dismissListeners.add(listener);
        }
    }

    public void setBaseDialogCallBack(BaseDialogCallBack callBack) {
        baseDialogCallBack = callBack;
    }

    /** Shows this dialog on the context's page, if that page is alive. */
    public void showReal(Context context) {
        // buildReal runs before DialogManager's page check, so it runs even when the dialog is
        // then not shown.
        buildReal(context);
        DialogManager.showDialog(context, this);
    }

    public abstract DialogConstraintImp buildReal(Context context);

    public abstract int getPriority();

    public abstract boolean checkCanShow(QKPageConfig.TargetView target);
}
