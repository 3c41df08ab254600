package com.selnoVio.redeem;

import com.brilavan.core.common.router.listener.IntegralInterface;
import com.brilavan.core.common.router.service.IntegralManagerService;

/**
 * Wraps IntegralManager behind the router interface. init must run first; before that, every
 * guarded call does nothing.
 */
public class IntegralManagerServiceImpl implements IntegralManagerService {

    private IntegralManager manager = null;

    @Override
    public void init() {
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
        // Unlike the other methods this has no manager check, so it must follow init.
        manager.setOnIntegralInterface(new IntegralManager.IntegralInterface() {
            @Override
            public void queryResult(String s) {
                // Each callback forwards only when a listener was given; passing null silences all
                // three.
                if(integralInterface!=null){
                    integralInterface.queryResult(s);
                }
            }

            @Override
            public void getIntegralData() {
                if(integralInterface!=null){
                    integralInterface.getIntegralData();
                }
            }

            @Override
            public void reportResult(String s) {
                if(integralInterface!=null){
                    integralInterface.reportResult(s);
                }
            }
        });
    }

    @Override
    public void reportIntegral(String s) {
        if(manager!=null){
            manager.reportIntegral(s);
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
