/*
 * Chat entry with direction, time text, message text and sender name. All four fields are public
 * and set together by the constructor.
 */
package utilObject;

/**
 * 聊天消息：direction 0 收到，1 本人发送
 */
public class ChatMessage {
	public int direction;
	public String messgeTime;
	public String context;
	public String name;

	public ChatMessage(int direction, String messgeTime, String context, String name) {
		this.direction = direction;
		this.messgeTime = messgeTime;
		this.context = context;
		this.name = name;
	}
}
