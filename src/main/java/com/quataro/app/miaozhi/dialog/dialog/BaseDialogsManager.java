/*
 * Queues dialogs so only one shows at a time. requestShow enqueues a builder and shows it at once
 * when nothing is showing. over(), which the caller must invoke when the current dialog closes,
 * clears the busy flag and shows the next queued one.
 */
package com.quataro.app.miaozhi.dialog.dialog;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 对话框排队显示，同一时间只显示一个，over() 后显示下一个
 */

public class BaseDialogsManager {

    private BaseDialogsManager() {
    }

    private static class DialogHolder {
        /**
         * Holder-class idiom: the single instance is created the first time getInstance touches
         * this class.
         */
        private static BaseDialogsManager instance = new BaseDialogsManager();
    }

    public static BaseDialogsManager getInstance() {
        return DialogHolder.instance;
    }

    private volatile boolean showing = false;

    private ConcurrentLinkedQueue<DialogWrapper> dialogQueue = new ConcurrentLinkedQueue<>();


    /**
     * 每次请求一条
     */
    public synchronized boolean requestShow(DialogWrapper dialogWrapper) {
        // ConcurrentLinkedQueue.offer throws on a null wrapper and otherwise always returns true.
        boolean isSuccess = dialogQueue.offer(dialogWrapper);
        checkAndDispatch();
        return isSuccess;
    }

    public synchronized void over() {
        showing = false;
        next();
    }

    private synchronized void checkAndDispatch() {
        if (!showing) {
            next();
        }
    }

    private synchronized void next() {
        DialogWrapper dialogWrapper = dialogQueue.poll();
        if (dialogWrapper == null) {
            return;
        }
        IBaseDialog.Builder dialog = dialogWrapper.getDialog();
        // A wrapper holding a null builder is consumed without showing anything and showing stays
        // false, so later dialogs wait for the next requestShow or over().
        if (dialog != null) {
            showing = true;
            dialog.show();
        }
    }


}
