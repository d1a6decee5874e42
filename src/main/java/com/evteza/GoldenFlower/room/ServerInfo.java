/*
 * Immutable host, port and table id; the activity builds one for the table from Intent extras and
 * one for the lobby with table id -1.
 */
package com.evteza.GoldenFlower.room;

/**
 * Address of a server the room connects to.
 */
public final class ServerInfo {
    private final String ip;
    private final int port;
    private final int tableId;

    public ServerInfo(String ip, int port, int tableId) {
        this.ip = ip;
        this.port = port;
        this.tableId = tableId;
    }

    public String getIp() {
        return this.ip;
    }

    public int getPort() {
        return this.port;
    }

    public int getTableId() {
        return this.tableId;
    }
}
