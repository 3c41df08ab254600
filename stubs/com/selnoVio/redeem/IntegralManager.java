/*
 * Stand-in for the client of the points and coupon (redeem) rewards service, which can't be had
 * here and is not rebuilt. It answers at once, from what it was given: reported values are kept,
 * and a coupon query answers them joined by ",". It has no screen to open.
 */
package com.selnoVio.redeem;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class IntegralManager {

    private final List<String> reported = new ArrayList<>();
    private IntegralInterface listener;

    public interface IntegralInterface {

        void queryResult(String result);

        void getIntegralData();

        void reportResult(String result);
    }

    public void setOnIntegralInterface(IntegralInterface integralInterface) {
        listener = integralInterface;
    }

    public void reportIntegral(String integral) {
        reported.add(integral);
        if (listener != null) {
            listener.reportResult(integral);
        }
    }

    public void queryCoupon() {
        if (listener != null) {
            listener.queryResult(String.join(",", reported));
        }
    }

    public void getIntegralData() {
        if (listener != null) {
            listener.getIntegralData();
        }
    }

    public void openIntegralActivity() {
        Log.i("IntegralManager", "openIntegralActivity: no screen here");
    }

    public void cancel() {
        listener = null;
    }
}
