package com.zaldator;

/**
 * Holds the user of the request that the current thread serves. AccessFilter sets it before the
 * request runs and clears it afterwards; code that runs without a request (threads, web services)
 * sets it itself.
 */
public class CawContext {

    /**
     * There is one user per thread. A pooled thread keeps its user until clearUser, so whoever
     * sets it must clear it afterwards.
     */
    private static final ThreadLocal<UserDto> currentUser = new ThreadLocal<>();

    public static UserDto getUser() {
        return currentUser.get();
    }

    public static void setUser(UserDto user) {
        currentUser.set(user);
    }

    public static void clearUser() {
        currentUser.remove();
    }
}
