/*
 * Interface that yields a result of type E through getResult.
 */
package com.tortafen.api.web;

public interface WebAgentCallback<E> {
    E getResult();
}
