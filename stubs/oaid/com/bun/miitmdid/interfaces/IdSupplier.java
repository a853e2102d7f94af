/*
 * Stand-in for the device-ID service's supplier interface (the real service is part of the
 * device). Only what OaidListener uses.
 */
package com.bun.miitmdid.interfaces;

public interface IdSupplier {

    String getOAID();

    String getVAID();

    String getAAID();
}
