// Stand-in for the MSA OAID SDK (outside code that can't be had here): the ids a device hands out.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    boolean isSupported();

    boolean isLimited();

    String getOAID();

    String getVAID();

    String getAAID();
}
