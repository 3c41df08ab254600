/*
 * Checks the integral service as the app's start leaves it under Robolectric. Calls reach the
 * listener in order until cancel, an instance that was never initialised stays silent, and a null
 * listener gets nothing. Each callback appends a tagged string to calls, so one list assertion
 * checks both order and arguments.
 */
package com.brilavan.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brilavan.core.common.router.gen.ServicesImplGen$$IntegralManagerService;
import com.brilavan.core.common.router.listener.IntegralInterface;
import com.brilavan.core.common.router.service.IntegralManagerService;
import com.galtenor.lbsdk.life.LifeCycleHelperTest;
import com.selnoVio.redeem.IntegralManagerServiceImpl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IntegralServiceTest {

    /**
     * JUnit makes a new test object for each test, so this list starts empty every time.
     */
    private final List<String> calls = new ArrayList<>();

    private final IntegralInterface listener = new IntegralInterface() {
        @Override
        public void queryResult(String result) {
            calls.add("query:" + result);
        }

        @Override
        public void getIntegralData() {
            calls.add("data");
        }

        @Override
        public void reportResult(String result) {
            calls.add("report:" + result);
        }
    };

    @After
    public void tearDown() throws Exception {
        // Without this reset, the helper statics set during this test's app start would carry into
        // the next test's start.
        LifeCycleHelperTest.resetHelper();
    }

    private static IntegralManagerService service() {
        return (IntegralManagerService) new ServicesImplGen$$IntegralManagerService().getMap()
                .get(IntegralManagerService.class).get(0);
    }

    /**
     * Makes every listener-facing call once. The two reports come first so the coupon query has
     * values to join: 10 and 25 give 10,25.
     */
    private void useAll(IntegralManagerService service) {
        service.reportIntegral("10");
        service.reportIntegral("25");
        service.queryCoupon();
        service.getIntegralData();
        service.openIntegralActivity();
    }

    @Test
    public void serviceInitByTheStartAnswersItsListenerUntilCancel() {
        // The application must be CoreApplication, so its onCreate has already run the init before
        // the test body.
        assertTrue(RuntimeEnvironment.getApplication() instanceof CoreApplication);
        IntegralManagerService service = service();
        service.setOnIntegralInterface(listener);
        useAll(service);
        // openIntegralActivity adds nothing, so there are four entries: two reports, the joined
        // query and data.
        assertEquals(List.of("report:10", "report:25", "query:10,25", "data"), calls);

        service.cancel();
        useAll(service);
        // The count stays at 4, so none of the five calls after cancel reached the listener.
        assertEquals(4, calls.size());
    }

    @Test
    public void serviceNeverInitDoesNothingOnGuardedCalls() {
        // A fresh impl, not the entry from the map, so init was never called on it.
        IntegralManagerService service = new IntegralManagerServiceImpl();
        useAll(service);
        service.cancel();
        assertTrue(calls.isEmpty());
    }

    @Test
    public void nullListenerSilencesTheCallbacks() {
        IntegralManagerService service = service();
        // With null in place of a listener, none of the calls in useAll may reach the recorder.
        service.setOnIntegralInterface(null);
        useAll(service);
        assertTrue(calls.isEmpty());
    }
}
