/*
 * Runtime annotation on a class or method that the eviction advisor reads to decide when cached
 * results are evicted.
 */
package com.github.belbedor.cache.expired;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.time.temporal.ChronoUnit;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface CacheExpired {
    long expire() default 0L;

    ChronoUnit chronoUnit() default ChronoUnit.MINUTES;

    // A non-empty cron overrides expire and chronoUnit.
    String cron() default "";

}
