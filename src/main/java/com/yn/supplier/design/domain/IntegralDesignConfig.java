/*
 * Registers IntegralDesign with Axon: a prototype bean, a factory that asks Spring for that bean
 * whenever an instance is needed, and a repository that rebuilds aggregates from the event store,
 * caches them and takes snapshots.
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
public class IntegralDesignConfig {

    @Autowired
    private EventStore eventStore;
    @Autowired
    private Snapshotter snapshotter;


    /**
     * Prototype scope gives each loaded aggregate its own instance; a singleton would share one
     * set of fields among all designs.
     */
    @Bean
    @Scope("prototype")
    public IntegralDesign integralDesign(){return new IntegralDesign();}


    @Bean
    public AggregateFactory<IntegralDesign> integralDesignFactory(){
        SpringPrototypeAggregateFactory<IntegralDesign> springPrototypeAggregateFactory =
                new SpringPrototypeAggregateFactory<>();
        // Must equal the bean method name above, which Spring uses as the bean name.
        springPrototypeAggregateFactory.setPrototypeBeanName("integralDesign");
        return springPrototypeAggregateFactory;
    }

    @Bean
    public Repository<IntegralDesign> integralDesignRepository(AggregateFactory<IntegralDesign> integralDesignFactory, JCacheAdapter cacheAdapter){
      // With a threshold of 1, snapshots are requested after very few events, keeping replay on
      // load short at the cost of frequent snapshot writes.
      EventCountSnapshotTriggerDefinition snapshotTriggerDefinition =
                new EventCountSnapshotTriggerDefinition(snapshotter,1);
        return new CachingEventSourcingRepository<>(
                integralDesignFactory,eventStore,cacheAdapter,snapshotTriggerDefinition
        );
    }

}
