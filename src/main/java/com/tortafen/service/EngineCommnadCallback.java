/*
 * Empty Binder interface; implementers supply only asBinder from IInterface.
 */
package com.tortafen.service;

import android.os.IInterface;

public interface EngineCommnadCallback extends IInterface {

}
