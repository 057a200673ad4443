// Stand-in for the MSA OAID SDK (outside code that can't be had here): the callback that receives the ids.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void onSupport(IdSupplier idSupplier);
}
