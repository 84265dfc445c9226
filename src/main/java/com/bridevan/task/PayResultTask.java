/*
 * Posts a pay-back result to the given URL off the UI thread through PayResultUtils and logs the
 * returned status on the UI thread; execute must be given at least one PayBackResult, and only the
 * first is used.
 */
package com.bridevan.task;

import android.os.AsyncTask;
import android.util.Log;

public class PayResultTask extends AsyncTask<PayBackResult, Void, String> {

    private String url;
    private String ext;
    private PayBackResult payResult;

    public PayResultTask(String url, String ext) {
        this.url = url;
        this.ext = ext;
    }

    @Override
    protected String doInBackground(PayBackResult... params) {
        payResult = params[0];

        return PayResultUtils.setPayResult(url, payResult, ext);
    }

    @Override
    protected void onPostExecute(String result) {
        if (result != null) {
            Log.d("YYB", result);
        }
    }

}
