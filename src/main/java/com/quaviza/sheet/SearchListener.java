/*
 * Receives either a search hit or a state that still needs filling.
 */
package com.quaviza.sheet;

interface SearchListener {
    void onSearchResult(SearchTask searchTask, boolean foundNext, int nextRow, int nextCol, int searchCursor, int pointersCount);

    void onSearchState(SearchState searchCache);
}
