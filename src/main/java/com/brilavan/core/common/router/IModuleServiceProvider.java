/*
 * The inner SparseArray is read by index, and CoreApplication and the tests both take index 0 for
 * IntegralManagerService.
 */
package com.brilavan.core.common.router;

import android.util.SparseArray;

import java.util.HashMap;

/**
 * A generated provider of service implementations, keyed by service interface and index.
 */
public interface IModuleServiceProvider {

    HashMap<Class, SparseArray<Object>> getMap();
}
