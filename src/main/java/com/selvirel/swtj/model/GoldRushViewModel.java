/*
 * Holds app-wide gold-rush state for UI observers: the network type, whether the required
 * permissions are held, and the coin balance. The constructor subscribes to EventBus, takes a
 * first network snapshot and seeds the balance, and onCleared unsubscribes. Network changes arrive
 * as EventBus events on the main thread, while permission and balance values change only when a
 * caller invokes the matching refresh method. Each update is posted only when it differs from the
 * current value, so observers see changes rather than repeats.
 */
package com.selvirel.swtj.model;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.ViewModelStoreOwner;
import android.support.annotation.NonNull;

import com.selvirel.swtj.utils.GoldRushUtils;
import com.selvirel.util.ContextUtil;
import com.selvirel.util.NetworkType;
import com.selvirel.util.NetworkUtil;
import com.selvirel.video.qkdbase.event.NetWorkChangeEvent;
import com.selvirel.video.qkdbase.manager.CoinTaskManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GoldRushViewModel extends AndroidViewModel {

    private MutableLiveData<NetWorkChangeEvent> networkChange = new MutableLiveData<>();
    private MutableLiveData<Boolean> goldRushAvailable = new MutableLiveData<>();
    private MutableLiveData<Float> coinBalance = new MutableLiveData<>();

    public GoldRushViewModel(@NonNull Application application) {
        super(application);
        EventBus.getDefault().register(this);
        updateNetworkState();
        // setValue updates synchronously and requires the main thread, so this ViewModel must be
        // constructed there.
        coinBalance.setValue(CoinTaskManager.getInstance().getCoinBalance());
    }

    public LiveData<Boolean> getGoldRushAvailable() {
        return goldRushAvailable;
    }

    public LiveData<Float> getCoinBalance() {
        return coinBalance;
    }

    /**
     * Maps the current connection to a state code: WiFi gives 1001, no network 1002, and 2G, 3G or
     * 4G give 1003. Any other type posts nothing, which leaves the LiveData without a value.
     */
    private void updateNetworkState() {
        NetworkType networkType = NetworkUtil.getNetworkType(ContextUtil.getContext());
        NetWorkChangeEvent event = null;
        switch (networkType) {
            case NETWORK_WIFI:
                event = new NetWorkChangeEvent(1001);
                break;
            case NETWORK_NO:
                event = new NetWorkChangeEvent(1002);
                break;
            case NETWORK_2G:
            case NETWORK_3G:
            case NETWORK_4G:
                event = new NetWorkChangeEvent(1003);
                break;
            default:
                break;
        }
        if (event != null) {
            networkChange.postValue(event);
        }
    }

    public LiveData<NetWorkChangeEvent> getNetworkChange() {
        return networkChange;
    }

    /**
     * Scoped to storeOwner, so the same owner gets back the same instance until it is cleared. The
     * Android factory is needed because the constructor takes an Application.
     */
    public static GoldRushViewModel getInstance(ViewModelStoreOwner storeOwner) {
        if (null == storeOwner) {
            throw new IllegalArgumentException("the ViewModelStoreOwner is null");
        }
        return new ViewModelProvider(
                storeOwner, new ViewModelProvider.AndroidViewModelFactory(ContextUtil.getApplication()))
                .get(GoldRushViewModel.class);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetWorkChangeEvent(NetWorkChangeEvent changeEvent) {
        if (changeEvent != null) {
            NetWorkChangeEvent lastEvent = networkChange.getValue();
            if (lastEvent != null && lastEvent.getState() != changeEvent.getState()) {
                networkChange.postValue(changeEvent);
            }
        }
    }

    /**
     * A missing value counts as false, so when permissions are absent on the first call nothing is
     * posted and the LiveData stays empty until they are granted.
     */
    public void refreshGoldRushState() {
        boolean newValue = GoldRushUtils.hasRequiredPermissions();
        Boolean oldState = goldRushAvailable.getValue();
        boolean oldValue = oldState == null ? false : oldState;
        if (oldValue != newValue) {
            goldRushAvailable.postValue(newValue);
        }
    }

    /**
     * A missing value counts as 0, so a balance of 0 is not posted again; for example, after 12.5
     * is seeded, a new balance of 13.0 is posted and a second 13.0 is not.
     */
    public void refreshCoinBalance() {
        float newValue = CoinTaskManager.getInstance().getCoinBalance();
        Float oldState = coinBalance.getValue();
        float oldValue = oldState == null ? 0f : oldState.floatValue();
        if (newValue != oldValue) {
            coinBalance.postValue(newValue);
        }
    }
}
