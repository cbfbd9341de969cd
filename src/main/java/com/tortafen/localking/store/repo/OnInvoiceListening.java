package com.tortafen.localking.store.repo;

/** Told when an invoice form finds a field it can't accept; errorMsg is shown to the user. */
public interface OnInvoiceListening {
    void onError(String errorMsg);
}
