/*
 * Selects which of QTThreadFactory's two shared executors create returns.
 */
package selvirel.thread;

public enum ThreadPriority {
    /** 立即执行，不排队 */
    IMMEDIATE,
    /** 按提交顺序逐个执行 */
    NORMAL
}
