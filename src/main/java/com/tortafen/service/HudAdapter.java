/*
 * Defines the navigation data a display client can read over Binder, from road names and lane
 * images to speed, route and camera details, plus a listener hook for updates. HudAdapterStub is
 * the service side: onTransact checks the interface token, maps each transaction code to one
 * interface method and writes that method's result into the reply. Ints and strings are written
 * directly and booleans as 1 or 0. Bitmap and engine struct results go through ParcelHelper with a
 * leading presence flag. setUpdateListener turns the incoming binder into an EngineUpdatePreSecond
 * so the service can call back into the client.
 */
package com.tortafen.service;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.tortafen.engine.struct.AiCameraInfo;
import com.tortafen.engine.struct.RouteData;
import com.tortafen.engine.struct.SectionCameraInfo;

public interface HudAdapter extends IInterface {

	/**
	 * 取得目前的道路名稱
	 */
	String getRoadName();

	/**
	 * 取得下一條道路名稱
	 */
	String getNextRoadName();

	/**
	 * 取得下一個路口方向的圖
	 * */
	Bitmap getTurnImage();

	/**
	 * 取得車道數
	 */
	int getLaneCount();

	/**
	 * 取得道路車道剖面圖
	 */
	Bitmap getLaneImage();

	/**
	 * 取得位置號誌
	 * */
	Bitmap getSignImage();

	/**
	 * 取得測速照相的資料
	 */
	AiCameraInfo getAiCameraInfo();

	/**
	 * 取得區間測速照相資訊
	 */
	SectionCameraInfo getSectionCameraInfo();

	/**
	 * 取得車速限制
	 */
	int getSpeedLimit();

	/**
	 * 取得照相數量
	 */
	int getCameraCount();

	/**
	 * 取得下一個路口的距離
	 */
	int getNextTurnDistance();

	/**
	 * 取得目前到終點剩餘的時間
	 */
	int getRemainingTime();

	/**
	 * 取得目前到終點剩餘的距離
	 */
	int getRemainingDistance();

	/**
	 * 取得目前的GPS方位角度
	 */
	int getHeading();

	/**
	 * 取得目前的速度
	 */
	int getSpeed();

	/**
	 * 取得目前的道路型態
	 */
	int getCurrentRoadType();

	/**
	 * 取得目前的路徑資料
	 */
	RouteData getCurrentRoute();

	/**
	 * 取得目前正在導航的路徑型態
	 */
	int getRouteType();

	/**
	 * Sent as 1 for true and 0 for false, like the other boolean getters.
	 */
	boolean isNightMode();

	/**
	 * 取得目前GPS是否有跟衛星進行定位
	 */
	int getGpsStatus();

	/**
	 * 目前導航是否有打開語音
	 */
	boolean isVoiceGuidanceOn();

	/**
	 * 目前導航是否有打開路況
	 */
	boolean isTrafficOn();

	/**
	 * 取得目前導航的路況資料
	 */
	int getTrafficLevel();

	/**
	 * 取得目前地圖Zoom到第幾層
	 */
	int getZoomLevel();

	/**
	 * 取得目前地圖的方向模式
	 */
	int getCompassMode();

	/**
	 * 隧道模式是否有打開
	 */
	boolean isTunnelMode();

	/**
	 * 目前是否正在重新規劃路徑
	 */
	boolean isRerouting();

	/**
	 * 設定更新用的Callback
	 */
	void setUpdateListener(EngineUpdatePreSecond callback);

	/**
	 * Subclasses implement the interface methods; this class only decodes incoming calls and
	 * encodes the replies.
	 */
	public static abstract class HudAdapterStub extends Binder implements HudAdapter {
		/**
		 * Must match the token the caller writes with writeInterfaceToken, or enforceInterface
		 * rejects the call; it is also the reply to INTERFACE_TRANSACTION.
		 */
		private static final String DESCRIPTOR = "com.tortafen.service.HudAdapter";

		public HudAdapterStub() {
			// attachInterface lets queryLocalInterface return this object to callers in the same
			// process, so they skip marshalling.
			this.attachInterface(this, DESCRIPTOR);
		}

		public IBinder asBinder() {
			return this;
		}

		/**
		 * Each handled case returns true after writing its reply; codes without a case go to
		 * Binder.onTransact, which handles system codes and returns false for the rest.
		 */
		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			// Only user codes carry an interface token; system codes such as INTERFACE_TRANSACTION
			// arrive without one, so checking them would fail.
			if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
				data.enforceInterface(DESCRIPTOR);
			}
			switch (code) {
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_isVoiceGuidanceOn: {
				boolean _result = this.isVoiceGuidanceOn();
				// writeNoException comes first because the caller reads the exception header
				// before the result.
				reply.writeNoException();
				reply.writeInt(((_result) ? (1) : (0)));
				return true;
			}
			case TRANSACTION_getSpeedLimit: {
				int _result = this.getSpeedLimit();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_isTrafficOn: {
				boolean _result = this.isTrafficOn();
				reply.writeNoException();
				reply.writeInt(((_result) ? (1) : (0)));
				return true;
			}
			case TRANSACTION_isNightMode: {
				boolean _result = this.isNightMode();
				reply.writeNoException();
				reply.writeInt(((_result) ? (1) : (0)));
				return true;
			}
			case TRANSACTION_getCurrentRoute: {
				RouteData _result = this.getCurrentRoute();
				reply.writeNoException();
				// The reply holds an int flag and then, for a non-null route, the object's own
				// data, so a null route writes only 0.
				ParcelHelper.writeParcelable(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				return true;
			}
			case TRANSACTION_getAiCameraInfo: {
				AiCameraInfo _result = this.getAiCameraInfo();
				reply.writeNoException();
				ParcelHelper.writeParcelable(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				return true;
			}
			case TRANSACTION_getSectionCameraInfo: {
				SectionCameraInfo _result = this.getSectionCameraInfo();
				reply.writeNoException();
				ParcelHelper.writeParcelable(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				return true;
			}
			case TRANSACTION_getNextTurnDistance: {
				int _result = this.getNextTurnDistance();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_getRemainingTime: {
				int _result = this.getRemainingTime();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_getRemainingDistance: {
				int _result = this.getRemainingDistance();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_isRerouting: {
				boolean _result = this.isRerouting();
				reply.writeNoException();
				reply.writeInt(((_result) ? (1) : (0)));
				return true;
			}
			case TRANSACTION_isTunnelMode: {
				boolean _result = this.isTunnelMode();
				reply.writeNoException();
				reply.writeInt(((_result) ? (1) : (0)));
				return true;
			}
			case TRANSACTION_getSpeed: {
				int _result = this.getSpeed();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_getHeading: {
				int _result = this.getHeading();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_getGpsStatus: {
				int _result = this.getGpsStatus();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_getTurnImage: {
				Bitmap _result = this.getTurnImage();
				reply.writeNoException();
				// Bitmaps use the same nullable layout as the engine structs.
				ParcelHelper.writeParcelable(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				return true;
			}
			case TRANSACTION_getLaneImage: {
				Bitmap _result = this.getLaneImage();
				reply.writeNoException();
				ParcelHelper.writeParcelable(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				return true;
			}
			case TRANSACTION_getRouteType: {
				int _result = this.getRouteType();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_getCurrentRoadType: {
				int _result = this.getCurrentRoadType();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_getRoadName: {
				String _result = this.getRoadName();
				reply.writeNoException();
				// writeString accepts null, so a missing road name reaches the caller as null.
				reply.writeString(_result);
				return true;
			}
			case TRANSACTION_getNextRoadName: {
				String _result = this.getNextRoadName();
				reply.writeNoException();
				reply.writeString(_result);
				return true;
			}
			case TRANSACTION_getTrafficLevel: {
				int _result = this.getTrafficLevel();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_getCompassMode: {
				int _result = this.getCompassMode();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_getZoomLevel: {
				int _result = this.getZoomLevel();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_setUpdateListener: {
				EngineUpdatePreSecond _arg0;
				// readStrongBinder may give null, which asInterface passes on unchanged. A binder
				// from this process yields the local object, and any other binder yields a Proxy
				// that forwards onPreSecondUpdate.
				_arg0 = EngineUpdatePreSecond.EngineUpdatePreSecondStub.asInterface(data.readStrongBinder());
				this.setUpdateListener(_arg0);
				// The reply for this void call holds only the exception header.
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_getCameraCount: {
				int _result = this.getCameraCount();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_getLaneCount: {
				int _result = this.getLaneCount();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_getSignImage: {
				Bitmap _result = this.getSignImage();
				reply.writeNoException();
				ParcelHelper.writeParcelable(reply, _result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				return true;
			}
			}
			return super.onTransact(code, data, reply, flags);
		}

		/**
		 * Codes follow this order, not the interface's declaration order. Callers must send the
		 * same values, and renumbering any code changes which method an existing caller reaches.
		 */
		static final int TRANSACTION_isVoiceGuidanceOn = (IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_getSpeedLimit = (IBinder.FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_isTrafficOn = (IBinder.FIRST_CALL_TRANSACTION + 2);
		static final int TRANSACTION_isNightMode = (IBinder.FIRST_CALL_TRANSACTION + 3);
		static final int TRANSACTION_getCurrentRoute = (IBinder.FIRST_CALL_TRANSACTION + 4);
		static final int TRANSACTION_getAiCameraInfo = (IBinder.FIRST_CALL_TRANSACTION + 5);
		static final int TRANSACTION_getSectionCameraInfo = (IBinder.FIRST_CALL_TRANSACTION + 6);
		static final int TRANSACTION_getNextTurnDistance = (IBinder.FIRST_CALL_TRANSACTION + 7);
		static final int TRANSACTION_getRemainingTime = (IBinder.FIRST_CALL_TRANSACTION + 8);
		static final int TRANSACTION_getRemainingDistance = (IBinder.FIRST_CALL_TRANSACTION + 9);
		static final int TRANSACTION_isRerouting = (IBinder.FIRST_CALL_TRANSACTION + 10);
		static final int TRANSACTION_isTunnelMode = (IBinder.FIRST_CALL_TRANSACTION + 11);
		static final int TRANSACTION_getSpeed = (IBinder.FIRST_CALL_TRANSACTION + 12);
		static final int TRANSACTION_getHeading = (IBinder.FIRST_CALL_TRANSACTION + 13);
		static final int TRANSACTION_getGpsStatus = (IBinder.FIRST_CALL_TRANSACTION + 14);
		static final int TRANSACTION_getTurnImage = (IBinder.FIRST_CALL_TRANSACTION + 15);
		static final int TRANSACTION_getLaneImage = (IBinder.FIRST_CALL_TRANSACTION + 16);
		static final int TRANSACTION_getRouteType = (IBinder.FIRST_CALL_TRANSACTION + 17);
		static final int TRANSACTION_getCurrentRoadType = (IBinder.FIRST_CALL_TRANSACTION + 18);
		static final int TRANSACTION_getRoadName = (IBinder.FIRST_CALL_TRANSACTION + 19);
		static final int TRANSACTION_getNextRoadName = (IBinder.FIRST_CALL_TRANSACTION + 20);
		static final int TRANSACTION_getTrafficLevel = (IBinder.FIRST_CALL_TRANSACTION + 21);
		static final int TRANSACTION_getCompassMode = (IBinder.FIRST_CALL_TRANSACTION + 22);
		static final int TRANSACTION_getZoomLevel = (IBinder.FIRST_CALL_TRANSACTION + 23);
		static final int TRANSACTION_setUpdateListener = (IBinder.FIRST_CALL_TRANSACTION + 24);
		static final int TRANSACTION_getCameraCount = (IBinder.FIRST_CALL_TRANSACTION + 25);
		static final int TRANSACTION_getLaneCount = (IBinder.FIRST_CALL_TRANSACTION + 26);
		static final int TRANSACTION_getSignImage = (IBinder.FIRST_CALL_TRANSACTION + 27);
	}

	/**
	 * Holds the nullable Parcelable layout shared by the struct and Bitmap cases.
	 */
	abstract static class ParcelHelper {
		/**
		 * Every Parcelable result in onTransact is written through here.
		 */
		static void writeParcelable(Parcel aReply, Parcelable value, int writeParam) {
			writeNullableParcelable(aReply, value, writeParam);
		}

		private static void writeNullableParcelable(Parcel aReply, Parcelable value, int writeParam) {
			// The leading 1 or 0 tells the reader whether object data follows, so a null result
			// costs one int and the reader must check the flag before creating an object.
			if (value != null) {
				aReply.writeInt(1);
				// Every caller here passes PARCELABLE_WRITE_RETURN_VALUE, which marks the object
				// as a return value for writeToParcel.
				value.writeToParcel(aReply, writeParam);
			} else {
				aReply.writeInt(0);
			}
		}
	}
}
