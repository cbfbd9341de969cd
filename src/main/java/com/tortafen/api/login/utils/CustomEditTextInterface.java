package com.tortafen.api.login.utils;

/** An input field of the account forms that can tell whether it holds any text. */
public interface CustomEditTextInterface {
    boolean isEmpty();
}
