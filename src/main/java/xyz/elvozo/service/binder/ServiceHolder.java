package xyz.elvozo.service.binder;

import org.jspecify.annotations.NullMarked;

/**
 * A wrapper for a single lazy-loading service. Lazy-instantiation is implemented
 * to avoid instantiating services when not required.
 *
 * @param <S> The type of the service held.
 */
@NullMarked
public interface ServiceHolder<S> {

	/**
	 * Gets the service held.
	 *
	 * @return The service held lazily instantiated. Never null.
	 * @throws ServiceBindingError If the service could not be successfully instantiated.
	 */
	S getService();

}
