/*
 * Spring Boot test that calls two cached methods, waits, and expects each to return a fresh value.
 * One method carries its own one-second expiry; the other has no method-level setting, only the
 * class-level cron of every second.
 */
package com.github.belbedor.cache.expired;

import static org.assertj.core.api.Assertions.assertThat;

import java.time.temporal.ChronoUnit;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.context.annotation.Configuration;

@SpringBootTest
class CacheExpiredTest {

    @Test
    void evictsAfterExpireOrAtCronTime(@Autowired Application application) throws Exception {
        long byExpire = application.byExpire();
        long byCron = application.byCron();
        // An immediate second call must return the stored value, because a real invocation would
        // read a new nanoTime.
        assertThat(application.byExpire()).isEqualTo(byExpire);
        // Sleeping 1500 ms outlasts the one-second expiry and crosses at least one per-second cron
        // tick.
        Thread.sleep(1500);
        assertThat(application.byExpire()).isNotEqualTo(byExpire);
        assertThat(application.byCron()).isNotEqualTo(byCron);
    }

    @Configuration(proxyBeanMethods = false)
    @EnableAutoConfiguration
    @CacheExpired(cron = "* * * * * *")
    static class Application {

        @Cacheable("expire")
        @CacheExpired(expire = 1, chronoUnit = ChronoUnit.SECONDS)
        public long byExpire() {
            // Each real call yields a different nanoTime, so equal results show a cache hit.
            return System.nanoTime();
        }

        @Cacheable("cron")
        public long byCron() {
            return System.nanoTime();
        }
    }
}
