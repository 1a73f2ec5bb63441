/*
 * Adds timed eviction to Spring's caching: an advisor wraps methods that carry cache operations
 * and, after each call, reads CacheExpired from the method or else its class. It computes a due
 * time, builds a key from the arguments and schedules on the shared scheduler one eviction of that
 * key per cache operation.
 */
package com.github.belbedor.cache.expired;

import java.time.ZonedDateTime;
import java.util.Optional;

import org.aopalliance.intercept.MethodInterceptor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.boot.autoconfigure.AutoConfigureAfter;
import org.springframework.cache.CacheManager;
import org.springframework.cache.annotation.EnableCaching;
import org.springframework.cache.annotation.ProxyCachingConfiguration;
import org.springframework.cache.interceptor.BeanFactoryCacheOperationSourceAdvisor;
import org.springframework.cache.interceptor.CacheOperationSource;
import org.springframework.cache.interceptor.SimpleKeyGenerator;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Lazy;
import org.springframework.context.annotation.Role;
import org.springframework.scheduling.concurrent.ThreadPoolTaskScheduler;
import org.springframework.scheduling.support.CronExpression;

@Configuration
@EnableCaching
@AutoConfigureAfter(ProxyCachingConfiguration.class)
public class CacheExpiredAutoConfiguration {

    private static final Logger log = LoggerFactory.getLogger(CacheExpiredAutoConfiguration.class);

    @Bean
    public ThreadPoolTaskScheduler cacheExpiredTaskScheduler() {
        return new ThreadPoolTaskScheduler();
    }

    @Bean
    @Role(BeanDefinition.ROLE_INFRASTRUCTURE)
    public BeanFactoryCacheOperationSourceAdvisor cacheExpiredAdvisor(CacheOperationSource cacheOperationSource,
            @Lazy CacheManager cacheManager) {
        BeanFactoryCacheOperationSourceAdvisor advisor = new BeanFactoryCacheOperationSourceAdvisor();
        advisor.setCacheOperationSource(cacheOperationSource);
        advisor.setAdvice((MethodInterceptor) invocation -> {
            // The target runs first; if it throws, the exception propagates and no eviction is
            // scheduled.
            Object result = invocation.proceed();
            Class<?> targetClass = invocation.getThis().getClass();
            CacheExpired cacheExpired = Optional.ofNullable(invocation.getMethod().getAnnotation(CacheExpired.class))
                    .orElse(targetClass.getAnnotation(CacheExpired.class));
            if (cacheExpired != null) {
                // E.g. expire 30, MINUTES at 10:00 gives 10:30; cron "0 0 * * * *" at 10:15 gives
                // 11:00.
                ZonedDateTime time = cacheExpired.cron().isEmpty()
                        ? ZonedDateTime.now().plus(cacheExpired.expire(), cacheExpired.chronoUnit())
                        : CronExpression.parse(cacheExpired.cron()).next(ZonedDateTime.now());
                // No arguments give SimpleKey.EMPTY, one non-null, non-array argument is the key
                // itself, several become a SimpleKey.
                Object key = SimpleKeyGenerator.generateKey(invocation.getArguments());
                cacheOperationSource.getCacheOperations(invocation.getMethod(), targetClass).forEach(operation -> {
                    CacheExpiredTask task = new CacheExpiredTask().setCacheManager(cacheManager)
                            .setCacheNames(operation.getCacheNames()).setCacheKey(key);
                    // The configuration proxy makes this call return the scheduler bean; every
                    // invocation schedules its own eviction, even for a key already pending.
                    cacheExpiredTaskScheduler().schedule(() -> {
                        // Each of the operation's cache names loses the same key.
                        task.getCacheNames().forEach(name -> task.getCacheManager().getCache(name).evict(key));
                        log.debug("Evicted {}", task);
                    }, time.toInstant());
                });
            }
            return result;
        });
        return advisor;
    }
}
