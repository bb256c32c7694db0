// Stand-in for the GDT (Tencent ad) SDK, which is not served: extra parameters of an ad request.
package com.qq.e.comm.constants;

import java.util.Map;

public class LoadAdParams {
    public void setPassThroughInfo(Map<String, String> info) {
    }
}
