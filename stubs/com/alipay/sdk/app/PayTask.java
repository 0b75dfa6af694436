// Stand-in for the Alipay billing client (com.alipay.sdk.app.PayTask). Billing stand-in: every payment
// answers unpaid (resultStatus 6001, cancelled); nothing is charged and nothing is granted.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) { }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户取消");
        return result;
    }
}
