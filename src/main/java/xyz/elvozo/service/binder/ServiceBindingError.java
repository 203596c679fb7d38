package xyz.elvozo.service.binder;

/**
 * An error thrown from the service binder or its components when something unexpected occurs.
 *
 */
public class ServiceBindingError extends Error {

	/**
	 * Fixed serialization version; change it only when the serialized form of this error changes
	 * incompatibly.
	 */
	private static final long serialVersionUID = 8471260087841580907L;

	/**
	 * Creates a new instance of error with a message.
	 *
	 * @param message The detail message.
	 */
	public ServiceBindingError(String message) {
		super(message);
	}

	/**
	 * Creates a new instance of error with a message and a cause.
	 *
	 * @param message The detail message.
	 * @param cause The {@link Throwable} that was the cause.
	 */
	public ServiceBindingError(String message, Throwable cause) {
		super(message, cause);
	}

}
