/*
 * Runs the whole Spring context with its in-memory store and sends each command with supplierId
 * metadata. It checks results by reading back the aggregate's raw event stream. Positions are
 * asserted exactly, so the tests depend on how many events each command appends and in what order.
 * Snapshots are read separately through the EventStore.
 */
package com.yn.supplier.design.domain;

import com.yn.supplier.design.api.command.DesignChangeIsTopCommand;
import com.yn.supplier.design.api.command.DesignCreateCommand;
import com.yn.supplier.design.api.command.DesignRemoveCommand;
import com.yn.supplier.design.api.command.DesignUpdateCommand;
import com.yn.supplier.design.api.command.IntegralDesignCreateCommand;
import com.yn.supplier.design.api.command.IntegralDesignRemoveCommand;
import com.yn.supplier.design.api.command.IntegralDesignUpdateCommand;
import com.yn.supplier.design.api.event.DesignCreatedEvent;
import com.yn.supplier.design.api.event.DesignRemovedEvent;
import com.yn.supplier.design.api.event.DesignUpdatedEvent;
import com.yn.supplier.design.api.event.DesignUpdatedTopEvent;
import com.yn.supplier.design.api.event.IntegralDesignCreatedEvent;
import com.yn.supplier.design.api.event.IntegralDesignRemovedEvent;
import com.yn.supplier.design.api.event.IntegralDesignUpdatedEvent;

import java.util.List;
import java.util.stream.Collectors;

import org.axonframework.commandhandling.GenericCommandMessage;
import org.axonframework.commandhandling.gateway.CommandGateway;
import org.axonframework.eventsourcing.AggregateDeletedException;
import org.axonframework.eventsourcing.eventstore.EventStorageEngine;
import org.axonframework.eventsourcing.eventstore.EventStore;
import org.axonframework.messaging.MetaData;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Sends the Design and IntegralDesign commands through the started application, as a caller would.
 */
@SpringBootTest
public class DesignServiceTest {

    /**
     * The owner of every successful command. Tests pass s2 to act as another supplier.
     */
    private static final MetaData OWNER = MetaData.with("supplierId", "s1");

    @Autowired
    private CommandGateway commandGateway;

    /**
     * Its stream opens with the latest snapshot when one is stored.
     */
    @Autowired
    private EventStore eventStore;

    /**
     * readEvents here returns only domain events, without snapshots, so list positions count
     * events alone.
     */
    @Autowired
    private EventStorageEngine eventStorageEngine;

    private void send(Object command, MetaData metaData) {
        // sendAndWait blocks until the command is handled and rethrows the handler's runtime
        // exception, so SecurityException and AggregateDeletedException reach assertThrows.
        commandGateway.sendAndWait(new GenericCommandMessage<>(command, metaData));
    }

    private List<Object> events(String id) {
        // Reads from sequence 0 and keeps only payloads. Index 0 is the created event in every
        // test here.
        return eventStorageEngine.readEvents(id, 0).asStream().map(e -> e.getPayload()).collect(Collectors.toList());
    }

    private String create() {
        DesignCreateCommand command = new DesignCreateCommand();
        command.setName("sofa");
        send(command, OWNER);
        // No id is set before sending, so this returns whatever id handling wrote onto the same
        // command object.
        return command.getId();
    }

    private DesignUpdatedEvent changeIsTop(String id, String type) {
        DesignChangeIsTopCommand command = new DesignChangeIsTopCommand();
        command.setId(id);
        command.setType(type);
        command.setIsTop(true);
        send(command, OWNER);
        List<Object> events = events(id);
        // A pin change appends the updated event and then the top event, so the second-to-last
        // entry is the updated one. Right after create the list has three events, and index 1 is
        // returned.
        return (DesignUpdatedEvent) events.get(events.size() - 2);
    }

    @Test
    public void createStartsUnpinnedAndOwnedByTheCaller() {
        String id = create();
        DesignCreatedEvent event = (DesignCreatedEvent) events(id).get(0);
        assertEquals(id, event.getId());
        assertEquals("sofa", event.getName());
        assertNotNull(event.getCreated());
        assertFalse(event.getIsSpaceTop());
        assertFalse(event.getIsFunctionTop());
        // The payload has no supplierId, so the owner is checked in the stored metadata.
        assertEquals("s1", eventStorageEngine.readEvents(id, 0).next().getMetaData().get("supplierId"));
    }

    @Test
    public void updateKeepsTheTopFlagsAndIsFollowedByTheTopEvent() {
        String id = create();
        changeIsTop(id, "function");
        DesignUpdateCommand command = new DesignUpdateCommand();
        command.setId(id);
        command.setName("chair");
        send(command, OWNER);
        List<Object> events = events(id);
        // One created event plus two per change gives 1 + 2 + 2 = 5, so index 3 is the update's
        // event and index 4 its top event.
        assertEquals(5, events.size());
        DesignUpdatedEvent updated = (DesignUpdatedEvent) events.get(3);
        DesignUpdatedTopEvent top = (DesignUpdatedTopEvent) events.get(4);
        assertEquals("chair", updated.getName());
        // The update command has no flags, so this true value is the earlier function pin
        // surviving the update.
        assertTrue(updated.getIsFunctionTop());
        assertFalse(updated.getIsSpaceTop());
        assertEquals(id, top.getId());
        assertEquals("chair", top.getName());
        assertTrue(top.getIsFunctionTop());
    }

    @Test
    public void functionPinsOnlyTheFunctionFlagAndAnyOtherTypeOnlyTheSpaceFlag() {
        String id = create();
        DesignUpdatedEvent function = changeIsTop(id, "function");
        assertTrue(function.getIsFunctionTop());
        assertFalse(function.getIsSpaceTop());
        assertEquals("sofa", function.getName());
        DesignUpdatedEvent space = changeIsTop(id, "space");
        assertTrue(space.getIsSpaceTop());
        // Pins accumulate: the function flag from the first call stays set.
        assertTrue(space.getIsFunctionTop());
        // The latest snapshot holds the aggregate itself, owner included.
        Design design = (Design) eventStore.readEvents(id).next().getPayload();
        // This passes only if the stream opened with a snapshot taken after the space pin. Without
        // a snapshot, the first message would be the created event.
        assertTrue(design.getIsSpaceTop());
        assertEquals("s1", design.getSupplierId());
    }

    @Test
    public void removeIsFollowedByATopEventWithOnlyTheIdAndEndsTheDesign() {
        String id = create();
        DesignRemoveCommand command = new DesignRemoveCommand();
        command.setId(id);
        send(command, OWNER);
        List<Object> events = events(id);
        assertEquals(id, ((DesignRemovedEvent) events.get(1)).getId());
        DesignUpdatedTopEvent top = (DesignUpdatedTopEvent) events.get(2);
        assertEquals(id, top.getId());
        // After removal the top event carries only the id, not the design's last values.
        assertNull(top.getName());
        assertNull(top.getIsSpaceTop());
        // The removed aggregate is refused on load, so changeIsTop throws from send before it
        // reads any events.
        assertThrows(AggregateDeletedException.class, () -> changeIsTop(id, "space"));
        assertEquals(3, events(id).size());
    }

    @Test
    public void anotherSupplierIsRefused() {
        String id = create();
        DesignUpdateCommand command = new DesignUpdateCommand();
        command.setId(id);
        command.setName("chair");
        assertThrows(SecurityException.class, () -> send(command, MetaData.with("supplierId", "s2")));
        // The refusal happens before anything is applied, so only the created event remains.
        assertEquals(1, events(id).size());
    }

    private String createIntegral(String id) {
        IntegralDesignCreateCommand command = new IntegralDesignCreateCommand();
        command.setId(id);
        command.setName("flat");
        send(command, OWNER);
        // Returns the given id or, when null was passed, the one handling wrote onto the command.
        return command.getId();
    }

    private IntegralDesignUpdateCommand updateIntegral(String id) {
        IntegralDesignUpdateCommand command = new IntegralDesignUpdateCommand();
        command.setId(id);
        command.setName("villa");
        command.setDesigner("d1");
        return command;
    }

    @Test
    public void integralCreateGeneratesAMissingIdAndKeepsAGivenOne() {
        String id = createIntegral(null);
        assertNotNull(id);
        IntegralDesignCreatedEvent event = (IntegralDesignCreatedEvent) events(id).get(0);
        assertEquals(id, event.getId());
        assertEquals("flat", event.getName());
        assertNotNull(event.getCreated());
        assertEquals("s1", eventStorageEngine.readEvents(id, 0).next().getMetaData().get("supplierId"));
        // A given id is kept: for a generated id x, the result is given-x, with its own
        // single-event stream.
        assertEquals("given-" + id, createIntegral("given-" + id));
        assertEquals(1, events("given-" + id).size());
    }

    @Test
    public void integralUpdateCarriesTheCommandsFieldsOntoTheAggregate() {
        String id = createIntegral(null);
        send(updateIntegral(id), OWNER);
        IntegralDesignUpdatedEvent event = (IntegralDesignUpdatedEvent) events(id).get(1);
        assertEquals("villa", event.getName());
        assertEquals("d1", event.getDesigner());
        // The cast works only when a snapshot is stored. The snapshot should hold the update's
        // name and the owner from the creation metadata.
        IntegralDesign integralDesign = (IntegralDesign) eventStore.readEvents(id).next().getPayload();
        assertEquals("villa", integralDesign.getName());
        assertEquals("s1", integralDesign.getSupplierId());
    }

    @Test
    public void integralRemoveEndsTheIntegralDesign() {
        String id = createIntegral(null);
        IntegralDesignRemoveCommand command = new IntegralDesignRemoveCommand();
        command.setId(id);
        send(command, OWNER);
        assertEquals(id, ((IntegralDesignRemovedEvent) events(id).get(1)).getId());
        // Removal is detected on load, before the owner check, and nothing is appended.
        assertThrows(AggregateDeletedException.class, () -> send(updateIntegral(id), OWNER));
        assertEquals(2, events(id).size());
    }

    @Test
    public void anotherSupplierIsRefusedOnAnIntegralDesign() {
        String id = createIntegral(null);
        assertThrows(SecurityException.class, () -> send(updateIntegral(id), MetaData.with("supplierId", "s2")));
        assertEquals(1, events(id).size());
    }
}
