package cn.veldera.lib.wozapi.model;

import io.reactivex.Observer;

/**
 * 上传观察者: onNext 到 onUploadSuccess, onError 到 onUploadFail; onProgress 为百分比.
 */
public abstract class FileUploadObserver<T> implements Observer<T> {
    @Override
    public void onNext(T t) {
        onUploadSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        onUploadFail(e);
    }

    @Override
    public void onComplete() {
    }

    public abstract void onUploadSuccess(T t);

    public abstract void onUploadFail(Throwable e);

    public abstract void onProgress(int progress);
}
