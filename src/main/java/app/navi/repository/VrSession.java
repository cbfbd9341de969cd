/*
 * Holds the mutable state of one voice-recognition search: query and speech text, a list of
 * QueryResult hits with a cursor index, matching destination routes, the chosen destination,
 * paging and status flags. Callers fill results through the live list from getResults(), then move
 * the cursor with moveNext, movePrevious or setIndex, which keep it inside the result list. They
 * then read the current result, route and spoken prompt. reset() clears the search so the object
 * can be reused.
 */
package app.navi.repository;

import com.tortafen.model.vr.QueryResult;

import java.util.ArrayList;

import app.address.RoutingParams;

public final class VrSession {
    public static final Companion Companion = new Companion();

    private int stage;
    private boolean finished;
    private boolean locked;
    private boolean paused;
    private boolean done;

    private int page;
    private String query = "";
    private VrGaData selected;
    private String speech = "";
    private PhoneType addressType = PhoneType.NORMAL;
    private boolean error;
    private boolean cancelled;
    private boolean firstRun = true;    // one-shot flag, see isFirstRun()
    /**
     * Both lists are final and their getters return them as they are, so callers change them
     * directly; moves check index against results, while routes are bounds-checked only when read.
     */
    private final ArrayList<VrGaData> routes = new ArrayList<VrGaData>();
    private final ArrayList<QueryResult> results = new ArrayList<QueryResult>();
    private int index;

    public static final int MAX_VISIBLE = 8;

    public final int getResultCount() { return results.size(); }
    public final int getIndex() { return index; }
    public final void setLocation(RoutingParams location) { this.location = location; }
    public final RoutingParams getLocation() { return location; }
    public final void setError(boolean error) { this.error = error; }
    private RoutingParams location;
    public final void setLocked(boolean locked) { this.locked = locked; }
    public final boolean hasCurrentResult() { return !results.isEmpty() && index < results.size(); }
    public final boolean isError() { return error; }
    public final void setSelected(VrGaData selected) { this.selected = selected; }
    public final void setAddressType(PhoneType type) { this.addressType = type; }
    public final void setSpeech(String speech) { this.speech = speech; }
    public final void setDone(boolean done) { this.done = done; }
    public final int getStage() { return stage; }
    public final void setStage(int stage) { this.stage = stage; }
    public final boolean isPaused() { return paused; }
    public final void setPaused(boolean paused) { this.paused = paused; }
    public final boolean isDone() { return done; }
    /**
     * Consuming read: returns true on the first call only and clears the flag, and reset() does
     * not restore it.
     */
    public final boolean isFirstRun() {
        if (firstRun) { firstRun = false; return true; }
        return false;
    }
    public final boolean hasResults() { return !results.isEmpty(); }
    public final void setQuery(String query) { this.query = query; }
    public final VrGaData getCurrentRoute() {
        return index < routes.size() ? routes.get(index) : null;
    }
    public final int getPage() { return page; }
    public final void resetPage() { page = 0; }
    public final String getQuery() { return query; }
    public final VrGaData getSelected() { return selected; }
    public final String getSpeech() { return speech; }
    public final PhoneType getAddressType() { return addressType; }
    public final ArrayList<VrGaData> getRoutes() { return routes; }
    public final boolean isFinished() { return finished; }
    /**
     * Clamps into 0 to size-1, or to 0 when results are empty; with 3 results setIndex(7) gives 2
     * and setIndex(-4) gives 0. Unlike moveNext, it applies no cap at 5.
     */
    public final void setIndex(int index) {
        if (index < 0) this.index = 0;
        else if (index >= results.size()) this.index = Math.max(results.size() - 1, 0);
        else this.index = index;
    }
    public final void setCancelled(boolean cancelled) { this.cancelled = cancelled; }
    public final boolean isCancelled() { return cancelled; }
    public final void setPage(int page) { this.page = page; }
    /**
     * Returns null rather than throwing when results are empty.
     */
    public final QueryResult getCurrentResult() {
        return (index < results.size()) ? results.get(index) : null;
    }
    public final void setFinished(boolean finished) { this.finished = finished; }

    /** Spoken hint for the current position in the result list. */
    public final String getPrompt() {
        // Returns one string when the cursor is on the only or the last result and another
        // otherwise, so the hint changes once nothing follows; with 4 results, indices 0 to 2 get
        // the second string and 3 gets the first.
        int count = getResultCount();
        if (count == 1) {
            return "\u8acb\u8aaa\u51fa\u767c\u6216\u91cd\u65b0\u8f38\u5165";
        }
        if (index == count - 1) {
            return "\u8acb\u8aaa\u51fa\u767c\u6216\u91cd\u65b0\u8f38\u5165";
        }
        return "\u8acb\u8aaa\u51fa\u767c\u6216\u4e0b\u4e00\u7b46";
    }

    public final void moveNext() {
        // Steps forward, then clamps: with 3 results the step from 2 to 3 falls back to 2, with 8
        // results the step from 5 to 6 is pulled back to 5, and with none the index stays 0.
        index++;
        if (index >= getResultCount()) {
            index = Math.max(getResultCount() - 1, 0);
        } else if (index >= 6) {  // the index never goes past the sixth entry
            index = 5;
        }
    }

    public final void movePrevious() {
        index--;
        if (index < 0) index = 0;
    }

    public final ArrayList<QueryResult> getResults() { return results; }


    /** Clears the selection, results and paging state. */
    public final void reset() {
        // Query, speech, location, stage, the status flags and the consumed firstRun flag are left
        // as they are.
        selected = null;
        index = 0;
        addressType = PhoneType.NORMAL;
        page = 0;
        routes.clear();
        results.clear();
    }

    public static final class Companion {
        private Companion() {}
    }
}
