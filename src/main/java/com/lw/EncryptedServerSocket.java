/*
 * Accepts connections as EncryptedSocket instances: implAccept binds each incoming connection to a
 * fresh unconnected EncryptedSocket.
 */
package com.lw;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

public class EncryptedServerSocket extends ServerSocket {
	public EncryptedServerSocket(int port) throws IOException {
        super(port);
    }

    public Socket accept() throws IOException {
        Socket s = new EncryptedSocket();
        implAccept(s);
        return s;
    }
}
