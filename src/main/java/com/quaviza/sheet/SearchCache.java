/*
 * Keeps one SearchState per search text and counts step requests on it. It either answers at once
 * from a complete state, or parks the task on the state and hands the state to the listener to be
 * filled.
 */
package com.quaviza.sheet;

import java.util.concurrent.ConcurrentHashMap;

public final class SearchCache {
    private ConcurrentHashMap cache = new ConcurrentHashMap();

    public SearchCache() {
    }

    public final void clear() {
        cache.clear();
    }

    /**
     * searchText must not be null, as ConcurrentHashMap rejects null keys. DEFAULT adds a step and
     * NEXT removes one. Steps pile up until execSearch applies them.
     */
    public final void search(SearchTask task, SearchListener listener) {
        SearchState state = (SearchState) this.cache.get(task.searchText);
        if (state == null) {
            state = new SearchState(task.searchText);
            this.cache.put(task.searchText, state);
        }

        if (task.mode == SearchMode.DEFAULT) {
            ++state.pendingSteps;
        } else if (task.mode == SearchMode.NEXT) {
            --state.pendingSteps;
        }

        if (state.complete) {
            state.execSearch(task, listener);
        } else {
            state.request = task;
            state.listener = listener;
            listener.onSearchState(state);
        }
    }
}
