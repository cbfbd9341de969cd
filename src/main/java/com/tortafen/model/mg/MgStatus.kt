/*
 * Closed set of statuses: nine singleton objects and one class, so a `when` over MgStatus can
 * cover every case without an else branch.
 */
package com.tortafen.model.mg

sealed class MgStatus {

    object SetAuthNotReady : MgStatus()

    object SetAuthReady : MgStatus()

    object ServerReady : MgStatus()

    object SeverReadySuccess : MgStatus()

    object WaitForServer : MgStatus()

    object WaitForServerOk : MgStatus()

    object WaitForServerFailed : MgStatus()

    object SocketTimeOut : MgStatus()

    object Done : MgStatus()

    /**
     * The only case that is a class rather than an object, so each instance carries its own
     * ErrorResponse.
     */
    class ServerBinError(val errorResponse: ErrorResponse) : MgStatus()

}
