/*
 * Builds a packet in memory by appending bytes and modified-UTF-8 strings through a
 * DataOutputStream, rethrowing I/O errors as RuntimeException.
 */
package rpc2.transport;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class PacketWriter {

	private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
	private final DataOutputStream out = new DataOutputStream(buffer);
	
	public void writeString(String string){
		try {
			out.writeUTF(string);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
	/**
	 * Only the low eight bits of v are written.
	 */
	public void writeByte(int v){
		try {
			out.writeByte(v);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Returns a copy of everything written so far; the writer can keep appending afterwards.
	 */
	public byte[] toByteArray() {
		try {
			out.flush();
		} catch(IOException e){
			throw new RuntimeException(e);
		}
		return buffer.toByteArray();
	}
}
