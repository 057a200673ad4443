// Stand-in for an NTP time server (outside service that can't be had here): answers SNTP requests on a free UDP port of 127.0.0.1.
package com.belletec.eventAnalyzer.stub;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * Answers each 48-byte request with this machine's clock plus a fixed offset (a server whose
 * clock differs by offsetMillis): the request's transmit time as originate time, and the server
 * time as receive and transmit times.
 */
public final class NtpServer implements Runnable {

    private final DatagramSocket socket;

    private final long offsetMillis;

    public NtpServer(long offsetMillis) throws IOException {
        this.offsetMillis = offsetMillis;
        socket = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        Thread thread = new Thread(this, "NtpServer");
        thread.setDaemon(true);
        thread.start();
    }

    /** What eventAnalyzer.ntpServers takes: "127.0.0.1:port". */
    public String getAddress() {
        return "127.0.0.1:" + socket.getLocalPort();
    }

    public void stop() {
        socket.close();
    }

    @Override
    public void run() {
        byte[] buffer = new byte[48];
        while (!socket.isClosed()) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                socket.receive(packet);
                long now = System.currentTimeMillis() + offsetMillis;
                System.arraycopy(buffer, 40, buffer, 24, 8);
                // LI 0, version 3, mode 4 (server); stratum 1.
                buffer[0] = 0x1c;
                buffer[1] = 1;
                writeTimestamp(buffer, 32, now);
                writeTimestamp(buffer, 40, now);
                socket.send(new DatagramPacket(buffer, buffer.length, packet.getSocketAddress()));
            } catch (IOException e) {
                // closed, or a packet that could not be answered
            }
        }
    }

    private static void writeTimestamp(byte[] buffer, int offset, long millis) {
        long seconds = millis / 1000L + 2208988800L;
        long fraction = (millis % 1000L) * 4294967296L / 1000L;
        for (int i = 0; i < 4; i++) {
            buffer[offset + i] = (byte) (seconds >> (24 - 8 * i));
            buffer[offset + 4 + i] = (byte) (fraction >> (24 - 8 * i));
        }
    }
}
