/*
 * Defines a Binder IPC contract for a navigation engine, together with both ends of its wire
 * protocol. A caller gets an instance from EngineStub.asInterface. Inside the same process that is
 * the implementing object itself; otherwise it is an EngineProxy that turns each method call into
 * a numbered transaction. The proxy writes the interface token and then the arguments in a fixed
 * order. The stub's onTransact checks the token, reads the arguments back in that same order,
 * calls the abstract implementation, and writes a no-exception header followed by the result and
 * any out-parameters. Nullable parcelables use EngineParcelHelper's presence-flag encoding, and
 * callback interfaces travel as strong binders that the stub rewraps. The transaction code,
 * argument order and element types must match between each stub case and its proxy method, because
 * the parcel carries no type tags that could catch a mismatch.
 */
package com.tortafen.service;

import android.graphics.Point;
import android.location.Location;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.tortafen.engine.struct.MAP_MATCH_RESULT_INFO;
import com.tortafen.engine.struct.NDB_RESULT;
import com.tortafen.engine.struct.NDB_RESULT_LIST;
import com.tortafen.engine.struct.RouteUnit;
import com.tortafen.engine.wrap.WrapDouble;
import com.tortafen.engine.wrap.WrapString;
import com.tortafen.model.FavItemN3;
import com.tortafen.model.KwPosition;
import com.tortafen.model.ListItem;
import com.tortafen.model.webdata.response.AnalyticsResult;

import java.util.List;

/**
 * Every method here can be reached remotely through a transaction code that is fixed in both
 * EngineStub.onTransact and EngineProxy. Methods declared without throws RemoteException still let
 * binder failures escape from the proxy, because the proxy rethrows them unchecked.
 */
public interface NaviKingA5i3DPlusEngineAidl extends IInterface {

    /** Reads and writes parcelables prefixed with a 0/1 presence flag. */
    abstract class EngineParcelHelper {
        /**
         * Returns null when the leading int is 0. Otherwise the creator consumes the bytes that
         * follow, and the caller casts the Object to the type that creator builds.
         */
        static Object readNullableParcelable(Parcel parcel, Parcelable.Creator<?> creator) {
            return readNullableValue(parcel, creator);
        }
        /**
         * Reply paths in onTransact pass flags of 1 and request paths in the proxy pass 0. The
         * value goes unchanged to the object's writeToParcel.
         */
        static void writeNullableParcelable(Parcel parcel, Parcelable value, int flags) {
            writeNullableValue(parcel, value, flags);
        }
        private static Object readNullableValue(Parcel parcel, Parcelable.Creator<?> creator) {
            // Any nonzero int counts as present. This matches writeNullableValue, which writes
            // only 0 or 1.
            return (parcel.readInt() != 0) ? creator.createFromParcel(parcel) : null;
        }
        private static void writeNullableValue(Parcel parcel, Parcelable value, int flags) {
            // A null value writes only the 0 flag and no body, so the reader must stop right after
            // the flag, as readNullableValue does.
            if (value == null) { parcel.writeInt(0); return; }
            parcel.writeInt(1);
            // The body follows its flag directly. Anything written after it by the caller lands
            // after the object's own bytes, so each object's writeToParcel and CREATOR must
            // consume exactly the same fields.
            value.writeToParcel(parcel, flags);
        }
    }

    /**
     * Server side of the contract. A concrete subclass supplies the interface methods, and
     * onTransact decodes each incoming call and dispatches to them. Because the class implements
     * the interface itself, a caller in the same process calls those methods directly without any
     * parceling.
     */
    abstract class EngineStub extends Binder implements NaviKingA5i3DPlusEngineAidl {

        /**
         * This string serves two purposes. Each proxy writes it as the request token that
         * enforceInterface checks, and attachInterface uses it as the key that queryLocalInterface
         * looks up. Changing it on one side only makes every remote call fail the token check.
         */
        private static final String DESCRIPTOR = "com.tortafen.service.NaviKingA5i3DPlusEngineAidl";

        public EngineStub() {
            // Registers this object under DESCRIPTOR, so that asInterface, given this binder
            // inside the same process, hands back the object itself instead of a proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null yields null. A binder whose local interface is registered under DESCRIPTOR is
         * returned as that object, so calls become plain method calls. Any other binder is wrapped
         * in a fresh EngineProxy on each call.
         */
        public static NaviKingA5i3DPlusEngineAidl asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // Non-null only for a binder living in this process that attached this descriptor. For
            // a binder from another process this is null and the proxy path is taken.
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local != null && local instanceof NaviKingA5i3DPlusEngineAidl) {
                return (NaviKingA5i3DPlusEngineAidl) local;
            }
            // Proxies hold nothing but the binder, so two proxies made for the same binder behave
            // identically.
            return new EngineProxy(binder);
        }

        @Override
        public IBinder asBinder() {
            // Returning this lets a local stub be written with writeStrongInterface; the binder
            // object itself is what gets sent.
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Codes 1 through 0xFFFFFF (16777215) must carry the interface token, and
            // enforceInterface consumes it before any argument is read. The descriptor query code
            // 1598968902 is above that range, so it is answered without a token check.
            if (code >= 1 && code <= 0xFFFFFF) data.enforceInterface(DESCRIPTOR);
            switch (code) {
                // interface descriptor query
                case 1598968902: {
                    // Only the bare descriptor string is written, with no exception header in
                    // front of it.
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case 1: {
                    // Out-only parameter: nothing is read from data beyond the token. The stub
                    // creates an empty object, lets the implementation fill it, and sends it back.
                    MAP_MATCH_RESULT_INFO info = new MAP_MATCH_RESULT_INFO();
                    this.applyMapMatch(info);
                    reply.writeNoException();
                    // Because the object was created just above, the flag written here is always
                    // 1. The proxy then copies the fields into the caller's own instance.
                    EngineParcelHelper.writeNullableParcelable(reply, info, 1);
                    return true;
                }
                case 2: {
                    boolean result = this.isRunning();
                    reply.writeNoException();
                    // Booleans cross as ints, 1 or 0. The proxy treats any nonzero value as true.
                    reply.writeInt(result?1:0);
                    return true;
                }
                case 3: {
                    // The arguments are read inline. Java evaluates call arguments left to right,
                    // so the reads happen in the order three ints, one float, then the callback
                    // binder, which is the order the proxy writes them. The callback's own stub
                    // rewraps the binder into a callable interface.
                    this.startUpdateTimer(data.readInt(), data.readInt(), data.readInt(), data.readFloat(), EngineUpdateTimerCallback.EngineUpdateTimerCallbackStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case 4: {
                    boolean result = this.isInitialized();
                    reply.writeNoException();
                    reply.writeInt(result?1:0);
                    return true;
                }
                case 5: {
                    this.resumeEngine();
                    reply.writeNoException();
                    return true;
                }
                case 6: {
                    this.clearCache();
                    reply.writeNoException();
                    return true;
                }
                case 7: {
                    // The single int argument is read before the call and the int result goes
                    // straight into the reply after the exception header.
                    int result = this.getIndexOf(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case 8: {
                    boolean result = this.isGuiding();
                    reply.writeNoException();
                    reply.writeInt(result?1:0);
                    return true;
                }
                case 9: {
                    // The order must match the proxy exactly: string, two floats, int, boolean as
                    // int, nullable WrapString, then the callback binder.
                    String text = data.readString();
                    float x = data.readFloat();
                    float y = data.readFloat();
                    int mode = data.readInt();
                    // Any nonzero int becomes true, which accepts the 1 that the proxy writes for
                    // true.
                    boolean flag = data.readInt() != 0;
                    // In-out wrapper. The client's current value arrives here, the implementation
                    // may change its contents, and the same object is written back after the
                    // result.
                    WrapString output = (WrapString) EngineParcelHelper.readNullableParcelable(data, WrapString.CREATOR);
                    // The callback binder is read last because the proxy writes it after the
                    // wrapper.
                    boolean result = this.planRoute(text, x, y, mode, flag, output, RoutePlanCallBack.RoutePlanCallBackStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    reply.writeInt(result?1:0);
                    // Written after the boolean result. The proxy reads the result first and then
                    // this flag and object, so swapping the two writes would misalign every read
                    // that follows.
                    EngineParcelHelper.writeNullableParcelable(reply, output, 1);
                    return true;
                }
                case 10: {
                    // Strings are written with writeString, so a null result from the
                    // implementation reaches the proxy's readString as null.
                    String result = this.getProductName();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case 11: {
                    String result = this.getEngineId();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case 12: {
                    String result = this.getEngineName();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case 13: {
                    // As with the other int getters, the value is copied unchanged into the reply
                    // after the exception header.
                    int result = this.getZoomLevel();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case 14: {
                    int result = this.getRetryCount();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case 15: {
                    int result = this.getMode();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case 16: {
                    int result = this.getLaneCount();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case 17: {
                    // A client may send no location. The 0 flag then hands null to the
                    // implementation.
                    Location location = (Location) EngineParcelHelper.readNullableParcelable(data, Location.CREATOR);
                    this.GPS_Android_SetInfo(location);
                    reply.writeNoException();
                    return true;
                }
                case 18: {
                    int first = data.readInt();
                    int second = data.readInt();
                    // Both wrappers are in-out. They are read as x then y here and written back in
                    // that same order, because the proxy copies them back one after the other.
                    WrapDouble x = (WrapDouble) EngineParcelHelper.readNullableParcelable(data, WrapDouble.CREATOR);
                    WrapDouble y = (WrapDouble) EngineParcelHelper.readNullableParcelable(data, WrapDouble.CREATOR);
                    // The two ints come first on the wire, ahead of the two wrappers, mirroring
                    // the parameter order.
                    this.fetchPosition(first, second, x, y);
                    reply.writeNoException();
                    // If the client sent null for x, the flag written here is 0 and the proxy
                    // skips reading into its null reference. The same holds for y independently.
                    EngineParcelHelper.writeNullableParcelable(reply, x, 1);
                    EngineParcelHelper.writeNullableParcelable(reply, y, 1);
                    return true;
                }
                case 19: {
                    this.reroute();
                    reply.writeNoException();
                    return true;
                }
                case 20: {
                    this.resetEngine();
                    reply.writeNoException();
                    return true;
                }
                case 21: {
                    this.flushCache();
                    reply.writeNoException();
                    return true;
                }
                case 22: {
                    boolean result = this.hasGpsSignal();
                    reply.writeNoException();
                    reply.writeInt(result?1:0);
                    return true;
                }
                case 23: {
                    int index = data.readInt();
                    boolean flag = data.readInt() != 0;
                    byte[] result = this.getImageBytes(index, flag);
                    reply.writeNoException();
                    // writeByteArray writes a length of -1 for a null array, and createByteArray
                    // on the proxy side turns that back into null.
                    reply.writeByteArray(result);
                    return true;
                }
                case 24: {
                    int result = this.getRouteStatus();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case 25: {
                    int result = this.getAccuracy();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case 26: {
                    int result = this.getCacheSize();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case 27: {
                    String result = this.getLastMessage();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case 28: {
                    // In-out as in planRoute. The wrapper arrives, the implementation can fill it,
                    // and it goes back after the int result.
                    WrapString output = (WrapString) EngineParcelHelper.readNullableParcelable(data, WrapString.CREATOR);
                    int result = this.fillString(output);
                    reply.writeNoException();
                    reply.writeInt(result);
                    // Written after the int result, the same order the proxy reads them in.
                    EngineParcelHelper.writeNullableParcelable(reply, output, 1);
                    return true;
                }
                case 29: {
                    int result = this.getStatusCode();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case 30: {
                    boolean result = this.isRouteFound();
                    reply.writeNoException();
                    reply.writeInt(result?1:0);
                    return true;
                }
                case 31: {
                    int result = this.getTrafficLevel();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case 32: {
                    boolean result = this.isTracking();
                    reply.writeNoException();
                    reply.writeInt(result?1:0);
                    return true;
                }
                case 33: {
                    // Unlike fillString, this wrapper is input only. It is never written back, so
                    // any change the implementation makes to it stays on this side.
                    WrapString input = (WrapString) EngineParcelHelper.readNullableParcelable(data, WrapString.CREATOR);
                    double result = this.readDoubleFrom(input);
                    reply.writeNoException();
                    // Doubles are written in full 64-bit form, so the value reaches the proxy's
                    // readDouble without rounding.
                    reply.writeDouble(result);
                    return true;
                }
                case 34: {
                    boolean flag = data.readInt() != 0;
                    // The boolean is the only argument. A null array from the implementation
                    // reaches the caller as null.
                    byte[] result = this.getMapTile(flag);
                    reply.writeNoException();
                    reply.writeByteArray(result);
                    return true;
                }
                case 35: {
                    int result = this.getWarningLevel();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case 36: {
                    boolean result = this.isEnabled();
                    reply.writeNoException();
                    reply.writeInt(result?1:0);
                    return true;
                }
                case 37: {
                    RouteUnit result = this.getCurrentRoute();
                    reply.writeNoException();
                    // A null RouteUnit from the implementation goes out as a lone 0 flag and
                    // reaches the caller as null.
                    EngineParcelHelper.writeNullableParcelable(reply, result, 1);
                    return true;
                }
                case 38: {
                    int result = this.getRouteCount();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case 39: {
                    // The arguments are read inline, left to right, so the first float on the wire
                    // becomes x and the second becomes y.
                    boolean result = this.isInBounds(data.readFloat(), data.readFloat());
                    reply.writeNoException();
                    reply.writeInt(result?1:0);
                    return true;
                }
                // Codes 40 to 48, 50, 51 and 75 share this wire shape: two strings in
                // key-then-value order, with no reply payload after the exception header. They
                // differ only in the code and in the implementation method they reach.
                case 40: {
                    String key = data.readString();
                    String value = data.readString();
                    this.setConfigValue(key, value);
                    reply.writeNoException();
                    return true;
                }
                case 41: {
                    String key = data.readString();
                    String value = data.readString();
                    this.setEngineParam(key, value);
                    reply.writeNoException();
                    return true;
                }
                case 42: {
                    String key = data.readString();
                    String value = data.readString();
                    this.setRouteOption(key, value);
                    reply.writeNoException();
                    return true;
                }
                case 43: {
                    String key = data.readString();
                    String value = data.readString();
                    this.setMapOption(key, value);
                    reply.writeNoException();
                    return true;
                }
                case 44: {
                    String key = data.readString();
                    String value = data.readString();
                    this.setSearchOption(key, value);
                    reply.writeNoException();
                    return true;
                }
                case 45: {
                    String key = data.readString();
                    String value = data.readString();
                    this.setUserOption(key, value);
                    reply.writeNoException();
                    return true;
                }
                case 46: {
                    String key = data.readString();
                    String value = data.readString();
                    this.setVoicePrompt(key, value);
                    reply.writeNoException();
                    return true;
                }
                case 47: {
                    String key = data.readString();
                    String value = data.readString();
                    this.setOptionPair(key, value);
                    reply.writeNoException();
                    return true;
                }
                case 48: {
                    String key = data.readString();
                    String value = data.readString();
                    this.setCacheOption(key, value);
                    reply.writeNoException();
                    return true;
                }
                case 49: {
                    // Codes 49 and 52 carry three strings in parameter order. A null string in any
                    // position stays null.
                    String first = data.readString();
                    String second = data.readString();
                    String third = data.readString();
                    this.setMapData(first, second, third);
                    reply.writeNoException();
                    return true;
                }
                case 50: {
                    String key = data.readString();
                    String value = data.readString();
                    this.setTrafficOption(key, value);
                    reply.writeNoException();
                    return true;
                }
                case 51: {
                    String key = data.readString();
                    String value = data.readString();
                    this.setPreference(key, value);
                    reply.writeNoException();
                    return true;
                }
                case 52: {
                    String first = data.readString();
                    String second = data.readString();
                    String third = data.readString();
                    this.setRouteWaypoint(first, second, third);
                    reply.writeNoException();
                    return true;
                }
                case 53: {
                    String result = this.getPlaceName();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case 54: {
                    String result = this.getDirectionText();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case 55: {
                    String first = data.readString();
                    String second = data.readString();
                    String third = data.readString();
                    // Three strings in, and a nullable result list out, written with a presence
                    // flag.
                    NDB_RESULT_LIST result = this.searchAddress(first, second, third);
                    reply.writeNoException();
                    EngineParcelHelper.writeNullableParcelable(reply, result, 1);
                    return true;
                }
                case 56: {
                    // Two ints in parameter order, first then second. The same pattern is used by
                    // codes 57, 65 and 69.
                    int first = data.readInt();
                    int second = data.readInt();
                    double result = this.getLatitude(first, second);
                    reply.writeNoException();
                    reply.writeDouble(result);
                    return true;
                }
                case 57: {
                    int first = data.readInt();
                    int second = data.readInt();
                    double result = this.getDistance(first, second);
                    reply.writeNoException();
                    reply.writeDouble(result);
                    return true;
                }
                case 58: {
                    int result = this.getSatelliteCount();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case 59: {
                    double result = this.getAltitude();
                    reply.writeNoException();
                    reply.writeDouble(result);
                    return true;
                }
                case 60: {
                    double result = this.getLongitude();
                    reply.writeNoException();
                    reply.writeDouble(result);
                    return true;
                }
                case 61: {
                    int result = this.getHeading();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case 62: {
                    double result = this.getSpeed();
                    reply.writeNoException();
                    reply.writeDouble(result);
                    return true;
                }
                case 63: {
                    double result = this.getBearing();
                    reply.writeNoException();
                    reply.writeDouble(result);
                    return true;
                }
                case 64: {
                    int result = this.getErrorCode();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case 65: {
                    int first = data.readInt();
                    int second = data.readInt();
                    String result = this.getLabel(first, second);
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case 66: {
                    // Four doubles in the order x1, y1, x2, y2. The proxy writes them in that same
                    // order, so swapping a pair on one side would silently change the bounds.
                    double x1 = data.readDouble();
                    double y1 = data.readDouble();
                    double x2 = data.readDouble();
                    double y2 = data.readDouble();
                    int result = this.getBoundsIndex(x1, y1, x2, y2);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case 67: {
                    // Codes 67 and 68 share this shape: two doubles, x then y, and an int result.
                    double x = data.readDouble();
                    double y = data.readDouble();
                    int result = this.getTileIndex(x, y);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case 68: {
                    double x = data.readDouble();
                    double y = data.readDouble();
                    int result = this.getRegionCode(x, y);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case 69: {
                    int first = data.readInt();
                    int second = data.readInt();
                    boolean result = this.isValidIndex(first, second);
                    reply.writeNoException();
                    reply.writeInt(result?1:0);
                    return true;
                }
                case 70: {
                    // Mixed argument types are read strictly in declaration order: two doubles,
                    // int, string, int, string, then a boolean as int. The proxy writes the same
                    // sequence.
                    double x = data.readDouble();
                    double y = data.readDouble();
                    int first = data.readInt();
                    String text = data.readString();
                    int second = data.readInt();
                    String extra = data.readString();
                    boolean flag = data.readInt() != 0;
                    this.setLocationFix(x, y, first, text, second, extra, flag);
                    reply.writeNoException();
                    return true;
                }
                case 71: {
                    // Codes 71, 92, 94 and 106 carry a single boolean encoded as an int and return
                    // nothing but the exception header.
                    boolean enabled = data.readInt() != 0;
                    this.setGpsEnabled(enabled);
                    reply.writeNoException();
                    return true;
                }
                case 72: {
                    boolean result = this.isRerouting();
                    reply.writeNoException();
                    reply.writeInt(result?1:0);
                    return true;
                }
                case 73: {
                    boolean result = this.isSpeaking();
                    reply.writeNoException();
                    reply.writeInt(result?1:0);
                    return true;
                }
                case 74: {
                    this.shutdown();
                    reply.writeNoException();
                    return true;
                }
                case 75: {
                    String key = data.readString();
                    String value = data.readString();
                    this.setLogPath(key, value);
                    reply.writeNoException();
                    return true;
                }
                case 76: {
                    String result = this.getLastError();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case 77: {
                    // The feature id is sent as a plain int and the answer comes back as a 1 or 0
                    // int.
                    int feature = data.readInt();
                    boolean result = this.isFeatureEnabled(feature);
                    reply.writeNoException();
                    reply.writeInt(result?1:0);
                    return true;
                }
                case 78: {
                    boolean result = this.isReady();
                    reply.writeNoException();
                    reply.writeInt(result?1:0);
                    return true;
                }
                case 79: {
                    boolean result = this.isOffline();
                    reply.writeNoException();
                    reply.writeInt(result?1:0);
                    return true;
                }
                case 80: {
                    String result = this.getStatusText();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case 81: {
                    this.pauseEngine();
                    reply.writeNoException();
                    return true;
                }
                case 82: {
                    this.stopGuidance();
                    reply.writeNoException();
                    return true;
                }
                case 83: {
                    // A null Point goes out as a lone 0 flag.
                    Point result = this.getScreenPoint();
                    reply.writeNoException();
                    EngineParcelHelper.writeNullableParcelable(reply, result, 1);
                    return true;
                }
                case 84: {
                    // The result object is read first and the boolean after it. The readInt in the
                    // call's argument list runs only after this line has consumed the whole
                    // parcelable.
                    NDB_RESULT result = (NDB_RESULT) EngineParcelHelper.readNullableParcelable(data, NDB_RESULT.CREATOR);
                    this.showResult(result, data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                }
                case 85: {
                    boolean result = this.isConnected();
                    reply.writeNoException();
                    reply.writeInt(result?1:0);
                    return true;
                }
                case 86: {
                    this.stopEngine();
                    reply.writeNoException();
                    return true;
                }
                case 87: {
                    String query = data.readString();
                    NDB_RESULT_LIST result = this.queryResultList(query);
                    reply.writeNoException();
                    EngineParcelHelper.writeNullableParcelable(reply, result, 1);
                    return true;
                }
                case 88: {
                    String name = data.readString();
                    // The name comes before the callback binder. Codes 88 and 89 have identical
                    // wire shapes and differ only in which implementation method receives the
                    // pair.
                    this.bindAudioCallback(name, AudioCallBack.AudioCallBackStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case 89: {
                    String name = data.readString();
                    this.bindAudioListener(name, AudioCallBack.AudioCallBackStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case 90: {
                    boolean result = this.isSimulating();
                    reply.writeNoException();
                    reply.writeInt(result?1:0);
                    return true;
                }
                case 91: {
                    this.releaseEngine();
                    reply.writeNoException();
                    return true;
                }
                case 92: {
                    boolean muted = data.readInt() != 0;
                    this.setMuted(muted);
                    reply.writeNoException();
                    return true;
                }
                case 93: {
                    // writeStringArray writes -1 for a null array, which createStringArray in the
                    // proxy turns back into null.
                    String[] result = this.getFileList();
                    reply.writeNoException();
                    reply.writeStringArray(result);
                    return true;
                }
                case 94: {
                    boolean enabled = data.readInt() != 0;
                    this.setAutoRoute(enabled);
                    reply.writeNoException();
                    return true;
                }
                case 95: {
                    // Codes 95 and 96 both take one nullable NDB_RESULT and return a nullable
                    // string.
                    NDB_RESULT input = (NDB_RESULT) EngineParcelHelper.readNullableParcelable(data, NDB_RESULT.CREATOR);
                    String result = this.describeResult(input);
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case 96: {
                    NDB_RESULT input = (NDB_RESULT) EngineParcelHelper.readNullableParcelable(data, NDB_RESULT.CREATOR);
                    String result = this.formatResult(input);
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case 97: {
                    // Nine arguments are read in declaration order: four strings, two doubles, an
                    // int, a string, then a boolean as int. Reordering any read would shift every
                    // value after it.
                    String first = data.readString();
                    String second = data.readString();
                    String third = data.readString();
                    String fourth = data.readString();
                    double x = data.readDouble();
                    double y = data.readDouble();
                    int type = data.readInt();
                    String extra = data.readString();
                    boolean flag = data.readInt() != 0;
                    this.startNavigation(first, second, third, fourth, x, y, type, extra, flag);
                    reply.writeNoException();
                    return true;
                }
                case 98: {
                    // createTypedArrayList reads a count and then, for each element, a presence
                    // flag followed by a FavItemN3 body. A count of -1 gives null instead of a
                    // list.
                    List favorites = data.createTypedArrayList(FavItemN3.CREATOR);
                    List result = this.filterFavorites(favorites);
                    reply.writeNoException();
                    // writeTypedList writes no element type. The proxy decodes these elements with
                    // ListItem.CREATOR, so the implementation's returned elements must be written
                    // in the layout that ListItem reads.
                    reply.writeTypedList(result);
                    return true;
                }
                case 99: {
                    // Nullable input in, nullable NDB_RESULT out, each carried with a presence
                    // flag.
                    AnalyticsResult analytics = (AnalyticsResult) EngineParcelHelper.readNullableParcelable(data, AnalyticsResult.CREATOR);
                    NDB_RESULT result = this.analyzeResult(analytics);
                    reply.writeNoException();
                    EngineParcelHelper.writeNullableParcelable(reply, result, 1);
                    return true;
                }
                case 100: {
                    // The index precedes the nullable result on the wire, matching the proxy's
                    // write order.
                    int index = data.readInt();
                    NDB_RESULT input = (NDB_RESULT) EngineParcelHelper.readNullableParcelable(data, NDB_RESULT.CREATOR);
                    ListItem result = this.getItemAt(index, input);
                    reply.writeNoException();
                    EngineParcelHelper.writeNullableParcelable(reply, result, 1);
                    return true;
                }
                case 101: {
                    int index = data.readInt();
                    // The index is read before the list. The returned list is decoded by the proxy
                    // as NDB_RESULT elements.
                    List results = data.createTypedArrayList(NDB_RESULT.CREATOR);
                    List result = this.selectResults(index, results);
                    reply.writeNoException();
                    reply.writeTypedList(result);
                    return true;
                }
                case 102: {
                    // The list goes in as NDB_RESULT and comes back as NDB_RESULT. A null list
                    // written by the client arrives as null.
                    List results = data.createTypedArrayList(NDB_RESULT.CREATOR);
                    List result = this.sortResults(results);
                    reply.writeNoException();
                    reply.writeTypedList(result);
                    return true;
                }
                case 103: {
                    NDB_RESULT input = (NDB_RESULT) EngineParcelHelper.readNullableParcelable(data, NDB_RESULT.CREATOR);
                    ListItem result = this.getItemFor(input);
                    reply.writeNoException();
                    EngineParcelHelper.writeNullableParcelable(reply, result, 1);
                    return true;
                }
                case 104: {
                    // The input elements are decoded as NDB_RESULT, but the proxy decodes the
                    // returned elements as ListItem.
                    List results = data.createTypedArrayList(NDB_RESULT.CREATOR);
                    List result = this.filterRoutes(results);
                    reply.writeNoException();
                    reply.writeTypedList(result);
                    return true;
                }
                case 105: {
                    // The request string and the boolean come before the callback binder, and the
                    // callback is rewrapped with the response callback stub.
                    String request = data.readString();
                    boolean flag = data.readInt() != 0;
                    this.requestWithCallback(request, flag, ResponseCallBack.ResponseCallBackStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case 106: {
                    boolean enabled = data.readInt() != 0;
                    this.setNightMode(enabled);
                    reply.writeNoException();
                    return true;
                }
                case 107: {
                    // No arguments. A null position goes out as a lone 0 flag.
                    KwPosition result = this.getPosition();
                    reply.writeNoException();
                    EngineParcelHelper.writeNullableParcelable(reply, result, 1);
                    return true;
                }
            }
            // Any code without a case falls through to Binder's default handling, which either
            // deals with framework codes or reports the transaction as unhandled.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client side, used when the binder lives in another process. Each method packs its
         * arguments into pooled Parcels, calls transact synchronously, and decodes the reply. It
         * holds only the remote binder, so one instance can be shared across calls.
         */
        private static class EngineProxy implements NaviKingA5i3DPlusEngineAidl {

            /**
             * Set once in the constructor. Every transact call goes through this binder.
             */
            private IBinder remote;

            EngineProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote binder, so passing this proxy onward through a parcel sends
                // the original binder rather than a new one.
                return this.remote;
            }

            @Override
            public boolean isRunning() {
                // Parcels come from a shared pool and must be recycled exactly once. The finally
                // block does that even when transact or a read throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // This must be the first write, because onTransact's enforceInterface consumes
                    // the token before reading any argument.
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flags of 0 make the call synchronous: this thread blocks until the stub has
                    // written the whole reply.
                    this.remote.transact(2, data, reply, 0);
                    // If the reply header records an exception thrown on the remote side, this
                    // rethrows it here. Otherwise it moves past the header so the result can be
                    // read.
                    reply.readException();
                    // The result is read inside the try, before finally recycles the reply and
                    // clears its contents.
                    return reply.readInt() != 0;
                } catch (Throwable e) {
                    // A checked RemoteException from transact is routed through rethrowUnchecked,
                    // so it can leave this method even though the method does not declare it.
                    throw rethrowUnchecked(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean planRoute(String text, float x, float y, int mode, boolean flag, WrapString output, RoutePlanCallBack callback) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(text);
                    data.writeFloat(x);
                    data.writeFloat(y);
                    data.writeInt(mode);
                    data.writeInt((flag) ? 1 : 0);
                    // The presence flag and body are written by hand, in the same format
                    // EngineParcelHelper uses, so the stub's readNullableParcelable decodes them.
                    if (output == null) data.writeInt(0);
                    else { data.writeInt(1); output.writeToParcel(data, 0); }
                    // Sends the callback's binder, so the remote side gets a live reference that
                    // it can call back into.
                    data.writeStrongInterface(callback);
                    this.remote.transact(9, data, reply, 0);
                    reply.readException();
                    // The result is read first and the wrapper second, mirroring the order the
                    // stub writes them.
                    result = reply.readInt() != 0;
                    // Copies the returned fields into the caller's own wrapper, so the caller sees
                    // the update through its existing reference. With a null output the proxy
                    // writes flag 0, the stub passes null and writes flag 0 back, so
                    // readFromParcel is skipped.
                    if (reply.readInt() != 0) { output.readFromParcel(reply); }
                    return result;
                } catch (Throwable e) {
                    throw rethrowUnchecked(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getStatusText() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(80, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } catch (Throwable e) {
                    throw rethrowUnchecked(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getEngineId() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(11, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } catch (Throwable e) {
                    throw rethrowUnchecked(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getProductName() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(10, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } catch (Throwable e) {
                    throw rethrowUnchecked(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Declares RemoteException, but behaves the same as the undeclared methods, since
             * every proxy method routes failures through rethrowUnchecked.
             */
            @Override
            public NDB_RESULT_LIST searchAddress(String first, String second, String third) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(first);
                    data.writeString(second);
                    data.writeString(third);
                    this.remote.transact(55, data, reply, 0);
                    reply.readException();
                    // A 0 flag in the reply yields null instead of a list.
                    return (NDB_RESULT_LIST) EngineParcelHelper.readNullableParcelable(reply, NDB_RESULT_LIST.CREATOR);
                } catch (Throwable e) {
                    throw rethrowUnchecked(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * The key is written before the value. The stub reads them back in that same order for
             * code 41.
             */
            @Override
            public void setEngineParam(String key, String value) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(key);
                    data.writeString(value);
                    this.remote.transact(41, data, reply, 0);
                    // Void calls still wait for the reply, so that readException can report a
                    // failure raised by the implementation.
                    reply.readException();
                } catch (Throwable e) {
                    throw rethrowUnchecked(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setConfigValue(String key, String value) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(key);
                    data.writeString(value);
                    this.remote.transact(40, data, reply, 0);
                    reply.readException();
                } catch (Throwable e) {
                    throw rethrowUnchecked(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Three ints, one float and the callback binder, in that order. The stub reads them
             * inline in the same left-to-right sequence.
             */
            @Override
            public void startUpdateTimer(int first, int second, int third, float value, EngineUpdateTimerCallback callback) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(first);
                    data.writeInt(second);
                    data.writeInt(third);
                    data.writeFloat(value);
                    data.writeStrongInterface(callback);
                    this.remote.transact(3, data, reply, 0);
                    reply.readException();
                } catch (Throwable e) {
                    throw rethrowUnchecked(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isInitialized() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(4, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } catch (Throwable e) {
                    throw rethrowUnchecked(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getIndexOf(int value) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(value);
                    this.remote.transact(7, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } catch (Throwable e) {
                    throw rethrowUnchecked(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setRouteOption(String key, String value) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(key);
                    data.writeString(value);
                    this.remote.transact(42, data, reply, 0);
                    reply.readException();
                } catch (Throwable e) {
                    throw rethrowUnchecked(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setMapOption(String key, String value) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(key);
                    data.writeString(value);
                    this.remote.transact(43, data, reply, 0);
                    reply.readException();
                } catch (Throwable e) {
                    throw rethrowUnchecked(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setSearchOption(String key, String value) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(key);
                    data.writeString(value);
                    this.remote.transact(44, data, reply, 0);
                    reply.readException();
                } catch (Throwable e) {
                    throw rethrowUnchecked(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setUserOption(String key, String value) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(key);
                    data.writeString(value);
                    this.remote.transact(45, data, reply, 0);
                    reply.readException();
                } catch (Throwable e) {
                    throw rethrowUnchecked(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setVoicePrompt(String key, String value) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(key);
                    data.writeString(value);
                    this.remote.transact(46, data, reply, 0);
                    reply.readException();
                } catch (Throwable e) {
                    throw rethrowUnchecked(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setOptionPair(String key, String value) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(key);
                    data.writeString(value);
                    this.remote.transact(47, data, reply, 0);
                    reply.readException();
                } catch (Throwable e) {
                    throw rethrowUnchecked(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setCacheOption(String key, String value) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(key);
                    data.writeString(value);
                    this.remote.transact(48, data, reply, 0);
                    reply.readException();
                } catch (Throwable e) {
                    throw rethrowUnchecked(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setMapData(String first, String second, String third) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(first);
                    data.writeString(second);
                    data.writeString(third);
                    this.remote.transact(49, data, reply, 0);
                    reply.readException();
                } catch (Throwable e) {
                    throw rethrowUnchecked(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setTrafficOption(String key, String value) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(key);
                    data.writeString(value);
                    this.remote.transact(50, data, reply, 0);
                    reply.readException();
                } catch (Throwable e) {
                    throw rethrowUnchecked(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setPreference(String key, String value) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(key);
                    data.writeString(value);
                    this.remote.transact(51, data, reply, 0);
                    reply.readException();
                } catch (Throwable e) {
                    throw rethrowUnchecked(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setRouteWaypoint(String first, String second, String third) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(first);
                    data.writeString(second);
                    data.writeString(third);
                    this.remote.transact(52, data, reply, 0);
                    reply.readException();
                } catch (Throwable e) {
                    throw rethrowUnchecked(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setLogPath(String key, String value) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(key);
                    data.writeString(value);
                    this.remote.transact(75, data, reply, 0);
                    reply.readException();
                } catch (Throwable e) {
                    throw rethrowUnchecked(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setAutoRoute(boolean enabled) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt((enabled) ? 1 : 0);
                    this.remote.transact(94, data, reply, 0);
                    reply.readException();
                } catch (Throwable e) {
                    throw rethrowUnchecked(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setNightMode(boolean enabled) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt((enabled) ? 1 : 0);
                    this.remote.transact(106, data, reply, 0);
                    reply.readException();
                } catch (Throwable e) {
                    throw rethrowUnchecked(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setGpsEnabled(boolean enabled) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt((enabled) ? 1 : 0);
                    this.remote.transact(71, data, reply, 0);
                    reply.readException();
                } catch (Throwable e) {
                    throw rethrowUnchecked(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isOffline() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(79, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } catch (Throwable e) {
                    throw rethrowUnchecked(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void reroute() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(19, data, reply, 0);
                    reply.readException();
                } catch (Throwable e) {
                    throw rethrowUnchecked(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isGuiding() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(8, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } catch (Throwable e) {
                    throw rethrowUnchecked(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isTracking() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(32, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } catch (Throwable e) {
                    throw rethrowUnchecked(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isReady() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(78, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } catch (Throwable e) {
                    throw rethrowUnchecked(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isFeatureEnabled(int feature) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(feature);
                    this.remote.transact(77, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } catch (Throwable e) {
                    throw rethrowUnchecked(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isSpeaking() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(73, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } catch (Throwable e) {
                    throw rethrowUnchecked(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isConnected() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(85, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } catch (Throwable e) {
                    throw rethrowUnchecked(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isRouteFound() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(30, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } catch (Throwable e) {
                    throw rethrowUnchecked(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isEnabled() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(36, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } catch (Throwable e) {
                    throw rethrowUnchecked(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isRerouting() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(72, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } catch (Throwable e) {
                    throw rethrowUnchecked(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * x is written before y, and the stub's inline reads take them in that order.
             */
            @Override
            public boolean isInBounds(float x, float y) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeFloat(x);
                    data.writeFloat(y);
                    this.remote.transact(39, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } catch (Throwable e) {
                    throw rethrowUnchecked(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isSimulating() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(90, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } catch (Throwable e) {
                    throw rethrowUnchecked(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isValidIndex(int first, int second) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(first);
                    data.writeInt(second);
                    this.remote.transact(69, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } catch (Throwable e) {
                    throw rethrowUnchecked(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void pauseEngine() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(81, data, reply, 0);
                    reply.readException();
                } catch (Throwable e) {
                    throw rethrowUnchecked(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void resumeEngine() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(5, data, reply, 0);
                    reply.readException();
                } catch (Throwable e) {
                    throw rethrowUnchecked(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void stopGuidance() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(82, data, reply, 0);
                    reply.readException();
                } catch (Throwable e) {
                    throw rethrowUnchecked(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void stopEngine() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(86, data, reply, 0);
                    reply.readException();
                } catch (Throwable e) {
                    throw rethrowUnchecked(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getMode() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(15, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } catch (Throwable e) {
                    throw rethrowUnchecked(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public double getDistance(int first, int second) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(first);
                    data.writeInt(second);
                    this.remote.transact(57, data, reply, 0);
                    reply.readException();
                    return reply.readDouble();
                } catch (Throwable e) {
                    throw rethrowUnchecked(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getRetryCount() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(14, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } catch (Throwable e) {
                    throw rethrowUnchecked(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getRegionCode(double x, double y) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeDouble(x);
                    data.writeDouble(y);
                    this.remote.transact(68, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } catch (Throwable e) {
                    throw rethrowUnchecked(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getZoomLevel() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(13, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } catch (Throwable e) {
                    throw rethrowUnchecked(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getBoundsIndex(double x1, double y1, double x2, double y2) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeDouble(x1);
                    data.writeDouble(y1);
                    data.writeDouble(x2);
                    data.writeDouble(y2);
                    this.remote.transact(66, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } catch (Throwable e) {
                    throw rethrowUnchecked(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getAccuracy() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(25, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } catch (Throwable e) {
                    throw rethrowUnchecked(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getWarningLevel() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(35, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } catch (Throwable e) {
                    throw rethrowUnchecked(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getDirectionText() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(54, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } catch (Throwable e) {
                    throw rethrowUnchecked(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getLabel(int first, int second) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(first);
                    data.writeInt(second);
                    this.remote.transact(65, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } catch (Throwable e) {
                    throw rethrowUnchecked(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getLaneCount() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(16, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } catch (Throwable e) {
                    throw rethrowUnchecked(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String describeResult(NDB_RESULT result) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Request-side parcelables pass flags of 0. A null result writes only the 0
                    // flag.
                    EngineParcelHelper.writeNullableParcelable(data, result, 0);
                    this.remote.transact(95, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } catch (Throwable e) {
                    throw rethrowUnchecked(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public RouteUnit getCurrentRoute() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(37, data, reply, 0);
                    reply.readException();
                    // Returns null when the stub wrote a 0 flag for a null route.
                    return (RouteUnit) EngineParcelHelper.readNullableParcelable(reply, RouteUnit.CREATOR);
                } catch (Throwable e) {
                    throw rethrowUnchecked(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public double getBearing() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(63, data, reply, 0);
                    reply.readException();
                    return reply.readDouble();
                } catch (Throwable e) {
                    throw rethrowUnchecked(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getPlaceName() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(53, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } catch (Throwable e) {
                    throw rethrowUnchecked(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public double getAltitude() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(59, data, reply, 0);
                    reply.readException();
                    return reply.readDouble();
                } catch (Throwable e) {
                    throw rethrowUnchecked(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getLastMessage() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(27, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } catch (Throwable e) {
                    throw rethrowUnchecked(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public Point getScreenPoint() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(83, data, reply, 0);
                    reply.readException();
                    // Decoded with the platform's Point.CREATOR after the presence flag.
                    return (Point) EngineParcelHelper.readNullableParcelable(reply, Point.CREATOR);
                } catch (Throwable e) {
                    throw rethrowUnchecked(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public KwPosition getPosition() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(107, data, reply, 0);
                    reply.readException();
                    return (KwPosition) EngineParcelHelper.readNullableParcelable(reply, KwPosition.CREATOR);
                } catch (Throwable e) {
                    throw rethrowUnchecked(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getStatusCode() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(29, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } catch (Throwable e) {
                    throw rethrowUnchecked(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public double getSpeed() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(62, data, reply, 0);
                    reply.readException();
                    return reply.readDouble();
                } catch (Throwable e) {
                    throw rethrowUnchecked(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getErrorCode() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(64, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } catch (Throwable e) {
                    throw rethrowUnchecked(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getRouteCount() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(38, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } catch (Throwable e) {
                    throw rethrowUnchecked(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String formatResult(NDB_RESULT result) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    EngineParcelHelper.writeNullableParcelable(data, result, 0);
                    this.remote.transact(96, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } catch (Throwable e) {
                    throw rethrowUnchecked(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getLastError() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(76, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } catch (Throwable e) {
                    throw rethrowUnchecked(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public double getLongitude() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(60, data, reply, 0);
                    reply.readException();
                    return reply.readDouble();
                } catch (Throwable e) {
                    throw rethrowUnchecked(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getHeading() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(61, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } catch (Throwable e) {
                    throw rethrowUnchecked(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getRouteStatus() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(24, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } catch (Throwable e) {
                    throw rethrowUnchecked(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getSatelliteCount() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(58, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } catch (Throwable e) {
                    throw rethrowUnchecked(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getEngineName() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(12, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } catch (Throwable e) {
                    throw rethrowUnchecked(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getCacheSize() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(26, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } catch (Throwable e) {
                    throw rethrowUnchecked(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void GPS_Android_SetInfo(Location location) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A null location sends just the 0 flag, and the implementation receives null.
                    EngineParcelHelper.writeNullableParcelable(data, location, 0);
                    this.remote.transact(17, data, reply, 0);
                    reply.readException();
                } catch (Throwable e) {
                    throw rethrowUnchecked(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public double getLatitude(int first, int second) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(first);
                    data.writeInt(second);
                    this.remote.transact(56, data, reply, 0);
                    reply.readException();
                    return reply.readDouble();
                } catch (Throwable e) {
                    throw rethrowUnchecked(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public byte[] getImageBytes(int index, boolean flag) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(index);
                    data.writeInt((flag) ? 1 : 0);
                    this.remote.transact(23, data, reply, 0);
                    reply.readException();
                    // A length of -1 in the reply comes back as a null array rather than an empty
                    // one.
                    return reply.createByteArray();
                } catch (Throwable e) {
                    throw rethrowUnchecked(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getTrafficLevel() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(31, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } catch (Throwable e) {
                    throw rethrowUnchecked(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public byte[] getMapTile(boolean flag) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt((flag) ? 1 : 0);
                    this.remote.transact(34, data, reply, 0);
                    reply.readException();
                    return reply.createByteArray();
                } catch (Throwable e) {
                    throw rethrowUnchecked(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public NDB_RESULT_LIST queryResultList(String query) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(query);
                    this.remote.transact(87, data, reply, 0);
                    reply.readException();
                    return (NDB_RESULT_LIST) EngineParcelHelper.readNullableParcelable(reply, NDB_RESULT_LIST.CREATOR);
                } catch (Throwable e) {
                    throw rethrowUnchecked(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getTileIndex(double x, double y) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeDouble(x);
                    data.writeDouble(y);
                    this.remote.transact(67, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } catch (Throwable e) {
                    throw rethrowUnchecked(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void showResult(NDB_RESULT result, boolean flag) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    EngineParcelHelper.writeNullableParcelable(data, result, 0);
                    data.writeInt((flag) ? 1 : 0);
                    this.remote.transact(84, data, reply, 0);
                    reply.readException();
                } catch (Throwable e) {
                    throw rethrowUnchecked(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public double readDoubleFrom(WrapString input) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The wrapper is sent but never read back. The stub writes only the double, so
                    // the caller's wrapper is left unchanged.
                    if (input == null) data.writeInt(0);
                    else { data.writeInt(1); input.writeToParcel(data, 0); }
                    this.remote.transact(33, data, reply, 0);
                    reply.readException();
                    return reply.readDouble();
                } catch (Throwable e) {
                    throw rethrowUnchecked(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void startNavigation(String first, String second, String third, String fourth, double x, double y, int type, String extra, boolean flag) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(first);
                    data.writeString(second);
                    data.writeString(third);
                    data.writeString(fourth);
                    data.writeDouble(x);
                    data.writeDouble(y);
                    data.writeInt(type);
                    data.writeString(extra);
                    data.writeInt((flag) ? 1 : 0);
                    this.remote.transact(97, data, reply, 0);
                    reply.readException();
                } catch (Throwable e) {
                    throw rethrowUnchecked(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setLocationFix(double x, double y, int first, String text, int second, String extra, boolean flag) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeDouble(x);
                    data.writeDouble(y);
                    data.writeInt(first);
                    data.writeString(text);
                    data.writeInt(second);
                    data.writeString(extra);
                    data.writeInt((flag) ? 1 : 0);
                    this.remote.transact(70, data, reply, 0);
                    reply.readException();
                } catch (Throwable e) {
                    throw rethrowUnchecked(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setMuted(boolean muted) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt((muted) ? 1 : 0);
                    this.remote.transact(92, data, reply, 0);
                    reply.readException();
                } catch (Throwable e) {
                    throw rethrowUnchecked(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void bindAudioCallback(String name, AudioCallBack callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(name);
                    data.writeStrongInterface(callback);
                    this.remote.transact(88, data, reply, 0);
                    reply.readException();
                } catch (Throwable e) {
                    throw rethrowUnchecked(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void bindAudioListener(String name, AudioCallBack callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(name);
                    data.writeStrongInterface(callback);
                    this.remote.transact(89, data, reply, 0);
                    reply.readException();
                } catch (Throwable e) {
                    throw rethrowUnchecked(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String[] getFileList() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(93, data, reply, 0);
                    reply.readException();
                    // A -1 count in the reply becomes null rather than an empty array.
                    return reply.createStringArray();
                } catch (Throwable e) {
                    throw rethrowUnchecked(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void shutdown() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(74, data, reply, 0);
                    reply.readException();
                } catch (Throwable e) {
                    throw rethrowUnchecked(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int fillString(WrapString output) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Sent as in-out: the stub echoes the wrapper back after the int result.
                    if (output == null) data.writeInt(0);
                    else { data.writeInt(1); output.writeToParcel(data, 0); }
                    this.remote.transact(28, data, reply, 0);
                    reply.readException();
                    // The int result must be read before the wrapper flag, because the stub writes
                    // them in that order.
                    result = reply.readInt();
                    // As in planRoute, a null output makes the stub send flag 0, so the caller's
                    // null reference is never dereferenced.
                    if (reply.readInt() != 0) { output.readFromParcel(reply); }
                    return result;
                } catch (Throwable e) {
                    throw rethrowUnchecked(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void applyMapMatch(MAP_MATCH_RESULT_INFO info) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // No argument is sent for info; the stub builds a fresh object of its own.
                    this.remote.transact(1, data, reply, 0);
                    reply.readException();
                    // The stub always writes a filled object back, so this flag is 1 and info must
                    // be non-null when this method is called.
                    if (reply.readInt() != 0) { info.readFromParcel(reply); }
                } catch (Throwable e) {
                    throw rethrowUnchecked(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean hasGpsSignal() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(22, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } catch (Throwable e) {
                    throw rethrowUnchecked(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void resetEngine() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(20, data, reply, 0);
                    reply.readException();
                } catch (Throwable e) {
                    throw rethrowUnchecked(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void flushCache() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(21, data, reply, 0);
                    reply.readException();
                } catch (Throwable e) {
                    throw rethrowUnchecked(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void releaseEngine() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(91, data, reply, 0);
                    reply.readException();
                } catch (Throwable e) {
                    throw rethrowUnchecked(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void fetchPosition(int first, int second, WrapDouble x, WrapDouble y) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(first);
                    data.writeInt(second);
                    // x goes before y, each with its own presence flag.
                    EngineParcelHelper.writeNullableParcelable(data, x, 0);
                    EngineParcelHelper.writeNullableParcelable(data, y, 0);
                    this.remote.transact(18, data, reply, 0);
                    reply.readException();
                    // The two flags are read in x-then-y order. A null wrapper sent by the caller
                    // comes back with flag 0, so its readFromParcel is skipped.
                    if (reply.readInt() != 0) { x.readFromParcel(reply); }
                    if (reply.readInt() != 0) { y.readFromParcel(reply); }
                } catch (Throwable e) {
                    throw rethrowUnchecked(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void requestWithCallback(String request, boolean flag, ResponseCallBack callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(request);
                    data.writeInt((flag) ? 1 : 0);
                    // The callback binder goes after the string and the boolean, the order the
                    // stub reads them for code 105.
                    data.writeStrongInterface(callback);
                    this.remote.transact(105, data, reply, 0);
                    reply.readException();
                } catch (Throwable e) {
                    throw rethrowUnchecked(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public ListItem getItemFor(NDB_RESULT result) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    EngineParcelHelper.writeNullableParcelable(data, result, 0);
                    this.remote.transact(103, data, reply, 0);
                    reply.readException();
                    return (ListItem) EngineParcelHelper.readNullableParcelable(reply, ListItem.CREATOR);
                } catch (Throwable e) {
                    throw rethrowUnchecked(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void clearCache() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(6, data, reply, 0);
                    reply.readException();
                } catch (Throwable e) {
                    throw rethrowUnchecked(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public NDB_RESULT analyzeResult(AnalyticsResult analytics) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    EngineParcelHelper.writeNullableParcelable(data, analytics, 0);
                    this.remote.transact(99, data, reply, 0);
                    reply.readException();
                    return (NDB_RESULT) EngineParcelHelper.readNullableParcelable(reply, NDB_RESULT.CREATOR);
                } catch (Throwable e) {
                    throw rethrowUnchecked(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public List filterRoutes(List results) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // writeTypedList sends a count followed by a presence flag and a body for each
                    // element. The stub decodes those elements as NDB_RESULT.
                    data.writeTypedList(results);
                    this.remote.transact(104, data, reply, 0);
                    reply.readException();
                    // The reply elements are decoded as ListItem, not as the NDB_RESULT type that
                    // was sent.
                    return reply.createTypedArrayList(ListItem.CREATOR);
                } catch (Throwable e) {
                    throw rethrowUnchecked(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public List filterFavorites(List favorites) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The stub decodes these elements as FavItemN3, so the list must hold objects
                    // written in that layout.
                    data.writeTypedList(favorites);
                    this.remote.transact(98, data, reply, 0);
                    reply.readException();
                    return reply.createTypedArrayList(ListItem.CREATOR);
                } catch (Throwable e) {
                    throw rethrowUnchecked(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public List sortResults(List results) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeTypedList(results);
                    this.remote.transact(102, data, reply, 0);
                    reply.readException();
                    // The same element type goes in and comes out.
                    return reply.createTypedArrayList(NDB_RESULT.CREATOR);
                } catch (Throwable e) {
                    throw rethrowUnchecked(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public ListItem getItemAt(int index, NDB_RESULT result) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The index is written before the nullable result, matching the stub's reads
                    // for code 100.
                    data.writeInt(index);
                    EngineParcelHelper.writeNullableParcelable(data, result, 0);
                    this.remote.transact(100, data, reply, 0);
                    reply.readException();
                    return (ListItem) EngineParcelHelper.readNullableParcelable(reply, ListItem.CREATOR);
                } catch (Throwable e) {
                    throw rethrowUnchecked(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public List selectResults(int index, List results) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(index);
                    // The index comes first and then the list. The stub decodes the list as
                    // NDB_RESULT.
                    data.writeTypedList(results);
                    this.remote.transact(101, data, reply, 0);
                    reply.readException();
                    return reply.createTypedArrayList(NDB_RESULT.CREATOR);
                } catch (Throwable e) {
                    throw rethrowUnchecked(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            // Rethrows any throwable unchanged without declaring it.
            @SuppressWarnings("unchecked")
            private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
                // At the call sites, T is inferred as RuntimeException, so no throws clause is
                // needed there. The cast is erased at runtime, so a RemoteException or any other
                // throwable leaves the proxy method unchanged. The method never returns normally;
                // its RuntimeException return type only lets callers write throw
                // rethrowUnchecked(e), which tells the compiler that the catch block always ends
                // abruptly.
                throw (T) thrown;
            }
        }
    }

    /**
     * Reached as code 41 with the key written before the value. A null key or value arrives as
     * null.
     */
    void setEngineParam(String key, String value);

    void setConfigValue(String key, String value);

    /**
     * Code 2. The result crosses as an int, and any nonzero value reads as true.
     */
    boolean isRunning();

    /**
     * Code 1, out-only. Over binder the caller's object is filled from the reply, and a remote
     * implementation always receives a fresh object from the stub, never the caller's contents.
     */
    void applyMapMatch(MAP_MATCH_RESULT_INFO info);

    /**
     * Code 88: the name, then the callback as a binder that the stub rewraps.
     */
    void bindAudioCallback(String name, AudioCallBack callback) throws RemoteException;

    /**
     * Code 89, with the same wire shape as bindAudioCallback.
     */
    void bindAudioListener(String name, AudioCallBack callback) throws RemoteException;

    void pauseEngine();

    /**
     * Code 104. Over binder the argument elements are decoded as NDB_RESULT and the returned
     * elements as ListItem.
     */
    List filterRoutes(List results) throws RemoteException;

    /**
     * Code 9. output is in-out, so its contents go out and come back, and the callback travels as
     * a binder.
     */
    boolean planRoute(String text, float x, float y, int mode, boolean flag, WrapString output, RoutePlanCallBack callback);

    /**
     * Code 95: a nullable NDB_RESULT in, a nullable string out.
     */
    String describeResult(NDB_RESULT result) throws RemoteException;

    void clearCache();

    void releaseEngine() throws RemoteException;

    void flushCache();

    /**
     * Code 3: three ints, a float, then the callback binder.
     */
    void startUpdateTimer(int first, int second, int third, float value, EngineUpdateTimerCallback callback);

    /**
     * Code 55: three strings in, and a list that may come back as null.
     */
    NDB_RESULT_LIST searchAddress(String first, String second, String third) throws RemoteException;

    double getAltitude() throws RemoteException;

    /**
     * Code 97: nine arguments in declaration order, with nothing returned beyond the exception
     * header.
     */
    void startNavigation(String first, String second, String third, String fourth, double x, double y, int type, String extra, boolean flag) throws RemoteException;

    double getLongitude() throws RemoteException;

    /**
     * Code 17. The location may be null, and it crosses with a presence flag.
     */
    void GPS_Android_SetInfo(Location location);

    void setMuted(boolean muted);

    /**
     * Code 56: two ints in, a double out.
     */
    double getLatitude(int first, int second) throws RemoteException;

    /**
     * Code 66: four doubles in the order x1, y1, x2, y2, and an int out.
     */
    int getBoundsIndex(double x1, double y1, double x2, double y2) throws RemoteException;

    void setOptionPair(String key, String value);

    void stopGuidance();

    void setPreference(String key, String value);

    /**
     * Code 18. Both wrappers are in-out, and each one comes back only if it was sent non-null.
     */
    void fetchPosition(int first, int second, WrapDouble x, WrapDouble y);

    boolean hasGpsSignal();

    String getStatusText();

    void setCacheOption(String key, String value);

    boolean isReady() throws RemoteException;

    /**
     * Code 70: seven mixed arguments written and read in declaration order.
     */
    void setLocationFix(double x, double y, int first, String text, int second, String extra, boolean flag);

    boolean isFeatureEnabled(int feature) throws RemoteException;

    void resumeEngine();

    int getRetryCount();

    int getIndexOf(int value);

    boolean isSpeaking();

    boolean isTracking();

    int getLaneCount();

    RouteUnit getCurrentRoute();

    void reroute();

    void setRouteWaypoint(String first, String second, String third);

    /**
     * Code 23. A null array from the implementation reaches the caller as null.
     */
    byte[] getImageBytes(int index, boolean flag);

    boolean isRerouting();

    int getRouteStatus();

    int getMode();

    /**
     * Code 105: a request string, a boolean, then the callback binder.
     */
    void requestWithCallback(String request, boolean flag, ResponseCallBack callback) throws RemoteException;

    /**
     * Code 107. It returns null when the implementation returns null.
     */
    KwPosition getPosition() throws RemoteException;

    double getDistance(int first, int second) throws RemoteException;

    void setNightMode(boolean enabled);

    boolean isInitialized();

    boolean isEnabled();

    /**
     * Code 101: the index, then the list, and a list of NDB_RESULT back.
     */
    List selectResults(int index, List results);

    /**
     * Code 98. The elements are sent as FavItemN3 and decoded back as ListItem.
     */
    List filterFavorites(List favorites) throws RemoteException;

    void setSearchOption(String key, String value);

    void setUserOption(String key, String value);

    void setGpsEnabled(boolean enabled) throws RemoteException;

    void setMapData(String first, String second, String third);

    void stopEngine() throws RemoteException;

    /**
     * Code 99: a nullable AnalyticsResult in, a nullable NDB_RESULT out.
     */
    NDB_RESULT analyzeResult(AnalyticsResult analytics) throws RemoteException;

    boolean isConnected() throws RemoteException;

    int getSatelliteCount() throws RemoteException;

    double getBearing() throws RemoteException;

    void setTrafficOption(String key, String value);

    int getStatusCode();

    int getHeading() throws RemoteException;

    String getLabel(int first, int second) throws RemoteException;

    String getPlaceName() throws RemoteException;

    boolean isOffline() throws RemoteException;

    int getTileIndex(double x, double y) throws RemoteException;

    int getRegionCode(double x, double y) throws RemoteException;

    boolean isValidIndex(int first, int second);

    int getAccuracy();

    double getSpeed() throws RemoteException;

    /**
     * Code 103: a nullable NDB_RESULT in, a nullable ListItem out.
     */
    ListItem getItemFor(NDB_RESULT result) throws RemoteException;

    boolean isRouteFound();

    /**
     * Code 100: the index first, then a nullable NDB_RESULT, and a nullable ListItem back.
     */
    ListItem getItemAt(int index, NDB_RESULT result) throws RemoteException;

    void setRouteOption(String key, String value);

    void setVoicePrompt(String key, String value);

    void shutdown() throws RemoteException;

    String getDirectionText() throws RemoteException;

    void setLogPath(String key, String value);

    String getProductName();

    int getErrorCode() throws RemoteException;

    /**
     * Code 102: a list of NDB_RESULT in and a list of NDB_RESULT out.
     */
    List sortResults(List results);

    byte[] getMapTile(boolean flag);

    void setMapOption(String key, String value);

    boolean isSimulating() throws RemoteException;

    int getZoomLevel();

    int getWarningLevel();

    Point getScreenPoint() throws RemoteException;

    int getCacheSize();

    String getLastError();

    String getEngineId();

    /**
     * Code 84: the nullable result first, then the boolean encoded as an int.
     */
    void showResult(NDB_RESULT result, boolean flag);

    String getEngineName();

    boolean isGuiding();

    /**
     * Code 28. The wrapper is in-out, and it comes back after the int result.
     */
    int fillString(WrapString output) throws RemoteException;

    String formatResult(NDB_RESULT result) throws RemoteException;

    int getRouteCount();

    int getTrafficLevel();

    /**
     * Code 87: one string in, and a list that may come back as null.
     */
    NDB_RESULT_LIST queryResultList(String query) throws RemoteException;

    /**
     * Code 33. The wrapper is input only and is not written back, unlike in fillString.
     */
    double readDoubleFrom(WrapString input);

    /**
     * Code 93. A null array from the implementation reaches the caller as null.
     */
    String[] getFileList() throws RemoteException;

    void resetEngine();

    String getLastMessage();

    void setAutoRoute(boolean enabled) throws RemoteException;

    /**
     * Code 39: two floats, x then y, and a boolean back encoded as an int.
     */
    boolean isInBounds(float x, float y);
}
