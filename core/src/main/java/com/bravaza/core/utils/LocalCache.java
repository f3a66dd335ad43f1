/*
 * Process-wide singleton key-value cache with optional per-key expiry in milliseconds, plus named
 * sub-maps stored as HashMap values in the same cache. Expiry is lazy: an entry is dropped only
 * when hasCache, or getCache through it, finds its time has passed. Every method is synchronized
 * on the single instance, so compound steps such as check-then-remove and sub-map updates run as
 * one.
 */
package com.bravaza.core.utils;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 本地缓存工具类
 */
public class LocalCache {
    // 使用线程安全的ConcurrentHashMap存储缓存数据
    private static final ConcurrentHashMap<String, Object> cache = new ConcurrentHashMap<>();
    /**
     * Expiry times share keys with cache; a key with no entry here never expires.
     */
    private static final ConcurrentHashMap<String, Date> expires = new ConcurrentHashMap<>();
    private static final LocalCache instance = new LocalCache();
    private LocalCache(){}
    public static synchronized LocalCache getInstance(){
        return instance;
    }

    public synchronized void setCache(String key,Object value){
        // ConcurrentHashMap rejects null keys and values with NullPointerException; an expiry set
        // earlier for this key stays in place.
        cache.put(key,value);
    }
    public synchronized void setCache(String key,Object value,long expire){
        cache.put(key,value);
        expires.put(key,new Date(Calendar.getInstance().getTime().getTime()+expire));
    }
    public synchronized void removeCache(String key){
        cache.remove(key);
        if(null!=expires.get(key))expires.remove(key);
    }
    public synchronized<T> T getCache(String key){
        if(!hasCache(key))return null;
        return (T)cache.get(key);
    }
    public synchronized boolean hasCache(String key){
        Date date = expires.get(key);
        // An expiry time equal to now already counts as expired.
        if(null!=date&&date.compareTo(Calendar.getInstance().getTime())<=0){
            cache.remove(key);
            expires.remove(key);
            return false;
        }
        return cache.containsKey(key);
    }

    public synchronized void setMapCache(String mapKey,String key,Object value){
        try {
            // If mapKey holds a value that is not a HashMap, the cast fails, the exception is
            // printed and nothing is stored; sub-map entries get no expiry checks.
            Map<String,Object> m = (HashMap<String,Object>)cache.get(mapKey);
            if(null==m){
                m= new HashMap<>();
                cache.put(mapKey,m);
            }
            m.put(key,value);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public synchronized<T> T getMapCache(String mapKey,String key){
        try {
            Map<String, Object> m = (HashMap<String, Object>) cache.get(mapKey);
            if(null==m)return null;
            return (T) m.get(key);
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }
    public synchronized boolean hasMapCache(String mapKey,String key){
        try {
            Map<String, Object> m = (HashMap<String, Object>) cache.get(mapKey);
            return (null != m) && m.containsKey(key);
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }
    public synchronized void removeMapCache(String mapKey,String key){
        try {
            Map<String, Object> m = (HashMap<String, Object>) cache.get(mapKey);
            if(null!=m)m.remove(key);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
