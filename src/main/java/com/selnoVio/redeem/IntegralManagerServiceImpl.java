/*
 * Adapts the router's IntegralManagerService calls to an IntegralManager made by init(). The
 * forwarding methods skip silently while manager is null, except setOnIntegralInterface, which
 * uses manager directly, so init() must run before it.
 */
package com.selnoVio.redeem;

import com.brilavan.core.common.router.listener.IntegralInterface;
import com.brilavan.core.common.router.service.IntegralManagerService;

public class IntegralManagerServiceImpl implements IntegralManagerService {

    private IntegralManager manager = null;

    @Override
    public void init() {
        // Each call builds a new manager; this class doesn't reattach an earlier listener, so set
        // it again after re-init.
        manager = new IntegralManager();
    }

    @Override
    public void queryCoupon() {
        if(manager!=null){
            manager.queryCoupon();
        }
    }

    @Override
    public void cancel() {
        if(manager!=null){
            manager.cancel();
        }
    }

    @Override
    public void setOnIntegralInterface(final IntegralInterface integralInterface) {
        // The router's listener type differs from IntegralManager's nested one, so an anonymous
        // adapter forwards each of the three callbacks unchanged and drops them when the given
        // listener is null.
        manager.setOnIntegralInterface(new IntegralManager.IntegralInterface() {
            @Override
            public void queryResult(String result) {
                if(integralInterface!=null){
                    integralInterface.queryResult(result);
                }
            }

            @Override
            public void getIntegralData() {
                if(integralInterface!=null){
                    integralInterface.getIntegralData();
                }
            }

            @Override
            public void reportResult(String result) {
                if(integralInterface!=null){
                    integralInterface.reportResult(result);
                }
            }
        });
    }

    @Override
    public void reportIntegral(String integral) {
        if(manager!=null){
            manager.reportIntegral(integral);
        }
    }

    @Override
    public void openIntegralActivity() {
        if(manager!=null){
            manager.openIntegralActivity();
        }
    }

    @Override
    public void getIntegralData() {
        if(manager!=null){
            manager.getIntegralData();
        }
    }
}
