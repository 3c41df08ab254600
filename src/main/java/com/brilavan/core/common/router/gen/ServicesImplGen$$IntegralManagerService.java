/*
 * Registers one IntegralManagerServiceImpl, created when the class loads, as the implementation of
 * IntegralManagerService under key 0 in a static map. getMap hands back that same map object on
 * every call.
 */
package com.brilavan.core.common.router.gen;

import android.util.SparseArray;

import com.selnoVio.redeem.IntegralManagerServiceImpl;
import com.brilavan.core.common.router.IModuleServiceProvider;
import com.brilavan.core.common.router.service.IntegralManagerService;

import java.util.HashMap;

final public class ServicesImplGen$$IntegralManagerService implements
    IModuleServiceProvider {

  private final static HashMap<Class, SparseArray<Object>> SERVICES_IMPL_MAP = new HashMap<>();

  static {
    SparseArray<Object> array = new SparseArray<>();
    array.put(0, new IntegralManagerServiceImpl());
    SERVICES_IMPL_MAP.put(IntegralManagerService.class, array);
  }

  @Override
  public HashMap<Class, SparseArray<Object>> getMap() {
    return SERVICES_IMPL_MAP;
  }
}
