/*
 * Declares a Binder interface with no methods of its own. Its stub's asInterface returns a local
 * RoutePlanCallBack when queryLocalInterface finds one; otherwise it wraps the binder in a proxy
 * that exposes only asBinder.
 */
package com.tortafen.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface RoutePlanCallBack extends IInterface
{
    public static abstract class RoutePlanCallBackStub extends Binder implements RoutePlanCallBack
    {
        /**
         * Key passed to queryLocalInterface to look for an in-process implementation.
         */
        private static final String DESCRIPTOR = "com.tortafen.service.RoutePlanCallBack";

        public static RoutePlanCallBack asInterface(IBinder obj)
        {
        	if (obj == null)
        		return null;
        	
        	IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        	
        	if (iin != null && iin instanceof RoutePlanCallBack)
        		return (RoutePlanCallBack) iin;
        	
        	return new RoutePlanCallBackProxy(obj);
        }

        private static class RoutePlanCallBackProxy implements RoutePlanCallBack
        {
        	private IBinder remote;

			RoutePlanCallBackProxy(IBinder remote)
			{
				this.remote = remote;
			}
			
			@Override
			public IBinder asBinder()
			{
				return remote;
			}
        }
    }
}
