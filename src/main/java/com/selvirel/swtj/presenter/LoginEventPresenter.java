/*
 * Generic presenter that is subscribed to the default EventBus between attach and detach. It
 * passes each LoginOrLogoutEvent to its view.
 */
package com.selvirel.swtj.presenter;

import com.selvirel.swtj.view.ILoginEventView;
import com.selvirel.video.qkdbase.event.LoginOrLogoutEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * While attached, forwards each sign-in / sign-out to the view's onLoginEvent.
 */
public class LoginEventPresenter<V extends ILoginEventView> {

    private final V view;

    public LoginEventPresenter(V view) {
        this.view = view;
    }

    protected V getView() {
        return view;
    }

    public void attach() {
        // This check lets attach be called more than once, because EventBus rejects registering
        // the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void detach() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginOrLogoutEvent(LoginOrLogoutEvent event) {
        // Type 0 becomes true and every other type false; ThreadMode.MAIN delivers the event on
        // the main thread.
        view.onLoginEvent(event.type == 0);
    }
}
