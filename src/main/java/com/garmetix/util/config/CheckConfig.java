/*
 * Reads a feature switch from the local Config table: isConfigActive is true only when the first
 * row whose Name equals the key has a value equal to "yes" in any letter case, and no row, a null
 * value or any other value gives false.
 */
package com.garmetix.util.config;

import com.garmetix.model.Config;
import com.garmetix.model.ConfigDao;
import com.garmetix.model.DaoSession;
import com.garmetix.view.Garmetix;

import java.util.List;

public class CheckConfig {

    public static boolean isConfigActive(String configKey){
        DaoSession daoSession = Garmetix.getDaoSession();
        ConfigDao configDao = daoSession.getConfigDao();
        List<Config> configLis = configDao.queryBuilder().where(ConfigDao.Properties.Name.eq(configKey)).list();
        if(configLis != null && !configLis.isEmpty() && configLis.get(0) != null &&
                configLis.get(0).getValue() != null && configLis.get(0).getValue().equalsIgnoreCase("yes")){
            return true;
        }else {
            return false;
        }
    }
}
