/*
 * String queue whose dequeue reports whether an item was taken, and its content.
 */
package app.io;

public interface SpoolQueue {
	public void enqueue(String content);
	public SpoolResult dequeue();
	
	public static class SpoolResult {
		public boolean processed;
		public String content;
	}
}
