package com.github.belbedor.cache.expired;

import java.io.Serializable;
import java.util.Set;

import lombok.Data;
import org.springframework.cache.CacheManager;

@Data
public class CacheExpiredTask implements Serializable {

    private CacheManager cacheManager;

    private Set<String> cacheNames;

    private Object cacheKey;

    /**
     * @return the cacheManager
     */
    public CacheManager getCacheManager() {
        return cacheManager;
    }

    /**
     * @return the cacheNames
     */
    public Set<String> getCacheNames() {
        return cacheNames;
    }

    /**
     * @return the cacheKey
     */
    public Object getCacheKey() {
        return cacheKey;
    }

    /**
     * @param cacheManager the cacheManager to set
     * @return the CacheExpiredTask
     */
    public CacheExpiredTask setCacheManager(CacheManager cacheManager) {
        // Each setter returns this, so one task can be built in a chained call.
        this.cacheManager = cacheManager;
        return this;
    }

    /**
     * @param cacheNames the cacheNames to set
     * @return the CacheExpiredTask
     */
    public CacheExpiredTask setCacheNames(Set<String> cacheNames) {
        this.cacheNames = cacheNames;
        return this;
    }

    /**
     * @param cacheKey the cacheKey to set
     * @return the CacheExpiredTask
     */
    public CacheExpiredTask setCacheKey(Object cacheKey) {
        this.cacheKey = cacheKey;
        return this;
    }
}
