package xyz.elvozo.service.binder.source;

import java.util.Objects;

import org.jspecify.annotations.NullMarked;

/**
 * An abstraction of an implementation of {@link ServiceSource}. This class
 * holds the service type of the source.
 *
 * @param <S> The type of the service.
 */
@NullMarked
public abstract class AbstractServiceSource<S> implements ServiceSource<S> {
	
	/**
	 * Set once in the constructor and never null; subclasses read it through serviceType().
	 */
	private final Class<S> serviceType;
	
	
	/**
	 * Creates a {@link AbstractServiceSource} from the given service type.
	 *
	 * @param serviceType Type of the service that will be bound.
	 */
	public AbstractServiceSource(Class<S> serviceType) {
		this.serviceType = Objects.requireNonNull(serviceType, "Service type must not be null");
	}
	
	
	/**
	 * Gets the type of the service that is bound.
	 *
	 * @return Described type.
	 */
	protected final Class<S> serviceType() {
		// Final so subclasses cannot report a type other than the one passed at construction.
		return serviceType;
	}

}
