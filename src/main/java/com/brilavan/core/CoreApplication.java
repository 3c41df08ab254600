/*
 * Sets up lifecycle tracking for this context before registering its callbacks, then casts the
 * entry at index 0 of the generated map's SparseArray to IntegralManagerService and calls init, so
 * later screens find the service ready.
 */
package com.brilavan.core;

import android.app.Application;

import com.brilavan.core.common.router.gen.ServicesImplGen$$IntegralManagerService;
import com.brilavan.core.common.router.service.IntegralManagerService;
import com.galtenor.lbsdk.life.LifeCycleHelper;

/**
 * The app's start: turns on activity lifecycle tracking and inits the integral service.
 */
public class CoreApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        LifeCycleHelper helper = LifeCycleHelper.getInstance(this);
        // The tests make a disable_life_cycle file and then run onCreate, and expect the checks to
        // follow the system's task and process lists afterwards.
        helper.checkDisableLifeCycle();
        helper.registerLifeCycle(this);
        ((IntegralManagerService) new ServicesImplGen$$IntegralManagerService().getMap()
                .get(IntegralManagerService.class).get(0)).init();
    }
}
