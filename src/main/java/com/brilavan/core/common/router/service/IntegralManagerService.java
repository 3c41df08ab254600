/*
 * Taken from the generated provider map and initialised at app start; the tests expect listener
 * callbacks only after init, none after cancel, and none with a null listener.
 */
package com.brilavan.core.common.router.service;

import com.brilavan.core.common.router.listener.IntegralInterface;

/**
 * The points and coupon service as the router hands it to screens.
 */
public interface IntegralManagerService {

    void init();

    void queryCoupon();

    void cancel();

    void setOnIntegralInterface(IntegralInterface integralInterface);

    void reportIntegral(String integral);

    void openIntegralActivity();

    void getIntegralData();
}
