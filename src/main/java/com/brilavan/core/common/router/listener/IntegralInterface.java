/*
 * Set through IntegralManagerService.setOnIntegralInterface; in the tests reportIntegral answers
 * with reportResult and queryCoupon with queryResult.
 */
package com.brilavan.core.common.router.listener;

/**
 * Receives the answers of IntegralManagerService.
 */
public interface IntegralInterface {

    void queryResult(String result);

    void getIntegralData();

    void reportResult(String result);
}
