/*
 * Turns bus messages into the binary packets exchanged over the Mercury channel and back. The
 * first byte of each packet is its type: 1 for a full message handled by encode and decode, 2 for
 * destination advice, 3 for authentication and 4 for a heartbeat. getType reads that byte so
 * callers can branch before decoding. Strings use DataOutputStream's modified UTF-8 with a
 * two-byte length prefix, while content uses a four-byte length followed by UTF-8 bytes. The
 * expiration travels as an XML Schema dateTime string, empty when absent.
 */
package rpc2.transport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Calendar;
import java.util.Date;

import javax.xml.bind.DatatypeConverter;

import rpc2.messaging.message.Message;
import rpc2.messaging.message.MessageView;

public class MessageCodec {
    public static byte[] encode(MessageView message) {
        String expiration = "";
        // A null expiration is sent as an empty string, which decode maps back to null.
        if (message.getExpiration() != null) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(message.getExpiration());
            expiration = DatatypeConverter.printDateTime(cal);
        }
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        DataOutputStream dataOut = new DataOutputStream(byteStream);
        try {
            dataOut.writeByte(1);// type
            dataOut.writeBoolean(message.isIcmp());
            // writeUTF throws on null, so destination, respond-to and origin must all be set; any
            // failure is rethrown as RuntimeException.
            dataOut.writeUTF(message.getDestination());
            dataOut.writeUTF(message.getRespondTo());
            dataOut.writeUTF(message.getOrigin());
            // The four-byte length prefix lets content exceed the 65535-byte limit that writeUTF
            // imposes on a string.
            byte[] content = message.getContent().getBytes("UTF-8");
            dataOut.writeInt(content.length);
            dataOut.write(content);
            // Field order here must match decode exactly.
            dataOut.writeInt(message.getTtl());
            dataOut.writeInt(message.getCode());
            dataOut.writeUTF(expiration);
            dataOut.flush();
            return byteStream.toByteArray();
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    public static MessageView decode(byte[] dataPacket) {
        DataInputStream dataIn = new DataInputStream(new ByteArrayInputStream(dataPacket));
        try {
            int type = dataIn.readByte();
            // Only type-1 packets are messages; callers must handle heartbeats and other types
            // before calling decode.
            if (type != 1)
                throw new RuntimeException("Invalid type for message");
            boolean icmp = dataIn.readBoolean();
            String destination = dataIn.readUTF();
            String respondTo = dataIn.readUTF();
            String correlationId = dataIn.readUTF();
            int len = dataIn.readInt();
            // Negative lengths and lengths beyond the bytes remaining are rejected before
            // allocation, so a corrupt header cannot force a huge array.
            if (len < 0 || len > dataIn.available())
                throw new RuntimeException("Invalid content length for message " + len);
            byte[] contentBytes = new byte[len];
            dataIn.readFully(contentBytes);
            String content = new String(contentBytes, "UTF-8");
            int ttl = dataIn.readInt();
            int code = dataIn.readInt();
            Date expirationDt = null;
            String expiration = dataIn.readUTF();
            if (expiration != null && expiration.length() > 0)
                expirationDt = DatatypeConverter.parseDateTime(expiration).getTime();
            // The rebuilt message is always a Message, the only type MercuryEndPoint.onMessage
            // accepts as a reply.
            Message message = new Message(destination, content);
            message.setIcmp(icmp);
            message.setTtl(ttl);
            message.setCode(code);
            message.setExpiration(expirationDt);
            message.setRespondTo(respondTo);
            message.setOrigin(correlationId);
            return message;
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Reads byte 0 directly, so an empty array throws ArrayIndexOutOfBoundsException.
     */
    public static byte getType(byte[] packet) {
        return packet[0];
    }

    public static class DestinationAdvice {
        int action;
        String destination;
        String boxName;

        public String getActionName() {
            // Any action other than 1 reads as removing; MercuryConnection sends 0 for that case.
            return action == 1 ? "registering" : "removing";
        }

        /**
         * Layout: type 2, action byte, destination, box name.
         */
        public byte[] toBytes() {
            PacketWriter packetWriter = new PacketWriter();
            packetWriter.writeByte(2); //type
            packetWriter.writeByte(action);
            packetWriter.writeString(destination);
            packetWriter.writeString(boxName);
            return packetWriter.toByteArray();
        }
    }

    public static class AuthMessage {
        public String login;
        public String password;
        String clientId;
        String ipAddress;
        String userName;
        String osName;
        String osArch;
        String osVersion;
        String pid;

        /**
         * Every field goes through writeUTF, so none may be null; the caller sets login and
         * password, and MercuryConnection.fillClientInfo sets the rest.
         */
        public byte[] toBytes() {
            PacketWriter packetWriter = new PacketWriter();
            packetWriter.writeByte(3);// type
            packetWriter.writeString(login);
            packetWriter.writeString(password);
            packetWriter.writeString(clientId);
            packetWriter.writeString(ipAddress);
            packetWriter.writeString(userName);
            packetWriter.writeString(osName);
            packetWriter.writeString(osArch);
            packetWriter.writeString(osVersion);
            packetWriter.writeString(pid);
            return packetWriter.toByteArray();
        }
    }

    public static class HeartbeatMessage {
        /**
         * The packet is the single type byte 4, sent both as a request and as its reply.
         */
        public static byte[] toBytes() {
            PacketWriter packetWriter = new PacketWriter();
            packetWriter.writeByte(4);// type
            return packetWriter.toByteArray();
        }
    }

}
