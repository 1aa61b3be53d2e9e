/*
 * Observer that ignores null results, errors and successes with null data, and calls onResult only
 * with non-null data.
 */
package com.selvirel.sdk.mvvm;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

/**
 * 只把成功且非空的数据交给 onResult
 */
public abstract class ResultObserver<T> implements Observer<Result<T>> {

    @Override
    public void onChanged(@Nullable Result<T> result) {
        if (result != null && result.isSuccess() && result.getData() != null) {
            onResult(result.getData());
        }
    }

    public abstract void onResult(T result);
}
