/*
 * Receives one admin message as a type string plus its text.
 */
package com.lanberio.callback;

public interface AdminCallback {
    void showAdminMessage(String type,String message);

}
