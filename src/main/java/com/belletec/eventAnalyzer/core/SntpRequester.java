/*
 * Measures the offset between the device clock and one time server with a single SNTP exchange
 * over UDP. requestOffset fills a 48-byte packet, writes the local send time as the transmit
 * timestamp and sends it. It then reads the originate, receive and transmit timestamps from the
 * reply into the same buffer and stores the computed offset for getOffset. The helpers convert
 * between Unix milliseconds and NTP timestamps, which count seconds since 1900 and add a 32-bit
 * fraction.
 */
package com.belletec.eventAnalyzer.core;

import android.os.SystemClock;

import com.belletec.eventAnalyzer.util.DebugLog;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public final class SntpRequester {
    private long offset;

    /**
     * Reads four bytes big-endian as an unsigned 32-bit value. Each negative Java byte is mapped
     * into 0..255; for example byte -1 becomes 127 + 128 = 255.
     */
    private long readTimestamp(byte[] buffer, int offset) {
        int b0 = buffer[offset];
        int b1 = buffer[offset + 1];
        int b2 = buffer[offset + 2];
        int b3 = buffer[offset + 3];
        if ((b0 & 128) == 128) {
            b0 = (b0 & 127) + 128;
        }

        if ((b1 & 128) == 128) {
            b1 = (b1 & 127) + 128;
        }

        if ((b2 & 128) == 128) {
            b2 = (b2 & 127) + 128;
        }

        if ((b3 & 128) == 128) {
            b3 = (b3 & 127) + 128;
        }

        return ((long)b0 << 24) + ((long)b1 << 16) + ((long)b2 << 8) + b3;
    }

    private void writeTimestamp(byte[] buffer, int offset, long milliSeconds) {
        long seconds = milliSeconds / 1000L;
        // 2208988800 is the number of seconds between the NTP epoch of 1900 and the Unix epoch of
        // 1970.
        long ntpSeconds = seconds + 2208988800L;
        int index = offset;
        buffer[index++] = (byte) (ntpSeconds >> 24);
        buffer[index++] = (byte) (ntpSeconds >> 16);
        buffer[index++] = (byte) (ntpSeconds >> 8);
        buffer[index++] = (byte) (ntpSeconds >> 0);
        // Scales the millisecond remainder to units of 1/2^32 second; for example 500 ms gives
        // 2147483648.
        long fraction = (milliSeconds - seconds * 1000L) * 4294967296L / 1000L;
        buffer[index++] = (byte) (fraction >> 24);
        buffer[index++] = (byte) (fraction >> 16);
        // Only the three upper fraction bytes come from the time; the lowest byte gets a random
        // value.
        buffer[index] = (byte) (fraction >> 8);
        buffer[index + 1] = (byte) (Math.random() * 255.0D);
    }

    private long readTimestampMillis(byte[] buffer, int offset) {
        // For example, a seconds word of 2208988801 and a fraction of 2147483648 give 1000 + 500 =
        // 1500 ms.
        return (readTimestamp(buffer, offset) - 2208988800L) * 1000L
                + readTimestamp(buffer, offset + 4) * 1000L / 4294967296L;
    }

    public long getOffset() {
        return this.offset;
    }

    public boolean requestOffset(String server, int timeout) {
        DatagramSocket socket = null;
        try {
            socket = new DatagramSocket();
            socket.setSoTimeout(timeout);
            // "host:port" asks another port than NTP's 123, e.g. a server on this machine.
            String[] hostPort = server.split(":");
            // The port after the colon is used when present; otherwise 123 is used.
            InetAddress address = InetAddress.getByName(hostPort[0]);
            byte[] buffer = new byte[48];
            DatagramPacket requestPacket = new DatagramPacket(buffer, buffer.length, address, hostPort.length > 1 ? Integer.parseInt(hostPort[1]) : 123);
            //  byte 'LI' = 0x00 => 'VN' = 0x03 => 'Mode' = 0x03 => 0x00 | 0x03 | 0x18 => 0x1b
            buffer[0] = 0x1b;
            long requestTime = System.currentTimeMillis();
            long requestTicks = SystemClock.elapsedRealtime();

            // The server copies this transmit field into the originate field of its reply, which
            // is read back at offset 24.
            writeTimestamp(buffer, 40, requestTime);

            socket.send(requestPacket);

            DatagramPacket responsePacket = new DatagramPacket(buffer, buffer.length);
            // With the socket timeout set, a missing reply throws an exception; the catch then
            // logs it and the method returns false.
            socket.receive(responsePacket);

            long responseTicks = SystemClock.elapsedRealtime();
            // Derived from monotonic ticks, so a wall-clock change during the round trip does not
            // shift the response time.
            long responseTime = requestTime + (responseTicks - requestTicks);

            long originateTime = readTimestampMillis(buffer, 24);
            long receiveTime = readTimestampMillis(buffer, 32);
            long transmitTime = readTimestampMillis(buffer, 40);

            // For example, originate 1000, receive 1600, transmit 1610 and response 1110 give
            // ((600) + (500)) / 2 = 550 ms.
            offset = ((receiveTime - originateTime) + (transmitTime - responseTime)) / 2L;

            return true;
        } catch (Exception e) {
            DebugLog.error("request time failed: " + e.getMessage());
        } finally {
            if (socket != null) {
                socket.close();
            }
        }

        return false;
    }
}
