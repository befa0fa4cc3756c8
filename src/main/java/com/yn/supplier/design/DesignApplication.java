/*
 * Boots the Spring application and supplies its Axon storage beans: an in-memory engine holding
 * every event and snapshot as plain objects, a snapshotter, and a JCache-backed cache named
 * aggregates. Nothing stored survives a restart.
 */
package com.yn.supplier.design;

import javax.cache.Caching;
import javax.cache.configuration.MutableConfiguration;

import org.axonframework.common.caching.JCacheAdapter;
import org.axonframework.eventsourcing.eventstore.EventStorageEngine;
import org.axonframework.eventsourcing.eventstore.inmemory.InMemoryEventStorageEngine;
import org.axonframework.spring.eventsourcing.SpringAggregateSnapshotterFactoryBean;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;

/**
 * Starts the design service; events and snapshots are kept in memory.
 */
@SpringBootApplication
public class DesignApplication {

    public static void main(String[] args) {
        SpringApplication.run(DesignApplication.class, args);
    }

    @Bean
    public EventStorageEngine eventStorageEngine() {
        return new InMemoryEventStorageEngine();
    }

    @Bean
    public SpringAggregateSnapshotterFactoryBean snapshotter() {
        return new SpringAggregateSnapshotterFactoryBean();
    }

    /**
     * Cached by reference, since the aggregates are not Serializable.
     */
    @Bean
    public JCacheAdapter jCacheAdapter() {
        // createCache throws a CacheException if the default manager already has a cache named
        // aggregates. getCachingProvider needs exactly one JCache provider on the classpath.
        return new JCacheAdapter(Caching.getCachingProvider().getCacheManager()
                .createCache("aggregates", new MutableConfiguration<>().setStoreByValue(false)));
    }
}
