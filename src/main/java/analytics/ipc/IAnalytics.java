/*
 * Defines a Binder IPC contract for an analytics service. A proxy in the client process packs each
 * call into a Parcel under a fixed interface descriptor and sends it by numeric transaction code.
 * An abstract stub in the service process unpacks the Parcel and then does one of two things: it
 * calls its own implementation of the interface methods, or, for codes with no matching interface
 * method, it calls static monitoring components directly (AppMonitor, ModuleManager,
 * EventDispatcher, MeasureRegistry, ConfigDispatcher). Both sides must agree on each code and on
 * the exact order and type of every value, because Parcel reads are positional. An optional
 * parcelable argument is preceded by an int flag, where nonzero means the object follows. Most
 * stub-side static calls catch and log failures so the caller still gets a normal reply, but the
 * plain interface-method codes other than 13, and codes 34, 35 and 48, let exceptions escape.
 */
package analytics.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import b1.ModuleConfig;
import b1.ModuleManager;

import java.util.HashMap;
import java.util.Map;

import n0.AnalyticsLog;
import n0.TextHelper;

import r0.AppMonitor;
import r0.ConfigDispatcher;
import r0.FeatureFlags;

import s.MonitorType;

import u0.EventDispatcher;

import j0.ErrorHandler;

import y.ConfigItem;

import y0.MeasureHolder;
import y0.MeasureRegistry;

import z.Dimension;
import z.Extras;
import z.Measurement;
import z.MeasureValue;
import z.StatSet;

public interface IAnalytics extends IInterface {

    /**
     * Sent as transaction code 1 with no arguments. The stub also reaches its own start() through
     * code 13, which logs and swallows any Throwable instead of letting it leave the transaction.
     */
    void start() throws RemoteException;

    /**
     * Transaction code 10 with no arguments. This is separate from code 19, which the stub handles
     * itself by uploading each MonitorType's event id under the AppMonitor class lock.
     */
    void triggerUpload() throws RemoteException;

    /**
     * Transaction code 7 with no arguments.
     */
    void stop() throws RemoteException;

    /**
     * Transaction code 2. The three strings travel in parameter order (page, eventId, arg), and
     * the stub reads them back in that order, so reordering either side would silently swap
     * values.
     */
    void commitEvent(String page, String eventId, String arg) throws RemoteException;

    /**
     * Transaction code 12. This is one of only two interface methods whose reply carries data:
     * after the exception header, the reply holds a single string, which may be null.
     */
    String getValue(String key) throws RemoteException;

    /**
     * Transaction code 3, carrying one string.
     */
    void enableModule(String moduleName) throws RemoteException;

    /**
     * Transaction code 4, carrying one string.
     */
    void disableModule(String moduleName) throws RemoteException;

    /**
     * Transaction code 5. The map is written with Parcel.writeMap and read back as a HashMap using
     * the stub class's loader, so its keys and values must be types Parcel can write and that
     * loader can resolve.
     */
    void commitStat(Map map) throws RemoteException;

    /**
     * Transaction code 6, with the same map encoding as commitStat.
     */
    void commitStatistics(Map map) throws RemoteException;

    /**
     * Transaction code 8, with the same map encoding as commitStat.
     */
    void commitCount(Map map) throws RemoteException;

    /**
     * Transaction code 17 with no arguments.
     */
    void clearData() throws RemoteException;

    /**
     * Transaction code 11 with no arguments.
     */
    void flush() throws RemoteException;

    /**
     * Transaction code 16. The config map uses the same writeMap and readHashMap encoding as the
     * commit methods.
     */
    void updateConfig(Map config) throws RemoteException;

    /**
     * Transaction code 15. The two booleans travel as ints (1 or 0) ahead of the two strings, and
     * the stub treats any nonzero int as true.
     */
    void setUploadOptions(boolean appInBackground, boolean directSend, String monitorPoint, String moduleName) throws RemoteException;

    /**
     * Transaction code 55. The reply holds one string after the exception header.
     */
    String queryConfig(String namespace) throws RemoteException;

    /**
     * Service-side base class. Subclasses supply the interface methods, and onTransact decodes
     * each incoming parcel into a call on them or on static monitoring components. Remote
     * processes reach an instance through AnalyticsProxy.
     */
    public abstract class AnalyticsStub extends Binder  implements IAnalytics {
        /**
         * Zero-valued constant. The dispatch switch below uses literal codes rather than offsets
         * from it.
         */
        public static final int transactionBase = 0;


        /**
         * Registers this object under the descriptor, so a same-process queryLocalInterface with
         * that descriptor returns this instance rather than a proxy.
         */
        public AnalyticsStub() {
            attachInterface(this, "com.alibaba.analytics.IAnalytics");
        }

        /**
         * Dispatches on the transaction code. Every handled case except the descriptor-query code
         * first checks the interface token, then reads arguments in the order the sender wrote
         * them. It then writes the success header, appends any result, and returns true. Codes not
         * listed fall through to Binder's default handling.
         */
        @Override
        public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    // The token must be checked before any argument because the proxy writes the
                    // descriptor first; enforceInterface consumes it and throws SecurityException
                    // when the caller wrote a different descriptor.
                    data.enforceInterface("com.alibaba.analytics.IAnalytics");
                    this.start();
                    // writeNoException writes the header that the proxy's readException consumes;
                    // a reply without it would be misread on the calling side.
                    reply.writeNoException();
                    return true;
                case 2: {
                    data.enforceInterface("com.alibaba.analytics.IAnalytics");
                    // Reads page, eventId and arg strictly in the order AnalyticsProxy.commitEvent
                    // writes them.
                    String page = data.readString();
                    String eventId = data.readString();
                    String arg = data.readString();
                    this.commitEvent(page, eventId, arg);
                    reply.writeNoException();
                    return true;
                }
                case 3: {
                    data.enforceInterface("com.alibaba.analytics.IAnalytics");
                    String moduleName = data.readString();
                    this.enableModule(moduleName);
                    reply.writeNoException();
                    return true;
                }
                case 4: {
                    data.enforceInterface("com.alibaba.analytics.IAnalytics");
                    String moduleName = data.readString();
                    this.disableModule(moduleName);
                    reply.writeNoException();
                    return true;
                }
                case 5: {
                    data.enforceInterface("com.alibaba.analytics.IAnalytics");
                    // readHashMap resolves any custom Parcelable or Serializable values in the map
                    // through this class's loader; a value type that loader cannot find makes the
                    // read throw.
                    HashMap map = data.readHashMap(this.getClass().getClassLoader());
                    this.commitStat(map);
                    reply.writeNoException();
                    return true;
                }
                case 6: {
                    data.enforceInterface("com.alibaba.analytics.IAnalytics");
                    HashMap map = data.readHashMap(this.getClass().getClassLoader());
                    this.commitStatistics(map);
                    reply.writeNoException();
                    return true;
                }
                case 7:
                    data.enforceInterface("com.alibaba.analytics.IAnalytics");
                    this.stop();
                    reply.writeNoException();
                    return true;
                case 8: {
                    data.enforceInterface("com.alibaba.analytics.IAnalytics");
                    HashMap map = data.readHashMap(this.getClass().getClassLoader());
                    this.commitCount(map);
                    reply.writeNoException();
                    return true;
                }
                case 10:
                    data.enforceInterface("com.alibaba.analytics.IAnalytics");
                    this.triggerUpload();
                    reply.writeNoException();
                    return true;
                case 11:
                    data.enforceInterface("com.alibaba.analytics.IAnalytics");
                    this.flush();
                    reply.writeNoException();
                    return true;
                case 12: {
                    data.enforceInterface("com.alibaba.analytics.IAnalytics");
                    String key = data.readString();
                    // The looked-up value is written after the header, matching getValue in the
                    // proxy, which calls readException before readString.
                    String value = this.getValue(key);
                    reply.writeNoException();
                    reply.writeString(value);
                    return true;
                }
                case 13:
                    data.enforceInterface("com.alibaba.analytics.IAnalytics");
                    // Unlike code 1, start is called inside a catch-all here, so a failure is only
                    // logged and the caller still receives an ordinary empty reply.
                    try {
                        this.start();
                    } catch (Throwable e) {
                        AnalyticsLog.error(null, e);
                    }
                    reply.writeNoException();
                    return true;
                case 14: {
                    data.enforceInterface("com.alibaba.analytics.IAnalytics");
                    // Booleans arrive as ints, and any nonzero value counts as true.
                    boolean enabled = false;
                    if (data.readInt() != 0) {
                        enabled = true;
                    }

                    try {
                        boolean debug = AppMonitor.debug;
                        AnalyticsLog.debug(new Object[]{"[enableLog]"}, "AppMonitorDelegate");
                        Log.i("Analytics", "set environment =" + enabled);
                        // Writes the static AnalyticsLog.enabled field, so the setting applies to
                        // the whole process rather than to this caller alone.
                        AnalyticsLog.enabled = enabled;
                    } catch (Throwable e) {
                        AnalyticsLog.error(null, e);
                    }
                    reply.writeNoException();
                    return true;
                }
                case 15: {
                    data.enforceInterface("com.alibaba.analytics.IAnalytics");
                    // Reads appInBackground, directSend, monitorPoint and moduleName in the exact
                    // order AnalyticsProxy.setUploadOptions writes them; both flags treat any
                    // nonzero int as true.
                    boolean appInBackground = false;
                    if (data.readInt() != 0) {
                        appInBackground = true;
                    }

                    boolean directSend = false;
                    if (data.readInt() != 0) {
                        directSend = true;
                    }

                    String monitorPoint = data.readString();
                    String moduleName = data.readString();
                    this.setUploadOptions(appInBackground, directSend, monitorPoint, moduleName);
                    reply.writeNoException();
                    return true;
                }
                case 16: {
                    data.enforceInterface("com.alibaba.analytics.IAnalytics");
                    HashMap map = data.readHashMap(this.getClass().getClassLoader());
                    this.updateConfig(map);
                    reply.writeNoException();
                    return true;
                }
                case 17:
                    data.enforceInterface("com.alibaba.analytics.IAnalytics");
                    this.clearData();
                    reply.writeNoException();
                    return true;
                case 18:
                    data.enforceInterface("com.alibaba.analytics.IAnalytics");
                    try {
                        // Any failure of the reset is logged, and the reply is still a plain
                        // success.
                        AppMonitor.reset();
                    } catch (Throwable e) {
                        AnalyticsLog.error(null, e);
                    }
                    reply.writeNoException();
                    return true;
                case 19:
                    data.enforceInterface("com.alibaba.analytics.IAnalytics");
                    try {
                        // Holding the AppMonitor class lock serializes this upload with any other
                        // code that synchronizes on AppMonitor.class.
                        synchronized (AppMonitor.class) {
                            boolean debug = AppMonitor.debug;
                            try {
                                AnalyticsLog.debug(new Object[]{"triggerUpload"}, "AppMonitorDelegate");
                                // Nothing is uploaded before AppMonitor is initialized; in that
                                // case the request is a no-op, yet the reply is still a success.
                                if (AppMonitor.initialized) {
                                    boolean flagsEnabled = FeatureFlags.enabled;
                                    // Makes one upload per MonitorType constant, keyed by that
                                    // type's eventId. An exception from any upload ends the loop
                                    // and goes to ErrorHandler, so the remaining types are skipped
                                    // for this request.
                                    for (MonitorType type : MonitorType.values()) {
                                        EventDispatcher.getInstance().upload(type.eventId);
                                    }
                                }
                            } catch (Throwable e) {
                                ErrorHandler.handle(e);
                            }
                        }
                    } catch (Throwable e) {
                        // Only throwables raised outside the inner try reach this catch, for
                        // example one thrown by ErrorHandler.handle itself.
                        AnalyticsLog.error(null, e);
                    }
                    reply.writeNoException();
                    return true;
                case 20: {
                    data.enforceInterface("com.alibaba.analytics.IAnalytics");
                    int sampling = data.readInt();
                    try {
                        boolean debug = AppMonitor.debug;
                        AnalyticsLog.debug(new Object[]{"[setSampling]"}, "AppMonitorDelegate");
                        // Every MonitorType gets the same sampling value. The value is stored on
                        // the enum constant and, where ModuleManager already holds a config for
                        // that type, also pushed into that config; types without a config keep
                        // only the enum value.
                        for (MonitorType type : MonitorType.values()) {
                            type.sampling = sampling;
                            // configs is keyed by MonitorType, and a missing entry is skipped
                            // rather than created.
                            ModuleConfig config = ModuleManager.getInstance().configs.get(type);
                            if (config != null) {
                                config.setSampling(sampling);
                            }
                            AnalyticsLog.debug(new Object[0], "setSampling end");
                        }
                    } catch (Throwable e) {
                        AnalyticsLog.error(null, e);
                    }
                    reply.writeNoException();
                    return true;
                }
                case 21: {
                    data.enforceInterface("com.alibaba.analytics.IAnalytics");
                    int interval = data.readInt();
                    try {
                        boolean debug = AppMonitor.debug;
                        for (MonitorType type : MonitorType.values()) {
                            // Stores the interval on each enum constant before passing it to
                            // AppMonitor.sampling. If an exception occurs part way through, the
                            // earlier types are already updated and the later ones are not.
                            type.statisticsInterval = interval;
                            AppMonitor.sampling(type, interval);
                        }
                    } catch (Throwable e) {
                        AnalyticsLog.error(null, e);
                    }
                    reply.writeNoException();
                    return true;
                }
                case 22: {
                    data.enforceInterface("com.alibaba.analytics.IAnalytics");
                    // typeId is read before interval, so the sender must write them in that order.
                    int typeId = data.readInt();
                    int interval = data.readInt();
                    try {
                        // Unlike code 21, this changes only the one type resolved by
                        // MonitorType.fromId and leaves that constant's statisticsInterval field
                        // untouched. Any exception from resolving the id or sampling is logged.
                        AppMonitor.sampling(MonitorType.fromId(typeId), interval);
                    } catch (Throwable e) {
                        AnalyticsLog.error(null, e);
                    }
                    reply.writeNoException();
                    return true;
                }
                case 23: {
                    data.enforceInterface("com.alibaba.analytics.IAnalytics");
                    String module = data.readString();
                    String monitorPoint = data.readString();
                    Measurement measurement;
                    // Optional-parcelable convention: an int flag comes first, where zero means
                    // null and nonzero means the object's fields follow and are read by its
                    // CREATOR.
                    if (data.readInt() != 0) {
                        measurement = Measurement.CREATOR.createFromParcel(data);
                    } else {
                        measurement = null;
                    }

                    try {
                        // Passes no extras and false for the last flag. Codes 24 to 26 make the
                        // same call, with extras, the flag, or both taken from the parcel.
                        AppMonitor.commitMeasure(module, monitorPoint, measurement, null, false);
                    } catch (Throwable e) {
                        AnalyticsLog.error(null, e);
                    }
                    reply.writeNoException();
                    return true;
                }
                case 24: {
                    data.enforceInterface("com.alibaba.analytics.IAnalytics");
                    String module = data.readString();
                    String monitorPoint = data.readString();
                    Measurement measurement;
                    if (data.readInt() != 0) {
                        measurement = Measurement.CREATOR.createFromParcel(data);
                    } else {
                        measurement = null;
                    }

                    // The flag is read after the measurement's own fields, so it sits at the end
                    // of the parcel whether or not a measurement was sent.
                    boolean commitDetail = false;
                    if (data.readInt() != 0) {
                        commitDetail = true;
                    }

                    try {
                        AppMonitor.commitMeasure(module, monitorPoint, measurement, null, commitDetail);
                    } catch (Throwable e) {
                        AnalyticsLog.error(null, e);
                    }
                    reply.writeNoException();
                    return true;
                }
                case 25: {
                    data.enforceInterface("com.alibaba.analytics.IAnalytics");
                    String module = data.readString();
                    String monitorPoint = data.readString();
                    Measurement measurement = null;
                    if (data.readInt() != 0) {
                        measurement = Measurement.CREATOR.createFromParcel(data);
                    }

                    // The extras flag follows the measurement block, so a sender must write the
                    // measurement flag and object first.
                    Extras extras = null;
                    if (data.readInt() != 0) {
                        extras = Extras.CREATOR.createFromParcel(data);
                    }

                    try {
                        AppMonitor.commitMeasure(module, monitorPoint, measurement, extras, false);
                    } catch (Throwable e) {
                        AnalyticsLog.error(null, e);
                    }
                    reply.writeNoException();
                    return true;
                }
                case 26: {
                    data.enforceInterface("com.alibaba.analytics.IAnalytics");
                    String module = data.readString();
                    String monitorPoint = data.readString();
                    Measurement measurement = null;
                    if (data.readInt() != 0) {
                        measurement = Measurement.CREATOR.createFromParcel(data);
                    }

                    Extras extras = null;
                    if (data.readInt() != 0) {
                        extras = Extras.CREATOR.createFromParcel(data);
                    }

                    // The layout is module, monitorPoint, the optional measurement, the optional
                    // extras, then the int flag.
                    boolean commitDetail = false;
                    if (data.readInt() != 0) {
                        commitDetail = true;
                    }

                    try {
                        AppMonitor.commitMeasure(module, monitorPoint, measurement, extras, commitDetail);
                    } catch (Throwable e) {
                        AnalyticsLog.error(null, e);
                    }
                    reply.writeNoException();
                    return true;
                }
                case 27: {
                    data.enforceInterface("com.alibaba.analytics.IAnalytics");
                    String module = data.readString();
                    String monitorPoint = data.readString();
                    String measureName = data.readString();
                    // Three doubles are read in the order min, max, default; a sender writing them
                    // in another order would set the wrong bounds and default.
                    double min = data.readDouble();
                    double max = data.readDouble();
                    double defaultValue = data.readDouble();
                    boolean debug = AppMonitor.debug;
                    AnalyticsLog.debug(new Object[]{"[updateMeasure]"}, "AppMonitorDelegate");
                    try {
                        // The update happens only when AppMonitor is initialized and both names
                        // are non-blank; otherwise the call does nothing and still replies with
                        // success.
                        if (AppMonitor.initialized && !TextHelper.isBlank(module) && !TextHelper.isBlank(monitorPoint)) {
                            // Looks up an existing registration for the module and monitor point.
                            // Nothing is created when there is none or when it carries no
                            // Measurement.
                            MeasureHolder holder = MeasureRegistry.getInstance().find(module, monitorPoint);
                            if (holder != null && holder.getMeasurement() != null) {
                                Measurement measurement = holder.getMeasurement();
                                Object lock = MeasureValue.lock;
                                // These are boxed from primitives, so neither can be null and the
                                // condition below always holds. setRange therefore receives the
                                // caller's two values on every update, even if both are 0.0.
                                Double defaultBoxed = defaultValue;
                                Double minBoxed = min;
                                Double maxBoxed = max;
                                MeasureValue measure = new MeasureValue(measureName, defaultBoxed, null);
                                if (minBoxed != null || maxBoxed != null) {
                                    measure.setRange(minBoxed, maxBoxed);
                                }
                                // The new measure is added to the Measurement taken from the
                                // registry holder; how a measureName that already exists is
                                // treated is decided by addMeasure.
                                measurement.addMeasure(measure);
                            }
                        }
                    } catch (Exception e) {
                        AnalyticsLog.error(null, e);
                    }
                    reply.writeNoException();
                    return true;
                }
                case 28: {
                    data.enforceInterface("com.alibaba.analytics.IAnalytics");
                    int interval = data.readInt();
                    try {
                        MonitorType type = MonitorType.COUNTER;
                        // Same pattern as code 21, but limited to the COUNTER type: the enum field
                        // is set first, then AppMonitor.sampling.
                        type.statisticsInterval = interval;
                        AppMonitor.sampling(type, interval);
                    } catch (VerifyError e) {
                        AnalyticsLog.error(null, e);
                    } catch (Throwable e) {
                        AnalyticsLog.error(null, e);
                    }
                    reply.writeNoException();
                    return true;
                }
                case 29: {
                    data.enforceInterface("com.alibaba.analytics.IAnalytics");
                    int sampling = data.readInt();
                    try {
                        ModuleManager manager = ModuleManager.getInstance();
                        MonitorType type = MonitorType.COUNTER;
                        // Only an existing COUNTER config is updated; with no config the sampling
                        // value is dropped, and the debug line is still written.
                        ModuleConfig config = manager.configs.get(type);
                        if (config != null) {
                            config.setSampling(sampling);
                        }
                        AnalyticsLog.debug(new Object[0], "setSampling end");
                    } catch (Throwable e) {
                        AnalyticsLog.error(null, e);
                    }
                    reply.writeNoException();
                    return true;
                }
                case 30: {
                    data.enforceInterface("com.alibaba.analytics.IAnalytics");
                    String module = data.readString();
                    String monitorPoint = data.readString();
                    // Starts at 0, so if the sampling check throws, the caller reads 0 (not
                    // sampled) rather than an error.
                    int sampled = 0;
                    try {
                        sampled = ModuleManager.getInstance().shouldCommit(MonitorType.COUNTER, module, monitorPoint) ? 1 : 0;
                    } catch (Throwable e) {
                        AnalyticsLog.error(null, e);
                    }
                    reply.writeNoException();
                    // The boolean result travels as an int after the header: 1 for true, 0 for
                    // false.
                    reply.writeInt(sampled);
                    return true;
                }
                case 31: {
                    data.enforceInterface("com.alibaba.analytics.IAnalytics");
                    String module = data.readString();
                    String monitorPoint = data.readString();
                    double value = data.readDouble();
                    try {
                        // Commits a counter value with a null arg. Code 32 is the same call with
                        // the arg string read between monitorPoint and the value.
                        AppMonitor.Counter.commit(module, monitorPoint, null, value);
                    } catch (VerifyError e) {
                        AnalyticsLog.error(null, e);
                    } catch (Throwable e) {
                        AnalyticsLog.error(null, e);
                    }
                    reply.writeNoException();
                    return true;
                }
                case 32: {
                    data.enforceInterface("com.alibaba.analytics.IAnalytics");
                    String module = data.readString();
                    String monitorPoint = data.readString();
                    String arg = data.readString();
                    // Read order is module, monitorPoint, arg, then the count as a double.
                    double commitCount = data.readDouble();
                    try {
                        AppMonitor.Counter.commit(module, monitorPoint, arg, commitCount);
                    } catch (VerifyError e) {
                        AnalyticsLog.error(null, e);
                    } catch (Throwable e) {
                        AnalyticsLog.error(null, e);
                    }
                    reply.writeNoException();
                    return true;
                }
                case 33: {
                    data.enforceInterface("com.alibaba.analytics.IAnalytics");
                    int interval = data.readInt();
                    try {
                        MonitorType type = MonitorType.COUNTER;
                        // Same body as code 28 except that VerifyError has no separate catch; the
                        // outcome is the same.
                        type.statisticsInterval = interval;
                        AppMonitor.sampling(type, interval);
                    } catch (Throwable e) {
                        AnalyticsLog.error(null, e);
                    }
                    reply.writeNoException();
                    return true;
                }
                case 34: {
                    data.enforceInterface("com.alibaba.analytics.IAnalytics");
                    int sampling = data.readInt();
                    // Same as code 29 but with no try block, so an exception from ModuleManager or
                    // setSampling escapes onTransact instead of being logged.
                    ModuleManager manager = ModuleManager.getInstance();
                    MonitorType type = MonitorType.COUNTER;
                    ModuleConfig config = manager.configs.get(type);
                    if (config != null) {
                        config.setSampling(sampling);
                    }
                    AnalyticsLog.debug(new Object[0], "setSampling end");
                    reply.writeNoException();
                    return true;
                }
                case 35: {
                    data.enforceInterface("com.alibaba.analytics.IAnalytics");
                    String module = data.readString();
                    String monitorPoint = data.readString();
                    // Same check as code 30 but unguarded, so an exception here propagates out of
                    // the transaction instead of producing 0.
                    int sampled = ModuleManager.getInstance().shouldCommit(MonitorType.COUNTER, module, monitorPoint) ? 1 : 0;
                    reply.writeNoException();
                    reply.writeInt(sampled);
                    return true;
                }
                case 36: {
                    data.enforceInterface("com.alibaba.analytics.IAnalytics");
                    String module = data.readString();
                    String monitorPoint = data.readString();
                    double value = data.readDouble();
                    try {
                        // Checks run in order: both names non-empty, AppMonitor initialized,
                        // COUNTER type open, then debug mode or a passing sampling decision.
                        // Failing any check drops the value with a warning, and the caller still
                        // gets success.
                        if (!TextUtils.isEmpty(module) && !TextUtils.isEmpty(monitorPoint)) {
                            if (AppMonitor.initialized) {
                                MonitorType type = MonitorType.COUNTER;
                                // Debug mode bypasses sampling. Because || short-circuits,
                                // shouldCommit is evaluated only when debug is off.
                                if (type.open && (AppMonitor.debug || ModuleManager.getInstance().shouldCommit(type, module, monitorPoint))) {
                                    AnalyticsLog.debug(new Object[]{"module", module, "monitorPoint", monitorPoint,
                                            "value", value}, "commitOffLineCount");
                                    // Sends the value straight to EventDispatcher under a fixed
                                    // event id. Only module, monitor point and value are filled
                                    // in; every other slot is null.
                                    EventDispatcher.getInstance().dispatch(65502, module, monitorPoint, null, value, null, null, null);
                                } else {
                                    AnalyticsLog.warn(new Object[]{""}, "log discard !");
                                }
                            } else {
                                AnalyticsLog.warn(new Object[]{""}, "log discard !");
                            }
                        } else {
                            AnalyticsLog.warn(new Object[]{"module & monitorPoint must not null"},
                                    "AppMonitorDelegate");
                        }
                    } catch (Throwable e) {
                        // Failures here go to ErrorHandler rather than to AnalyticsLog, as in the
                        // upload of code 19.
                        ErrorHandler.handle(e);
                    }
                    reply.writeNoException();
                    return true;
                }
                case 37: {
                    data.enforceInterface("com.alibaba.analytics.IAnalytics");
                    int interval = data.readInt();
                    try {
                        MonitorType type = MonitorType.ALARM;
                        // ALARM counterpart of codes 28 and 46: the interval is stored on the enum
                        // constant and then applied through AppMonitor.sampling.
                        type.statisticsInterval = interval;
                        AppMonitor.sampling(type, interval);
                    } catch (Throwable e) {
                        AnalyticsLog.error(null, e);
                    }
                    reply.writeNoException();
                    return true;
                }
                case 38: {
                    data.enforceInterface("com.alibaba.analytics.IAnalytics");
                    int sampling = data.readInt();
                    try {
                        ModuleManager manager = ModuleManager.getInstance();
                        MonitorType type = MonitorType.ALARM;
                        // Only an existing ALARM config receives the value; with none, the
                        // sampling is dropped.
                        ModuleConfig config = manager.configs.get(type);
                        if (config != null) {
                            config.setSampling(sampling);
                        }
                        AnalyticsLog.debug(new Object[0], "setSampling end");
                    } catch (Throwable e) {
                        AnalyticsLog.error(null, e);
                    }
                    reply.writeNoException();
                    return true;
                }
                case 39: {
                    data.enforceInterface("com.alibaba.analytics.IAnalytics");
                    String module = data.readString();
                    String monitorPoint = data.readString();
                    int sampled = 0;
                    try {
                        // Uses the alarm-specific check with Boolean.TRUE as its third argument.
                        // The result is 0 when the check throws, otherwise 1 or 0.
                        sampled = ModuleManager.getInstance().shouldCommitAlarm(module, monitorPoint, Boolean.TRUE) ? 1 : 0;
                    } catch (Throwable e) {
                        AnalyticsLog.error(null, e);
                    }
                    reply.writeNoException();
                    reply.writeInt(sampled);
                    return true;
                }
                case 40: {
                    data.enforceInterface("com.alibaba.analytics.IAnalytics");
                    String module = data.readString();
                    String monitorPoint = data.readString();
                    try {
                        // Records a success with a null arg; code 41 supplies the arg, read as the
                        // third string.
                        AppMonitor.Alarm.commitSuccess(module, monitorPoint, null);
                    } catch (Throwable e) {
                        AnalyticsLog.error(null, e);
                    }
                    reply.writeNoException();
                    return true;
                }
                case 41: {
                    data.enforceInterface("com.alibaba.analytics.IAnalytics");
                    String module = data.readString();
                    String monitorPoint = data.readString();
                    String arg = data.readString();
                    try {
                        AppMonitor.Alarm.commitSuccess(module, monitorPoint, arg);
                    } catch (Throwable e) {
                        AnalyticsLog.error(null, e);
                    }
                    reply.writeNoException();
                    return true;
                }
                case 42: {
                    data.enforceInterface("com.alibaba.analytics.IAnalytics");
                    String module = data.readString();
                    String monitorPoint = data.readString();
                    String errorCode = data.readString();
                    String errorMessage = data.readString();
                    try {
                        // Strings are read in the order module, monitorPoint, errorCode,
                        // errorMessage, and the arg slot is passed as null.
                        AppMonitor.Alarm.commitFail(module, monitorPoint, null, errorCode, errorMessage);
                    } catch (Throwable e) {
                        AnalyticsLog.error(null, e);
                    }
                    reply.writeNoException();
                    return true;
                }
                case 43: {
                    data.enforceInterface("com.alibaba.analytics.IAnalytics");
                    String module = data.readString();
                    String monitorPoint = data.readString();
                    String arg = data.readString();
                    String errorCode = data.readString();
                    String errorMessage = data.readString();
                    try {
                        // The arg is read third, between monitorPoint and errorCode, so a sender
                        // of code 43 writes five strings in that order.
                        AppMonitor.Alarm.commitFail(module, monitorPoint, arg, errorCode, errorMessage);
                    } catch (Throwable e) {
                        AnalyticsLog.error(null, e);
                    }
                    reply.writeNoException();
                    return true;
                }
                case 44: {
                    data.enforceInterface("com.alibaba.analytics.IAnalytics");
                    String module = data.readString();
                    String monitorPoint = data.readString();
                    String measureName = data.readString();
                    try {
                        // Starts a timing for the named measure.
                        AppMonitor.Stat.begin(module, monitorPoint, measureName);
                    } catch (Throwable e) {
                        AnalyticsLog.error(null, e);
                    }
                    reply.writeNoException();
                    return true;
                }
                case 45: {
                    data.enforceInterface("com.alibaba.analytics.IAnalytics");
                    String module = data.readString();
                    String monitorPoint = data.readString();
                    String measureName = data.readString();
                    try {
                        // Counterpart to code 44, taking the same three strings in the same order.
                        AppMonitor.Stat.end(module, monitorPoint, measureName);
                    } catch (Throwable e) {
                        AnalyticsLog.error(null, e);
                    }
                    reply.writeNoException();
                    return true;
                }
                case 46: {
                    data.enforceInterface("com.alibaba.analytics.IAnalytics");
                    int interval = data.readInt();
                    try {
                        MonitorType type = MonitorType.STAT;
                        // STAT counterpart of codes 28 and 37.
                        type.statisticsInterval = interval;
                        AppMonitor.sampling(type, interval);
                    } catch (Throwable e) {
                        AnalyticsLog.error(null, e);
                    }
                    reply.writeNoException();
                    return true;
                }
                case 47: {
                    data.enforceInterface("com.alibaba.analytics.IAnalytics");
                    int sampling = data.readInt();
                    try {
                        ModuleManager manager = ModuleManager.getInstance();
                        MonitorType type = MonitorType.STAT;
                        // Only an existing STAT config receives the sampling value.
                        ModuleConfig config = manager.configs.get(type);
                        if (config != null) {
                            config.setSampling(sampling);
                        }
                        AnalyticsLog.debug(new Object[0], "setSampling end");
                    } catch (Throwable e) {
                        AnalyticsLog.error(null, e);
                    }
                    reply.writeNoException();
                    return true;
                }
                case 48: {
                    data.enforceInterface("com.alibaba.analytics.IAnalytics");
                    String module = data.readString();
                    String monitorPoint = data.readString();
                    // Unguarded like code 35: an exception from shouldCommit leaves the
                    // transaction instead of yielding 0.
                    int sampled = ModuleManager.getInstance().shouldCommit(MonitorType.STAT, module, monitorPoint) ? 1 : 0;
                    reply.writeNoException();
                    reply.writeInt(sampled);
                    return true;
                }
                case 49: {
                    data.enforceInterface("com.alibaba.analytics.IAnalytics");
                    String module = data.readString();
                    String monitorPoint = data.readString();
                    double value = data.readDouble();
                    try {
                        // Commits a stat value with a null dimension. Code 50 reads an optional
                        // Dimension between monitorPoint and the value.
                        AppMonitor.Stat.commitValue(module, monitorPoint, null, value);
                    } catch (Throwable e) {
                        AnalyticsLog.error(null, e);
                    }
                    reply.writeNoException();
                    return true;
                }
                case 50: {
                    data.enforceInterface("com.alibaba.analytics.IAnalytics");
                    String module = data.readString();
                    String monitorPoint = data.readString();
                    Dimension dimension = null;
                    if (data.readInt() != 0) {
                        dimension = Dimension.CREATOR.createFromParcel(data);
                    }

                    // The value double comes after the optional dimension block, so its position
                    // depends on whether the dimension flag was nonzero.
                    double value = data.readDouble();
                    try {
                        AppMonitor.Stat.commitValue(module, monitorPoint, dimension, value);
                    } catch (Throwable e) {
                        AnalyticsLog.error(null, e);
                    }
                    reply.writeNoException();
                    return true;
                }
                case 51: {
                    data.enforceInterface("com.alibaba.analytics.IAnalytics");
                    String module = data.readString();
                    String monitorPoint = data.readString();
                    Dimension dimension = null;
                    if (data.readInt() != 0) {
                        dimension = Dimension.CREATOR.createFromParcel(data);
                    }

                    // The layout is module, monitorPoint, the optional Dimension, then the
                    // optional StatSet, each behind its own flag.
                    StatSet statSet = null;
                    if (data.readInt() != 0) {
                        statSet = StatSet.CREATOR.createFromParcel(data);
                    }

                    try {
                        AppMonitor.Stat.commitDetails(module, monitorPoint, dimension, statSet);
                    } catch (Throwable e) {
                        AnalyticsLog.error(null, e);
                    }
                    reply.writeNoException();
                    return true;
                }
                case 52: {
                    data.enforceInterface("com.alibaba.analytics.IAnalytics");
                    ConfigItem item = null;
                    // ConfigItem is read field by field rather than through a CREATOR: a
                    // parcelable payload, then version, name, namespace and tag, all behind a
                    // single presence flag.
                    if (data.readInt() != 0) {
                        item = new ConfigItem();

                        try {
                            // readParcelable uses ConfigItem's loader, and the result is cast to
                            // Dimension, so a payload of any other parcelable type throws
                            // ClassCastException here.
                            item.payload = (Dimension)data.readParcelable(ConfigItem.class.getClassLoader());
                            item.version = data.readInt();
                            item.name = data.readString();
                            item.namespace = data.readString();
                            item.tag = data.readString();
                        } catch (Throwable e) {
                            // A read failure is only printed; the item, possibly only partly
                            // filled, is still handed on.
                            e.printStackTrace();
                        }
                    }

                    // The trailing tag comes after the optional item block, so it is the last
                    // value in the parcel whether or not an item was sent.
                    String tag = data.readString();
                    try {
                        // Failures inside the dispatcher are logged, and the caller still gets
                        // success.
                        ConfigDispatcher.applyConfig(item, tag);
                    } catch (Throwable e) {
                        AnalyticsLog.error(null, e);
                    }
                    reply.writeNoException();
                    return true;
                }
                case 53: {
                    data.enforceInterface("com.alibaba.analytics.IAnalytics");
                    // Same parcel layout as code 52; only the dispatcher call differs, removing
                    // instead of applying.
                    ConfigItem item = null;
                    if (data.readInt() != 0) {
                        item = new ConfigItem();

                        try {
                            item.payload = (Dimension)data.readParcelable(ConfigItem.class.getClassLoader());
                            item.version = data.readInt();
                            item.name = data.readString();
                            item.namespace = data.readString();
                            item.tag = data.readString();
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }

                    String tag = data.readString();
                    try {
                        ConfigDispatcher.removeConfig(item, tag);
                    } catch (Throwable e) {
                        AnalyticsLog.error(null, e);
                    }
                    reply.writeNoException();
                    return true;
                }
                // Answered without a token check: the reply is just the descriptor string, with no
                // exception header before it.
                case 1598968902:
                    reply.writeString("com.alibaba.analytics.IAnalytics");
                    return true;
                case 55: {
                    data.enforceInterface("com.alibaba.analytics.IAnalytics");
                    String configName = data.readString();
                    // Unlike the static-call cases, this goes through the subclass's queryConfig
                    // with no catch, so its exceptions are not swallowed here.
                    String queryResult = queryConfig(configName);
                    reply.writeNoException();
                    reply.writeString(queryResult);
                    return true;
                }
                default:
                    // Lets Binder handle any code not listed above.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        @Override
        public final IBinder asBinder() {
            // The stub is its own binder object.
            return this;
        }


        /**
         * Client-side implementation wrapping a remote IBinder. Each method writes its arguments
         * in the order the stub's matching case reads them and blocks on a synchronous
         * transaction. It implements only the interface's methods, so codes handled only by the
         * stub are never sent from here.
         */
        public static final class AnalyticsProxy implements IAnalytics {
            /**
             * The binder of the service this proxy sends every transaction to.
             */
            public final IBinder remote;

            public AnalyticsProxy(IBinder remote1) {
                remote = remote1;
            }

            @Override
            public final void commitEvent(String page, String eventId, String arg) throws RemoteException {
                // Uses two pooled parcels, one for the request and one for the reply. Both are
                // recycled in finally, so they return to the pool even when transact or
                // readException throws.
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    parcel.writeInterfaceToken("com.alibaba.analytics.IAnalytics");
                    parcel.writeString(page);
                    parcel.writeString(eventId);
                    parcel.writeString(arg);
                    // Flag 0 makes the call synchronous: transact returns only after the stub's
                    // onTransact has written the reply.
                    this.remote.transact(2, parcel, reply, 0);
                    // readException consumes the header written by writeNoException and rethrows
                    // any exception the remote side reported in it.
                    reply.readException();
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }

            }

            @Override
            public final void flush() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.alibaba.analytics.IAnalytics");
                    // Code 11 carries no arguments beyond the token.
                    this.remote.transact(11, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            @Override
            public final String getValue(String key) throws RemoteException {
                // Stays null if anything throws before the read, but the exception then propagates
                // anyway. So a null return means only that the remote side wrote a null string.
                String value = null;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.alibaba.analytics.IAnalytics");
                    data.writeString(key);
                    this.remote.transact(12, data, reply, 0);
                    reply.readException();
                    value = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return value;
            }

            @Override
            public final IBinder asBinder() {
                // Returns the wrapped remote binder rather than this object, unlike the stub's
                // asBinder.
                return this.remote;
            }

            @Override
            public final void disableModule(String moduleName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.alibaba.analytics.IAnalytics");
                    data.writeString(moduleName);
                    // Code 4 matches the stub case that reads one string and calls disableModule.
                    this.remote.transact(4, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            @Override
            public final void enableModule(String moduleName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel parcel = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.alibaba.analytics.IAnalytics");
                    data.writeString(moduleName);
                    // Here the second parcel, named parcel, is the reply; it is the one checked
                    // with readException and recycled first.
                    this.remote.transact(3, data, parcel, 0);
                    parcel.readException();
                } finally {
                    parcel.recycle();
                    data.recycle();
                }

            }

            @Override
            public final void commitCount(Map map) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.alibaba.analytics.IAnalytics");
                    // writeMap accepts only value types Parcel can write; anything else throws
                    // before the transaction is sent.
                    data.writeMap(map);
                    this.remote.transact(8, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            @Override
            public final void commitStat(Map map) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.alibaba.analytics.IAnalytics");
                    data.writeMap(map);
                    // Code 5 maps to the stub's commitStat case.
                    this.remote.transact(5, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            @Override
            public final void commitStatistics(Map map) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.alibaba.analytics.IAnalytics");
                    data.writeMap(map);
                    // Code 6 maps to the stub's commitStatistics case.
                    this.remote.transact(6, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            @Override
            public final void start() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.alibaba.analytics.IAnalytics");
                    // Uses code 1, not 13, so the call reaches the service's start() without the
                    // catch-all that code 13 wraps around it.
                    this.remote.transact(1, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            @Override
            public final void stop() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.alibaba.analytics.IAnalytics");
                    // Code 7 maps to the stub's stop case.
                    this.remote.transact(7, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            @Override
            public final void clearData() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.alibaba.analytics.IAnalytics");
                    // Code 17 maps to the stub's clearData case.
                    this.remote.transact(17, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            @Override
            public final void updateConfig(Map config) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.alibaba.analytics.IAnalytics");
                    data.writeMap(config);
                    // Code 16 maps to the stub's updateConfig case, which reads the map back with
                    // readHashMap.
                    this.remote.transact(16, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            @Override
            public final void setUploadOptions(boolean appInBackground, boolean directSend, String monitorPoint, String moduleName) throws RemoteException {
                Parcel parcel1 = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();

                try {
                    parcel1.writeInterfaceToken("com.alibaba.analytics.IAnalytics");
                    // One byte is reused for both booleans: first 1 or 0 for appInBackground, then
                    // reassigned for directSend. Each is written as an int so the stub's nonzero
                    // test reads it back; for example, (true, false) writes 1 then 0.
                    byte flag = 0;
                    if (appInBackground) {
                        flag = 1;
                    }

                    parcel1.writeInt(flag);
                    if (directSend) {
                        flag = 1;
                    } else {
                        flag = 0;
                    }

                    parcel1.writeInt(flag);
                    // monitorPoint is written before moduleName, matching the stub's read order
                    // for code 15.
                    parcel1.writeString(monitorPoint);
                    parcel1.writeString(moduleName);
                    this.remote.transact(15, parcel1, parcel2, 0);
                    parcel2.readException();
                } finally {
                    parcel2.recycle();
                    parcel1.recycle();
                }

            }

            @Override
            public final void triggerUpload() throws RemoteException {
                Parcel parcel1 = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();

                try {
                    parcel1.writeInterfaceToken("com.alibaba.analytics.IAnalytics");
                    // Code 10 maps to the stub's triggerUpload case, not to the static upload loop
                    // of code 19.
                    this.remote.transact(10, parcel1, parcel2, 0);
                    parcel2.readException();
                } finally {
                    parcel2.recycle();
                    parcel1.recycle();
                }

            }

            @Override
            public final String queryConfig(String tag) throws RemoteException {
                Parcel parcel1 = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();

                // result is assigned only on the normal path; if any step throws, the finally
                // block recycles both parcels and the exception propagates with no value returned.
                String result;
                try {
                    parcel1.writeInterfaceToken("com.alibaba.analytics.IAnalytics");
                    parcel1.writeString(tag);
                    // Code 55 maps to the stub case that calls queryConfig and writes its string
                    // after the header.
                    this.remote.transact(55, parcel1, parcel2, 0);
                    parcel2.readException();
                    result = parcel2.readString();
                } finally {
                    parcel2.recycle();
                    parcel1.recycle();
                }

                return result;
            }

        }
    }

}
