/*
 * Holds the advert groups stored as JSON under the AD_ALL preference and returns each group's
 * adverts by type. The JSON is read once, when the lazily created singleton is built, and
 * clearAdvertUtil drops that instance so the next getInstance reads the preference again. Every
 * typed getter except getListAD passes its group through filterAdverts, which drops adverts whose
 * package name matches an app listed by AppInfoUtil. getListAD returns the stored list as it is.
 */
package com.quaratec.peiliao.advert.util;

import com.quaratec.peiliao.AiAiApplication;
import com.quaratec.peiliao.advert.AdvertEnum;
import com.quaratec.peiliao.advert.model.AdvertDo;
import com.quaratec.peiliao.advert.model.TypeAdvertDo;
import com.quaratec.peiliao.util.JsonUtil;
import com.quaratec.peiliao.util.PropertiesUtil;
import com.quaratec.peiliao.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class AdvertUtil {

    /**
     * Built on the first getInstance call and kept until clearAdvertUtil runs.
     */
    private static AdvertUtil INSTANCE = null;

    /**
     * Stays null when the stored string is blank, and then every getter returns null.
     */
    private List<TypeAdvertDo> typeAdverts = null;
    private AppInfoUtil util = null;

    private AdvertUtil() {
        String adstr = PropertiesUtil.getInstance().getString(PropertiesUtil.SpKey.AD_ALL, "");
        util = new AppInfoUtil(AiAiApplication.getInstance());
        if (StringUtil.isNotBlank(adstr)) {
            this.typeAdverts = JsonUtil.Json2List(adstr, TypeAdvertDo.class);
        }
    }

    /**
     * The first call reads the preference and creates the app helper. Later calls reuse that
     * instance even after the stored adverts change, until clearAdvertUtil runs.
     */
    public static AdvertUtil getInstance() {
        if (INSTANCE == null)
            INSTANCE = new AdvertUtil();
        return INSTANCE;
    }

    public static void clearAdvertUtil() {
        INSTANCE = null;
    }

    /**
     * Returns the filtered adverts of the first group with the screen type, or null when no such
     * group exists or nothing was stored. The other typed getters follow the same pattern.
     */
    public List<AdvertDo> getScreenAD() {
        if (typeAdverts != null)
            for (TypeAdvertDo t : typeAdverts) {
                if (t.getType() == AdvertEnum.SCREEN.type) {
                    return filterAdverts(t.getAdverts());
                }
            }
        return null;
    }

    public List<AdvertDo> getBannerAD() {
        if (typeAdverts != null)
            for (TypeAdvertDo t : typeAdverts) {
                if (t.getType() == AdvertEnum.BANNER.type) {
                    return filterAdverts(t.getAdverts());
                }
            }
        return null;
    }

    public List<AdvertDo> getInstallAD() {
        if (typeAdverts != null)
            for (TypeAdvertDo t : typeAdverts) {
                if (t.getType() == AdvertEnum.INSTALL.type) {
                    return filterAdverts(t.getAdverts());
                }
            }
        return null;
    }

    public List<AdvertDo> getMessageAD() {
        if (typeAdverts != null)
            for (TypeAdvertDo t : typeAdverts) {
                if (t.getType() == AdvertEnum.MESSAGE.type) {
                    return filterAdverts(t.getAdverts());
                }
            }
        return null;
    }

    public List<AdvertDo> getListAD() {
        if (typeAdverts != null)
            for (TypeAdvertDo t : typeAdverts) {
                if (t.getType() == AdvertEnum.LIST.type) {
                    // Unlike getFilterListAD, this returns the stored list itself, unfiltered, so
                    // changing it changes the cached group.
                    return t.getAdverts();
                }
            }
        return null;
    }

    public List<AdvertDo> getFilterListAD() {
        if (typeAdverts != null)
            for (TypeAdvertDo t : typeAdverts) {
                if (t.getType() == AdvertEnum.LIST.type) {
                    return filterAdverts(t.getAdverts());
                }
            }
        return null;
    }

    public List<AdvertDo> getFeedAD() {
        if (typeAdverts != null)
            for (TypeAdvertDo t : typeAdverts) {
                if (t.getType() == AdvertEnum.FEED.type) {
                    return filterAdverts(t.getAdverts());
                }
            }
        return null;
    }

    public List<AdvertDo> getLogoutAD() {
        if (typeAdverts != null)
            for (TypeAdvertDo t : typeAdverts) {
                if (t.getType() == AdvertEnum.LOGOUT.type) {
                    return filterAdverts(t.getAdverts());
                }
            }
        return null;
    }

    public List<AdvertDo> getPopupAD() {
        if (typeAdverts != null)
            for (TypeAdvertDo t : typeAdverts) {
                if (t.getType() == AdvertEnum.POPUP.type) {
                    return filterAdverts(t.getAdverts());
                }
            }
        return null;
    }


    /** 去掉本机已安装的应用（在副本上，存的列表不变） */
    private List<AdvertDo> filterAdverts(List<AdvertDo> advertDos) {
        // A group whose advert list is null yields null, not an empty list.
        if (advertDos == null)
            return null;
        advertDos = new ArrayList<AdvertDo>(advertDos);
        // The app list is fetched again on every call rather than cached.
        List<AppInfoUtil.AppInfo> appInfos = util.getAllApps();
        for (AppInfoUtil.AppInfo a : appInfos) {
            // The break means each app removes only the first advert that matches it. For adverts
            // with packages x, x, y and an app x, the result keeps the second x and y.
            for (int j = 0; j < advertDos.size(); j++)
                if (a.getPackageName().equals(advertDos.get(j).getPackName())) {
                    advertDos.remove(j);
                    break;
                }
        }

        return advertDos;
    }


}
