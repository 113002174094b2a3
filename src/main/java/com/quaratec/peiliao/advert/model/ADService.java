/*
 * Holds the advert endpoint URLs and the base request parameters that every advert task here
 * sends. Each task returns one of these constants from getUrl and starts from commonParam before
 * adding its own keys. All the advert paths are joined to the advert base URL from F, while
 * BIND_COUPON uses F's proxy server URL instead. commonParam builds a new map on each call, so
 * keys one task adds never reach another task's parameters.
 */
package com.quaratec.peiliao.advert.model;

import com.quaratec.peiliao.AiAiApplication;
import com.quaratec.peiliao.F;
import com.quaratec.peiliao.enums.OsEnum;
import com.quaratec.peiliao.service.BaseService;
import com.quaratec.peiliao.util.SystemUtil;

import java.util.HashMap;
import java.util.Map;

public class ADService extends BaseService {
    private static ADService instance = new ADService();

    /**
     * Reassigning this field later does not move the endpoints below, because each of them is
     * concatenated from it once, when the class is initialized.
     */
    public static String ADVERT_URL = F.ADVERT_URL;

    public static final String GET_AD = ADVERT_URL + "/api/advert/config";
    public static final String EXPOSE_AD = ADVERT_URL + "/api/advert/expose/record";
    /**
     * Same path as EXPOSE_AD, so tasks using ADList post to the expose-record endpoint.
     */
    public static final String ADList = ADVERT_URL + "/api/advert/expose/record";
    public static final String DOWNLOAD_COUNT = ADVERT_URL + "/api/advert/download/record";
    public static final String BIND_COUPON = F.PROXY_SERVER_URL+"/aiai/coupon/bind";

    public static ADService getInstance() {
        return instance;
    }

    private ADService() {
    }

    public static Map<String, String> commonParam() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("os", "" + OsEnum.ANDROID.getType());
        map.put("appId", "4");
        map.put("deviceId", SystemUtil.getUDID(AiAiApplication.getInstance()));
        map.put("packName", "com.quaratec.peiliao");
        map.put("channel", SystemUtil.getChannel(AiAiApplication.getInstance()));
        return map;
    }
}
