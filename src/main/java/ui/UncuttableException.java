package ui;

// raised to notify that cutting is not possible

public class UncuttableException extends RuntimeException{

	/**
	 * Unchecked, so callers need not declare it, and it carries no message.
	 */
	public UncuttableException() {
		
	}
}
