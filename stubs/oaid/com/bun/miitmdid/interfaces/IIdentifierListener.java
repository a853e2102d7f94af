/*
 * Stand-in for the device-ID service's listener interface (the real service is part of the
 * device). Only what OaidListener uses.
 */
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {

    void OnSupport(boolean support, IdSupplier idSupplier);
}
