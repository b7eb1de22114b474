/*
 * Tracks a current Node and moves it along registered source-to-target links as events arrive on
 * other dispatchers. link records each source/target pair once and registers a callback on the
 * given dispatcher. When an event fires while the current node's id equals the source id, current
 * becomes the target and a Node.Transition carrying the event data is sent on this linker's own
 * public dispatcher. Nodes are matched by getId, not by reference. initialize sets the starting
 * node only on its first call, while setCurrent replaces it at any time.
 */
package com.chinaums.pppay.binding;

import java.util.ArrayList;
import java.util.ListIterator;

public final class Linker {

    private final class Link {

        public Node source;
        public Node target;

        public Link(Node source, Node target) {
            this.source = source;
            this.target = target;
        }
    }

    public Dispatcher dispatcher = new Dispatcher();

    private Node current = null;

    /**
     * Once true, later initialize calls leave current unchanged.
     */
    private boolean initialized = false;

    /**
     * Filled only through track, which skips nodes already present by equals.
     */
    private ArrayList<Node> observed = new ArrayList<>();
    private ArrayList<Link> links = new ArrayList<>();

    public final Node getCurrent() {
        return current;
    }

    public final void initialize(Node current) {
        if (!this.initialized) {
            this.current = current;
            this.initialized = true;
        }
    }

    public final void link(final Dispatcher dispatcher,
                           final Node source,
                           final Node target) {
        // A repeated pair returns before registering, so no second callback is added, even when a
        // different dispatcher is passed.
        if (this.hasLink(source, target)) {
            return;
        }
        this.links.add(new Link(source, target));
        dispatcher.register(new Dispatcher.Callback() {
            // Moves from source to target and reports the transition on this linker's own dispatcher
            @Override
            public final void onEvent(Object data) {
                // Already at the target, so repeated events neither move nor re-dispatch.
                if (current.getId() == target.getId()) {
                    return;
                }
                if (current.getId() == source.getId()) {
                    if (hasLink(source, target)) {
                        current = target;
                        Node.Transition transition
                                = new Node.Transition(source.getId(), target.getId(), data);
                        Linker.this.dispatcher.dispatch(transition);
                    }
                }
            }
        });
    }

    public final void track(Node node) {
        if (this.observed.indexOf(node) < 0) {
            this.observed.add(node);
        }
    }

    /**
     * Linear scan over every link; a pair matches only when both the source and target ids are
     * equal.
     */
    private boolean hasLink(Node source, Node target) {
        ListIterator<Link> it = this.links.listIterator();
        while (it.hasNext()) {
            Link link = it.next();
            if (link.source.getId() == source.getId() &&
                    link.target.getId() == target.getId()) {
                return true;
            }
        }
        return  false;
    }

    public final void setCurrent(Node node) {
        this.current = node;
    }
}
