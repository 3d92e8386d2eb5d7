// Stand-in of Fabric API's Event (not Fabric): the callbacks registered for one event, and an
// invoker that calls each of them in the order they came.
package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public final class Event<T> {
    private final List<T> listeners = new ArrayList<>();
    private final Function<List<T>, T> invokerFactory;

    public Event(Function<List<T>, T> invokerFactory) {
        this.invokerFactory = invokerFactory;
    }

    public void register(T listener) {
        listeners.add(listener);
    }

    public T invoker() {
        return invokerFactory.apply(List.copyOf(listeners));
    }

    /**
     * Drops every callback, so that a new game of the start begins with none.
     */
    public void clear() {
        listeners.clear();
    }
}
