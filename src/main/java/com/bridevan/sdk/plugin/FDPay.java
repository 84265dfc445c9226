package com.bridevan.sdk.plugin;

import com.bridevan.sdk.FDSDK;
import com.bridevan.sdk.PayParams;
import com.bridevan.sdk.YybSDK;
import com.bridevan.sdk.order.FDOrder;
import com.bridevan.sdk.order.FDOrderUtils;

public class FDPay {

    private static FDPay instance;

    private FDPay() {

    }

    public static FDPay getInstance() {
        if (instance == null) {
            instance = new FDPay();
        }
        return instance;
    }

    /**
     * Gets an order from the game server off the main thread, then pays it through the channel on
     * the main thread with the order's id, extension and pay way.
     */
    public void orderAndPay(final PayParams params) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // This is a blocking network call, hence the worker thread. A null order is
                // reported below.
                final FDOrder order = FDOrderUtils.getOrder(FDSDK.getInstance().getOrderURL(), params, null);
                FDSDK.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // Code 11 is the only report on this path, and the channel pay is not
                        // started.
                        if (order == null) {
                            FDSDK.getInstance().onResult(11, "Get order failed.");
                            return;
                        }
                        params.setOrderID(order.getOrderID());
                        params.setExtension(order.getExtension());
                        params.setPayWay(order.getPayWay());
                        // Runs on the main thread, with the activity that was passed to
                        // FDSDK.init.
                        YybSDK.getInstance().pay(FDSDK.getInstance().getContext(), params);
                    }
                });
            }
        }).start();
    }
}
