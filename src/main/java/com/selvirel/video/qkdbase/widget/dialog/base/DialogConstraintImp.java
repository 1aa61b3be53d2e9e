package com.selvirel.video.qkdbase.widget.dialog.base;

/**
 * A dialog built for a queue with show constraints. The dialogs here build none (null).
 */
public interface DialogConstraintImp {
}
