package com.dorlenia.api;

import com.dorlenia.api.volley.GetApiJsonRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ScratchVolleyTest {
    @Test
    public void volley() throws Exception {
        Object[] r = {null};
        GetApiJsonRequest req = new GetApiJsonRequest("http://127.0.0.1:1/x", resp -> r[0] = resp, err -> r[0] = err);
        VolleySingleton.getInstance().addToRequestQueue(req);
        for (int i = 0; i < 50 && r[0] == null; i++) { Thread.sleep(100); ShadowLooper.idleMainLooper(); }
        System.out.println("result=" + r[0]);
    }
}
