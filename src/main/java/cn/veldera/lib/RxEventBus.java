/*
 * Process-wide event bus. emit pushes any object into one subject, and each on call subscribes a
 * consumer to one event type, with delivery on the Android main thread. Subscriptions are grouped
 * in a map of CompositeDisposable under a key, either the class's canonical name or a
 * caller-chosen string, so un disposes every consumer under a key at once. As with any
 * PublishSubject, events emitted while nobody is subscribed are dropped.
 */
package cn.veldera.lib;

import android.util.Log;

import cn.veldera.lib.POCO.DpsActionRequest;
import cn.veldera.lib.wozkit.WozLogger;

import io.reactivex.BackpressureStrategy;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class RxEventBus {
    /**
     * Volatile so that the double-checked locking in of publishes a fully built instance.
     */
    private static volatile RxEventBus uniqueInstance = null;
    /**
     * Serialized so that emit may be called from several threads.
     */
    private Subject<Object> mSubject = PublishSubject.create().toSerialized();
    /**
     * Created lazily by the first on call; one key may hold several subscriptions.
     */
    private HashMap<String, CompositeDisposable> mSubscriptionMap;

    private RxEventBus() {
    }

    public static RxEventBus of() {
        if (uniqueInstance == null) {
            synchronized (RxEventBus.class) {
                if (uniqueInstance == null) {
                    uniqueInstance = new RxEventBus();
                }
            }
        }

        return uniqueInstance;
    }

    public void emit(Object o) {
        mSubject.onNext(o);
    }

    public boolean hasObservers() {
        return mSubject.hasObservers();
    }

    /**
     * Each call adds a new subscription, so registering the same type twice delivers each event
     * twice until un. An exception thrown by the consumer is logged and ends that subscription.
     */
    public <T> void on(Class<T> eventType, Consumer<T> action) {
        if (mSubscriptionMap == null) {
            mSubscriptionMap = new HashMap<>();
        }

        Disposable disposable = mSubject.toFlowable(BackpressureStrategy.BUFFER)
                .ofType(eventType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(action, throwable -> {
                    WozLogger.e(throwable.getLocalizedMessage());
                    throwable.printStackTrace();
                });

        // Keyed by canonical name, which is the key un(Class) and HasKey(Class) look up.
        String key = eventType.getCanonicalName();
        if (mSubscriptionMap.get(key) != null) {
            mSubscriptionMap.get(key).add(disposable);
        } else {
            CompositeDisposable disposables = new CompositeDisposable();
            disposables.add(disposable);
            mSubscriptionMap.put(key, disposables);
        }
    }

    /**
     * The key only names the group; the filter is always DpsActionRequest, whatever key is given.
     */
    public void on(String key, Consumer<DpsActionRequest> action) {
        if (mSubscriptionMap == null) {
            mSubscriptionMap = new HashMap<>();
        }

        Disposable disposable = mSubject.toFlowable(BackpressureStrategy.BUFFER)
                .ofType(DpsActionRequest.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(action, throwable -> {
                    WozLogger.e(throwable.getLocalizedMessage());
                    throwable.printStackTrace();
                });

        if (mSubscriptionMap.get(key) != null) {
            mSubscriptionMap.get(key).add(disposable);
        } else {
            CompositeDisposable disposables = new CompositeDisposable();
            disposables.add(disposable);
            mSubscriptionMap.put(key, disposables);
        }
    }

    /**
     * Disposes every consumer registered for the type and removes the key; a type with no entry
     * does nothing.
     */
    public <T> void un(Class<T> eventType) {
        if (mSubscriptionMap == null) {
            return;
        }

        String key = eventType.getCanonicalName();
        CompositeDisposable disposables = mSubscriptionMap.get(key);
        if (disposables != null) {
            disposables.dispose();
            mSubscriptionMap.remove(key);
        }
    }

    /**
     * Keys by the runtime class name of o rather than by canonical name.
     */
    private void un_odl(Object o) {
        if (mSubscriptionMap == null) {
            return;
        }

        String key = o.getClass().getName();
        if (!mSubscriptionMap.containsKey(key)) {
            return;
        }

        if (mSubscriptionMap.get(key) != null) {
            mSubscriptionMap.get(key).dispose();
        }

        mSubscriptionMap.remove(key);
    }

    /**
     * Counterpart of un(Class) for keys passed to on(String, ...).
     */
    public void un(String key) {
        if (mSubscriptionMap == null) {
            return;
        }

        if (!mSubscriptionMap.containsKey(key)) {
            return;
        }

        if (mSubscriptionMap.get(key) != null) {
            mSubscriptionMap.get(key).dispose();
        }

        mSubscriptionMap.remove(key);
    }

    /**
     * Empties the map without calling dispose on the stored groups, so their consumers stay
     * subscribed.
     */
    public void clear() {
        if (mSubscriptionMap == null) {
            return;
        }

        mSubscriptionMap.clear();
    }

    /**
     * Logs each key, or one of two fixed messages: one for an empty map, one for a map never
     * created.
     */
    public void log() {
        if (mSubscriptionMap != null) {
            if (mSubscriptionMap.entrySet().size() > 0) {
                Iterator<Map.Entry<String, CompositeDisposable>> it = mSubscriptionMap.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, CompositeDisposable> entry = it.next();
                    Log.i("RxEventBus", entry.getKey());
                }

            } else {
                Log.i("RxEventBus", "0 注册");
            }
        } else {
            Log.i("RxEventBus", "尚无事件注册");
        }
    }

    /**
     * Returns the map's live key view, so later on and un calls show through; before any on call,
     * the result is an empty set.
     */
    public Set<String> KeySet() {
        if (mSubscriptionMap != null) {
            return mSubscriptionMap.keySet();
        } else {
            return new HashMap<String, Object>().keySet();
        }
    }


    public int Size() {
        if (mSubscriptionMap != null) {
            return mSubscriptionMap.size();
        } else {
            return 0;
        }
    }

    public boolean HasKey(String key) {
        if (mSubscriptionMap != null) {
            return mSubscriptionMap.containsKey(key);
        } else {
            return false;
        }
    }

    public <T> boolean HasKey(Class<T> eventType) {
        if (mSubscriptionMap != null) {
            String key = eventType.getCanonicalName();
            return mSubscriptionMap.containsKey(key);
        } else {
            return false;
        }
    }

    /**
     * Same effect as clear.
     */
    public void clean(){
        if (mSubscriptionMap != null) {
            mSubscriptionMap.clear();
        }
    }

}
