/*
 * Hands out IDs through static methods backed by two generators that the Spring-built constructor
 * sets from the worker and data-center settings; calling nextId or nextXFrameId before that
 * constructor runs finds null fields.
 */
package com.bravaza.core.id;

import cn.hutool.core.lang.Snowflake;
import cn.hutool.core.util.IdUtil;

import com.bravaza.core.XFrameProperties;

import org.springframework.stereotype.Component;

@Component
public class XFrameIdConfig {
    private static Snowflake snowflake;
    private static XFrameIdMaker xFrameIdMaker;

    public XFrameIdConfig(XFrameProperties properties){
        snowflake =  IdUtil.createSnowflake(properties.getWorkerId(), properties.getDataCenterId());
        // XFrameIdMaker gets only the data-center ID, not the worker ID.
        xFrameIdMaker = new XFrameIdMaker(properties.getDataCenterId());
    }


    public static long nextId(){
        return snowflake.nextId();
    }

    public static String nextXFrameId(){
        return xFrameIdMaker.nextIdStr();
    }

}
