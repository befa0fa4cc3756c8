/*
 * Spring wiring for the Design aggregate. A prototype bean gives a new Design per request, a
 * factory builds aggregates from that bean by name, and a caching event-sourcing repository loads
 * them from the injected event store. The repository caches aggregates through the JCache adapter
 * and snapshots through the injected snapshotter.
 */
package com.yn.supplier.design.domain;

import org.axonframework.commandhandling.model.Repository;
import org.axonframework.common.caching.JCacheAdapter;
import org.axonframework.eventsourcing.AggregateFactory;
import org.axonframework.eventsourcing.CachingEventSourcingRepository;
import org.axonframework.eventsourcing.EventCountSnapshotTriggerDefinition;
import org.axonframework.eventsourcing.Snapshotter;
import org.axonframework.eventsourcing.eventstore.EventStore;
import org.axonframework.spring.eventsourcing.SpringPrototypeAggregateFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Scope;

@Configuration
public class DesignConfig {
    @Autowired
    private EventStore eventStore;

    @Autowired
    private Snapshotter snapshotter;


    @Bean
    @Scope("prototype")
    public Design design() {
        // Prototype scope matters: a singleton here would make every loaded aggregate share one
        // object.
        return new Design();
    }

    @Bean
    public AggregateFactory<Design> designFactory() {
        SpringPrototypeAggregateFactory<Design> springPrototypeAggregateFactory = new SpringPrototypeAggregateFactory<>();
        // Must equal the bean name taken from the design() method, or the factory cannot find the
        // prototype.
        springPrototypeAggregateFactory.setPrototypeBeanName("design");
        return springPrototypeAggregateFactory;
    }

    @Bean
    public Repository<Design> designRepository(AggregateFactory<Design> designFactory, JCacheAdapter jCacheAdapter) {
        // Event-count trigger with a threshold of 1 for the injected snapshotter.
        EventCountSnapshotTriggerDefinition snapshotTriggerDefinition = new EventCountSnapshotTriggerDefinition(snapshotter, 1);
        return new CachingEventSourcingRepository<>(designFactory, eventStore,
                jCacheAdapter, snapshotTriggerDefinition);
    }
}
