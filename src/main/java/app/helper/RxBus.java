/*
 * Holds one app-wide event bus. post pushes any object into a serialized PublishSubject, and a
 * subscriber from getObservable receives only events posted after it subscribed.
 */
package app.helper;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * RxBus 工具类（基于 RxJava）
 * 用来在应用内全局传递各种事件，只需要一个入口（单例）。
 */
public class RxBus {
    public static RxBus instance;
    public final Subject<Object, Object> subject;

    /**
     * 构造函数（普通 PublishSubject）
     */
    public RxBus() {
        // The SerializedSubject wrapper lets post be called from several threads without
        // overlapping onNext calls.
        subject = new SerializedSubject<>(PublishSubject.<Object>create());
    }

    /**
     * 获取全局单例
     */
    public static synchronized RxBus getInstance() {
        if (instance == null) {
            instance = new RxBus();
        }
        return instance;
    }

    /**
     * 发送事件
     *
     * @param event 任意类型的事件对象
     */
    public void post(Object event) {
        // event must not be null, because its class name is logged before it is emitted.
        Logger.debug("RxBus", "发送事件：" + event.getClass().getName());
        subject.onNext(event);
    }

    /**
     * 获取 Observable，用于订阅事件
     */
    public Observable<Object> getObservable() {
        return subject;
    }
}
