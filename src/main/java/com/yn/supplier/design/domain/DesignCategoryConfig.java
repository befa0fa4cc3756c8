/*
 * Spring wiring for the DesignCategory aggregate. A prototype bean yields a fresh instance on each
 * request, and a factory creates aggregates through that bean by name. A caching event-sourcing
 * repository then loads them from the event store, keeps them in the JCache adapter and triggers
 * snapshots. The repository bean depends on the factory bean and on the injected EventStore and
 * Snapshotter.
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
public class DesignCategoryConfig {

    @Autowired
    private EventStore eventStore;

    @Autowired
    private Snapshotter snapshotter;


    @Bean
    @Scope("prototype")
    public DesignCategory designCategory() {
        return new DesignCategory();
    }

    @Bean
    public AggregateFactory<DesignCategory> designCategoryFactory() {
        SpringPrototypeAggregateFactory<DesignCategory> springPrototypeAggregateFactory = new SpringPrototypeAggregateFactory<>();
        // Must match the prototype bean's name, which Spring takes from the designCategory()
        // method name.
        springPrototypeAggregateFactory.setPrototypeBeanName("designCategory");
        return springPrototypeAggregateFactory;
    }

    @Bean
    public Repository<DesignCategory> designCategoryRepository(AggregateFactory<DesignCategory> designCategoryFactory, JCacheAdapter jCacheAdapter) {
        // Event-count trigger with a threshold of 1, handing snapshot work to the injected
        // snapshotter.
        EventCountSnapshotTriggerDefinition snapshotTriggerDefinition = new EventCountSnapshotTriggerDefinition(snapshotter, 1);
        return new CachingEventSourcingRepository<>(designCategoryFactory,
                eventStore,jCacheAdapter,snapshotTriggerDefinition);
    }
}
