package com.bririren.consumer.other;

/**
 * One chat line: who sent it, its text, and whether this device sent it (isSelf picks the right
 * hand layout).
 */
public class Message {

	private String fromName;
	private String message;
	private boolean isSelf;

	public Message(String fromName, String message, boolean isSelf) {
		this.fromName = fromName;
		this.message = message;
		this.isSelf = isSelf;
	}

	public String getFromName() {
		return fromName;
	}

	public String getMessage() {
		return message;
	}

	public boolean isSelf() {
		return isSelf;
	}
}
